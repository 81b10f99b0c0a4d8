/*
 * Callbacks that deliver a TicklistBean, or an integer error or success code.
 */
package com.jalletor.taxwen.jingxuan.View;

import com.jalletor.taxwen.jingxuan.Model.TicklistBean;

public interface TicketListView {
    void onError(int code);
    void setTicList(TicklistBean o);
    void onSuccess(int code);
}
