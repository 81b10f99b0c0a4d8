/*
 * A TabHost that adds no behaviour; its constructor only forwards to TabHost so layouts can
 * inflate it.
 */
package com.jalletor.taxwen.jingxuan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TabHost;

/**
 * 主界面的标签栏宿主：MTabActivty 的布局 main_tab 以它作 @android:id/tabhost
 */
public class TaxwenTabHost extends TabHost {

	public TaxwenTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
