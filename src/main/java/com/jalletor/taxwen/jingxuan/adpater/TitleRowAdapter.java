/*
 * Backs a list with rows built from the zixunlayout layout, with its ll section hidden, passing
 * each row's item and its title, time and imglink views to the subclass's bind. The list is held
 * by reference, and neither setQueryRes nor anything else here calls notifyDataSetChanged.
 */
package com.jalletor.taxwen.jingxuan.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.R;

import java.util.List;

/**
 * 标题、日期与图片一行（zixunlayout）的列表：持有调用方的列表，setQueryRes 换掉它；各行由子类填写
 */
public abstract class TitleRowAdapter<T> extends BaseAdapter {
	protected final Context mContext;
	private List<T> rows;

	TitleRowAdapter(Context context, List<T> list) {
		mContext = context;
		rows = list;
	}

	@Override
	public int getCount() {
		// A null list reads as zero rows, so the list view asks for no items.
		return rows == null ? 0 : rows.size();
	}

	@Override
	public Object getItem(int position) {
		return rows.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids shift when rows are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.zixunlayout, null);
			// Hidden only when the row is first inflated; recycled rows arrive with ll already
			// hidden.
			convertView.findViewById(R.id.ll).setVisibility(View.GONE);
		}
		bind(rows.get(position), (TextView) convertView.findViewById(R.id.title), (TextView) convertView.findViewById(R.id.time),
				(ImageView) convertView.findViewById(R.id.imglink));
		return convertView;
	}

	/** 填写一行；read 的标题用浅色 */
	abstract void bind(T row, TextView title, TextView time, ImageView image);

	void setTitle(TextView title, String text, boolean read) {
		title.setText(text);
		// Read rows get colour c8c and unread rows dingyue_item_title_color. The colour is set on
		// every bind because a recycled row may still carry the other one.
		title.setTextColor(mContext.getResources().getColor(read ? R.color.c8c : R.color.dingyue_item_title_color));
	}

	public void setQueryRes(List<T> list) {
		// The list view keeps showing the old rows until notifyDataSetChanged is called.
		rows = list;
	}
}
