/*
 * Hands a list of GouMaiJiLuBean.DataBean entries to the implementer, with success and error
 * callbacks that carry only an int type.
 */
package com.jalletor.taxwen.jingxuan.View;

import com.jalletor.taxwen.jingxuan.Model.GouMaiJiLuBean;

import java.util.List;

public interface GouMaiJiLuView {
    void setGouMaiData(List<GouMaiJiLuBean.DataBean> listDatas);
    void onError(int type);
    void onSuccess(int type);
}
