/*
 * Callbacks that deliver a list of InformationlistBean data items, plus integer error and success
 * codes.
 */
package com.jalletor.taxwen.jingxuan.View;

import com.jalletor.taxwen.jingxuan.Model.InformationlistBean;

import java.util.List;

public interface StatuteView {
    void setListdata(List<InformationlistBean.DataBean> o);
    void onError(int code);
    void onSuccess(int code);
}
