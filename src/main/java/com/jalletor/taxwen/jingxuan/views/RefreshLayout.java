/*
 * Hooks itself in as the scroll listener in onFinishInflate and keeps one loading flag. The flag
 * is set before each onLoadMore and is cleared only by setLoading(false).
 */
package com.jalletor.taxwen.jingxuan.views;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.widget.AbsListView;

/**
 * 下拉刷新（SwipeRefreshLayout）加上拉加载：其中的列表滚到最后一行停下时回调 OnLoadListener，
 * 加载中不再回调，setLoading(false) 结束加载
 */
public class RefreshLayout extends SwipeRefreshLayout implements AbsListView.OnScrollListener {
	public interface OnLoadListener {
		void onLoadMore();
	}

	private OnLoadListener loadListener;
	private boolean loading;

	public RefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Only direct children present after XML inflation are hooked, and this replaces any
		// scroll listener they already had.
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof AbsListView) {
				((AbsListView) getChildAt(i)).setOnScrollListener(this);
			}
		}
	}

	public void setOnLoadListener(OnLoadListener listener) {
		loadListener = listener;
	}

	public void setLoading(boolean loading) {
		this.loading = loading;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// All of these must hold: scrolling has settled, no load or pull refresh is running, a
		// listener is set, the list is not empty, and its last item is on screen.
		if (scrollState == SCROLL_STATE_IDLE && !loading && !isRefreshing() && loadListener != null
				&& view.getCount() > 0 && view.getLastVisiblePosition() == view.getCount() - 1) {
			// The flag is set before the callback, so later idle events cannot call it again
			// before setLoading(false).
			loading = true;
			loadListener.onLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
