/*
 * Callbacks that deliver one SeniorStatuteBean as list data, or an integer error or success code.
 */
package com.jalletor.taxwen.jingxuan.View;

import com.jalletor.taxwen.jingxuan.Model.SeniorStatuteBean;

public interface SeniorStatuteView {
    void onError(int code);

    void onSuccess(int code);

    void setListData(SeniorStatuteBean data);
}
