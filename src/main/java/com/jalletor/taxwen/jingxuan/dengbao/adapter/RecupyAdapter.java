/*
 * Shows a list of TimeEntity dates, one row each with separate year, month and day text views
 * taken straight from the entity's strings. Rows follow the same inflate-once ViewHolder reuse as
 * the other adapters. The constructor also takes a timeflagcallback and keeps it in a field.
 */
package com.jalletor.taxwen.jingxuan.dengbao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.dengbao.entity.TimeEntity;

import java.util.ArrayList;

public class RecupyAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<TimeEntity> mlist;
	private timeflagcallback mTimeflagcallback;

	public RecupyAdapter(Context context, ArrayList<TimeEntity> list,timeflagcallback timeflagcallback) {
		mContext = context;
		mlist = list;
		mTimeflagcallback=timeflagcallback;
	}

	@Override
	public int getCount() {

		return mlist.size();
	}
	/**
	 * Contract for a receiver of a row position together with the whole date list; the adapter
	 * holds the instance passed to its constructor.
	 */
	public interface timeflagcallback{
		public void timecolorchange(int position,ArrayList<TimeEntity> list);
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.chiocetimeitem, null);
			holder = new ViewHolder();
			holder.chioceyear = (TextView) convertView
					.findViewById(R.id.chioceyear);
			holder.chiocemouth = (TextView) convertView
					.findViewById(R.id.chiocemouth);
			holder.chioceday = (TextView) convertView
					.findViewById(R.id.chioceday);
			holder.chiocedelete = (ImageView) convertView
					.findViewById(R.id.chiocedelete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		
		
		// Values are shown exactly as stored, with no formatting or padding; for example, a month
		// of "3" displays as "3", not "03".
		holder.chioceyear.setText(mlist.get(position).getYears());
		holder.chiocemouth.setText(mlist.get(position).getMounths());
		holder.chioceday.setText(mlist.get(position).getDays());

		return convertView;
	}

	private class ViewHolder {
		public TextView chioceyear;
		public TextView chiocemouth;
		public TextView chioceday;

		public ImageView chiocedelete;
	}

}
