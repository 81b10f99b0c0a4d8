/*
 * Binds ProjectItem entries to rows of note_mian_popwin_item, showing each name, a check mark on
 * the entry whose id matches the company id saved in preferences, and a default label when
 * getMain() is 1.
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
import com.jalletor.taxwen.jingxuan.entity.ProjectItem;
import com.jalletor.taxwen.jingxuan.utils.SharedPreferencesUtil;

import java.util.List;

public class NoteMainAdapter extends BaseAdapter {
	private Context mContext;
	private List<ProjectItem> queryRes;

	public NoteMainAdapter(Context ctx, List<ProjectItem> queryRetList) {
		mContext = ctx;
		queryRes = queryRetList;
	}

	@Override
	public int getCount() {
		return queryRes == null ? 0 : queryRes.size();
	}

	@Override
	public Object getItem(int position) {
		return queryRes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {

		if (queryRes == null) {
			return null;
		}

		ViewHolder holder = null;
		// Views are inflated and looked up only when no view is recycled; otherwise the holder
		// stored as the tag is reused.
		if (contentView == null) {
			holder = new ViewHolder();
			contentView = LayoutInflater.from(mContext).inflate(R.layout.note_mian_popwin_item, null);
			holder.listview_popwind_tv = (TextView) contentView.findViewById(R.id.listview_popwind_tv);
			holder.gongsi_moren_tv = (TextView) contentView.findViewById(R.id.gongsi_moren_tv);
			holder.check = (ImageView) contentView.findViewById(R.id.check);
			contentView.setTag(holder);
		} else {
			holder = (ViewHolder) contentView.getTag();
		}

		ProjectItem obj = queryRes.get(position);

		holder.listview_popwind_tv.setText(obj.getName());

		// The saved id is read from the NOTE preferences under companyid on every bind; INVISIBLE
		// rather than GONE keeps the check mark's space in unchecked rows.
		if (obj.getId().equals(SharedPreferencesUtil.getString(mContext, "NOTE", "companyid"))) {
			holder.check.setVisibility(View.VISIBLE);
		} else {
			holder.check.setVisibility(View.INVISIBLE);
		}

		// getMain() equal to 1 shows the default label; any other value hides it and frees its
		// space.
		if (obj.getMain() == 1) {
			holder.gongsi_moren_tv.setVisibility(View.VISIBLE);
		} else {
			holder.gongsi_moren_tv.setVisibility(View.GONE);
		}
		return contentView;

	}

	public final class ViewHolder {
		public TextView listview_popwind_tv, gongsi_moren_tv;
		public ImageView check;

	}

}
