/*
 * Extends TestFragmentAdapter with an edit mode and reordering for DragGrid. The editing flag
 * controls the delete marker on each cell. exchange moves one entry within the inherited gzhList,
 * saves each entry again, and then redraws.
 */
package com.jalletor.taxwen.jingxuan.dragview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.dao.DBService;
import com.jalletor.taxwen.jingxuan.entity.GridViewItem;
import com.jalletor.taxwen.jingxuan.indicator.TestFragmentAdapter;
import com.jalletor.taxwen.jingxuan.utils.SharedPreferencesUtil;

import java.util.List;

/**
 * 已关注公众号的九宫格（DragGrid）：编辑状态下可删的格子（固定的分类图标之后）显示删除标记；
 * 拖动调换的顺序存回本地库
 */
public class DragAdapter extends TestFragmentAdapter {
	private final Context context;
	private boolean editing;

	public DragAdapter(Context context, List<GridViewItem> list) {
		super(context, list);
		this.context = context;
	}

	/**
	 * Both toggles call notifyDataSetChanged, so every visible cell is bound again and picks up
	 * the new flag.
	 */
	public void startEdittingStatus() {
		editing = true;
		notifyDataSetChanged();
	}

	public void cancelEditingStatus() {
		editing = false;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		// Cells whose position is below a count stored in shared preferences are fixed and never
		// show the marker. For example, with a stored 4, positions 0 to 3 stay unmarked.
		boolean fixed = position < SharedPreferencesUtil.getInteger(context, "MAINICONCLASSIFY", "MainIconClassify");
		// GONE rather than INVISIBLE, so a hidden marker takes no space. The inherited cell layout
		// must contain delete_img.
		view.findViewById(R.id.delete_img).setVisibility(editing && !fixed ? View.VISIBLE : View.GONE);
		return view;
	}

	/** 把 from 格的公众号移到 to 格，按新顺序重存本地库 */
	public void exchange(int from, int to) {
		// Remove, then insert at to, shifts the entries in between by one place. For example,
		// moving from 1 to 4 turns A,B,C,D,E into A,C,D,E,B.
		gzhList.add(to, gzhList.remove(from));
		// Every entry is passed to saveGZH in the list's new order, not only the moved one.
		for (GridViewItem item : gzhList) {
			DBService.saveGZH(context, item);
		}
		notifyDataSetChanged();
	}
}
