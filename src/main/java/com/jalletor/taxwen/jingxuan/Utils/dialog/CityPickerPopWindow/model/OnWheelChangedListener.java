package com.jalletor.taxwen.jingxuan.Utils.dialog.CityPickerPopWindow.model;

import com.jalletor.taxwen.jingxuan.Utils.dialog.CityPickerPopWindow.view.WheelView;

/**
 * 接口定义了回调，每当轮子改变它的值。
 */
public interface OnWheelChangedListener {
    /**
     * 当前项目变化的回调
     *
     * @param wheel         视图更改了
     * @param oldValue      旧值
     * @param newValue      新值
     */

    @SuppressWarnings("unused")
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
