/*
 * Delivers a list of DengbaochildBean.DataBean entries through setListData, beside success and
 * error callbacks that take only an int type.
 */
package com.jalletor.taxwen.jingxuan.View;

import com.jalletor.taxwen.jingxuan.Model.DengbaochildBean;

import java.util.List;

public interface DengbaochildView {
    void onError(int type);
    void onSuccess(int type);
    void  setListData(List<DengbaochildBean.DataBean> dataBeans);

}
