/*
 * Static helpers that change an activity's status bar through its window and decor view. They can
 * make the status bar transparent with content drawn underneath, switch between dark and light
 * icons, set a solid status bar colour, and turn fitsSystemWindows on or off for the root layout.
 * Callers choose which helpers to combine and in what order.
 */
package com.jalletor.taxwen.jingxuan.Utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏工具类
 */
public class SystemBarUtils {

    /**
     * 设置根布局是否为系统栏留出空间
     */
    public static void setRootViewFitsSystemWindows(Activity activity, boolean fitSystemWindows) {
        // The first child of the content frame is the layout the activity set; if no layout was
        // set there is no child and nothing changes.
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        View rootView = content.getChildAt(0);
        if (rootView != null) {
            rootView.setFitsSystemWindows(fitSystemWindows);
        }
    }

    /**
     * 透明状态栏，内容延伸到状态栏下方
     */
    public static void setTranslucentStatus(Activity activity) {
        Window window = activity.getWindow();
        // FLAG_TRANSLUCENT_STATUS is cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is added
        // because setStatusBarColor only takes effect when the window draws the bar background
        // itself.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decorView = window.getDecorView();
        // The existing visibility bits are kept. LAYOUT_FULLSCREEN places content behind the
        // status bar, and LAYOUT_STABLE keeps the reported insets steady.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * 设置状态栏深色（dark 为 true，深色文字图标）或浅色文字图标
     *
     * @return 系统不支持（Android 6.0 以下）时返回 false
     */
    public static boolean setStatusBarDarkTheme(Activity activity, boolean dark) {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23, so older systems return false
        // and nothing changes.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        View decorView = activity.getWindow().getDecorView();
        int vis = decorView.getSystemUiVisibility();
        if (dark) {
            // The light-status-bar flag makes the system draw dark icons, for use on a light
            // background.
            vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            // Only that one bit is cleared; the other visibility flags are kept.
            vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(vis);
        return true;
    }

    /**
     * 设置状态栏颜色
     */
    public static void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        // The colour is applied only while the window draws the system bar background, so the flag
        // is added first.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }
}
