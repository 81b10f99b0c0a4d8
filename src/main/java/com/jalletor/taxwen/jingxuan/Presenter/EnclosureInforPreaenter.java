/*
 * Fetches attachment information for a user and, separately, places an order with an external pay
 * service. getdata posts signed headers plus userId and attid via OkGo, and hands the raw reply
 * text straight to the view without checking any status. getwechatpay posts through xUtils, turns
 * the XML answer into JSON, and parses that with Gson into an XmlToJsonBean. It passes the bean to
 * setwechat only when its return code is SUCCESS.
 */
package com.jalletor.taxwen.jingxuan.Presenter;

import com.google.gson.Gson;
import com.jalletor.taxwen.jingxuan.Model.XmlToJsonBean;
import com.jalletor.taxwen.jingxuan.Utils.MyCallBack;
import com.jalletor.taxwen.jingxuan.View.EnclosureInforView;
import com.jalletor.taxwen.jingxuan.constants.EXTRA;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import fr.arnaudguyon.xmltojsonlib.XmlToJson;

import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class EnclosureInforPreaenter extends BasePresenter<EnclosureInforView>{
    public EnclosureInforView menclosureInforView;
    public String TAG="EnclosureInforPreaenter";

    public EnclosureInforPreaenter(EnclosureInforView enclosureInforView) {
        this.menclosureInforView=enclosureInforView;
    }

    public void getdata(String userId,String attid){
        OkGo.<String>post("https://api.newsapp.example/newswjx/userBook/attach").tag(this)
                .headers("appid","YOUR_APP_ID")
                .headers("apptype","android")
                .headers("timestamp", EXTRA.timestamp)
                .headers("noncestr",EXTRA.noncestr)
                .headers("sign",EXTRA.mysign.toLowerCase())
                .params("userId",userId)
                .params("attid",attid)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            // String.valueOf leaves a non-null body unchanged, but a null body
                            // would arrive as the four-character text "null".
                            menclosureInforView.setdata(String.valueOf(response.body()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * The caller supplies the whole request content in body, and nothing is added to it here.
     */
    public void getwechatpay(String body){
        RequestParams requestParams=new RequestParams("https://api.mch.weixin.qq.com/pay/unifiedorder");
        requestParams.addBodyParameter("",body);
        // false keeps the request from being sent as JSON content.
        requestParams.setAsJsonContent(false);
        x.http().post(requestParams, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // The pay service answers in XML; convert it to JSON for Gson
                XmlToJson xmlToJson=new  XmlToJson.Builder(result).build();
                JSONObject jsonObject=xmlToJson.toJson();
                String json=jsonObject.toString();
                Gson gson=new Gson();
                xmlToJsonBean = gson.fromJson(json, XmlToJsonBean.class);
                // Only a return code of SUCCESS reaches the view; for any other value, the method
                // ends without a view call.
                if (xmlToJsonBean.getXml().getReturn_code().equals("SUCCESS")) {
                    menclosureInforView.setwechat(xmlToJsonBean);
                }

            }
        });

    }

    /**
     * Holds the last parsed pay reply, assigned on each successful post before its return code is
     * checked.
     */
    private XmlToJsonBean xmlToJsonBean;

}
