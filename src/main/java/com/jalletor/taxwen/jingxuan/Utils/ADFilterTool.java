/*
 * Ad check used by NoAdWebViewClient; returns false for every URL.
 */
package com.jalletor.taxwen.jingxuan.utils;

import android.content.Context;

public class ADFilterTool {

    public static boolean hasAd(Context context, String url) {
        context.getResources();
        return false;
    }
}
