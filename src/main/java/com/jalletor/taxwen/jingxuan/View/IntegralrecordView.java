/*
 * Here onError and onSuccess take no type argument; setdata receives a list of
 * IntegralrecordBean.DataBean entries.
 */
package com.jalletor.taxwen.jingxuan.View;

import com.jalletor.taxwen.jingxuan.Model.IntegralrecordBean;

import java.util.List;

public interface IntegralrecordView {
    void onError();
    void onSuccess();
 void  setdata(List<IntegralrecordBean.DataBean> productList);
}
