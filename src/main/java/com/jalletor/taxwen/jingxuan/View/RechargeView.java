/*
 * Callbacks that deliver a point-deduction bean, an order bean and the XmlToJsonBean passed to
 * setwechat, along with an error code and message or a success code.
 */
package com.jalletor.taxwen.jingxuan.View;

import com.jalletor.taxwen.jingxuan.Model.OrderBean;
import com.jalletor.taxwen.jingxuan.Model.PointdeductionBean;
import com.jalletor.taxwen.jingxuan.Model.XmlToJsonBean;

public interface RechargeView {
    void onError(int errorcode, String message);
    void onSuccess(int code);
    void setdata(PointdeductionBean o);
    void setorderdata(OrderBean o);
    void setwechat(XmlToJsonBean o);
}
