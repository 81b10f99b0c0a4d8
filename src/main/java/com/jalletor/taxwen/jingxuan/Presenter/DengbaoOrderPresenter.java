/*
 * Prices and submits orders through the newspaper order endpoints, and both methods share one
 * view. getorderprice posts the paper, type, count and content, and delivers an OrderPriceBean
 * through setPrice with id 1. getorder posts the full order form and delivers a DengbaoOrderBean
 * through setData with id 0. Both report through the same onSuccess and onError, so only that id
 * tells the view which call finished. The presenter does not chain the two requests, so the order
 * of the calls is left to the view.
 */
package com.jalletor.taxwen.jingxuan.Presenter;

import com.google.gson.Gson;
import com.jalletor.taxwen.jingxuan.Model.DengbaoOrderBean;
import com.jalletor.taxwen.jingxuan.Model.OrderPriceBean;
import com.jalletor.taxwen.jingxuan.View.DengbaoOrderView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONObject;

public class DengbaoOrderPresenter extends BasePresenter<DengbaoOrderView> {

    private DengbaoOrderView mdengbaoOrderView;
    /**
     * Last price reply, replaced on each successful getorderprice.
     */
    private OrderPriceBean orderPriceBean;
    /**
     * Last submit reply, replaced on each successful getorder.
     */
    private DengbaoOrderBean dengbaoOrderBean;

    public DengbaoOrderPresenter(DengbaoOrderView dengbaoOrderView) {
        this.mdengbaoOrderView = dengbaoOrderView;
    }

    /**
     * price is the only int argument, and it goes out as its decimal text; for example, 1500 is
     * sent as "1500".
     */
    public void getorder(String context, String imgs, String openid, String paAdr, String paNaId, String paper,
                         String postnum, String postphone, int price, String ptypeId, String source) {
        // Keys are sent exactly as written, including the mixed-case paAdr and paNaId. Renaming a
        // Java argument changes nothing on the wire, but editing a key string does.
        OkGo.<String>post("https://api.newsapp.example/newspaper/order/submit").tag(this)
                .params("context", context)
                .params("imgs", imgs)
                .params("openid", openid)
                .params("paAdr", paAdr)
                .params("paNaId", paNaId)
                .params("paper", paper)
                .params("postnum", postnum)
                .params("postphone", postphone)
                .params("price", price)
                .params("ptypeId", ptypeId)
                .params("source", source)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            String code = new JSONObject(response.body()).optString("code");
                            if ("200".equals(code)) {
                                Gson gson = new Gson();
                                dengbaoOrderBean = gson.fromJson(response.body(), DengbaoOrderBean.class);
                                // setData runs before onSuccess(0), so the submit reply is in
                                // place when the view is told.
                                mdengbaoOrderView.setData(dengbaoOrderBean);
                                mdengbaoOrderView.onSuccess(0);

                            } else {
                                mdengbaoOrderView.onError(0);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        mdengbaoOrderView.onError(0);
                    }
                });

    }

    /**
     * The type key here is the lowercase ptypeid, unlike ptypeId in getorder; each is sent exactly
     * as spelled.
     */
    public void getorderprice(String paperId, String ptypeid, String panum, String context) {
        OkGo.<String>post("https://api.newsapp.example/newspaper/order/calPrice").tag(this)
                .params("paperId", paperId)
                .params("ptypeid", ptypeid)
                .params("panum", panum)
                .params("context", context)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            String code = new JSONObject(response.body()).optString("code");
                            if ("200".equals(code)) {
                                Gson gson = new Gson();
                                orderPriceBean = gson.fromJson(response.body(), OrderPriceBean.class);
                                // setPrice runs before onSuccess(1), so the price is already set
                                // when the view is notified.
                                mdengbaoOrderView.setPrice(orderPriceBean);
                                mdengbaoOrderView.onSuccess(1);

                            } else {
                                mdengbaoOrderView.onError(1);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        mdengbaoOrderView.onError(1);
                    }
                });

    }
}
