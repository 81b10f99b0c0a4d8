/*
 * Delivers search results as InformationlistBean.DataBean entries and hot search words as
 * HotSearchWordBean.DataBean entries through separate calls, alongside success and error callbacks
 * keyed by an int type.
 */
package com.jalletor.taxwen.jingxuan.View;

import com.jalletor.taxwen.jingxuan.Model.HotSearchWordBean;
import com.jalletor.taxwen.jingxuan.Model.InformationlistBean;

import java.util.List;

public interface InforSearchView {
    void onError(int type);
    void onSuccess(int type);
    void setListdata(List<InformationlistBean.DataBean> dataBeans);
    void setHotSearchListdata(List<HotSearchWordBean.DataBean> dataBeans);
}
