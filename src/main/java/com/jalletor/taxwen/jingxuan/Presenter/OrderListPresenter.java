/*
 * Serves an OrderListView with order lists, cancellations and payment requests across two
 * services. getdata and cancelorder send the signing headers from EXTRA and treat a top-level
 * "status" of "200" as success. The other requests send no signing headers and read "code"
 * instead: the list and cancel calls expect "200" and the two payment calls expect "0". Results
 * reach the view either as data through a setter or as an int code, where 0 means list, 1 cancel,
 * 2 dengbao cancel and 3 train cancel. Both payment calls read the user id from Prefer each time
 * they run.
 */
package com.jalletor.taxwen.jingxuan.Presenter;

import android.util.Log;

import com.google.gson.Gson;
import com.jalletor.taxwen.jingxuan.Model.AlipayBean;
import com.jalletor.taxwen.jingxuan.Model.OrderlistBean;
import com.jalletor.taxwen.jingxuan.Model.TrinaOrderListBean;
import com.jalletor.taxwen.jingxuan.Model.WeChatBean;
import com.jalletor.taxwen.jingxuan.Utils.Prefer;
import com.jalletor.taxwen.jingxuan.View.OrderListView;
import com.jalletor.taxwen.jingxuan.constants.EXTRA;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONObject;

public class OrderListPresenter extends BasePresenter<OrderListView> {
    /**
     * Each bean field keeps the latest parsed reply of its request kind and is replaced on every
     * accepted response. Only orderlistBean and trinaOrderListBean are unwrapped with getData
     * before they reach the view.
     */
    private TrinaOrderListBean trinaOrderListBean;
    private AlipayBean alipayBean;
    private WeChatBean weChatBean;
    private OrderListView morderListView;
    private OrderlistBean orderlistBean;

    public OrderListPresenter(OrderListView orderListView) {
        this.morderListView = orderListView;
    }

    /**
     * memberid is posted as userId and status as status. Paging arrives here as strings, unlike
     * getOrderlist, which takes its page index as an int.
     */
    public void getdata(String memberid, final String status, String
            pageindex, String pagesize) {
        OkGo.<String>post("https://api.appserver.example/newswjx/order/get_order_list")
                .tag(this)
                .headers("appid", "YOUR_APP_ID")
                .headers("apptype", "android")
                .headers("timestamp", EXTRA.timestamp)
                .headers("noncestr", EXTRA.noncestr)
                .headers("sign", EXTRA.mysign.toLowerCase())
                .params("userId", memberid)
                .params("status", status)
                .params("pageNo", pageindex)
                .params("pageSize", pagesize)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            String code = jsonObject.optString("status");
                            if (code.equals("200")) {
                                Gson gson = new Gson();

                                orderlistBean = gson.fromJson(response.body(), OrderlistBean.class);
                                // Only the data part of the bean reaches the view, through
                                // setorderdata, and this happens before onSuccess(0).
                                morderListView.setorderdata(orderlistBean.getData());
                                morderListView.onSuccess(0);
                            } else {
                                morderListView.onError(0);
                            }
                        } catch (Exception e) {
                            // Parse failures, including a failing getData chain, end here and are
                            // reported with onError(0).
                            e.printStackTrace();
                            morderListView.onError(0);
                        }
                    }
                });
    }

    /**
     * Posts to the same cancel endpoint with the same parameter mapping as
     * OrderDetailPresenter.cancelorder, so userid again travels as id. The view is told with code
     * 1.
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

                                morderListView.onSuccess(1);
                            } else {
                                morderListView.onError(1);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                });
    }

    /**
     * Uses a different service path with a single pid parameter and no signing headers. Success is
     * read from "code" rather than "status", so a reply that carries only "status":"200" is
     * treated as a failure and gets onError(2).
     */
    public void dengbaocancelorder(String orderid) {
        OkGo.<String>post("https://api.appserver.example/newspaper/order/cancelOrder")
                .tag(this)
                .params("pid", orderid)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            String code = jsonObject.optString("code");
                            if (code.equals("200")) {
                                morderListView.onSuccess(2);
                            } else {
                                morderListView.onError(2);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

        /**
         * pageindex is an int, memberid is posted under the name phone and status as payStatus.
         * The view receives the list's data through setOrderList only when code is "200", and no
         * int code is sent for this request.
         */
        public void getOrderlist(int pageindex, String memberid, String status) {
            OkGo.<String>post("https://api.payserver.example/pzt/trainOrder/getTrainOrderList")
                    .tag(this)
                    .params("pageNo", pageindex)
                    .params("phone", memberid)
                    .params("payStatus", status)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response.body());
                                // The body is logged only after it has parsed as JSON, so a reply
                                // that is not JSON goes straight to the catch without being
                                // logged.
                                Log.e("orderlist" + "_list", "onSuccess: " + response.body());
                                String code = jsonObject.optString("code");
                                if (code.equals("200")) {
                                    Gson gson = new Gson();

                                    trinaOrderListBean = gson.fromJson(response.body(), TrinaOrderListBean.class);

                                    morderListView.setOrderList(trinaOrderListBean.getData());
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                        }
                    });
        }

        /**
         * Cancels by orderid on the payment service. A "code" of "200" produces onSuccess(3), the
         * one int code this presenter uses for that service.
         */
        public void cancelOrder(String orderid) {
            OkGo.<String>post("https://api.payserver.example/pzt/trainOrder/cancelOrder")
                    .tag(this)
                    .params("orderid", orderid)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response.body());
                                Log.e("orderlist" + "_can", "onSuccess: " + response.body());
                                String code = jsonObject.optString("code");
                                if (code.equals("200")) {

                                    morderListView.onSuccess(3);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                        }
                    });
        }

        /**
         * Posts the payment id as pid and the user id stored in Prefer as openid. A reply whose
         * code is "0", not "200" as in the list calls, is parsed into an AlipayBean and passed to
         * setAlipay.
         */
        public void ToPay(String payid) {
            OkGo.<String>post("https://api.payserver.example/pzt/appPay/pay")
                    .tag(this)
                    .params("pid", payid)
                    .params("openid", Prefer.getInstance().getUserid())
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response.body());
                                String code = jsonObject.optString("code");
                                if (code.equals("0")) {
                                    Gson gson = new Gson();

                                    alipayBean = gson.fromJson(response.body(), AlipayBean.class);
                                    morderListView.setAlipay(alipayBean);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            // Request failures are logged here under this tag, together with
                            // whatever body the response holds.
                            Log.e("main_addticketsss", "onError: " + response.body());
                        }
                    });
        }

        /**
         * Follows the same flow as ToPay for WeChat. orderid is sent as orderId with the stored
         * user id as openid, and a code of "0" sends the parsed WeChatBean to setWeChatpay.
         */
        public void ToWeiXinPay(String orderid) {

            OkGo.<String>post("https://api.payserver.example/pzt/appPay/appWechatPay")
                    .tag(this)
                    .params("orderId", orderid)
                    .params("openid", Prefer.getInstance().getUserid())
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response.body());
                                String code = jsonObject.optString("code");
                                if (code.equals("0")) {
                                    Gson gson = new Gson();
                                    weChatBean = gson.fromJson(response.body(), WeChatBean.class);
                                    morderListView.setWeChatpay(weChatBean);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            Log.e("Pay_pay", "onError: " + response.body());
                        }
                    });
        }

    }
