// Stand-in for XTabLayout (com.androidkun.xtablayout, not served by any registry here): a horizontal, scrollable row of
// clickable tab texts with an indicator under the selected one. It follows a ViewPager (a tab click selects the page, a
// page change selects the tab) and reports selections to its listener.
package com.androidkun.xtablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class XTabLayout extends HorizontalScrollView {
    private static final int SELECTED_COLOR = 0xFF333333;
    private static final int NORMAL_COLOR = 0xFF999999;
    private static final int INDICATOR_COLOR = 0xFFFF7A00;

    private final List<Tab> tabs = new ArrayList<>();
    private final Strip strip;
    private Tab selected;
    private OnTabSelectedListener listener;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageListener;

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    public static final class Tab {
        private final XTabLayout parent;
        private final TextView view;
        private CharSequence text;
        private int position = -1;

        Tab(XTabLayout parent) {
            this.parent = parent;
            this.view = new TextView(parent.getContext());
            int padding = parent.dp(12);
            view.setPadding(padding, 0, padding, 0);
            view.setGravity(Gravity.CENTER);
            view.setSingleLine(true);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            view.setTextColor(NORMAL_COLOR);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tab.this.parent.selectTab(Tab.this);
                }
            });
        }

        public Tab setText(CharSequence text) {
            this.text = text;
            view.setText(text);
            return this;
        }

        public CharSequence getText() {
            return text;
        }

        public int getPosition() {
            return position;
        }
    }

    /** The row of tab views; draws the indicator under the selected one. */
    private final class Strip extends LinearLayout {
        private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        Strip(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setWillNotDraw(false);
            indicatorPaint.setColor(INDICATOR_COLOR);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (selected == null) {
                return;
            }
            View v = selected.view;
            int inset = v.getWidth() / 4;
            canvas.drawRect(v.getLeft() + inset, getHeight() - dp(2), v.getRight() - inset, getHeight(), indicatorPaint);
        }
    }

    public XTabLayout(Context context) {
        this(context, null);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        strip = new Strip(context);
        addView(strip, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public Tab newTab() {
        return new Tab(this);
    }

    public void addTab(Tab tab) {
        appendTab(tab);
        if (selected == null) {
            selectTab(tab);
        }
    }

    private void appendTab(Tab tab) {
        tab.position = tabs.size();
        tabs.add(tab);
        strip.addView(tab.view, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
    }

    private void removeAllTabs() {
        strip.removeAllViews();
        tabs.clear();
        selected = null;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    public void setupWithViewPager(ViewPager pager) {
        if (viewPager != null && pageListener != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
        viewPager = pager;
        if (pager == null) {
            return;
        }
        pageListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position >= 0 && position < tabs.size() && tabs.get(position) != selected) {
                    selectTab(tabs.get(position));
                }
            }
        };
        pager.addOnPageChangeListener(pageListener);
        if (pager.getAdapter() != null) {
            setTabsFromPagerAdapter(pager.getAdapter());
        }
    }

    /** Replaces the tabs with one per page of the adapter, titled with its page titles. */
    public void setTabsFromPagerAdapter(PagerAdapter adapter) {
        removeAllTabs();
        int count = adapter == null ? 0 : adapter.getCount();
        int current = viewPager != null ? viewPager.getCurrentItem() : 0;
        for (int i = 0; i < count; i++) {
            appendTab(newTab().setText(adapter.getPageTitle(i)));
        }
        if (current >= 0 && current < tabs.size()) {
            selectTab(tabs.get(current));
        }
    }

    void selectTab(final Tab tab) {
        if (tab == selected) {
            if (listener != null) {
                listener.onTabReselected(tab);
            }
            return;
        }
        Tab old = selected;
        selected = tab;
        if (old != null) {
            old.view.setTextColor(NORMAL_COLOR);
            old.view.setTypeface(Typeface.DEFAULT);
            if (listener != null) {
                listener.onTabUnselected(old);
            }
        }
        tab.view.setTextColor(SELECTED_COLOR);
        tab.view.setTypeface(Typeface.DEFAULT_BOLD);
        strip.invalidate();
        post(new Runnable() {
            @Override
            public void run() {
                View v = tab.view;
                smoothScrollTo(v.getLeft() - (getWidth() - v.getWidth()) / 2, 0);
            }
        });
        if (listener != null) {
            listener.onTabSelected(tab);
        }
        if (viewPager != null && viewPager.getCurrentItem() != tab.position) {
            viewPager.setCurrentItem(tab.position);
        }
    }
}
