/*
 * Hands a list of BaozhiBean.DataBean entries to the implementer, next to success and error
 * callbacks that take an int type.
 */
package com.jalletor.taxwen.jingxuan.View;

import com.jalletor.taxwen.jingxuan.Model.BaozhiBean;

import java.util.List;

public interface BaozhiView {
    void setListData(List<BaozhiBean.DataBean> listData);
    void onError(int type);
    void onSuccess(int type);
}
