// Stand-in for SmartRefreshLayout 1.1.x (not served by any registry here): a plain text footer
// that tells the user to pull up, release, that loading runs, or that there is no more data.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class ClassicsFooter extends LinearLayout implements RefreshFooter {
    /** Text shown once setNoMoreData(true) is in effect; shared by all footers. */
    public static String REFRESH_FOOTER_NOTHING = "没有更多数据了";

    private final TextView title;
    private boolean noMoreData;
    private int state = RefreshLayout.STATE_NONE;

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setMinimumHeight((int) (60 * context.getResources().getDisplayMetrics().density));
        title = new TextView(context);
        title.setTextColor(Color.GRAY);
        title.setTextSize(15);
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        update();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStateChanged(RefreshLayout layout, int state) {
        this.state = state;
        update();
    }

    @Override
    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        update();
    }

    private void update() {
        if (noMoreData) {
            title.setText(REFRESH_FOOTER_NOTHING);
        } else if (state == RefreshLayout.STATE_RELEASE_TO_START) {
            title.setText("释放立即加载");
        } else if (state == RefreshLayout.STATE_WORKING) {
            title.setText("正在加载...");
        } else {
            title.setText("上拉加载更多");
        }
    }
}
