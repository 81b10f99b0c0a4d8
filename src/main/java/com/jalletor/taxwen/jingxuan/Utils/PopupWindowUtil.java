/*
 * Works out the top-left screen point for a popup. It measures the content with no size limit and
 * reads the anchor's position on screen. The popup's left edge lines up with the anchor's, and it
 * goes below or above depending on the space left.
 */
package com.jalletor.taxwen.jingxuan.Utils;

import android.view.View;

/**
 * PopupWindow 位置计算
 */
public class PopupWindowUtil {

    /**
     * 计算弹窗在屏幕上的位置（配合 Gravity.TOP | Gravity.START 的 showAtLocation 使用）：
     * 左边与锚点对齐，锚点下方放得下时显示在下方，否则显示在上方
     *
     * @param anchorView  弹窗依附的控件
     * @param contentView 弹窗的内容布局
     * @return {x, y}
     */
    public static int[] calculatePopWindowPosCopy(View anchorView, View contentView) {
        int[] windowPos = new int[2];
        int[] anchorLoc = new int[2];
        anchorView.getLocationOnScreen(anchorLoc);
        int anchorHeight = anchorView.getHeight();
        int screenHeight = anchorView.getResources().getDisplayMetrics().heightPixels;
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int windowHeight = contentView.getMeasuredHeight();
        // The space below runs from the anchor's bottom edge to the bottom of the screen. For
        // example, screen 1920, anchor top 1500, anchor height 100 and popup 400 leave 320 < 400,
        // so the popup goes above at y = 1500 − 400 = 1100.
        boolean showUp = screenHeight - anchorLoc[1] - anchorHeight < windowHeight;
        windowPos[0] = anchorLoc[0];
        windowPos[1] = showUp ? anchorLoc[1] - windowHeight : anchorLoc[1] + anchorHeight;
        return windowPos;
    }
}
