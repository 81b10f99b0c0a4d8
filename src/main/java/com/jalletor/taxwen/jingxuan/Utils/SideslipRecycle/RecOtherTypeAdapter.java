/*
 * Converts dp to pixels using the display density, rounding to the nearest pixel; 10 dp at density
 * 2.75 gives (int)(27.5 + 0.5) = 28.
 */
package com.jalletor.taxwen.jingxuan.Utils.SideslipRecycle;

import android.content.Context;

/**
 * 侧滑列表的尺寸换算
 */
public class RecOtherTypeAdapter {

    /**
     * dp 转 px
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
