package com.jalletor.taxwen.jingxuan.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.entity.MsgItem;
import com.jalletor.taxwen.jingxuan.utils.Utils;

import java.util.List;

/**
 * 我的消息：标题与日期，已读的标题为浅色
 */
public class MsgListAdapter extends BaseAdapter {
	private final Context mContext;
	private List<MsgItem> msgs;

	public MsgListAdapter(Context context, List<MsgItem> list) {
		mContext = context;
		msgs = list;
	}

	@Override
	public int getCount() {
		return msgs == null ? 0 : msgs.size();
	}

	@Override
	public Object getItem(int position) {
		return msgs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.zixunlayout, null);
			convertView.findViewById(R.id.imglink).setVisibility(View.GONE);
			convertView.findViewById(R.id.ll).setVisibility(View.GONE);
		}
		MsgItem msg = msgs.get(position);
		TextView title = (TextView) convertView.findViewById(R.id.title);
		title.setText(msg.getMsgTitle());
		title.setTextColor(mContext.getResources().getColor(msg.getStatus() == 1 ? R.color.c8c : R.color.dingyue_item_title_color));
		((TextView) convertView.findViewById(R.id.time)).setText(Utils.StringToDate(msg.getIndate()));
		return convertView;
	}

	public void setQueryRes(List<MsgItem> list) {
		msgs = list;
	}
}
