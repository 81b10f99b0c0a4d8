/*
 * Errors carry an int type and a message string, but success carries only the type; the list, the
 * whole bean and a YzInvoiceBean each arrive through their own setter.
 */
package com.jalletor.taxwen.jingxuan.View;

import com.jalletor.taxwen.jingxuan.Model.InvoiceListBean;
import com.jalletor.taxwen.jingxuan.Model.YzInvoiceBean;

import java.util.List;

public interface InvoiceView {
    void onError(int type, String msg);
    void onSuccess(int type);
    void setListdata(List<InvoiceListBean.DataBean> productList);
    /**
     * Takes the whole InvoiceListBean, whereas setListdata takes only its DataBean list.
     */
    void setListdatas(InvoiceListBean dataBean);
    void setYzinvoice(YzInvoiceBean dataBean);
}
