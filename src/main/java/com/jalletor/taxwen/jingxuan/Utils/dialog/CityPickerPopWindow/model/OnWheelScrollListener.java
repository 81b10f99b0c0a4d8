package com.jalletor.taxwen.jingxuan.Utils.dialog.CityPickerPopWindow.model;

import com.jalletor.taxwen.jingxuan.Utils.dialog.CityPickerPopWindow.view.WheelView;

/**
 * 轮子滚动接口。
 * 允许用户在轮状态更改时获取消息
 */
public interface OnWheelScrollListener {
    /**
     * 滚动开始
     * @param wheel      控件是更改的
     */
    void onScrollingStarted(WheelView wheel);
    
    /**
     * 滚动完成
     * @param wheel   车轮视图对象
     */
    void onScrollingFinished(WheelView wheel);

}
