/*
 * Shows ten fragments in a ViewPager beneath a horizontally scrolling row of text tabs built from
 * the titles array. onCreate first runs setPager, which finds the pager and tab views, installs an
 * adapter and a page listener, and builds the tab row. It then runs initPagers, which creates the
 * fragments, fills pages in the same order as titles and installs a fresh adapter. Tab taps move
 * the pager, and the page listener marks the matching tab bold and selected and scrolls it toward
 * the screen centre, with columnSelectIndex holding the selected index.
 */
package com.jalletor.taxwen.jingxuan;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.adpater.MyFragmentPagerAdapter;
import com.jalletor.taxwen.jingxuan.fragment.DuiqiyeFragemnt;
import com.jalletor.taxwen.jingxuan.fragment.GaochouFragment;
import com.jalletor.taxwen.jingxuan.fragment.GetiFragment;
import com.jalletor.taxwen.jingxuan.fragment.GongziFragment;
import com.jalletor.taxwen.jingxuan.fragment.LaowuFragment;
import com.jalletor.taxwen.jingxuan.fragment.LixiFragment;
import com.jalletor.taxwen.jingxuan.fragment.OuranFragment;
import com.jalletor.taxwen.jingxuan.fragment.TexuFragment;
import com.jalletor.taxwen.jingxuan.fragment.ZhuanrangFragment;
import com.jalletor.taxwen.jingxuan.fragment.ZulinFragment;
import com.jalletor.taxwen.jingxuan.utils.Util;
import com.jalletor.taxwen.jingxuan.view.ColumnHorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

public class GeshuiFragmentActivity extends BaseActivity {
	private GeshuiFragmentActivity activity;
	// 页卡内容
	private ViewPager viewpager;
	// Tab页面列表
	private Fragment gongziFragment, ouranFragment, laowuFragment,
			zhuanrangFragment, gaochouFragment, lixiFragment, zulinFragment,
			duiqiyeFragment, texuFragment, getiFragment;
	// hsv标题
	private ColumnHorizontalScrollView mColumnHorizontalScrollView;
	// hsv标题内容
	private LinearLayout mRadioGroup_content;
	private RelativeLayout rl_column;
	private View rootView;
	private View back_layout;

	/**
	 * Tab labels; index i must match the fragment added at position i of pages in initPagers.
	 */
	private final String[] titles = { "工资薪金所得", "个体工商户生产经营所得", "对企事业单位的承包经营、承租经营所得",
			"劳务报酬所得", "稿酬所得", "特许权使用费所得", "利息股息红利所得", "财产租赁所得", "财产转让所得", "偶然所得" };
	private MyFragmentPagerAdapter myFragmentPagerAdapter;
	private List<Fragment> pages = new ArrayList<Fragment>();
	/**
	 * Index of the selected tab; initTabColumn bolds this tab when building the row, and selectTab
	 * updates the value.
	 */
	private int columnSelectIndex = 0;
	/**
	 * Screen width in pixels, used by selectTab to centre the selected tab.
	 */
	private int mScreenWidth = 0;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.gongzixinjin_layout, null);
		setContentView(rootView);
		activity = this;
		mScreenWidth = Util.getWindowsWidth(this);
		setPager(rootView);
		initPagers();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back on key-down finishes the activity and consumes the event; other keys return false
		// without calling the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			result = true;
		} else {
			result = false;
		}
		return result;
	}

	private void initPagers() {
		back_layout = rootView.findViewById(R.id.back_layout);
		back_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		rl_column = (RelativeLayout) rootView.findViewById(R.id.rl_column);
		// These fields are null on a fresh activity, so each check creates its fragment here.
		if (gongziFragment == null) {
			gongziFragment = new GongziFragment();
		}
		if (getiFragment == null) {
			getiFragment = new GetiFragment();
		}
		if (duiqiyeFragment == null) {
			duiqiyeFragment = new DuiqiyeFragemnt();
		}
		if (laowuFragment == null) {
			laowuFragment = new LaowuFragment();
		}
		if (gaochouFragment == null) {
			gaochouFragment = new GaochouFragment();
		}
		if (texuFragment == null) {
			texuFragment = new TexuFragment();
		}
		if (lixiFragment == null) {
			lixiFragment = new LixiFragment();
		}
		if (zulinFragment == null) {
			zulinFragment = new ZulinFragment();
		}
		if (zhuanrangFragment == null) {
			zhuanrangFragment = new ZhuanrangFragment();
		}
		if (ouranFragment == null) {
			ouranFragment = new OuranFragment();
		}
		// The add order matches titles, so page i sits under tab i.
		pages.add(gongziFragment);
		pages.add(getiFragment);
		pages.add(duiqiyeFragment);
		pages.add(laowuFragment);
		pages.add(gaochouFragment);
		pages.add(texuFragment);
		pages.add(lixiFragment);
		pages.add(zulinFragment);
		pages.add(zhuanrangFragment);
		pages.add(ouranFragment);
		// A new adapter is set now that pages is filled; the one from setPager was built while the
		// list was still empty.
		viewpager.setAdapter(new MyFragmentPagerAdapter(
				getSupportFragmentManager(), pages, titles));
		viewpager.setCurrentItem(0);
	}

	/**
	 * 初始化Pager
	 */
	private void setPager(View rootView) {
		viewpager = (ViewPager) rootView.findViewById(R.id.viewpager);
		// ViewPager treats a limit below 1 as 1, so neighbouring pages are still kept alive.
		viewpager.setOffscreenPageLimit(0);
		myFragmentPagerAdapter = new MyFragmentPagerAdapter(
				getSupportFragmentManager(), pages, titles);
		viewpager.setAdapter(myFragmentPagerAdapter);
		myFragmentPagerAdapter.notifyDataSetChanged();
		viewpager.setCurrentItem(0);
		viewpager.setOnPageChangeListener(new MyOnPageChangeListener());
		mColumnHorizontalScrollView = (ColumnHorizontalScrollView) rootView
				.findViewById(R.id.tabs);
		mRadioGroup_content = (LinearLayout) rootView
				.findViewById(R.id.mRadioGroup_content);
		initTabColumn();
	}

	/**
	 * 初始化column栏目项
	 */
	private void initTabColumn() {
		// Clearing first keeps the row from doubling if this runs again.
		mRadioGroup_content.removeAllViews();
		int count = titles.length;
		mColumnHorizontalScrollView.setParam(this, mScreenWidth,
				mRadioGroup_content, rl_column);
		for (int i = 0; i < count; i++) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Margins and padding are raw pixel values, not scaled for density.
			params.leftMargin = 15;
			params.rightMargin = 15;
			TextView numTextView = new TextView(this);
			numTextView.setTextAppearance(this,
					R.style.top_category_scroll_view_item_text);
			numTextView.setGravity(Gravity.CENTER);
			numTextView.setPadding(10, 5, 10, 5);
			// Each view's id equals its tab index.
			numTextView.setId(i);
			numTextView.setText(titles[i]);
			numTextView.setTextColor(getResources().getColorStateList(
					R.color.top_category_scroll_text_color_day));
			// Only the tab at columnSelectIndex, which is 0 at creation, starts out selected and
			// bold.
			if (columnSelectIndex == i) {
				numTextView.setSelected(true);
				TextPaint tp = numTextView.getPaint();
				tp.setFakeBoldText(true);
			}
			numTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Each tap walks all tabs, unbolding the others and bolding the tapped one.
					// The loop index of the tapped view is also its page, because tabs are added
					// at index i.
					for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
						View localView = mRadioGroup_content.getChildAt(i);
						if (localView != v) {
							localView.setSelected(false);
							TextPaint tp = ((TextView) localView).getPaint();
							tp.setFakeBoldText(false);
						} else {
							localView.setSelected(true);
							TextPaint tp = ((TextView) localView).getPaint();
							tp.setFakeBoldText(true);
							viewpager.setCurrentItem(i);
						}
					}
				}
			});
			mRadioGroup_content.addView(numTextView, i, params);
		}
	}

	/**
	 * 页面切换监听
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		public void onPageScrollStateChanged(int arg0) {
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		public void onPageSelected(int position) {
			// Selection arrives from either a swipe or a tab tap; setting the item that is already
			// current does not change the page.
			viewpager.setCurrentItem(position);
			selectTab(position);
		}

		private void selectTab(int tab_postion) {
			columnSelectIndex = tab_postion;
			for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
				View checkView = mRadioGroup_content.getChildAt(tab_postion);
				int k = checkView.getMeasuredWidth();
				int l = checkView.getLeft();
				// Centres the tab by taking its left edge, adding half its width and subtracting
				// half the screen. Example: left 600, width 200, screen 1080 gives 600 + 100 - 540
				// = 160.
				int scrollX = l + k / 2 - mScreenWidth / 2;
				mColumnHorizontalScrollView.smoothScrollTo(scrollX, 0);
			}
			// This second pass sets the selected state and fake bold so that only the tab at
			// tab_postion is highlighted.
			for (int j = 0; j < mRadioGroup_content.getChildCount(); j++) {
				View checkView = mRadioGroup_content.getChildAt(j);
				boolean ischeck;
				if (j == tab_postion) {
					ischeck = true;
					TextView tt = (TextView) checkView;
					tt.getPaint().setFakeBoldText(true);
				} else {
					ischeck = false;
					TextView tt = (TextView) checkView;
					TextPaint tp = tt.getPaint();
					tp.setFakeBoldText(false);
				}
				checkView.setSelected(ischeck);
			}
		}
	}
}
