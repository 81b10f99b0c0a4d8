package com.jalletor.taxwen.jingxuan.Utils.dialog.CityPickerPopWindow.model;

import com.jalletor.taxwen.jingxuan.Utils.dialog.CityPickerPopWindow.view.WheelView;

/**
 * Click callback for a wheel item; itemIndex is the index of the clicked item.
 */
public interface OnWheelClickedListener {
    /**
     * 点击监听器
     * @param wheel 控制点击
     * @param itemIndex    项目点击
     */
    void onItemClicked(WheelView wheel, int itemIndex);
}
