/*
 * Hosts seven fragment pages in a ViewPager under a horizontally scrolling row of tab labels that
 * is kept in step with it. onCreate calls setPager first, which finds the pager, attaches the
 * page-change listener and builds one TextView tab per title. initPagers then creates the
 * fragments, fills pages in title order and sets the adapter that stays in use. Tapping a tab
 * selects it and moves the pager; a page change fires onPageSelected, which selects the matching
 * tab and scrolls the row to center it. titles and pages must keep the same length and order,
 * since tab index, page index and tab view id are the same number.
 */
package com.jalletor.taxwen.jingxuan;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.adpater.MyFragmentPagerAdapter;
import com.jalletor.taxwen.jingxuan.fragment.GongjijindaikuanFragment;
import com.jalletor.taxwen.jingxuan.fragment.GongjijinpingguFragment;
import com.jalletor.taxwen.jingxuan.fragment.NenglipingguFragment;
import com.jalletor.taxwen.jingxuan.fragment.ShangyedaikuanFragment;
import com.jalletor.taxwen.jingxuan.fragment.ShuifeijisuanFragment;
import com.jalletor.taxwen.jingxuan.fragment.TiqianHuankuanFragment;
import com.jalletor.taxwen.jingxuan.fragment.ZuhedaikuanFragment;
import com.jalletor.taxwen.jingxuan.utils.Util;
import com.jalletor.taxwen.jingxuan.view.ColumnHorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

public class FangdaiFragmentActivity extends BaseActivity {
    private FangdaiFragmentActivity activity;
    private RelativeLayout rl_column;
    private ColumnHorizontalScrollView mColumnHorizontalScrollView;
    private LinearLayout mRadioGroup_content;
    private MyFragmentPagerAdapter myFragmentPagerAdapter;
    private ViewPager viewpager;
    /**
     * Tab labels in page order: entry i labels pages.get(i), and initTabColumn makes exactly one
     * tab per entry.
     */
    private final String[] titles = new String[]{"能力评估", "公积金贷款评估", "商业贷款", "公积金贷款", "组合贷款", "提前贷款", "税费计算"};
    private List<Fragment> pages = new ArrayList<Fragment>();
    /**
     * Index of the selected tab; initTabColumn reads it to mark the starting tab and selectTab
     * updates it on each page change.
     */
    private int columnSelectIndex = 0;
    private View back_layout, rootView;
    /**
     * Screen width from Util, used in selectTab to center the chosen tab in the scroll row.
     */
    private int mScreenWidth = 0;
    private Fragment f1, f2, f3, f4, f5, f6, f7;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.fangdai_layout, null);
        setContentView(rootView);
        activity = this;
        mScreenWidth = Util.getWindowsWidth(this);

        setPager(rootView);
        initPagers();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back simply finishes; other keys return false without reaching the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        }
        return false;
    }

    private void initPagers() {
        back_layout = rootView.findViewById(R.id.back_layout);
        back_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                FangdaiFragmentActivity.this.finish();
            }
        });
        rl_column = (RelativeLayout) rootView.findViewById(R.id.rl_column);
        if (f1 == null) {
            f1 = new NenglipingguFragment();
        }
        if (f2 == null) {
            f2 = new GongjijinpingguFragment();
        }
        if (f3 == null) {
            f3 = new ShangyedaikuanFragment();
        }
        if (f4 == null) {
            f4 = new GongjijindaikuanFragment();
        }
        if (f5 == null) {
            f5 = new ZuhedaikuanFragment();
        }
        if (f6 == null) {
            f6 = new TiqianHuankuanFragment();
        }
        if (f7 == null) {
            f7 = new ShuifeijisuanFragment();
        }
        // Added in the same order as titles, so tab i opens page i.
        pages.add(f1);
        pages.add(f2);
        pages.add(f3);
        pages.add(f4);
        pages.add(f5);
        pages.add(f6);
        pages.add(f7);

        // This adapter replaces the one set in setPager, which was built while pages was still
        // empty.
        viewpager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(),
                pages, titles));

        viewpager.setCurrentItem(0);
    }

    private void setPager(View rootView) {
        viewpager = (ViewPager) rootView.findViewById(R.id.viewpager);
        // ViewPager treats a limit below 1 as 1, so the pages beside the current one are still
        // kept.
        viewpager.setOffscreenPageLimit(0);
        myFragmentPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), pages, titles);
        viewpager.setAdapter(myFragmentPagerAdapter);
        myFragmentPagerAdapter.notifyDataSetChanged();
        viewpager.setCurrentItem(0);
        viewpager.setOnPageChangeListener(new MyOnPageChangeListener());
        mColumnHorizontalScrollView = (ColumnHorizontalScrollView) rootView.findViewById(R.id.tabs);
        mRadioGroup_content = (LinearLayout) rootView.findViewById(R.id.mRadioGroup_content);
        initTabColumn();
    }

    private void initTabColumn() {
        // Cleared first so the row holds exactly titles.length children, with child index matching
        // page index.
        mRadioGroup_content.removeAllViews();
        int count = titles.length;
        mColumnHorizontalScrollView.setParam(this, mScreenWidth, mRadioGroup_content, rl_column);
        for (int i = 0; i < count; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = 15;
            params.rightMargin = 15;
            TextView columnTextView = new TextView(this);
            columnTextView
                    .setTextAppearance(this, R.style.top_category_scroll_view_item_text);
            columnTextView.setGravity(Gravity.CENTER);
            columnTextView
                    .setPadding(10, 5, 10, 5);
            // The view id equals the tab index i.
            columnTextView.setId(i);
            columnTextView.setText(titles[i]);
            // A color state list, so the tab's text color can follow its selected state when
            // setSelected changes it.
            columnTextView.setTextColor(getResources().getColorStateList(
                    R.color.top_category_scroll_text_color_day));
            if (columnSelectIndex == i) {
                columnTextView.setSelected(true);
            }
            columnTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks only the tapped child selected and moves the pager to that child's
                    // index; when the page actually changes, onPageSelected reselects the same tab
                    // and scrolls the row.
                    for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
                        View localView = mRadioGroup_content.getChildAt(i);
                        if (localView != v)
                            localView.setSelected(false);
                        else {
                            localView.setSelected(true);
                            viewpager.setCurrentItem(i);
                        }
                    }
                }
            });
            // Inserted at position i so child index, view id and title index coincide.
            mRadioGroup_content.addView(columnTextView, i, params);
        }
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            viewpager.setCurrentItem(position);
            selectTab(position);
        }

        private void selectTab(int tab_postion) {
            columnSelectIndex = tab_postion;
            for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
                View checkView = mRadioGroup_content.getChildAt(tab_postion);
                int k = checkView.getMeasuredWidth();
                int l = checkView.getLeft();
                // Centers the tab: its left edge plus half its measured width, minus half the
                // screen width. Example: left 600, width 120, screen 720 gives 600 + 60 - 360 =
                // 300.
                int scrollX = l + k / 2 - mScreenWidth / 2;
                mColumnHorizontalScrollView.smoothScrollTo(scrollX, 0);
            }
            // Only the tab at tab_postion stays selected, matching what a tap does in
            // initTabColumn.
            for (int j = 0; j < mRadioGroup_content.getChildCount(); j++) {
                View checkView = mRadioGroup_content.getChildAt(j);
                boolean ischeck;
                if (j == tab_postion) {
                    ischeck = true;
                } else {
                    ischeck = false;
                }
                checkView.setSelected(ischeck);
            }
        }
    }
}
