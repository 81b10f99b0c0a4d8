/*
 * Delivers a list of BookEnclousureBean.DataBean entries through setbookenclosure, with separate
 * success and error callbacks that carry only an int type.
 */
package com.jalletor.taxwen.jingxuan.View;

import com.jalletor.taxwen.jingxuan.Model.BookEnclousureBean;

import java.util.List;

public interface BookEnclosureView {
    void onError(int type);
    void onSuccess(int type);
    void setbookenclosure(List<BookEnclousureBean.DataBean> dataBeans);
}
