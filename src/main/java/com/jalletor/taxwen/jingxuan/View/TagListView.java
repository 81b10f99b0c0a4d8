/*
 * Callbacks that deliver a list of TagListsBean data items, or an integer error or success code.
 */
package com.jalletor.taxwen.jingxuan.View;

import com.jalletor.taxwen.jingxuan.Model.TagListsBean;

import java.util.List;

public interface TagListView {
    void onError(int code);

    void onSuccess(int code);

    void setListData(List<TagListsBean.DataBean> data);
}
