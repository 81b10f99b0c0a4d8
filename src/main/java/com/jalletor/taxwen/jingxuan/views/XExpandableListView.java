/*
 * Keeps only the refreshing flag itself and hands everything else to one XListViewHeader, which
 * adds a header and a footer to this list when it is built. Touch events pass through the header
 * first and then go on to ExpandableListView's normal handling.
 */
package com.jalletor.taxwen.jingxuan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ExpandableListView;

/**
 * 可下拉刷新、点表尾加载更多的列表（表头、表尾与手势见 XListViewHeader）
 */
public class XExpandableListView extends ExpandableListView {
	public interface IXListViewListener extends XListViewHeader.IXListViewListener {
	}

	public XListViewHeader mHeaderView;
	/** 是否正在刷新；为 true 时表头停在刷新高度 */
	public boolean mPullRefreshing;

	public XExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Built in the constructor, so the header and footer exist before any adapter is set.
		mHeaderView = new XListViewHeader(context, this);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mHeaderView.listener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		mHeaderView.pullRefresh = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		mHeaderView.setPullLoadEnable(enable);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		mPullRefreshing = mHeaderView.onTouch(ev, getFirstVisiblePosition() == 0, mPullRefreshing);
		return super.onTouchEvent(ev);
	}

	public void resetHeaderHeight() {
		mHeaderView.resetHeight(mPullRefreshing);
	}

	public void stopRefresh() {
		mPullRefreshing = false;
		// State 0 restores the pull hint, and the header then collapses to height 0.
		mHeaderView.setState(0);
		resetHeaderHeight();
	}

	public void stopLoadMore() {
		mHeaderView.stopLoadMore();
	}

	public void setRefreshTime(String time) {
		mHeaderView.setRefreshTime(time);
	}
}
