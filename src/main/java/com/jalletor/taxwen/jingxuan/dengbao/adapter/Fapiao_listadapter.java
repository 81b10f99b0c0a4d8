/*
 * Binds a list of Kaipiaoentity objects to a list view, one built-in single-line text row per
 * entry, showing only its receipt title. The adapter keeps the caller's list reference rather than
 * a copy, so the caller edits that list and then calls notifyDataSetChanged to refresh the rows.
 */
package com.jalletor.taxwen.jingxuan.dengbao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.dengbao.entity.Kaipiaoentity;

import java.util.ArrayList;

/**
 * 本机存过的发票信息，每行一个抬头
 */
public class Fapiao_listadapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<Kaipiaoentity> mList;

	public Fapiao_listadapter(Context context, ArrayList<Kaipiaoentity> list) {
		mContext = context;
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the position, so ids change whenever entries are inserted or
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A new row is inflated only when none is recycled. The root of the built-in
			// simple_list_item_1 layout is a TextView, which is why the row itself is cast below.
			convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView).setText(mList.get(position).getReceiptTitle());
		return convertView;
	}
}
