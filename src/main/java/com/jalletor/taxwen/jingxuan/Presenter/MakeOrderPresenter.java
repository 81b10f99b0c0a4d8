/*
 * Drives the order checkout screen through five separate POST requests made with OkGo: loading the
 * areas under a parent id, looking up a postage price for a province and city, saving the order's
 * delivery details, and starting two kinds of payment. Every request is tagged with this
 * presenter, so OkGo can cancel all of them together by that tag. Each success callback reads the
 * body twice, first into a JSONObject to check the result field and then with Gson into a bean,
 * and passes the bean or its data to the MakeOrderView. The view learns which call finished from
 * the number in onSuccess or onError: 0 for areas, 1 for postage and 2 for a failed address save,
 * while the payment calls report only through setAlipay and setWeChatpay.
 */
package com.jalletor.taxwen.jingxuan.Presenter;

import android.util.Log;

import com.google.gson.Gson;
import com.jalletor.taxwen.jingxuan.Model.AddressBean;
import com.jalletor.taxwen.jingxuan.Model.AddressPriceBean;
import com.jalletor.taxwen.jingxuan.Model.AlipayBean;
import com.jalletor.taxwen.jingxuan.Model.MakeOrderBean;
import com.jalletor.taxwen.jingxuan.Model.WeChatBean;
import com.jalletor.taxwen.jingxuan.Utils.Prefer;
import com.jalletor.taxwen.jingxuan.View.MakeOrderView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONObject;

/**
 * Holds no request state beyond the last parsed bean of each call, so the public methods can be
 * called in any order and more than once.
 */
public class MakeOrderPresenter extends BasePresenter<MakeOrderView> {
    /**
     * Each bean field below holds the result of the most recent successful call of its kind and is
     * replaced on the next one; they are written from OkGo callbacks, not from the calling method.
     */
    private AddressBean addressBean;
    private MakeOrderBean makeOrderBean;
    private AddressPriceBean addressPriceBean;
    private AlipayBean alipayBean;
    private WeChatBean weChatBean;
    /**
     * Kept from the constructor and used by every callback in this class.
     */
    private MakeOrderView mmakeOrderView;
    public MakeOrderPresenter(MakeOrderView makeOrderView){
        this.mmakeOrderView = makeOrderView;
    }
    /**
     * Sends parentId as a form parameter and hands the area list, not the whole bean, to
     * setAddressData.
     */
    public void getGov(String parentId){
        OkGo.<String>post("https://api.orderhub.example/pzt/area/getGov")
                .tag(this)
                .params("parentId",parentId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            Log.e("order_add", "onSuccess: "+response.body() );
                            // optString turns a numeric status into text, so both 200 and "200"
                            // pass, while a missing status gives an empty string and ends in
                            // onError(0).
                            if("200".equals(jsonObject.optString("status"))){
                                Gson gson = new Gson();
                                // onSuccess(0) runs before Gson maps the body, so if mapping
                                // throws, the view has already seen success but never gets
                                // setAddressData.
                                mmakeOrderView.onSuccess(0);
                                addressBean = gson.fromJson(response.body(),AddressBean.class);
                                mmakeOrderView.setAddressData(addressBean.getData());

                            }else{
                                mmakeOrderView.onError(0);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // A transport or HTTP failure reports the same code 0 as a bad status, so
                        // the view cannot tell them apart.
                        mmakeOrderView.onError(0);
                    }
                });
    }

    /**
     * Same flow as getGov with code 1, but the whole AddressPriceBean goes to setAddPreice rather
     * than just its data.
     */
    public void getPostPrice(String province,String city){
        OkGo.<String>post("https://api.orderhub.example/pzt/trainOrder/getPostPrice")
                .tag(this)
                .params("province",province)
                .params("city",city)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            Log.e("order_order", "onSuccess: "+response.body() );
                            if("200".equals(jsonObject.optString("status"))){
                                Gson gson = new Gson();
                                // As in getGov, success is signalled before the body is mapped.
                                mmakeOrderView.onSuccess(1);
                                addressPriceBean = gson.fromJson(response.body(), AddressPriceBean.class);
                                mmakeOrderView.setAddPreice(addressPriceBean);

                            }else{
                                mmakeOrderView.onError(1);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        mmakeOrderView.onError(1);
                    }
                });
    }
    /**
     * All eleven values are sent unchanged as form parameters, so price and countnum must already
     * be formatted as the server expects.
     */
    public void getorder(String phone,String receipttel,String receiptname,
                         String province,String city,String receiptaddr,
                         String remark,String area,String price,String orderid,String countnum){
        OkGo.<String>post("https://api.orderhub.example/pzt/trainOrder/updateOrderAddr")
                .tag(this)
                .params("phone",phone)
                .params("receipttel",receipttel)
                .params("receiptname",receiptname)
                .params("province",province)
                .params("city",city)
                .params("receiptaddr",receiptaddr)
                .params("remark",remark)
                .params("area",area)
                .params("price",price)
                .params("orderid",orderid)
                .params("countnum",countnum)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                           try {
                               JSONObject jsonObject = new JSONObject(response.body());
                               Log.e("order_orderend", "onSuccess: "+response.body() );
                               // This endpoint reports success in "code", not "status", and only
                               // "200" passes. Any other code or a bad body leaves the view without
                               // a callback; a network failure reports onError(2).
                               if("200".equals(jsonObject.optString("code"))){
                                   Gson gson = new Gson();
                                   makeOrderBean = gson.fromJson(response.body(), MakeOrderBean.class);
                                   mmakeOrderView.setMakeOrder(makeOrderBean);
                               }
                           } catch (Exception e) {
                               e.printStackTrace();
                           }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        mmakeOrderView.onError(2);
                    }
                });
    }

    /**
     * Sends pid together with the stored user id from Prefer under the name "openid".
     */
    public void ToPay(String pid){
      OkGo.<String>post("https://api.orderhub.example/pzt/appPay/pay")
              .tag(this)
              .params("pid",pid)
              .params("openid", Prefer.getInstance().getUserid())
              .execute(new StringCallback() {
                  @Override
                  public void onSuccess(Response<String> response) {
                      try {
                          JSONObject jsonObject = new JSONObject(response.body());
                          Log.e("Pay_pay", "onSuccess: "+response.body() );
                          // The payment endpoints signal success with code "0", not "200" as the
                          // order endpoints do; any other code ends the call without telling the
                          // view.
                          if("0".equals(jsonObject.optString("code"))){
                              Gson gson = new Gson();
                              alipayBean = gson.fromJson(response.body(), AlipayBean.class);
                              // The only view callback on this path; there is no onSuccess or
                              // onError code for payment.
                              mmakeOrderView.setAlipay(alipayBean);
                          }
                      } catch (Exception e) {
                          e.printStackTrace();
                      }
                  }

                  @Override
                  public void onError(Response<String> response) {
                      // A failed request is only logged, so the view receives nothing.
                      super.onError(response);
                      Log.e("Pay_pay", "onError: "+response.body() );
                  }
              });
    }
    /**
     * Same flow as ToPay, but the id goes out as "orderId" and the result is mapped to WeChatBean
     * for setWeChatpay.
     */
    public void ToWeiXinPay(String orderId){
        OkGo.<String>post("https://api.orderhub.example/pzt/appPay/appWechatPay")
                .tag(this)
                .params("orderId",orderId)
                .params("openid", Prefer.getInstance().getUserid())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            Log.e("Pay_wpay", "onSuccess: "+response.body() );
                            // Again only code "0" reaches the view, and every other result is
                            // silent.
                            if("0".equals(jsonObject.optString("code"))){
                                Gson gson = new Gson();
                                weChatBean = gson.fromJson(response.body(), WeChatBean.class);
                                mmakeOrderView.setWeChatpay(weChatBean);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // As in ToPay, a failed request is only logged.
                        Log.e("Pay_pay", "onError: "+response.body() );
                    }
                });
    }
}
