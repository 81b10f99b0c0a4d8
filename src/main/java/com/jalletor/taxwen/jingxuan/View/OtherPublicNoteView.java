/*
 * Hands a list of OtherPublicNoteBean.DataBean entries to the implementer, beside success and
 * error callbacks keyed by an int type.
 */
package com.jalletor.taxwen.jingxuan.View;

import com.jalletor.taxwen.jingxuan.Model.OtherPublicNoteBean;

import java.util.List;

public interface OtherPublicNoteView {
    void onError(int type);
    void onSuccess(int type);
    void setdata(List<OtherPublicNoteBean.DataBean> detailBean);
}
