package com.jalletor.taxwen.jingxuan.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.entity.DocumentItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 我的书籍：封面与书名，看过的书名为浅色
 */
public class DocumentListAdapter extends BaseAdapter {
	private final Context mContext;
	private List<DocumentItem> docs;

	public DocumentListAdapter(Context context, List<DocumentItem> list) {
		mContext = context;
		docs = list;
	}

	@Override
	public int getCount() {
		return docs == null ? 0 : docs.size();
	}

	@Override
	public Object getItem(int position) {
		return docs.get(position);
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
		DocumentItem doc = docs.get(position);
		TextView title = (TextView) convertView.findViewById(R.id.title);
		title.setText(doc.getDocname());
		title.setTextColor(mContext.getResources().getColor(doc.getStatus() == 1 ? R.color.c8c : R.color.dingyue_item_title_color));
		ImageLoader.getInstance().displayImage(doc.getDocimg(), (ImageView) convertView.findViewById(R.id.imglink));
		return convertView;
	}

	public void setQueryRes(List<DocumentItem> list) {
		docs = list;
	}
}
