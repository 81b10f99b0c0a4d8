/*
 * Drives a phone-number change in four signed requests, each started by the view. The steps are:
 * request a code for the old phone, check that code, request a code for the new phone, then submit
 * the new phone with its code. Each step reports to ChangePhoneView under its own number, 0 to 3
 * in that order, and success needs the JSON status "200". The presenter keeps no state between
 * steps, so the view decides when to call the next one. Only JSONException is caught, and no step
 * overrides onError, so a failed request gives the view no callback.
 */
package com.jalletor.taxwen.jingxuan.Presenter;

import com.jalletor.taxwen.jingxuan.View.ChangePhoneView;
import com.jalletor.taxwen.jingxuan.constants.EXTRA;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePhonePresenter extends BasePresenter<ChangePhoneView> {
    /**
     * Strong reference used by all four callbacks.
     */
    private ChangePhoneView mchangePhoneView;

    public ChangePhonePresenter(ChangePhoneView changePhoneView) {
        mchangePhoneView = changePhoneView;
    }

    /**
     * Posts userid and type. Only the status is read, so the view gets onSuccess(0) or onError(0)
     * and no data.
     */
    public void getData(String userid, String type) {
        OkGo.<String>post("https://api.service.example/newswjx/user/checkOldPhoneCode")
                .tag(this)
                .headers("appid", "YOUR_APP_ID")
                .headers("apptype", "android")
                .headers("timestamp", EXTRA.timestamp)
                .headers("noncestr", EXTRA.noncestr)
                .headers("sign", EXTRA.mysign.toLowerCase())
                .params("userid", userid)
                .params("type", type)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            String code = jsonObject.optString("status");
                            if ("200".equals(code)) {
                                mchangePhoneView.onSuccess(0);
                            } else {
                                mchangePhoneView.onError(0);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    //验证码验证
    public void YzpCode(String userid, String phone, String code) {
        // Posts userid, phone and code, and reports the result under code 1.
        OkGo.<String>post("https://api.service.example/newswjx/user/checkOldPhone")
                .tag(this)
                .headers("appid", "YOUR_APP_ID")
                .headers("apptype", "android")
                .headers("timestamp", EXTRA.timestamp)
                .headers("noncestr", EXTRA.noncestr)
                .headers("sign", EXTRA.mysign.toLowerCase())
                .params("userid", userid)
                .params("phone", phone)
                .params("code", code)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            // This local code shadows the method's code parameter inside the
                            // callback; by then the parameter has already been sent.
                            String code = jsonObject.optString("status");
                            if ("200".equals(code)) {
                                mchangePhoneView.onSuccess(1);

                            } else {
                                mchangePhoneView.onError(1);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    //获取新手机号的验证码
    public void getnewdata(String phone, String type) {
        // Posts phone and type with no user id, and reports the result under code 2.
        OkGo.<String>post("https://api.service.example/newswjx/user/update_phone_code")
                .tag(this)
                .headers("appid", "YOUR_APP_ID")
                .headers("apptype", "android")
                .headers("timestamp", EXTRA.timestamp)
                .headers("noncestr", EXTRA.noncestr)
                .headers("sign", EXTRA.mysign.toLowerCase())
                .params("phone", phone)
                .params("type", type)
                .execute(new StringCallback(){
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            String code = jsonObject.optString("status");
                            if ("200".equals(code)) {
                                mchangePhoneView.onSuccess(2);
                            } else {
                                mchangePhoneView.onError(2);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
    /**
     * Final step. It reports onSuccess(3) on "200", onError(4) on "400", and onError(3) for any
     * other status, including a missing one, which optString turns into "".
     */
    public void ChangePhone(String userid, String phone, String code){
        OkGo.<String>post("https://api.service.example/newswjx/user/update_phone")
                .tag(this)
                .headers("appid", "YOUR_APP_ID")
                .headers("apptype", "android")
                .headers("timestamp", EXTRA.timestamp)
                .headers("noncestr", EXTRA.noncestr)
                .headers("sign", EXTRA.mysign.toLowerCase())
                .params("userid", userid)
                .params("phone", phone)
                .params("code", code)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            String code = jsonObject.optString("status");
                            if ("200".equals(code)){
                                mchangePhoneView.onSuccess(3);
                            }else if ("400".equals(code)){
                                mchangePhoneView.onError(4);
                            }else {
                                mchangePhoneView.onError(3);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


}
