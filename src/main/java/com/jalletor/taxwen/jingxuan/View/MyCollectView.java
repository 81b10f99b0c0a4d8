/*
 * Delivers one CollectFileBean, beside success and error callbacks that carry only an int type.
 */
package com.jalletor.taxwen.jingxuan.View;

import com.jalletor.taxwen.jingxuan.Model.CollectFileBean;

public interface MyCollectView {
    void onError(int type);
    void onSuccess(int type);
    void setCollectFileListData(CollectFileBean collectFilePartBean);
}
