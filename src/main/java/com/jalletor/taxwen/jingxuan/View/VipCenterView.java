/*
 * Callbacks that deliver a VipCenterBean, or an integer error or success code.
 */
package com.jalletor.taxwen.jingxuan.View;

import com.jalletor.taxwen.jingxuan.Model.VipCenterBean;

public interface VipCenterView {
    void onError(int code);
    void onSuccess(int code);
    void setdata(VipCenterBean o);
}
