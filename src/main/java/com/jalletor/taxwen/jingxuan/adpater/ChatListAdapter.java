/*
 * Adapts a linked list of chat entries to rows inflated from a layout showing a name, the last
 * message and a time. Rows are recycled, so each bind sets every view again, including the image's
 * visibility. setQueryRes only swaps the list, so the rows redraw only after notifyDataSetChanged
 * is called.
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
import com.jalletor.taxwen.jingxuan.entity.ChatInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.LinkedList;

/**
 * 客服聊天列表：每位客服一行，显示名称、最后一条消息与时间；type 2 的消息是带图片的链接
 */
public class ChatListAdapter extends BaseAdapter {

	private Context mContext;
	private LinkedList<ChatInfo> infos;

	public ChatListAdapter(Context context, LinkedList<ChatInfo> infos) {
		this.mContext = context;
		this.infos = infos;
	}

	public void setQueryRes(LinkedList<ChatInfo> infos) {
		this.infos = infos;
	}

	@Override
	public int getCount() {
		return infos.size();
	}

	@Override
	public Object getItem(int position) {
		return infos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.chatlist_item, null);
		}
		ChatInfo info = infos.get(position);
		((TextView) convertView.findViewById(R.id.name)).setText(info.getName());
		((TextView) convertView.findViewById(R.id.content)).setText(info.getContent());
		((TextView) convertView.findViewById(R.id.time)).setText(info.getTime());
		ImageView image = (ImageView) convertView.findViewById(R.id.image);
		// Visibility is set on every bind, not only for type 2, so a recycled row that showed an
		// image hides it again.
		image.setVisibility(info.getType() == 2 ? View.VISIBLE : View.GONE);
		if (info.getType() == 2) {
			// The URL is loaded only for type 2 entries; other rows keep a hidden image.
			ImageLoader.getInstance().displayImage(info.getImglink(), image);
		}
		return convertView;
	}
}
