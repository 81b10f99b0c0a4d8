/*
 * Callbacks with one setter per result type: a BindPhoneBean, an AddTicketBean, a JuBean, a list
 * of PeopleListBean data items, a TicketMarkBean and an UpLoadImageBean, besides integer error and
 * success codes. Because each result type has its own method, an implementer handles each type
 * separately.
 */
package com.jalletor.taxwen.jingxuan.View;

import com.jalletor.taxwen.jingxuan.Model.AddTicketBean;
import com.jalletor.taxwen.jingxuan.Model.BindPhoneBean;
import com.jalletor.taxwen.jingxuan.Model.JuBean;
import com.jalletor.taxwen.jingxuan.Model.PeopleListBean;
import com.jalletor.taxwen.jingxuan.Model.TicketMarkBean;
import com.jalletor.taxwen.jingxuan.Model.UpLoadImageBean;

import java.util.List;

public interface TicketView {
    void onError(int code);
    void setBangPhone(BindPhoneBean o);
    void setAddTicket(AddTicketBean o);
    void setJuYanZheng(JuBean o);
    void setPeopleList(List<PeopleListBean.DataBean> o);
    void setMark(TicketMarkBean o);
    void setUploadImg(UpLoadImageBean o);
    void onSuccess(int code);
}
