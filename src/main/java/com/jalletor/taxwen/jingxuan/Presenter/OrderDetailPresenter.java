/*
 * Loads one order's detail and cancels an order for an OrderDetailView. Both requests carry the
 * signing headers from EXTRA and succeed only when the reply's top-level "status" is "200".
 * getorderdetail then reads data.type to choose one of three bean types and one of three view
 * setters, and calls onSuccess(0) afterwards. cancelorder only checks the status and reports code
 * 1. The three bean fields each keep the last detail of their own kind, so after the order type
 * changes, an older bean of another kind can still be held.
 */
package com.jalletor.taxwen.jingxuan.Presenter;

import com.google.gson.Gson;
import com.jalletor.taxwen.jingxuan.Model.DengbaoOrderDetailBean;
import com.jalletor.taxwen.jingxuan.Model.DengbaoOrderDetailBeanCopy;
import com.jalletor.taxwen.jingxuan.Model.OrderDetailBean;
import com.jalletor.taxwen.jingxuan.View.OrderDetailView;
import com.jalletor.taxwen.jingxuan.constants.EXTRA;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONObject;

public class OrderDetailPresenter extends BasePresenter<OrderDetailView> {
    private String TAG = "OrderDetailPresenter";
    private OrderDetailView morderDetailView;
    private OrderDetailBean orderDetailBean;

    /**
     * Set only when data.type is "2"; the beans for type "3" and for every other type are kept in
     * the neighbouring fields.
     */
    private DengbaoOrderDetailBeanCopy dengbaoOrderDetailBeanCopy;

    private DengbaoOrderDetailBean dengbaoOrderDetailBean;

    public OrderDetailPresenter(OrderDetailView orderDetailView) {
        this.morderDetailView = orderDetailView;

    }



    /**
     * The three arguments are posted as id, orderNo and type. It is the type in the reply, not
     * ordertype here, that decides how the body is parsed.
     */
    public void getorderdetail(String id,final String orderno,final String ordertype) {
        OkGo.<String>post("https://api.appserver.example/newswjx/order/get_order_detail")
                .tag(this)
                .headers("appid", "YOUR_APP_ID")
                .headers("apptype", "android")
                .headers("timestamp", EXTRA.timestamp)
                .headers("noncestr", EXTRA.noncestr)
                .headers("sign", EXTRA.mysign.toLowerCase())
                .params("id", id)
                .params("orderNo", orderno)
                .params("type", ordertype)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            String code = jsonObject.optString("status");
                            if (code.equals("200")) {
                                Gson gson = new Gson();

                                // The order type in "data" decides which bean the body is parsed into
                                JSONObject JsonResult = jsonObject.optJSONObject("data");
                                // optJSONObject returns null when "data" is missing or not an
                                // object. The resulting NullPointerException is caught below, and
                                // the view gets onError(0).
                                String resultcode = JsonResult.optString("type");
                                // Example: data {"type":"2"} or {"type":2} goes to setdatasc, and
                                // {"type":"3"} goes to setdatas. Any other value, including a
                                // missing type that optString reads as an empty string, goes to
                                // setdata with an OrderDetailBean.
                                if (resultcode.equals("2")) {
                                    dengbaoOrderDetailBeanCopy = gson.fromJson(response.body(), DengbaoOrderDetailBeanCopy.class);
                                    morderDetailView.setdatasc(dengbaoOrderDetailBeanCopy);
                                } else if (resultcode.equals("3")) {
                                    dengbaoOrderDetailBean = gson.fromJson(response.body(), DengbaoOrderDetailBean.class);
                                    morderDetailView.setdatas(dengbaoOrderDetailBean);
                                } else {
                                    orderDetailBean = gson.fromJson(response.body(), OrderDetailBean.class);
                                    morderDetailView.setdata(orderDetailBean);
                                }

                                // This line is reached only after exactly one of the three setters
                                // has run, so onSuccess(0) always follows the delivery of a single
                                // bean.
                                morderDetailView.onSuccess(0);
                            } else {
                                morderDetailView.onError(0);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            morderDetailView.onError(0);
                        }
                    }

                });
    }

    /**
     * The userid argument is posted under the name id, with orderno and ordertype sent as orderNo
     * and type. The reply body is never turned into a bean; only its status is read.
     */
    public void cancelorder(String userid, String orderno, String ordertype) {
        OkGo.<String>post("https://api.appserver.example/newswjx/order/cancel_order")
                .tag(this)
                .headers("appid", "YOUR_APP_ID")
                .headers("apptype", "android")
                .headers("timestamp", EXTRA.timestamp)
                .headers("noncestr", EXTRA.noncestr)
                .headers("sign", EXTRA.mysign.toLowerCase())
                .params("orderNo", orderno)
                .params("id", userid)
                .params("type", ordertype)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            String code = jsonObject.optString("status");
                            if (code.equals("200")) {

                                morderDetailView.onSuccess(1);
                            } else {
                                morderDetailView.onError(1);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                });
    }
}
