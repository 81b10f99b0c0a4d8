/*
 * Parameterless error, finish and success callbacks, plus delivery of a list of RoleBean data
 * items.
 */
package com.jalletor.taxwen.jingxuan.View;

import com.jalletor.taxwen.jingxuan.Model.RoleBean;

import java.util.List;

public interface ReloView {
void onError();
void setdata(List<RoleBean.DataBean> list);
void onFinsh();
void onSuccess();
}
