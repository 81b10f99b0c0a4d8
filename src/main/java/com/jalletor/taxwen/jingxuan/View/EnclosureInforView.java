/*
 * Receives a plain String through setdata and an XmlToJsonBean through setwechat, along with
 * int-typed success and error callbacks.
 */
package com.jalletor.taxwen.jingxuan.View;

import com.jalletor.taxwen.jingxuan.Model.XmlToJsonBean;

public interface EnclosureInforView {
    void onError(int type);
    void onSuccess(int type);
    void  setdata(String dataBeans);
    void  setwechat(XmlToJsonBean dataBean);
}
