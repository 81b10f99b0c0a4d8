/*
 * Delivers a PersonalcenterBean, an IsInVoiceVipBean and an AchievementBean through separate
 * setters, with success and error keyed by an int type and an onFinsh signal with no arguments.
 */
package com.jalletor.taxwen.jingxuan.View;

import com.jalletor.taxwen.jingxuan.Model.AchievementBean;
import com.jalletor.taxwen.jingxuan.Model.IsInVoiceVipBean;
import com.jalletor.taxwen.jingxuan.Model.PersonalcenterBean;

public interface PersoninfoView {
    void onError(int type);
    void onSuccess(int type);
    void  setdata(PersonalcenterBean dataBeans);
    void  setisvip(IsInVoiceVipBean listDatas);
    void  setdatas(AchievementBean listDatas);
    void onFinsh();
}
