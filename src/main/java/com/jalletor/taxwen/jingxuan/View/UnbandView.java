/*
 * Callbacks that deliver a list of ThirdBandListBean data items, plus integer error and success
 * codes.
 */
package com.jalletor.taxwen.jingxuan.View;

import com.jalletor.taxwen.jingxuan.Model.ThirdBandListBean;

import java.util.List;

public interface UnbandView {
    void onError(int code);

    void onSuccess(int code);

    void setthirddata(List<ThirdBandListBean.DataBean> o);
}
