/*
 * Callbacks that deliver one VagueStatuteBean as list data, or an integer error or success code.
 */
package com.jalletor.taxwen.jingxuan.View;

import com.jalletor.taxwen.jingxuan.Model.VagueStatuteBean;

public interface VagueStatuteView {
    void onError(int code);

    void onSuccess(int code);

    void setListData(VagueStatuteBean data);
}
