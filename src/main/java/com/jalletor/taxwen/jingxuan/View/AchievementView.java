/*
 * Callbacks that deliver one AchievementBean, plus success and error notices told apart only by an
 * int type.
 */
package com.jalletor.taxwen.jingxuan.View;

import com.jalletor.taxwen.jingxuan.Model.AchievementBean;

public interface AchievementView {
    void onError(int type);
    void onSuccess(int type);
    void setdata(AchievementBean achievementBean);
}
