/*
 * Decides for each gesture whether a horizontal drag belongs to a row. The down event picks the
 * SlidingDeleteSlideView under the finger; once a move goes sideways past the slop, the rest of
 * that gesture goes to that row instead of the list. Editing state arrives through EventBus while
 * the list is attached and turns sliding off.
 */
package com.jalletor.taxwen.jingxuan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.jalletor.taxwen.jingxuan.listener.ItemClickEvent;

import de.greenrobot.event.EventBus;

/**
 * 可下拉刷新、加载更多的列表（XListView），其 SlidingDeleteSlideView 行可左滑露出删除。
 * 收到 ItemClickEvent(0)（进入编辑）时行不能滑动、监听方停用点击；ItemClickEvent(1) 恢复。
 */
public class SlidingDeleteListView extends XListView {
	/** 刷新、加载更多，以及编辑时停用与恢复行点击的回调 */
	public interface IXListViewListener extends XListView.IXListViewListener {
		void onScrollListener(int position);

		void onScrollListenerBottom();

		void onstopitemclick();

		void onitemclick();
	}

	private IXListViewListener listener;
	private boolean enableSlidingDelete, editing, sliding;
	private SlidingDeleteSlideView slideView;
	private float downX, downY;
	private final int touchSlop;

	public SlidingDeleteListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/**
	 * This is an overload, not an override. A listener passed as the base XListView type reaches
	 * XListView's method instead, and this field then stays null.
	 */
	public void setXListViewListener(IXListViewListener listener) {
		super.setXListViewListener(listener);
		this.listener = listener;
	}

	public void setEnableSlidingDelete(boolean enable) {
		enableSlidingDelete = enable;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		EventBus.getDefault().unregister(this);
		super.onDetachedFromWindow();
	}

	public void onEventMainThread(ItemClickEvent event) {
		// Status 0 means editing; any other value ends it.
		editing = event.getStutas() == 0;
		if (listener != null) {
			if (editing) {
				listener.onstopitemclick();
			} else {
				listener.onitemclick();
			}
		}
	}

	/** 横向移动超过纵向且超过触摸阈值，且按在可滑动的行上 */
	private boolean startsSlide(MotionEvent ev) {
		float dx = Math.abs(ev.getX() - downX);
		return ev.getAction() == MotionEvent.ACTION_MOVE && enableSlidingDelete && !editing && slideView != null
				&& dx > touchSlop && dx > Math.abs(ev.getY() - downY);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
			sliding = false;
			int position = pointToPosition((int) downX, (int) downY);
			// The adapter position is made relative to the first visible child. Header rows are
			// not slide views, so they leave slideView null.
			View row = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
			slideView = row instanceof SlidingDeleteSlideView ? (SlidingDeleteSlideView) row : null;
		} else if (startsSlide(ev)) {
			sliding = true;
			// Intercepting sends the rest of the gesture to onTouchEvent and gives the touched row
			// a cancel.
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// This path is reached when no row took the down event. The cancel makes XListView and
		// ListView drop the gesture.
		if (!sliding && startsSlide(ev)) {
			sliding = true;
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
		}
		if (sliding) {
			// slideView is non-null here because startsSlide required it. The offset is measured
			// from downX.
			slideView.onRequireTouchEvent(ev, downX);
			if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
				sliding = false;
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
