/*
 * Horizontal strip of text tabs, one per ViewPager page, that follows the pager. setViewPager
 * builds the tabs from the adapter's titles and registers itself as the pager's page listener.
 * onPageSelected then colors the current tab, scrolls it toward the center and asks for a redraw.
 * onDraw draws a 6-pixel bar under the current tab. The one paint color serves both the selected
 * text and the bar.
 */
package com.jalletor.taxwen.jingxuan.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 分类标签条：页面的每个标题一个标签，点标签翻到该页；选中页的标签着指示色，下面画一条指示线
 */
public class TabPagerIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
	private final LinearLayout tabs;
	private final Paint paint = new Paint();
	private ViewPager pager;

	public TabPagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		// A scroll view skips onDraw by default, so without this the bar would never appear.
		setWillNotDraw(false);
		// HorizontalScrollView holds a single child, so all tabs go inside this one LinearLayout.
		tabs = new LinearLayout(context);
		addView(tabs);
		paint.setColor(0xFF2C8FE8);
	}

	public void setIndicatorColor(int color) {
		paint.setColor(color);
		// Before any pager is set, this recolors page 0, which has no tab yet; after that it
		// restyles the current tab.
		onPageSelected(pager == null ? 0 : pager.getCurrentItem());
	}

	/** 按 viewPager 的页面标题重建标签，此后跟随它翻页 */
	public void setViewPager(final ViewPager viewPager) {
		pager = viewPager;
		// This replaces any page listener already set on the pager.
		pager.setOnPageChangeListener(this);
		// Calling this again rebuilds all tabs from scratch.
		tabs.removeAllViews();
		// The pager must already have an adapter; tab i maps to page i.
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			final int page = i;
			TextView tab = new TextView(getContext());
			tab.setText(pager.getAdapter().getPageTitle(i));
			// The padding values are raw pixels, not dp.
			tab.setPadding(30, 20, 30, 20);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(page);
				}
			});
			tabs.addView(tab);
		}
		// This applies the starting color and scroll for the pager's current page.
		onPageSelected(pager.getCurrentItem());
	}

	@Override
	public void onPageSelected(int position) {
		for (int i = 0; i < tabs.getChildCount(); i++) {
			((TextView) tabs.getChildAt(i)).setTextColor(i == position ? paint.getColor() : Color.DKGRAY);
		}
		View tab = tabs.getChildAt(position);
		if (tab != null) {
			// Centering example: a tab at left 400 with width 100 in a 600-wide view scrolls to
			// 400 - 250 = 150; smoothScrollTo clamps results outside the range.
			smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
		}
		// This triggers onDraw so the bar moves to the new tab.
		invalidate();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The bar follows the selected page only; scroll offsets are ignored, so it jumps instead
		// of sliding.
		View tab = pager == null ? null : tabs.getChildAt(pager.getCurrentItem());
		if (tab != null) {
			// The bar spans the tab's width and the bottom 6 pixels of this view.
			canvas.drawRect(tab.getLeft(), getHeight() - 6, tab.getRight(), getHeight(), paint);
		}
	}
}
