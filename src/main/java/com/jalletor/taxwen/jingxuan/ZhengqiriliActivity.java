/*
 * Switches between two fragments in a ViewPager under a pair of title tabs. Tapping a title moves
 * the pager to that page. Selecting a page, by tap or swipe, recolours the titles and swaps which
 * underline image is visible. The page order follows fragmentsList: Fragment_Guoshui is index 0
 * and Fragment_Dishui is index 1.
 */
package com.jalletor.taxwen.jingxuan;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.adpater.OrderFragmentAdapter;
import com.jalletor.taxwen.jingxuan.fragment.Fragment_Dishui;
import com.jalletor.taxwen.jingxuan.fragment.Fragment_Guoshui;

import java.util.ArrayList;

/**
 * 整期日历
 * 
 */
public class ZhengqiriliActivity extends BaseActivity {

	private ArrayList<Fragment> fragmentsList;
	private TextView guoshui, dishui;
	private ViewPager mPager; // viewpaper
	private ImageView iv_bottom_line1, iv_bottom_line2;
	/**
	 * Records the index last passed to onPageSelected, starting at 0.
	 */
	private int currIndex = 0;// 当前的页卡
	private ZhengqiriliActivity activity;
	private Fragment_Guoshui fragment_Guoshui;// 国税
	private Fragment_Dishui fragment_Dishui;// 地税
	private View back_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhengqirili_main);
		activity = this;
		InitTextView();
		InitViewPager();
	}

	/**
	 * Finishes on the back key's ACTION_DOWN (action 0) and consumes it. Other keys return false.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bool = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == 0) {
			finish();
			bool = true;
		}
		return bool;
	}

	private void InitViewPager() {
		back_layout = findViewById(R.id.back_layout);
		back_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		iv_bottom_line1 = (ImageView) findViewById(R.id.iv_bottom_line1);
		iv_bottom_line2 = (ImageView) findViewById(R.id.iv_bottom_line2);
		mPager = (ViewPager) findViewById(R.id.vPager);
		fragmentsList = new ArrayList<Fragment>();
		fragment_Guoshui = new Fragment_Guoshui();
		fragment_Dishui = new Fragment_Dishui();
		fragmentsList.add(fragment_Guoshui);
		fragmentsList.add(fragment_Dishui);
		mPager.setAdapter(new OrderFragmentAdapter(getSupportFragmentManager(),
				fragmentsList));
		// The page-change listener is attached after this call, so onPageSelected does not run for
		// the first page. The tabs' initial colours and underlines come from the layout.
		mPager.setCurrentItem(0);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	private void InitTextView() {
		guoshui = (TextView) findViewById(R.id.guoshui);
		dishui = (TextView) findViewById(R.id.dishui);
		guoshui.setOnClickListener(new MyOnClickListener(0));
		dishui.setOnClickListener(new MyOnClickListener(1));
	}

	/**
	 * 头标点击监听
	 */
	public class MyOnClickListener implements View.OnClickListener {
		/**
		 * The pager index to show, 0 or 1 as given in InitTextView, matching the order of
		 * fragmentsList.
		 */
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			mPager.setCurrentItem(index);

		}
	};

	/**
	 * 页卡切换监听
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// Page 0 highlights the first title and underline, and page 1 the second. Any other
			// index changes no views but is still stored in currIndex.
			switch (arg0) {
			case 0:// 国税
				guoshui.setTextColor(ZhengqiriliActivity.this.getResources()
						.getColor(R.color.tianlan));
				dishui.setTextColor(ZhengqiriliActivity.this.getResources()
						.getColor(R.color.dingyue_item_title_color));
				iv_bottom_line1.setVisibility(View.VISIBLE);
				iv_bottom_line2.setVisibility(View.INVISIBLE);

				break;
			case 1:// 地税
				dishui.setTextColor(ZhengqiriliActivity.this.getResources()
						.getColor(R.color.tianlan));
				guoshui.setTextColor(ZhengqiriliActivity.this.getResources()
						.getColor(R.color.dingyue_item_title_color));
				iv_bottom_line2.setVisibility(View.VISIBLE);
				iv_bottom_line1.setVisibility(View.INVISIBLE);
				break;
			}
			currIndex = arg0;
		}

	}

}
