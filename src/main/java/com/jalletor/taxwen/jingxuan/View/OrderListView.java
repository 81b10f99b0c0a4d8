/*
 * Two order lists arrive through separate methods, as TrinaOrderListBean and OrderlistBean
 * entries, and WeChat and Alipay payment beans have their own setters; success and error carry
 * only an int type.
 */
package com.jalletor.taxwen.jingxuan.View;

import com.jalletor.taxwen.jingxuan.Model.AlipayBean;
import com.jalletor.taxwen.jingxuan.Model.OrderlistBean;
import com.jalletor.taxwen.jingxuan.Model.TrinaOrderListBean;
import com.jalletor.taxwen.jingxuan.Model.WeChatBean;

import java.util.List;

public interface OrderListView {
    void onError(int type);
    void onSuccess(int type);
    void  setOrderList(List<TrinaOrderListBean.DataBean> dataBeans);
    void setorderdata(List<OrderlistBean.DataBean> dataBeans);
    void setWeChatpay(WeChatBean pay);
    void setAlipay(AlipayBean alipay);
}
