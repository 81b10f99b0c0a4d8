/*
 * Sends the login-screen requests to the backend and reports each outcome to a PwdLoginView by an
 * integer code: 0 for phone-and-password login, 1 for third-party login, 2 for the request that
 * exchanges a code for an AlipayMessBean, and 3 for the request that posts the user id with device
 * data. Every request is an asynchronous POST that carries the same signing headers, read from the
 * static EXTRA values at call time, and a response counts as a success only when its status field
 * reads "200". On success the body is parsed with Gson into the matching bean, which is passed to
 * the view's setter and kept in a field until the next response of that kind. Otherwise the
 * server's statusMessage goes to onError. The results arrive later through the view's callbacks,
 * and nothing here enforces an order between the four methods.
 */
package com.jalletor.taxwen.jingxuan.Presenter;

import android.util.Log;

import com.google.gson.Gson;
import com.jalletor.taxwen.jingxuan.Model.AlipayMessBean;
import com.jalletor.taxwen.jingxuan.Model.PersonalInfoBean;
import com.jalletor.taxwen.jingxuan.Model.ThirdLoginBean;
import com.jalletor.taxwen.jingxuan.View.PwdLoginView;
import com.jalletor.taxwen.jingxuan.constants.EXTRA;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class PwdLoginPresenter extends BasePresenter<PwdLoginView> {
    private String TAG = "PwdLoginPresenter";
    /**
     * Receives every result of the four requests; it is assigned only in the constructor.
     */
    private PwdLoginView mpwdLoginView;
    /**
     * Holds the last PersonalInfoBean parsed from a status-200 response of getData; each later
     * success replaces it.
     */
    private PersonalInfoBean personalInfoBean;
    /**
     * Holds the last ThirdLoginBean from a successful getThirdLogin and is overwritten by the next
     * one.
     */
    private ThirdLoginBean thirdLoginBean;
    /**
     * Holds the last AlipayMessBean from a successful getalipaymess and is overwritten by the next
     * one.
     */
    private AlipayMessBean alipayMessBean;

    public PwdLoginPresenter(PwdLoginView pwdLoginView) {
        mpwdLoginView = pwdLoginView;
    }

    /**
     * Returns at once; the login result reaches the view later as setDate plus onSuccess(0), or as
     * onError(0) with the server's message.
     */
    public void getData(String phone, String pwd, final String imei) {
        // tag(this) marks the request with this presenter, which lets OkGo cancel all of this
        // presenter's requests by that tag; the sign header is sent as the lowercase form of
        // EXTRA.mysign.
        OkGo.<String>post("https://api.backend.example/newswjx/user/loginpwd")
                .tag(this)
                .headers("appid", "android2017")
                .headers("apptype", "android")
                .headers("timestamp", EXTRA.timestamp)
                .headers("noncestr", EXTRA.noncestr)
                .headers("sign", EXTRA.mysign.toLowerCase())
                .params("phone", phone)
                .params("pwd", pwd)
                .params("imei", imei)


                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Any exception is caught and only printed, including a body that is not
                        // JSON or a Gson mapping failure, and in that case the view gets neither
                        // onSuccess nor onError.
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            // optString returns "" when the key is missing and the text form of
                            // any other value, so a numeric 200 still reads as "200", while a
                            // missing status falls to the error branch.
                            String status = jsonObject.optString("status");
                            String statusMessage = jsonObject.optString("statusMessage");

                            // imei is declared final in the method signature so that this callback
                            // can capture and log it.
                            Log.d("\u83b7\u53d6aNVV", "imei----" + imei);
                            if ("200".equals(status)) {

                                Gson gson = new Gson();
                                // The whole body is mapped onto PersonalInfoBean, not just one
                                // nested object.
                                personalInfoBean = gson.fromJson(response.body(), PersonalInfoBean.class);
                                // The bean is handed over before onSuccess(0), so the view already
                                // has it when its success handler runs.
                                mpwdLoginView.setDate(personalInfoBean);
                                mpwdLoginView.onSuccess(0);
                            } else {
                                // statusMessage is "" when the server sends no such key.
                                mpwdLoginView.onError(0, statusMessage);


                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // A failed request ends only in this log line, and the view is not told
                        // about it.
                        Log.d("\u83b7\u53d6aNVV", "onError: +" + response);
                    }


                });
    }

    /**
     * Posts the third-party loginType and thirdUserId together with the imei; the outcome comes
     * back under code 1.
     */
    public void getThirdLogin(String logingtype, String thirduserid, String imei) {

        OkGo.<String>post("https://api.backend.example/newswjx/user/thirdLogin")
                .tag(this)
                .headers("appid", "android2017")
                .headers("apptype", "android")
                .headers("timestamp", EXTRA.timestamp)
                .headers("noncestr", EXTRA.noncestr)
                .headers("sign", EXTRA.mysign.toLowerCase())
                .params("loginType", logingtype)
                .params("thirdUserId", thirduserid)
                .params("imei", imei)


                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Only JSONException is caught here, so an exception thrown by Gson or by
                        // the view calls is not handled inside this callback.
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            String status = jsonObject.optString("status");
                            String statusMessage = jsonObject.optString("statusMessage");
                            if ("200".equals(status)) {
                                // On this path onSuccess(1) fires before setthirLogin, so the
                                // view's success handler runs before the ThirdLoginBean has been
                                // passed to it.
                                mpwdLoginView.onSuccess(1);
                                Gson gson = new Gson();
                                thirdLoginBean = gson.fromJson(response.body(), ThirdLoginBean.class);
                                mpwdLoginView.setthirLogin(thirdLoginBean);
                            } else {
                                mpwdLoginView.onError(1, statusMessage);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    // These overrides only defer to StringCallback, so a failed request reaches
                    // neither onSuccess nor onError on the view.
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }


                });
    }

    /**
     * Sends a single code parameter; on status 200 the parsed AlipayMessBean goes to setalipay,
     * followed by onSuccess(2).
     */
    public void getalipaymess(String code) {
        OkGo.<String>post("https://api.backend.example/newswjx/user/getAliPayInfo")
                .tag(this)
                .headers("appid", "android2017")
                .headers("apptype", "android")
                .headers("timestamp", EXTRA.timestamp)
                .headers("noncestr", EXTRA.noncestr)
                .headers("sign", EXTRA.mysign.toLowerCase())
                .params("code", code)


                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            String status = jsonObject.optString("status");

                            String statusMessage = jsonObject.optString("statusMessage");
                            if ("200".equals(status)) {

                                Gson gson = new Gson();
                                alipayMessBean = gson.fromJson(response.body(), AlipayMessBean.class);
                                mpwdLoginView.setalipay(alipayMessBean);
                                mpwdLoginView.onSuccess(2);
                            } else {
                                mpwdLoginView.onError(2, statusMessage);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }


                });
    }

    /**
     * devicetoken is sent as deviceid and decicetype as devicetype; only the status is checked and
     * no bean is parsed, so the view learns nothing but code 3.
     */
    public void onlylogin(String userid, String imei, String devicetoken, String decicetype) {


        OkGo.<String>post("https://api.backend.example/newswjx/user/bootuser")
                .tag(this)
                .headers("appid", "android2017")
                .headers("apptype", "android")
                .headers("timestamp", EXTRA.timestamp)
                .headers("noncestr", EXTRA.noncestr)
                .headers("sign", EXTRA.mysign.toLowerCase())

                .params("userid", userid)
                .params("imei", imei)
                .params("deviceid", devicetoken)
                .params("devicetype", decicetype)

                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            String status = jsonObject.optString("status");
                            String statusMessage = jsonObject.optString("statusMessage");
                            if ("200".equals(status)) {
                                mpwdLoginView.onSuccess(3);
                            } else {
                                mpwdLoginView.onError(3, statusMessage);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }


                });
    }
}
