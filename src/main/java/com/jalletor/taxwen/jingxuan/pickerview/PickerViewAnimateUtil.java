package com.jalletor.taxwen.jingxuan.pickerview;

import android.view.Gravity;

import com.jalletor.taxwen.jingxuan.R;

public class PickerViewAnimateUtil {
    private static final int INVALID = -1;

    /**
     * Get default animation resource when not defined by the user
     *
     * @param direction    the dialog 位置
     * @param isInAnimation 是否是进入动画
     * @return the default animation resource ID
     */
    public static int getAnimationResource(int direction, boolean isInAnimation) {
        // Only BOTTOM has a slide animation; any other gravity gets -1, which callers must check
        // before using it as a resource ID.
        switch (direction) {

            case Gravity.BOTTOM:
                return isInAnimation ? R.anim.slide_in_bottom : R.anim.slide_out_bottom;


            case Gravity.CENTER:
            default:
                return INVALID;
        }
    }
}
