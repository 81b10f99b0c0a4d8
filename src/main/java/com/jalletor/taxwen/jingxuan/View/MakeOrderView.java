/*
 * Order placement callbacks: an address list, an address price bean, the created order, and
 * payment beans for WeChat or Alipay each arrive through their own method, with success and error
 * keyed by an int type.
 */
package com.jalletor.taxwen.jingxuan.View;

import com.jalletor.taxwen.jingxuan.Model.AddressBean;
import com.jalletor.taxwen.jingxuan.Model.AddressPriceBean;
import com.jalletor.taxwen.jingxuan.Model.AlipayBean;
import com.jalletor.taxwen.jingxuan.Model.MakeOrderBean;
import com.jalletor.taxwen.jingxuan.Model.WeChatBean;

import java.util.List;

public interface MakeOrderView {
    void onError(int type);
    void onSuccess(int type);
    void setAddressData(List<AddressBean.DataBean> dataList);
    void setAddPreice(AddressPriceBean dataList);
    void setMakeOrder(MakeOrderBean makeOrder);
    void setWeChatpay(WeChatBean weChatBean);
    void setAlipay(AlipayBean alipay);
}
