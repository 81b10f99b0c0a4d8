/*
 * Binds messages into TitleRowAdapter rows: the title goes in with status 1 passed as setTitle's
 * flag, indate goes through Utils.StringToDate into the time view, and the image view is hidden.
 */
package com.jalletor.taxwen.jingxuan.adpater;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.entity.MsgItem;
import com.jalletor.taxwen.jingxuan.utils.Utils;

import java.util.List;

/**
 * 我的消息：标题与日期，已读的标题为浅色
 */
public class MsgListAdapter extends TitleRowAdapter<MsgItem> {

	public MsgListAdapter(Context context, List<MsgItem> list) {
		super(context, list);
	}

	@Override
	void bind(MsgItem msg, TextView title, TextView time, ImageView image) {
		setTitle(title, msg.getMsgTitle(), msg.getStatus() == 1);
		time.setText(Utils.StringToDate(msg.getIndate()));
		image.setVisibility(View.GONE);
	}
}
