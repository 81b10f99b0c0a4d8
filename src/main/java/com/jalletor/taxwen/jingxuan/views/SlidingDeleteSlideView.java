/*
 * Slides its single content view by scrolling it sideways, between 0 and the width by which the
 * content's children overflow it. A slide begins with the first event passed in and reports
 * START_SCROLL. On release the content snaps fully open or closed and reports ON or OFF.
 */
package com.jalletor.taxwen.jingxuan.views;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 可左滑的列表行：行内容（setContentView）中超出行宽的部分（如"修改""删除"按钮）在左滑时露出。
 * 手势由 SlidingDeleteListView 交给 onRequireTouchEvent。
 */
public class SlidingDeleteSlideView extends FrameLayout {

	/** 滑动状态的回调：0 已收起，1 开始滑动，2 已展开 */
	public interface OnSlideListener {
		int SLIDE_STATUS_OFF = 0;
		int SLIDE_STATUS_START_SCROLL = 1;
		int SLIDE_STATUS_ON = 2;

		void onSlide(View view, int status);
	}

	private View content;
	private OnSlideListener onSlideListener;
	/**
	 * Holds -1 while no slide is in progress; otherwise it holds the content's scrollX when the
	 * slide began.
	 */
	private int startScroll = -1;

	public SlidingDeleteSlideView(Context context) {
		super(context);
	}

	public void setContentView(View view) {
		content = view;
		// The content gets the full row width, so children laid out past the right edge stay
		// hidden until it is scrolled.
		addView(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	public void setOnSlideListener(OnSlideListener listener) {
		onSlideListener = listener;
	}

	/** 行内容超出行宽的宽度，即可滑出的距离 */
	private int holderWidth() {
		int right = 0;
		if (content instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) content).getChildCount(); i++) {
				right = Math.max(right, ((ViewGroup) content).getChildAt(i).getRight());
			}
		}
		// Example: content 720 px wide whose rightmost child ends at 920 gives 200. A content view
		// that is not a ViewGroup gives 0.
		return Math.max(0, right - content.getWidth());
	}

	/** 一次横向滑动：downX 为按下处，抬起时滑过一半即展开，否则收起 */
	public void onRequireTouchEvent(MotionEvent event, float downX) {
		if (startScroll < 0) {
			startScroll = content.getScrollX();
			slide(OnSlideListener.SLIDE_STATUS_START_SCROLL);
		}
		// Dragging left adds to the scroll. Start 0, down at 600 and now at 450 give 150, which is
		// then clamped to 0..holderWidth.
		int x = Math.max(0, Math.min(holderWidth(), startScroll + (int) (downX - event.getX())));
		content.scrollTo(x, 0);
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			startScroll = -1;
			// With a 200 px holder, 150 opens the row, while exactly 100 leaves it closed.
			boolean open = x > holderWidth() / 2;
			content.scrollTo(open ? holderWidth() : 0, 0);
			slide(open ? OnSlideListener.SLIDE_STATUS_ON : OnSlideListener.SLIDE_STATUS_OFF);
		}
	}

	private void slide(int status) {
		if (onSlideListener != null) {
			onSlideListener.onSlide(this, status);
		}
	}

	/** 收起（带动画） */
	public void shrink() {
		if (content != null && content.getScrollX() != 0) {
			// Animates through setScrollX. Neither shrink method calls the slide listener.
			ObjectAnimator.ofInt(content, "scrollX", 0).start();
		}
	}

	/** 立即收起 */
	public void shrinkByFast() {
		if (content != null) {
			content.scrollTo(0, 0);
		}
	}
}
