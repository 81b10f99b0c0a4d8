/*
 * Collected, history and comment records arrive as three separate lists of InforCollectBean,
 * InforHistoryBean and InforCommentBean entries, one list per method, beside success and error
 * callbacks that carry only an int type.
 */
package com.jalletor.taxwen.jingxuan.View;

import com.jalletor.taxwen.jingxuan.Model.InforCollectBean;
import com.jalletor.taxwen.jingxuan.Model.InforCommentBean;
import com.jalletor.taxwen.jingxuan.Model.InforHistoryBean;

import java.util.List;

public interface MyAllListView {
    void onError(int type);
    void onSuccess(int type);
    void  setcollect(List<InforCollectBean.DataBean> dataBeans);
    void  sethistory(List<InforHistoryBean.DataBean> dataBeans);
    void  setcomment(List<InforCommentBean.DataBean> dataBeans);
}
