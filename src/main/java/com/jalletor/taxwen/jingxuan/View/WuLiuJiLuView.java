/*
 * Callbacks that deliver a list of WuLiuJiLuBean records for display, or an integer error or
 * success code.
 */
package com.jalletor.taxwen.jingxuan.View;

import com.jalletor.taxwen.jingxuan.Model.WuLiuJiLuBean;

import java.util.List;

/*
    物流记录
 */
public interface WuLiuJiLuView {
//    展示
    void setData(List<WuLiuJiLuBean> data);

    void onError(int errorCode);
    void onSuccess(int successCode);
}
