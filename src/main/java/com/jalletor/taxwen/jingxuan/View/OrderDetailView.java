/*
 * Three setters receive an OrderDetailBean, a DengbaoOrderDetailBean and a
 * DengbaoOrderDetailBeanCopy as separate single beans, beside success and error callbacks that
 * carry only an int type.
 */
package com.jalletor.taxwen.jingxuan.View;

import com.jalletor.taxwen.jingxuan.Model.DengbaoOrderDetailBean;
import com.jalletor.taxwen.jingxuan.Model.DengbaoOrderDetailBeanCopy;
import com.jalletor.taxwen.jingxuan.Model.OrderDetailBean;

public interface OrderDetailView {
    void onError(int type);
    void onSuccess(int type);
    void  setdata(OrderDetailBean dataBeans);
    void  setdatas(DengbaoOrderDetailBean dataBeans);
    void  setdatasc(DengbaoOrderDetailBeanCopy dataBeans);
}
