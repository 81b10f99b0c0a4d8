/*
 * A plain GridView that adds no behaviour of its own; the two-argument constructor lets layouts
 * inflate it from XML.
 */
package com.jalletor.taxwen.jingxuan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 登报选日期的月历格子（星期一行在布局里，格子从当月第一周排起）
 */
public class GridViewWithHeaderAndFooter extends GridView {

	public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
