/*
 * Adapter for a row of images. Each position shows the URL at that index in a plain ImageView,
 * loaded through the shared ImageLoader.
 */
package com.jalletor.taxwen.jingxuan.kefu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 订单进度一行下的图片条
 */
public class Kefu_dingdanLadapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<String> images;

	public Kefu_dingdanLadapter(Context context, ArrayList<String> images) {
		this.mContext = context;
		this.images = images;
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public Object getItem(int position) {
		return images.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused only if it is already an ImageView; otherwise a new one is
		// made.
		ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(mContext);
		// The image loads asynchronously from the URL at this position into the reused or new
		// view.
		ImageLoader.getInstance().displayImage(images.get(position), image);
		return image;
	}
}
