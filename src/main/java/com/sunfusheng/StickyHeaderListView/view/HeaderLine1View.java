/*
 * Adds the fixed header_line1_layout row as a ListView header when fillView(listView) is called.
 * The data variant adds nothing, yet fillView with a non-empty list still returns true.
 */
package com.sunfusheng.StickyHeaderListView.view;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.jalletor.taxwen.jingxuan.R;

import java.util.List;

public class HeaderLine1View extends HeaderViewInterface<List<String>> {
	public HeaderLine1View(Context context) {
		super(context);
	}

	@Override
	protected void getView(ListView listView) {
		View view = mInflate.inflate(R.layout.header_line1_layout, listView, false);
		listView.addHeaderView(view);
	}

	@Override
	protected void getView(List<String> t, ListView listView) {
		
	}
}
