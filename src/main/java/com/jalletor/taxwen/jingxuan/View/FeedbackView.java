/*
 * Delivers one FeedBackBean through setimgurl, beside success and error callbacks keyed by an int
 * type.
 */
package com.jalletor.taxwen.jingxuan.View;

import com.jalletor.taxwen.jingxuan.Model.FeedBackBean;

public interface FeedbackView {
    void onError(int type);
    void onSuccess(int type);
    void setimgurl(FeedBackBean dataBeans);
}
