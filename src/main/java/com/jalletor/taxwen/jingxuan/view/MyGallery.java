/*
 * A Gallery whose fling becomes a single step to the left or right.
 */
package com.jalletor.taxwen.jingxuan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * 横幅用的 Gallery：一次滑动只翻一张
 */
public class MyGallery extends Gallery {

	public MyGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Fling speed is ignored. Swiping right (e2 past e1) sends DPAD_LEFT, which moves to the
		// previous item; any other fling sends DPAD_RIGHT, which moves to the next.
		onKeyDown(e2.getX() > e1.getX() ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT, null);
		return true;
	}
}
