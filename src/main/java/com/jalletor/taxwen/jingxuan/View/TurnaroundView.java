/*
 * Callbacks that deliver a TurnaroundBean, or an integer error or success code.
 */
package com.jalletor.taxwen.jingxuan.View;

import com.jalletor.taxwen.jingxuan.Model.TurnaroundBean;

public interface TurnaroundView {
    void onError(int code);
    void onSuccess(int code);
    void setdata(TurnaroundBean o);
}
