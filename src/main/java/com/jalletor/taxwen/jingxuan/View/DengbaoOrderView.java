/*
 * The price arrives as an OrderPriceBean and the order as a DengbaoOrderBean through separate
 * calls, so the interface fixes no order between them; success and error carry an int type.
 */
package com.jalletor.taxwen.jingxuan.View;

import com.jalletor.taxwen.jingxuan.Model.DengbaoOrderBean;
import com.jalletor.taxwen.jingxuan.Model.OrderPriceBean;

public interface DengbaoOrderView {
    void onError(int type);
    void onSuccess(int type);
    void setPrice(OrderPriceBean priceBeans);
    void setData(DengbaoOrderBean listData);

}
