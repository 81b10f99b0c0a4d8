package com.jalletor.taxwen.jingxuan.adpater;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.entity.MsgItem;

import java.util.List;

/**
 * 我的消息列表：标题与日期，未读的标题加粗
 */
public class MsgListAdapter extends BaseAdapter {

	private Context mContext;
	private List<MsgItem> msgs;

	public MsgListAdapter(Context context, List<MsgItem> msgs) {
		this.mContext = context;
		this.msgs = msgs;
	}

	public void setQueryRes(List<MsgItem> msgs) {
		this.msgs = msgs;
	}

	@Override
	public int getCount() {
		return msgs.size();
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.msg_item, null);
		}
		MsgItem item = msgs.get(position);
		TextView title = (TextView) convertView.findViewById(R.id.title);
		title.setText(item.getMsgTitle());
		title.setTypeface(null, item.getStatus() == 0 ? Typeface.BOLD : Typeface.NORMAL);
		((TextView) convertView.findViewById(R.id.date)).setText(item.getIndate());
		return convertView;
	}
}
