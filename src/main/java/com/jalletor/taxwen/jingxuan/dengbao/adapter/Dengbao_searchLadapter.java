/*
 * Shows one text row per DengbaoSortentity, using its name, from the list given at construction.
 * Rows are inflated once and reused through a ViewHolder kept in the view's tag.
 * Dengbao_searchWadapter builds one of these for each group row to fill its nested list.
 */
package com.jalletor.taxwen.jingxuan.dengbao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.dengbao.entity.DengbaoSortentity;

import java.util.ArrayList;

public class Dengbao_searchLadapter extends BaseAdapter{
	private Context mContext;
	private ArrayList<DengbaoSortentity> Llist;
	public Dengbao_searchLadapter(Context context,ArrayList<DengbaoSortentity> list) {
		mContext=context;
		Llist=list;
	}
	@Override
	public int getCount() {
		
		return Llist.size();
	}

	@Override
	public Object getItem(int position) {
		
		return Llist.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		// Ids are positions, matching the index into Llist.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.dengbao_reaschlitem,null);
			holder = new ViewHolder();
			holder.Ltext=(TextView) convertView.findViewById(R.id.Ltext);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The whole row is just the entity's name; a null name leaves the text view with no text.
		holder.Ltext.setText(Llist.get(position).getName());
		return convertView;
	}

	private class ViewHolder {
		public TextView Ltext;
	}

}
