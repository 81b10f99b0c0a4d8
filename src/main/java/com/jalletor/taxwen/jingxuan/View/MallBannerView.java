/*
 * Delivers banner entries as MallBannerBean.DataBean and mall items as MallDataBean.DataBean
 * through separate lists, plus success and error callbacks keyed by an int type and an onFinsh
 * signal with no arguments.
 */
package com.jalletor.taxwen.jingxuan.View;

import com.jalletor.taxwen.jingxuan.Model.MallBannerBean;
import com.jalletor.taxwen.jingxuan.Model.MallDataBean;

import java.util.List;

public interface MallBannerView {
    void setdata(List<MallBannerBean.DataBean> dataList);
    void setmalldata(List<MallDataBean.DataBean> dataBeans);
    void onError(int type);
    void onSuccess(int type);
    void onFinsh();
}
