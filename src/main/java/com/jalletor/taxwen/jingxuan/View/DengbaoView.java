/*
 * Delivers a list of DengbaoListBean.DataBean entries through setlistdata, beside success and
 * error callbacks that take only an int type.
 */
package com.jalletor.taxwen.jingxuan.View;

import com.jalletor.taxwen.jingxuan.Model.DengbaoListBean;

import java.util.List;

public interface DengbaoView {
    void onError(int type);
    void onSuccess(int type);
    void  setlistdata(List<DengbaoListBean.DataBean> dataBeans);
}
