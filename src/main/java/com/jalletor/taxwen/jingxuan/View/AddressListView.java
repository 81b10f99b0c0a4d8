/*
 * Receives a list of AddressListBean.DataBean items, success and error notices keyed by an int
 * type, and an onFinsh signal with no arguments.
 */
package com.jalletor.taxwen.jingxuan.View;

import com.jalletor.taxwen.jingxuan.Model.AddressListBean;

import java.util.List;

public interface AddressListView {
    void setdata(List<AddressListBean.DataBean> dataBeans);
    void onError(int type);
    void onSuccess(int type);
    void onFinsh();
}
