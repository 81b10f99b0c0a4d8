/*
 * Binds attachments into TitleRowAdapter rows: the title goes in with the flag always false, and
 * the image URL is loaded into the image view.
 */
package com.jalletor.taxwen.jingxuan.adpater;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.entity.FujianItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 文档的附件：附件名与附件图
 */
public class FujianAdapter extends TitleRowAdapter<FujianItem> {

	public FujianAdapter(Context context, List<FujianItem> list) {
		super(context, list);
	}

	@Override
	void bind(FujianItem attachment, TextView title, TextView time, ImageView image) {
		setTitle(title, attachment.getTitle(), false);
		ImageLoader.getInstance().displayImage(attachment.getImgurl(), image);
	}
}
