package com.jalletor.taxwen.jingxuan.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.entity.FujianItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 文档的附件：附件名与附件图
 */
public class FujianAdapter extends BaseAdapter {
	private final Context mContext;
	private List<FujianItem> attachments;

	public FujianAdapter(Context context, List<FujianItem> list) {
		mContext = context;
		attachments = list;
	}

	@Override
	public int getCount() {
		return attachments == null ? 0 : attachments.size();
	}

	@Override
	public Object getItem(int position) {
		return attachments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.zixunlayout, null);
			convertView.findViewById(R.id.ll).setVisibility(View.GONE);
		}
		FujianItem attachment = attachments.get(position);
		((TextView) convertView.findViewById(R.id.title)).setText(attachment.getTitle());
		ImageLoader.getInstance().displayImage(attachment.getImgurl(), (ImageView) convertView.findViewById(R.id.imglink));
		return convertView;
	}

	public void setQueryRes(List<FujianItem> list) {
		attachments = list;
	}
}
