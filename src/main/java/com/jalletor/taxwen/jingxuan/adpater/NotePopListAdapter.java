/*
 * Lists sort options in a popup and colors each by its status: true takes the title_bg color,
 * false takes c40.
 */
package com.jalletor.taxwen.jingxuan.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.entity.NotePopListItem;

import java.util.List;

/**
 * 发票夹排序弹窗的列表：选中的一项以主题色显示
 */
public class NotePopListAdapter extends BaseAdapter {
	private Context mContext;
	private List<NotePopListItem> list;

	public NotePopListAdapter(Context context, List<NotePopListItem> list) {
		mContext = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, which gives zero rows.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_listview_popwin, null);
		}
		TextView title = (TextView) convertView.findViewById(R.id.listview_popwind_tv);
		title.setText(list.get(position).getTitle());
		// The color is set on every bind, so a recycled row loses the selected color once its item
		// is no longer selected.
		title.setTextColor(mContext.getResources().getColor(
				list.get(position).getStatus() ? R.color.title_bg : R.color.c40));
		return convertView;
	}
}
