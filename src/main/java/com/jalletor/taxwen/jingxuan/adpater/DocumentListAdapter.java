/*
 * Binds document items into rows that TitleRowAdapter provides: the name goes to the title view
 * with status 1 passed as setTitle's flag, and the cover URL is loaded into the image view.
 */
package com.jalletor.taxwen.jingxuan.adpater;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.entity.DocumentItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 我的书籍：封面与书名，看过的书名为浅色
 */
public class DocumentListAdapter extends TitleRowAdapter<DocumentItem> {

	public DocumentListAdapter(Context context, List<DocumentItem> list) {
		super(context, list);
	}

	@Override
	void bind(DocumentItem doc, TextView title, TextView time, ImageView image) {
		setTitle(title, doc.getDocname(), doc.getStatus() == 1);
		ImageLoader.getInstance().displayImage(doc.getDocimg(), image);
	}
}
