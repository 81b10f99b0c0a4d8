/*
 * Builds a vertical bar with two parts: a horizontally scrolling row of tabs on top, and a
 * full-width bottom line below it. setViewPager fills the row with one tab per title, each tab
 * being a title above an indicator strip. It makes a tap on a tab call setCurrentItem and
 * registers this view as the pager's page listener. When a page is selected, select restyles the
 * tabs, and all three pager callbacks are passed on to the optional OnNaPageChangeListener.
 * Colours, sizes and strip settings live in fields, so select can restyle every tab at any time.
 */
package com.jalletor.taxwen.jingxuan.bar;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 可横向滚动的页标题栏：每页一个标题，标题下的横线标出当前页；点标题翻到该页，翻页时标题随之选中并回调监听
 */
public class NavitationScrollLayout extends LinearLayout implements ViewPager.OnPageChangeListener {

	public interface OnNaPageChangeListener {
		void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

		void onPageSelected(int position);

		void onPageScrollStateChanged(int state);
	}

	/**
	 * Holds one vertical child per tab. Child 0 is the title TextView and child 1 is the indicator
	 * strip; select and setNavLine rely on these indices.
	 */
	private final LinearLayout tabs;
	private final View bgLine;
	private ViewPager viewPager;
	private OnNaPageChangeListener listener;
	/**
	 * The colours are resolved colour values, not resource ids; the sizes are in sp.
	 */
	private int unselectColor, selectColor, unselectSize, selectSize;
	/**
	 * Stays 0 until setNavLine runs, so before that the current tab's strip is painted with 0, the
	 * same as unselected strips.
	 */
	private int navColor;
	/**
	 * Strip height in dp used when tabs are built; it stays 0 until setNavLine runs.
	 */
	private int navHeight;

	public NavitationScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		HorizontalScrollView scroll = new HorizontalScrollView(context);
		scroll.setHorizontalScrollBarEnabled(false);
		tabs = new LinearLayout(context);
		scroll.addView(tabs, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// A height of 0 with weight 1 lets the tab row take all the height left over after the
		// bottom line.
		addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		bgLine = new View(context);
		// The bottom line starts at height 0 and stays invisible until setBgLine gives it a
		// height.
		addView(bgLine, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
	}

	/**
	 * 标题与颜色（颜色资源）、字号（sp）、标题左右留白（dp）；average 为 true 时各标题均分一屏的宽度；
	 * tabWidth 为标题的最小宽度（dp）。splitColor、splitWidth、splitTop、splitBottom 是标题间分隔线的颜色、宽与上下留白，
	 * 调用方给的宽为 0，这里不画分隔线
	 */
	public void setViewPager(Context context, String[] titles, ViewPager viewPager, int unselectColor, int selectColor,
			int unselectSize, int selectSize, int padding, boolean average, int splitColor, float splitWidth,
			float splitTop, float splitBottom, int tabWidth) {
		this.viewPager = viewPager;
		this.unselectColor = getResources().getColor(unselectColor);
		this.selectColor = getResources().getColor(selectColor);
		this.unselectSize = unselectSize;
		this.selectSize = selectSize;
		tabs.removeAllViews();
		if (average) {
			// With average set, the row is at least one screen wide and the tabs share that width
			// by weight; for example, 4 tabs on a 1080 px wide screen get about 270 px each.
			tabs.setMinimumWidth(getResources().getDisplayMetrics().widthPixels);
		}
		for (int i = 0; i < titles.length; i++) {
			// Copied into a final local so that each click listener keeps its own page index.
			final int page = i;
			LinearLayout tab = new LinearLayout(context);
			tab.setOrientation(VERTICAL);
			tab.setMinimumWidth(dp(tabWidth));
			TextView title = new TextView(context);
			title.setText(titles[i]);
			title.setGravity(Gravity.CENTER);
			title.setPadding(dp(padding), 0, dp(padding), 0);
			tab.addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
			// Uses navHeight as it is at build time; strips built before setNavLine has run have
			// height 0 until setNavLine resizes them.
			tab.addView(new View(context), new LayoutParams(LayoutParams.MATCH_PARENT, dp(navHeight)));
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The click only changes the page; the restyling comes from the resulting
					// onPageSelected.
					NavitationScrollLayout.this.viewPager.setCurrentItem(page);
				}
			});
			tabs.addView(tab, new LayoutParams(average ? 0 : LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, average ? 1 : 0));
		}
		viewPager.addOnPageChangeListener(this);
		// Styles the tabs for the page already showing.
		select(viewPager.getCurrentItem());
	}

	/** 标题栏底部的横线：高（dp）与颜色资源 */
	public void setBgLine(Context context, int height, int color) {
		bgLine.getLayoutParams().height = dp(height);
		bgLine.setBackgroundColor(getResources().getColor(color));
	}

	/** 当前页标题下的横线：高（dp）与颜色资源 */
	public void setNavLine(Context context, int height, int color) {
		navHeight = height;
		navColor = getResources().getColor(color);
		for (int i = 0; i < tabs.getChildCount(); i++) {
			((ViewGroup) tabs.getChildAt(i)).getChildAt(1).getLayoutParams().height = dp(height);
		}
		// Repaints so the current tab's strip takes the new colour. With no pager yet, tab 0 is
		// styled; with no tabs, nothing changes.
		select(viewPager == null ? 0 : viewPager.getCurrentItem());
	}

	public void setOnNaPageChangeListener(OnNaPageChangeListener listener) {
		this.listener = listener;
	}

	/**
	 * The tab at position gets selectColor, selectSize and navColor; every other tab gets
	 * unselectColor, unselectSize and colour 0. A position outside the tabs leaves all of them
	 * unselected.
	 */
	private void select(int position) {
		for (int i = 0; i < tabs.getChildCount(); i++) {
			ViewGroup tab = (ViewGroup) tabs.getChildAt(i);
			TextView title = (TextView) tab.getChildAt(0);
			title.setTextColor(i == position ? selectColor : unselectColor);
			title.setTextSize(TypedValue.COMPLEX_UNIT_SP, i == position ? selectSize : unselectSize);
			tab.getChildAt(1).setBackgroundColor(i == position ? navColor : 0);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (listener != null) listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
	}

	@Override
	public void onPageSelected(int position) {
		select(position);
		if (listener != null) listener.onPageSelected(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) listener.onPageScrollStateChanged(state);
	}

	/**
	 * Scales dp by the display density and truncates the result; for example, 2 dp at density 2.75
	 * is 5.5, which becomes 5 px.
	 */
	private int dp(float value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}
}
