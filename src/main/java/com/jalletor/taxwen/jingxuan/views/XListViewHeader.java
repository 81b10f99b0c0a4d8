/*
 * One instance serves a list both as header and as footer. The header is this layout, with hint
 * and time texts, and its height follows the finger; the footer is a tappable TextView. onTouch
 * turns raw Y movement into header height, and the owning list keeps the refreshing flag it
 * returns and passes it back on every call. Loading more is a footer click guarded by pullLoad,
 * loading and finished.
 */
package com.jalletor.taxwen.jingxuan.views;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * XListView 与 XExpandableListView 的表头（下拉刷新）与表尾（加载更多），以及两者共用的刷新状态。
 * 状态：0 下拉刷新，1 松开刷新，2 正在刷新。
 */
public class XListViewHeader extends LinearLayout {
	/** 下拉超过此高度（像素）松手即刷新 */
	static final int REFRESH_HEIGHT = 160;

	/** 刷新与加载更多的回调 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private final TextView hint;
	private final TextView time;
	final TextView footer;
	IXListViewListener listener;
	/**
	 * pullRefresh gates the gesture and pullLoad shows the footer. loading blocks clicks until
	 * stopLoadMore, and finished holds from loadFinish until setPullLoadEnable.
	 */
	boolean pullRefresh, pullLoad, loading, finished;
	private float lastY = -1;

	XListViewHeader(Context context, ListView list) {
		super(context);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		hint = new TextView(context);
		time = new TextView(context);
		addView(hint);
		addView(time);
		setState(0);
		setVisiableHeight(0);
		footer = new TextView(context);
		footer.setGravity(Gravity.CENTER);
		footer.setPadding(0, 30, 0, 30);
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap starts a load only when loading is enabled, idle and not finished. loading
				// is set before the callback, so a second tap is ignored.
				if (pullLoad && !loading && !finished && listener != null) {
					loading = true;
					footer.setText("正在加载...");
					listener.onLoadMore();
				}
			}
		});
		// Both are added as non-selectable rows, and setPullLoadEnable(false) starts the footer
		// hidden.
		list.addHeaderView(this, null, false);
		list.addFooterView(footer, null, false);
		setPullLoadEnable(false);
	}

	public void setVisiableHeight(int height) {
		ViewGroup.LayoutParams lp = getLayoutParams();
		// This applies only before any params exist, as on the constructor's first call; later
		// calls change the same params object.
		if (lp == null) {
			lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
		}
		lp.height = Math.max(0, height);
		setLayoutParams(lp);
	}

	public int getVisiableHeight() {
		return getLayoutParams().height;
	}

	/** 列表对高度为 0 的表头不限高度地量，这里按拉出的高度量（表头的文字超出即被裁掉） */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(getVisiableHeight(), MeasureSpec.EXACTLY));
	}

	public void setState(int state) {
		hint.setText(state == 2 ? "正在刷新..." : state == 1 ? "松开刷新" : "下拉刷新");
	}

	void setRefreshTime(String text) {
		time.setText(text);
	}

	void setPullLoadEnable(boolean enable) {
		pullLoad = enable;
		finished = false;
		footer.setVisibility(enable ? VISIBLE : GONE);
		footer.setText("查看更多");
	}

	/** 列表的触摸：在顶部下拉时拉出表头，拉过 REFRESH_HEIGHT 松手则刷新；返回此后是否在刷新 */
	boolean onTouch(MotionEvent ev, boolean atTop, boolean refreshing) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			lastY = ev.getRawY();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && pullRefresh) {
			float dy = lastY < 0 ? 0 : ev.getRawY() - lastY;
			lastY = ev.getRawY();
			if (atTop && (getVisiableHeight() > 0 || dy > 0)) {
				// The header grows at 1/1.8 of the finger's travel, so a 180 px drag adds 100 px.
				// Dragging up shrinks it, stopping at 0.
				setVisiableHeight(getVisiableHeight() + (int) (dy / 1.8f));
				if (!refreshing) {
					// While refreshing, the hint stays on the refreshing text.
					setState(getVisiableHeight() > REFRESH_HEIGHT ? 1 : 0);
				}
			}
		} else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
			lastY = -1;
			// Needs a pull past 160 px; at exactly 160 the header collapses.
			if (pullRefresh && !refreshing && getVisiableHeight() > REFRESH_HEIGHT) {
				refreshing = true;
				setState(2);
				if (listener != null) {
					listener.onRefresh();
				}
			}
			// Snaps to 160 when refreshing and closes otherwise, so a further pull during a
			// refresh springs back to 160.
			resetHeight(refreshing);
		}
		return refreshing;
	}

	void resetHeight(boolean refreshing) {
		setVisiableHeight(refreshing ? REFRESH_HEIGHT : 0);
	}

	void stopLoadMore() {
		loading = false;
		footer.setText(finished ? "已全部加载" : "查看更多");
	}

	void loadFinish() {
		finished = true;
		stopLoadMore();
	}
}
