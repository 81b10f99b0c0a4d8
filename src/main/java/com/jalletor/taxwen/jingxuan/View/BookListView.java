/*
 * Delivers a list of BookListBean.DataBean entries through setbooklist, beside success and error
 * callbacks that carry only an int type.
 */
package com.jalletor.taxwen.jingxuan.View;

import com.jalletor.taxwen.jingxuan.Model.BookListBean;

import java.util.List;

public interface BookListView {
    void onError(int type);
    void onSuccess(int type);
    void setbooklist(List<BookListBean.DataBean> dataBeans);
}
