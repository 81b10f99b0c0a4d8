/*
 * Three setters deliver a YzInvoiceBean, an InvoicedelBean and an InvoicedelBeanC, each as a
 * single bean through its own call, beside success and error callbacks that carry only an int
 * type.
 */
package com.jalletor.taxwen.jingxuan.View;

import com.jalletor.taxwen.jingxuan.Model.InvoicedelBean;
import com.jalletor.taxwen.jingxuan.Model.InvoicedelBeanC;
import com.jalletor.taxwen.jingxuan.Model.YzInvoiceBean;

public interface InvoicedelView {
    void onError(int type);
    void onSuccess(int type);
    void setYzinvoice(YzInvoiceBean dataBean);
    void setdata(InvoicedelBean dataBeans);
    void setdatas(InvoicedelBeanC listDatas);

}
