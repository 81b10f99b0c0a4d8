/*
 * Callbacks that deliver an InvoicechoseBean result or an integer error or success code.
 */
package com.jalletor.taxwen.jingxuan.View;

import com.jalletor.taxwen.jingxuan.Model.InvoicechoseBean;

public interface SalesView {
    void onError(int code);
    void onSuccess(int code);
    void setdata(InvoicechoseBean o);
}
