/*
 * Callbacks that deliver a SignBean and two lists nested in it, a MakeSignBean, a
 * SignCalendarBean, a SignNewBean and a list of integers, plus an error code with message, a
 * success code and a finish notification.
 */
package com.jalletor.taxwen.jingxuan.View;

import com.jalletor.taxwen.jingxuan.Model.MakeSignBean;
import com.jalletor.taxwen.jingxuan.Model.SignBean;
import com.jalletor.taxwen.jingxuan.Model.SignCalendarBean;
import com.jalletor.taxwen.jingxuan.Model.SignNewBean;

import java.util.List;

public interface SignView {
    void onError(int pwdlogd, String message);
    void onSuccess(int succesc);
    void setdata(SignBean o);
    void setjifendata(List<Integer> o);
    void setmakesign(MakeSignBean o);
    void setjifenjiludata(List<SignBean.DataBean.UserScoreLogListBean> o);
    void setchoujiangdata(List<SignBean.DataBean.DaySignListBean> o);
    void onFinsh();
    /**
     * Java names are case-sensitive, so this is a separate method from setmakesign and takes a
     * SignCalendarBean.
     */
    void setMakeSign(SignCalendarBean data);

    void setSignData(SignNewBean v);
}
