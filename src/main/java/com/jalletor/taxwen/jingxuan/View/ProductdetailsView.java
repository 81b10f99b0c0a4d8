/*
 * Delivers the product detail bean, its nested SpecListBean list and a ReadLogBean through
 * separate calls, beside success and error callbacks that carry only an int type.
 */
package com.jalletor.taxwen.jingxuan.View;

import com.jalletor.taxwen.jingxuan.Model.ProductdetailsBean;
import com.jalletor.taxwen.jingxuan.Model.ReadLogBean;

import java.util.List;

public interface ProductdetailsView {
    void onError(int type);
    void onSuccess(int type);
    void  setdetaildata(ProductdetailsBean detaildData);
    /**
     * Receives the nested SpecListBean list on its own, apart from the ProductdetailsBean passed
     * to setdetaildata.
     */
    void  setskudata(List<ProductdetailsBean.DataBean.SpecListBean> skudata);
    void  setreadlog(ReadLogBean listDatas);
}
