/*
 * List adapter that shows chat search results. Each row binds the title, content and time of one
 * Kefu_Dingdan into a recycled row layout.
 */
package com.jalletor.taxwen.jingxuan.kefu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.kefu.entity.Kefu_Dingdan;

import java.util.ArrayList;

/**
 * 聊天记录搜索结果：每行为发送者、内容与时间
 */
public class Kefu_Eesearchmoreadapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<Kefu_Dingdan> mList;

	public Kefu_Eesearchmoreadapter(Context context, ArrayList<Kefu_Dingdan> list, int shenfen) {
		this.mContext = context;
		// The list is kept by reference, so changes to the caller's list appear after
		// notifyDataSetChanged.
		this.mList = list;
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
		// The row id is just its position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated without a parent, so layout params from the XML root are not applied.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.kefu_searchmorechatitem, null);
		}
		// The views are looked up again on every bind; no holder is cached.
		Kefu_Dingdan item = mList.get(position);
		((TextView) convertView.findViewById(R.id.title)).setText(item.getTitle());
		((TextView) convertView.findViewById(R.id.content)).setText(item.getContent());
		((TextView) convertView.findViewById(R.id.date)).setText(item.getTime());
		return convertView;
	}
}
