/*
 * Lays out a two-level listing. Each outer row shows a group title from one list and a nested
 * ListView filled from the entries at the same index in a second, parallel list. Tapping an entry
 * opens SubDengbaoActivity with that entry's name, sheet id and id plus Constant.cityid. The two
 * lists must line up by index, and the second must hold at least as many groups as the first, or
 * getView fails with an index error.
 */
package com.jalletor.taxwen.jingxuan.dengbao.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.dengbao.SubDengbaoActivity;
import com.jalletor.taxwen.jingxuan.dengbao.entity.DengbaoSortentity;
import com.jalletor.taxwen.jingxuan.utils.Constant;

import java.util.ArrayList;

public class Dengbao_searchWadapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<String> mlist;
	private ArrayList<ArrayList<DengbaoSortentity>> Llist;

	/**
	 * list supplies the group titles and sets getCount; Llist1 holds, at each index, the entries
	 * shown under the title at that index.
	 */
	public Dengbao_searchWadapter(Context context, ArrayList<String> list,
			ArrayList<ArrayList<DengbaoSortentity>> Llist1) {
		mContext = context;
		mlist = list;
		Llist = Llist1;
	}

	@Override
	public int getCount() {

		return mlist.size();
	}

	@Override
	public Object getItem(int position) {

		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Final copy of the outer position. The click handler's own position parameter shadows the
		// outer one, so this copy picks the group and the handler's position picks the entry
		// within it.
		final int indexposion;
		indexposion = position;
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.dengbao_reaschwitem, null);
			holder = new ViewHolder();
			holder.Wtext = (TextView) convertView.findViewById(R.id.Wtext);
			holder.Llist = (ListView) convertView.findViewById(R.id.Llist);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The inner adapter and its click handler are built on every bind, so a recycled row
		// shows and opens the entries of the group at this position.
		Dengbao_searchLadapter adapter = new Dengbao_searchLadapter(mContext,
				Llist.get(position));
		// Set again on every bind, replacing the listener a recycled row held for its previous
		// group.
		holder.Llist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(mContext, SubDengbaoActivity.class);
				intent.putExtra("name", Llist.get(indexposion).get(position).getName());
				intent.putExtra("sheetId", Llist.get(indexposion).get(position).getSheetId());
				// The entry's getId value goes out under the key "cateId", beside its sheet id
				// under "sheetId".
				intent.putExtra("cateId", Llist.get(indexposion).get(position).getId());
				// Read when the entry is tapped, so the extra carries whatever Constant.cityid
				// holds at that moment.
				intent.putExtra("cityid", Constant.cityid);
				mContext.startActivity(intent);
			}
		});
		holder.Llist.setAdapter(adapter);

		holder.Wtext.setText(mlist.get(position));

		return convertView;
	}

	private class ViewHolder {
		public TextView Wtext;
		public ListView Llist;
	}

}
