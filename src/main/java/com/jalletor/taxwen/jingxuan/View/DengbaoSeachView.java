/*
 * Receives the nested DengbaoSeachBean.DataBean.SearchListBean list, not the outer bean, plus
 * success and error callbacks keyed by an int type.
 */
package com.jalletor.taxwen.jingxuan.View;

import com.jalletor.taxwen.jingxuan.Model.DengbaoSeachBean;

import java.util.List;

public interface DengbaoSeachView {
    void onError(int type);
    void onSuccess(int type);
    void setListData(List<DengbaoSeachBean.DataBean.SearchListBean> listData);
}
