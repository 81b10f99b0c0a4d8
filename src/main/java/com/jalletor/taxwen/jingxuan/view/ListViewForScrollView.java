/*
 * Only the height measurement differs from a plain ListView.
 */
package com.jalletor.taxwen.jingxuan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 量出全部行高的ListView，放在ScrollView中使用
 */
public class ListViewForScrollView extends ListView {

	public ListViewForScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MAX_VALUE >> 2 still fits in the MeasureSpec size bits, and with AT_MOST ListView adds
		// up every row's height instead of stopping at the parent's height.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
