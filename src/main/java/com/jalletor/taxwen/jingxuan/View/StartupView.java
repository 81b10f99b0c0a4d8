/*
 * Callbacks that deliver a list of StartPageBean data items, or an integer error or success code.
 */
package com.jalletor.taxwen.jingxuan.View;

import com.jalletor.taxwen.jingxuan.Model.StartPageBean;

import java.util.List;

public interface StartupView {
    void onError(int code);
    void onSuccess(int code);
    void setdata(List<StartPageBean.DataBean> o);
}
