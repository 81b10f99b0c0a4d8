/*
 * Success and error callbacks keyed by an int type, plus one that hands over a list of
 * IdTypeListBean.DataBean entries.
 */
package com.jalletor.taxwen.jingxuan.View;

import com.jalletor.taxwen.jingxuan.Model.IdTypeListBean;

import java.util.List;

public interface AddTicketPeopleView {
    void onError(int type);
    void onSuccess(int type);
    void setIdTypeList(List<IdTypeListBean.DataBean> dataBeans);
}
