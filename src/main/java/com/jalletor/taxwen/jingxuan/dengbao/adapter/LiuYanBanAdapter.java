/*
 * Binds message-board entries to rows of the liuyanbanitem layout, filling three text views per
 * row from one LiuYanentity. Rows are recycled through convertView, and every text is set on each
 * call, so a reused row never keeps an earlier entry's text.
 */
package com.jalletor.taxwen.jingxuan.dengbao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.dengbao.entity.LiuYanentity;

import java.util.ArrayList;

/**
 * 留言板：每行一条留言（问）、回复（答，未回复时显示"等待回复"）与时间
 */
public class LiuYanBanAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<LiuYanentity> mList;

	public LiuYanBanAdapter(Context context, ArrayList<LiuYanentity> list) {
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
		// The position doubles as the id, so ids are not stable across list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.liuyanbanitem, parent, false);
		}
		// The entity is fetched once and read three times, so all three views describe the same
		// entry.
		LiuYanentity entity = mList.get(position);
		((TextView) convertView.findViewById(R.id.liuyan_wen)).setText(entity.getWen());
		((TextView) convertView.findViewById(R.id.liuyan_da)).setText("".equals(entity.getDa()) ? "等待回复" : entity.getDa());
		((TextView) convertView.findViewById(R.id.liuyan_time)).setText(entity.getTime());
		return convertView;
	}
}
