/*
 * Supplies one ImageView per grid cell from a list of drawable resource ids. The view is built in
 * code instead of inflated, and cells are recycled through convertView.
 */
package com.jalletor.taxwen.jingxuan.dengbao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * 全部报纸：每格一张报纸图片（图片资源编号）
 */
public class XuanZebaozhiAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<Integer> mList;

	public XuanZebaozhiAdapter(Context context, ArrayList<Integer> list) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast relies on any recycled view having come from this adapter, which only ever
		// returns ImageViews.
		ImageView image = (ImageView) convertView;
		if (image == null) {
			image = new ImageView(mContext);
			image.setScaleType(ImageView.ScaleType.FIT_CENTER);
			image.setAdjustViewBounds(true);
			// AbsListView.LayoutParams is used because the parent is an adapter view. Full width
			// with wrapped height, plus adjustViewBounds, lets each cell's height follow its
			// image's aspect ratio.
			image.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		// Each list element goes straight to setImageResource, so it must be a valid drawable
		// resource id.
		image.setImageResource(mList.get(position));
		return image;
	}
}
