/*
 * Sends the VIP-related requests for one VipView and reports each outcome back to it. Four of the
 * methods post a form through OkGo with the same five headers taken from EXTRA, and read "status"
 * from the JSON reply. On "200" they call the view's matching setter where a bean is parsed, then
 * onSuccess with a per-request code. Any other status goes to onError with that code. The codes
 * are 0 for the VIP data, 1 and 2 for the two order requests, 3 for the WeChat unified-order call
 * and 4 for the sign notification. getwechatpay differs: it posts XML through XUtil and converts
 * the XML reply to JSON before mapping it.
 */
package com.jalletor.taxwen.jingxuan.Presenter;

import android.util.Log;

import com.google.gson.Gson;
import com.jalletor.taxwen.jingxuan.Model.FaPiaoVipOrderBean;
import com.jalletor.taxwen.jingxuan.Model.FaPiaoVipOrderZhouBean;
import com.jalletor.taxwen.jingxuan.Model.VipBean;
import com.jalletor.taxwen.jingxuan.Model.XmlToJsonBean;
import com.jalletor.taxwen.jingxuan.Utils.MyCallBack;
import com.jalletor.taxwen.jingxuan.Utils.XUtil;
import com.jalletor.taxwen.jingxuan.View.VipView;
import com.jalletor.taxwen.jingxuan.constants.EXTRA;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import fr.arnaudguyon.xmltojsonlib.XmlToJson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Holds the view and the last parsed bean of each kind; each bean field is overwritten by the next
 * successful reply of its request.
 */
public class VipPresenter extends BasePresenter<VipView> {
    private VipView mvipView;
    private VipBean vipBean;
    private FaPiaoVipOrderBean faPiaoVipOrderBean;
    private FaPiaoVipOrderZhouBean faPiaoVipOrderZhouBean;
    private XmlToJsonBean xmlToJsonBean;

    public VipPresenter(VipView vipView) {
        mvipView = vipView;

    }

    /**
     * Fetches VIP data for userId. tag(this) ties the request to this presenter, so OkGo can
     * cancel every request carrying that tag.
     */
    public void getData(final String userId){
        // timestamp, noncestr and sign are read from EXTRA when the request is built, and
        // EXTRA.mysign must be non-null because toLowerCase is called on it.
        OkGo.<String>post("https://api.receipt.example/newswjx/tools/receipt/vip").tag(this)
                .headers("appid","YOUR_APP_ID")
                .headers("apptype","android")
                .headers("timestamp", EXTRA.timestamp)
                .headers("noncestr",EXTRA.noncestr)
                .headers("sign",EXTRA.mysign.toLowerCase())
                .params("userid",userId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            // The body is parsed here only to read status. optString returns ""
                            // when the key is absent, which falls to the error branch.
                            JSONObject jsonObject = new JSONObject(response.body());
                            String status = jsonObject.optString("status");
                            Log.d("发票会员","首页onSuccess: "+response.body());
                            // Status is compared as text. optString turns a numeric 200 into
                            // "200", so both {"status":200} and {"status":"200"} match.
                            if ("200".equals(status)){
                                Gson gson = new Gson();
                                // Gson parses the whole body a second time into VipBean. setVip
                                // runs before onSuccess(0), so the view already has the data when
                                // it reacts to the success code.
                                vipBean = gson.fromJson(response.body(), VipBean.class);
                                mvipView.setVip(vipBean);
                                mvipView.onSuccess(0);
                            }else{
                                mvipView.onError(0);
                            }
                        } catch (Exception e) {
                            // A body that is not valid JSON, or that Gson cannot map, ends here.
                            // The stack trace is printed and the view gets no callback for this
                            // request.
                            e.printStackTrace();
                        }
                    }
                });

    }

    /**
     * 创建订单包
     */
    public void makeorderZ(final String userId, String rechargeId, String rechargeMoney){
        // Creates an order at the alipaySign/alipayPre path with promoter sent as an empty value.
        // A 200 reply is mapped to FaPiaoVipOrderZhouBean, passed to setVipOrderZ and reported as
        // code 1.
        OkGo.<String>post("https://api.receipt.example/newswjx/alipaySign/alipayPre").tag(this)
                .headers("appid","YOUR_APP_ID")
                .headers("apptype","android")
                .headers("timestamp", EXTRA.timestamp)
                .headers("noncestr",EXTRA.noncestr)
                .headers("sign",EXTRA.mysign.toLowerCase())
                .params("userid",userId)
                .params("rechargeId",rechargeId)
                .params("rechargeMoney",rechargeMoney)
                .params("source","android")
                .params("promoter","")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            String status = jsonObject.optString("status");
                            Log.e("发票会员","创建订单包onSuccess: "+response.body());
                            if ("200".equals(status)){
                                Gson gson = new Gson();
                                faPiaoVipOrderZhouBean = gson.fromJson(response.body(), FaPiaoVipOrderZhouBean.class);
                                mvipView.setVipOrderZ(faPiaoVipOrderZhouBean);
                                mvipView.onSuccess(1);
                            }else{
                                mvipView.onError(1);
                            }
                        } catch (Exception e) {
                            // A parse or mapping failure here also reports onError(1), so the view
                            // hears back for every reply that reaches onSuccess.
                            e.printStackTrace();
                            mvipView.onError(1);
                        }
                    }
                });

    }

    /**
     * Sends the same form fields as makeorderZ, but to order/addReceiptOrder. The reply maps to
     * FaPiaoVipOrderBean and is reported with code 2, including on a parse failure.
     */
    public void makeorder(final String userId, String rechargeId, String rechargeMoney){
        OkGo.<String>post("https://api.receipt.example/newswjx/order/addReceiptOrder").tag(this)
                .headers("appid","YOUR_APP_ID")
                .headers("apptype","android")
                .headers("timestamp", EXTRA.timestamp)
                .headers("noncestr",EXTRA.noncestr)
                .headers("sign",EXTRA.mysign.toLowerCase())
                .params("userid",userId)
                .params("rechargeId",rechargeId)
                .params("rechargeMoney",rechargeMoney)
                .params("source","android")
                .params("promoter","")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            String status = jsonObject.optString("status");
                            Log.d("发票会员","创建订单普通onSuccess: "+response.body());
                            if ("200".equals(status)){
                                Gson gson = new Gson();
                                faPiaoVipOrderBean = gson.fromJson(response.body(), FaPiaoVipOrderBean.class);
                                mvipView.setVipOrder(faPiaoVipOrderBean);
                                mvipView.onSuccess(2);
                            }else{
                                mvipView.onError(2);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            mvipView.onError(2);
                        }
                    }
                });

    }

    /**
     * Posts the given XML to the WeChat Pay unifiedorder endpoint through XUtil rather than OkGo,
     * so none of the EXTRA headers or the request tag are attached.
     */
    public void getwechatpay(String xml){
        Map<String,Object> parms = new HashMap<>();
        // The XML string is the map's only entry, stored under an empty key.
        parms.put("",xml);

        XUtil.Post("https://api.mch.weixin.qq.com/pay/unifiedorder", parms, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                // The XML reply is converted to JSON so Gson can map it. XmlToJson keeps the root
                // element as the outer key, so <xml><return_code>SUCCESS</return_code></xml>
                // becomes {"xml":{"return_code":"SUCCESS"}}, which getXml() reads.
                XmlToJson xmlToJson = new XmlToJson.Builder(result).build();
                String json = xmlToJson.toJson().toString();
                Log.d("微信支付", json);
                Gson gson = new Gson();
                xmlToJsonBean = gson.fromJson(json, XmlToJsonBean.class);
                // setwechat runs only when both codes equal "SUCCESS"; either failing reports
                // onError(3). This request never calls onSuccess.
                if (xmlToJsonBean.getXml().getReturn_code().equals("SUCCESS")){//通信
                    if (xmlToJsonBean.getXml().getResult_code().equals("SUCCESS")){//交易

                        mvipView.setwechat(xmlToJsonBean);
                    }else {
                        mvipView.onError(3);
                    }
                }else{
                    mvipView.onError(3);
                }

            }
        });
    }

    /**
     * Reports a signing to the server at alipaySign/add with the user, alipayUserId, rechargeId,
     * totalMoney and firstPayTime. No bean is parsed from the reply.
     */
    public void signAdd(String userId,String alipayUserId,String rechargeId,String totalMoney,String firstPayTime){
        OkGo.<String>post("https://api.receipt.example/newswjx/alipaySign/add").tag(this)
                .headers("appid","YOUR_APP_ID")
                .headers("apptype","android")
                .headers("timestamp", EXTRA.timestamp)
                .headers("noncestr",EXTRA.noncestr)
                .headers("sign",EXTRA.mysign.toLowerCase())
                .params("userid",userId)
                .params("source","android")
                .params("alipayUserId",alipayUserId)
                .params("rechargeId",rechargeId)
                .params("totalMoney",totalMoney)
                .params("firstPayTime",firstPayTime)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            String status = jsonObject.optString("status");
                            Log.e("发票会员","后台通知: "+response.body());
                            // A 200 status gives onSuccess(4) and any other gives onError(4). A
                            // body that is not JSON is only logged, as in getData.
                            if ("200".equals(status)){
                                mvipView.onSuccess(4);
                            }else{
                                mvipView.onError(4);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
