/*
 * Delivers one whole DengbaoDetailBean rather than a list, beside success and error callbacks
 * keyed by an int type.
 */
package com.jalletor.taxwen.jingxuan.View;

import com.jalletor.taxwen.jingxuan.Model.DengbaoDetailBean;

public interface DengbaoDetailView {
    void onError(int type);
    void onSuccess(int type);
    void setListData(DengbaoDetailBean listDatas);
}
