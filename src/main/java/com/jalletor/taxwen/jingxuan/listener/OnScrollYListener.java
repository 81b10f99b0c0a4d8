/*
 * Scroll listener for a ListView that also reports an estimated vertical pixel offset. Each scroll
 * event records the height of the current first visible row by position. The offset is the sum of
 * recorded heights above it, plus how far that row is cut off. Rows that were never first visible
 * count as zero height.
 */
package com.jalletor.taxwen.jingxuan.listener;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 列表的滚动监听：onScrollL 转交 onScroll 的参数，onScrollY 报告列表自顶部滚过的像素
 * （已见过的行按其高度累加；下拉到顶部之上时为负）
 */
public abstract class OnScrollYListener implements AbsListView.OnScrollListener {
	private final ListView listView;
	private final SparseIntArray heights = new SparseIntArray();

	public OnScrollYListener(ListView listView) {
		this.listView = listView;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Forwarded before any check, so subclasses get every event even when the list has no
		// children.
		onScrollL(view, firstVisibleItem, visibleItemCount, totalItemCount);
		View first = listView.getChildAt(0);
		if (first == null) {
			return;
		}
		heights.put(firstVisibleItem, first.getHeight());
		// How far the first row is hidden above the padding; this is negative when it is pulled
		// below it.
		int y = listView.getPaddingTop() - first.getTop();
		// Example: rows 0 and 1 were seen at 100 px, and row 2 is first with top -30 and padding
		// 0, so y = 30 + 100 + 100 = 230.
		for (int i = 0; i < firstVisibleItem; i++) {
			y += heights.get(i);
		}
		onScrollY(y);
	}

	protected abstract void onScrollY(int y);

	protected abstract void onScrollL(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
}
