/*
 * A PointdeductionBean, an OrderBean, an address list, an XmlToJsonBean and a bare String each
 * arrive through their own method, with success and error keyed by an int type and an onFinsh
 * signal with no arguments.
 */
package com.jalletor.taxwen.jingxuan.View;

import com.jalletor.taxwen.jingxuan.Model.AddressListBean;
import com.jalletor.taxwen.jingxuan.Model.OrderBean;
import com.jalletor.taxwen.jingxuan.Model.PointdeductionBean;
import com.jalletor.taxwen.jingxuan.Model.XmlToJsonBean;

import java.util.List;

public interface PointdeductionView {
    void onError(int type);
    void onSuccess(int type);
    void setdata( PointdeductionBean listDatasBean);
    void  setorderdata(OrderBean listDatasBean);
    void  setaddressdata(List<AddressListBean.DataBean> listDatasBean);
    void  setwechat(XmlToJsonBean dataBean);
    /**
     * Takes a plain String rather than a bean.
     */
    void  setdatas(String imgurl);

    void onFinsh();
}
