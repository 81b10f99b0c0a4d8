/*
 * Hands a list of CollectListBean.DataBean entries to the implementer, with success and error
 * callbacks that take only an int type.
 */
package com.jalletor.taxwen.jingxuan.View;

import com.jalletor.taxwen.jingxuan.Model.CollectListBean;

import java.util.List;

public interface CollectListView {
    void onError(int type);
    void onSuccess(int type);
    void setListData(List<CollectListBean.DataBean> listData);
}
