/*
 * Callbacks that deliver a list of RaiseListBean data items, plus integer error and success codes.
 */
package com.jalletor.taxwen.jingxuan.View;

import com.jalletor.taxwen.jingxuan.Model.RaiseListBean;

import java.util.List;

public interface RaiseListView {
    void setdata(List<RaiseListBean.DataBean> o);
    void onError(int code);
    void onSuccess(int code);
}
