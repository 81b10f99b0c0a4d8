// The app's copy of StickyHeaderListView's DensityUtil: converts between px and dip.
package com.sunfusheng.StickyHeaderListView.util;

import android.content.Context;

public class DensityUtil {

    /** px to dip, rounded. */
    public static int px2dip(Context context, float pxValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / density + 0.5f);
    }

    /** dip to px, rounded. */
    public static int dip2px(Context context, float dipValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * density + 0.5f);
    }
}
