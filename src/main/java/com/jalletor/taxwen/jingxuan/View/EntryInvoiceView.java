/*
 * Here both success and error pass a message string next to the int type; setisvip delivers an
 * IsInVoiceVipBean.
 */
package com.jalletor.taxwen.jingxuan.View;

import com.jalletor.taxwen.jingxuan.Model.IsInVoiceVipBean;

public interface EntryInvoiceView {
    void onError(int type, String msg);
    void onSuccess(int type, String msg);
    void  setisvip(IsInVoiceVipBean listDatas);
}
