/*
 * Drives a points-deduction checkout. It loads the user's score and discount, loads the delivery
 * address list, submits an order, and asks the payment gateway to create a WeChat Pay order from a
 * prepared XML body. The first three calls use OkGo with the shared signing headers from EXTRA,
 * require a string status of "200", then map the body with Gson and push the result to
 * PointdeductionView. The payment call goes through XUtil, converts the XML reply to JSON with
 * XmlToJson, and then maps that JSON to XmlToJsonBean. The codes sent to the view name the step: 0
 * for score, 1 for order, 2 for addresses, 3 for payment. Placing the order and starting payment
 * are separate calls, and nothing here chains them.
 */
package com.jalletor.taxwen.jingxuan.Presenter;

import android.util.Log;

import com.google.gson.Gson;
import com.jalletor.taxwen.jingxuan.Model.AddressListBean;
import com.jalletor.taxwen.jingxuan.Model.OrderBean;
import com.jalletor.taxwen.jingxuan.Model.PointdeductionBean;
import com.jalletor.taxwen.jingxuan.Model.XmlToJsonBean;
import com.jalletor.taxwen.jingxuan.Utils.MyCallBack;
import com.jalletor.taxwen.jingxuan.Utils.XUtil;
import com.jalletor.taxwen.jingxuan.View.PointdeductionView;
import com.jalletor.taxwen.jingxuan.constants.EXTRA;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import fr.arnaudguyon.xmltojsonlib.XmlToJson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PointdeductionPreaenter extends BasePresenter<PointdeductionView>{
    private PointdeductionView mpointdeductionView;
    public String TAG="PointdeductionPreaenter";
    /**
     * Beans from the latest successful score, order and payment replies. Each one is overwritten
     * by every later successful reply of its kind.
     */
    private PointdeductionBean pointdeductionBean;
    private OrderBean orderBean;
    private XmlToJsonBean xmlToJsonBean;
    public PointdeductionPreaenter(PointdeductionView mpointdeductionView){
        this.mpointdeductionView=mpointdeductionView;
    }
    /**
     * Looks up score and discount. The result is reported with code 0.
     */
    public void getdata(String userid){
        OkGo.<String>post("https://api.service.example/newswjx/user/getUserScoreAndDiscount")
                .tag(this)
                .headers("appid", "YOUR_APP_ID")
                .headers("apptype", "android")
                .headers("timestamp",EXTRA.timestamp)
                .headers("noncestr",EXTRA.noncestr)
                .headers("sign",EXTRA.mysign.toLowerCase())
                .params("userId",userid)
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            String status = jsonObject.optString("status");
                            // A missing status gives "" from optString and goes to onError(0). A
                            // numeric or a string 200 both match.
                            if ("200".equals(status)){
                                Gson gson = new Gson();
                                pointdeductionBean = gson.fromJson(response.body(), PointdeductionBean.class);
                                mpointdeductionView.setdata(pointdeductionBean);
                                mpointdeductionView.onSuccess(0);
                            }else {
                                mpointdeductionView.onError(0);

                            }
                        } catch (Exception e){
                            e.printStackTrace();
                            mpointdeductionView.onError(0);
                        }
                    }
                });
    }

    /**
     * The address list is parsed into a local bean, and only its data list reaches the view,
     * through setaddressdata followed by onSuccess(2).
     */
    public void getaddressdata(String userid){
        OkGo.<String>post("https://api.service.example/newswjx/user/getAddressList")
                .tag(this)
                .headers("appid", "YOUR_APP_ID")
                .headers("apptype", "android")
                .headers("timestamp",EXTRA.timestamp)
                .headers("noncestr",EXTRA.noncestr)
                .headers("sign",EXTRA.mysign.toLowerCase())
                .params("userId",userid)
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            String status = jsonObject.optString("status");
                            if ("200".equals(status)){
                                Gson gson = new Gson();
                                AddressListBean addressListBean = gson.fromJson(response.body(), AddressListBean.class);
                                mpointdeductionView.setaddressdata(addressListBean.getData());
                                mpointdeductionView.onSuccess(2);
                            }else {
                                mpointdeductionView.onError(2);

                            }
                        } catch (Exception e){
                            e.printStackTrace();
                            mpointdeductionView.onError(2);
                        }
                    }
                });
    }

    /**
     * All fourteen values are forwarded unchanged as form fields, with keys written exactly as
     * shown, including the recieve spelling. Prices, score and num arrive as strings, and no
     * arithmetic or validation is done on them here.
     */
    public void getorder(String userId, String recieveName,String recievePhone,String recieveAddress, String productId, String specId, String score, String num,
                         String scorePrice, String originPrice, String realPrice, String clientRemark, String type, String receiptInfo){
        OkGo.<String>post("https://api.service.example/newswjx/order/addOrder")
                .tag(this)
                .headers("appid", "YOUR_APP_ID")
                .headers("apptype", "android")
                .headers("timestamp",EXTRA.timestamp)
                .headers("noncestr",EXTRA.noncestr)
                .headers("sign",EXTRA.mysign.toLowerCase())
                .params("userId",userId)
                .params("recieveName",recieveName)
                .params("recievePhone",recievePhone)
                .params("recieveAddress",recieveAddress)
                .params("productId",productId)
                .params("specId",specId)
                .params("score",score)
                .params("num",num)
                .params("scorePrice",scorePrice)
                .params("originPrice",originPrice)
                .params("realPrice",realPrice)
                .params("clientRemark",clientRemark)
                .params("type",type)
                .params("receiptInfo",receiptInfo)
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            String status = jsonObject.optString("status");
                            // data is read before the status check. optString returns "" when it
                            // is absent and returns the JSON text when it is an object, and this
                            // raw string is what setdatas receives.
                            String data = jsonObject.optString("data");
                            if ("200".equals(status)){
                                Gson gson = new Gson();
                                orderBean = gson.fromJson(response.body(), OrderBean.class);
                                // The view gets the raw data string first, then the mapped
                                // OrderBean, then onSuccess(1). A view that uses both values can
                                // rely on this order.
                                mpointdeductionView.setdatas(data);
                                mpointdeductionView.setorderdata(orderBean);
                                mpointdeductionView.onSuccess(1);
                            }else {
                                mpointdeductionView.onError(1);

                            }
                        } catch (Exception e){
                            e.printStackTrace();
                            mpointdeductionView.onError(1);
                        }
                    }
                });
    }

    /**
     * xml must already be the complete unified-order request body. It is sent as the single entry
     * of the parameter map, and no signing happens in this method.
     */
    public void getwechatpay(String xml){
        Map<String, Object> objectap = new HashMap<>();
        objectap.put("", xml);

        XUtil.Post("https://api.mch.weixin.qq.com/pay/unifiedorder", objectap, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // The gateway replies in XML. XmlToJson keeps the root element as a key, so the
                // fields end up under an xml object, which is why the bean is reached through
                // getXml().
                JSONObject jsonObject = new XmlToJson.Builder(result).build().toJson();
                String s = jsonObject.toString();
                Log.d("微信支付", s);
                Gson gson = new Gson();
                xmlToJsonBean = gson.fromJson(s, XmlToJsonBean.class);
                // Both return_code and result_code must equal SUCCESS before setwechat gets the
                // bean. For example, return_code SUCCESS with result_code FAIL still reports
                // onError(3). The success path sends no onSuccess(3).
                if (xmlToJsonBean.getXml().getReturn_code().equals("SUCCESS")) {
                    if (xmlToJsonBean.getXml().getResult_code().equals("SUCCESS")) {
                        mpointdeductionView.setwechat(xmlToJsonBean);
                    } else{
                        mpointdeductionView.onError(3);
                    }

                } else {
                    mpointdeductionView.onError(3);//return_code 都没有 SUCCESS
                }
            }


        });
    }
}
