// The app's copy of StickyHeaderListView's ColorUtil: blends two colour resources.
package com.sunfusheng.StickyHeaderListView.util;

import android.content.Context;
import android.graphics.Color;

public class ColorUtil {

    /**
     * Returns the colour that lies fraction (0..1) of the way from startColorRes to endColorRes,
     * each ARGB channel blended linearly. fraction 0 gives the start colour, 1 the end colour.
     */
    public static int getNewColorByStartEndColor(Context context, float fraction, int startColorRes, int endColorRes) {
        int start = context.getResources().getColor(startColorRes);
        int end = context.getResources().getColor(endColorRes);
        int a = blend(Color.alpha(start), Color.alpha(end), fraction);
        int r = blend(Color.red(start), Color.red(end), fraction);
        int g = blend(Color.green(start), Color.green(end), fraction);
        int b = blend(Color.blue(start), Color.blue(end), fraction);
        return Color.argb(a, r, g, b);
    }

    private static int blend(int from, int to, float fraction) {
        return (int) (from + (to - from) * fraction + 0.5f);
    }
}
