/*
 * Handles a recharge flow against the backend and then the WeChat Pay unified-order endpoint,
 * forwarding each result to the RechargeView. The getdata method creates an order and getdatas
 * loads the user's points and discount. Both parse the JSON reply, branch on its "status" string
 * and report through onSuccess or onError with an integer that tells the view which outcome
 * occurred. The getwechatpay method posts its payload to WeChat and converts the XML reply to a
 * bean. Each parsed bean is kept in a field and replaced by the next successful reply of its kind.
 */
package com.jalletor.taxwen.jingxuan.Presenter;

import com.google.gson.Gson;
import com.jalletor.taxwen.jingxuan.Model.OrderBean;
import com.jalletor.taxwen.jingxuan.Model.PointdeductionBean;
import com.jalletor.taxwen.jingxuan.Model.XmlToJsonBean;
import com.jalletor.taxwen.jingxuan.Utils.MyCallBack;
import com.jalletor.taxwen.jingxuan.Utils.XUtil;
import com.jalletor.taxwen.jingxuan.View.RechargeView;
import com.jalletor.taxwen.jingxuan.constants.EXTRA;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import fr.arnaudguyon.xmltojsonlib.XmlToJson;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

public class RechargePresenter extends BasePresenter<RechargeView> {
    /**
     * Holds the most recent order parsed by getdata; the next successful getdata replaces it.
     */
    private OrderBean orderBean;
    private final RechargeView mrechargeView;
    private PointdeductionBean pointdeductionBean;
    private XmlToJsonBean xmlToJsonBean;

    public RechargePresenter(RechargeView rechargeView) {
        mrechargeView = rechargeView;
    }

    //订单创建
    public void getdata(String userid, String recievePhone, String score, String originPrice) {
        // Every backend call here is tagged with this presenter so OkGo can cancel the calls by
        // tag. Each call sends timestamp, noncestr and sign read from EXTRA at the moment of the
        // call, and the sign is lowercased first.
        OkGo.<String>post("https://api.service.example/newswjx/order/recharge")
                .tag(this)
                .headers("appid", "YOUR_APP_ID")
                .headers("apptype", "android")
                .headers("timestamp", EXTRA.timestamp)
                .headers("noncestr", EXTRA.noncestr)
                .headers("sign", EXTRA.mysign.toLowerCase())
                .params("userId", userid)
                .params("recievePhone", recievePhone)
                .params("score", score)
                .params("originPrice", originPrice)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            // A body that is not JSON throws here, and the catch only prints the
                            // trace, so the view gets no callback.
                            JSONObject jsonObject=new JSONObject(response.body());
                            // optString yields an empty string when "status" is absent, so such a
                            // reply takes the last branch and reports code 1.
                            String status=jsonObject.optString("status");
                            String statusMessage=jsonObject.optString("statusMessage");
                            if ("200".equals(status)){
                               // The success callback comes before parsing, so if Gson then
                               // throws, the view has received onSuccess(0) but never
                               // setorderdata.
                               mrechargeView.onSuccess(0);
                                Gson gson=new Gson();
                                orderBean=gson.fromJson(response.body(),OrderBean.class);
                                mrechargeView.setorderdata(orderBean);
                            }else if ("10005".equals(status)){
                                // Status "10005" maps to code 0, and any other non-200 status maps
                                // to code 1; both pass along the server's statusMessage.
                                mrechargeView.onError(0,statusMessage);
                            }else {
                                mrechargeView.onError(1,statusMessage);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    //获取用户积分，折扣信息
    public void getdatas(String userid) {

        OkGo.<String>post("https://api.service.example/newswjx/user/getUserScoreAndDiscount")
                .tag(this)
                .headers("appid", "YOUR_APP_ID")
                .headers("apptype", "android")
                .headers("timestamp", EXTRA.timestamp)
                .headers("noncestr", EXTRA.noncestr)
                .headers("sign", EXTRA.mysign.toLowerCase())
                .params("userId", userid)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            String status = jsonObject.optString("status");
                            if ("200".equals(status)) {
                                Gson gson = new Gson();
                                pointdeductionBean = gson.fromJson(response.body(), PointdeductionBean.class);
                                // Unlike getdata, the bean reaches the view before the success
                                // callback (code 1), so the view already holds the data when it is
                                // told of success.
                                mrechargeView.setdata(pointdeductionBean);
                                mrechargeView.onSuccess(1);
                            } else if ("10005".equals(status)) {
                                // Here "10005" is reported as code 1 and any other status as code
                                // 2, each with an empty message.
                                mrechargeView.onError(1, "");
                            } else {
                                mrechargeView.onError(2, "");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });

    }
    //向服务器起支付，获得信息
    public void getwechatpay(String data){
        Map<String,Object> map = new HashMap<>();
        map.put("",data);
        // The payload goes through XUtil rather than OkGo, so this call carries no tag and none of
        // the signed headers.
        XUtil.Post("https://api.mch.weixin.qq.com/pay/unifiedorder", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // The XML reply is turned into JSON and then mapped by Gson, so XmlToJsonBean's
                // fields follow the XML element names under the root "xml" element.
                JSONObject jsonObject=new XmlToJson.Builder(result).build().toJson();
                // If the conversion yields null, this throws NullPointerException before Gson
                // runs.
                Objects.requireNonNull(jsonObject);
                String string=jsonObject.toString();
                Gson gson = new Gson();
                xmlToJsonBean=gson.fromJson(string,XmlToJsonBean.class);
                // Only a return_code of "SUCCESS" reaches the view; any other value ends the
                // callback without notifying it.
                if (xmlToJsonBean.getXml().getReturn_code().equals("SUCCESS")){
                    mrechargeView.setwechat(xmlToJsonBean);
                }
            }
        });
    }
}
