/*
 * Adapts a list of tax items to rows inflated from the item layout, setting only each row's title
 * text. Rows are reused when the list supplies one, and every bind rewrites the text, so no stale
 * title stays behind.
 */
package com.jalletor.taxwen.jingxuan.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.entity.TaxItem;

import java.util.List;

/**
 * 税收优惠条目列表，每行一个条目名称
 */
public class ShuiwuyouhuiSubAdapter extends BaseAdapter {
	private final Context context;
	private final List<TaxItem> list;

	public ShuiwuyouhuiSubAdapter(Context context, List<TaxItem> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating against the parent without attaching gives the row the list's layout
			// params while the list adds the view itself.
			convertView = LayoutInflater.from(context).inflate(R.layout.item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.item)).setText(list.get(position).getTitle());
		return convertView;
	}
}
