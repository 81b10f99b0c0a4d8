// Stand-in for SmartRefreshLayout 1.1.x (not served by any registry here): a plain text header
// that tells the user to pull, release, or that a refresh is running.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Shows only one title line. The library's classics header also shows an arrow, a progress image
 * and a last-updated time.
 */
public class ClassicsHeader extends LinearLayout implements RefreshHeader {
    private final TextView title;

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setMinimumHeight((int) (60 * context.getResources().getDisplayMetrics().density));
        title = new TextView(context);
        title.setTextColor(Color.GRAY);
        title.setTextSize(15);
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        onStateChanged(null, RefreshLayout.STATE_NONE);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStateChanged(RefreshLayout layout, int state) {
        switch (state) {
            case RefreshLayout.STATE_RELEASE_TO_START:
                title.setText("释放立即刷新");
                break;
            case RefreshLayout.STATE_WORKING:
                title.setText("正在刷新...");
                break;
            default:
                title.setText("下拉可以刷新");
                break;
        }
    }
}
