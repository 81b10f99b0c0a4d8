/*
 * A blank view whose measured height is the status bar height whatever height the layout asks for,
 * while its width follows normal default sizing. The height comes from the platform dimension
 * resource status_bar_height.
 */
package com.jalletor.taxwen.jingxuan.Utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 高度等于状态栏高度的占位View
 */
public class StatusBarHeightView extends View {

    public StatusBarHeightView(Context context) {
        super(context);
    }

    public StatusBarHeightView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StatusBarHeightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), getStatusBarHeight());
    }

    private int getStatusBarHeight() {
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the resource isn't found, and the height then falls back to
        // 0.
        return resourceId > 0 ? getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
