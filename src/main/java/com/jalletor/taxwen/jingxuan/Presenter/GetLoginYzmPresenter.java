/*
 * Handles the login flows for one view: requesting a login code for a phone, logging in with that
 * code or with a third-party account, fetching Alipay account data, and posting a user's device
 * details. Each request posts form parameters with the shared signed headers from EXTRA. Each
 * reports to the view with a numbered result: 0 code request, 1 code login, 2 third-party login, 3
 * Alipay data, 4 device post. Successful responses that carry data are mapped with Gson into
 * beans, which are stored in fields and passed to the view's setters. Only the code request and
 * code login turn parse or network failures into onError; the other three stay silent on them.
 */
package com.jalletor.taxwen.jingxuan.Presenter;

import android.util.Log;

import com.google.gson.Gson;
import com.jalletor.taxwen.jingxuan.Model.AlipayMessBean;
import com.jalletor.taxwen.jingxuan.Model.PersonalInfoBean;
import com.jalletor.taxwen.jingxuan.Model.ThirdLoginBean;
import com.jalletor.taxwen.jingxuan.View.GetLoginYzmView;
import com.jalletor.taxwen.jingxuan.constants.EXTRA;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class GetLoginYzmPresenter extends BasePresenter<GetLoginYzmView> {

    private GetLoginYzmView mgetLoginYzmView;
    private PersonalInfoBean personalInfoBean;
    public static String TAG="GetLoginYzmPresenter";
    private ThirdLoginBean thirdLoginBean;
    private AlipayMessBean alipayMessBean;
    /**
     * All five requests report to the view stored here.
     */
    public GetLoginYzmPresenter(GetLoginYzmView mgetLoginYzmView){
        this.mgetLoginYzmView=mgetLoginYzmView;
    }
    /**
     * The only parameters are phone and the int type, and the reply is not read beyond its status.
     */
    public void getdata(String phone, int type){
        OkGo.<String>post("https://api.app-backend.example/newswjx/user/logincode")
                .tag(this)
                .headers("appid", "YOUR_APP_ID")
                .headers("apptype","android")
                .headers("timestamp", EXTRA.timestamp)
                .headers("noncestr",EXTRA.noncestr)
                .headers("sign", EXTRA.mysign.toLowerCase())
                .params("phone",phone)
                .params("type",type)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try{
                            JSONObject jsonObject=new JSONObject(response.body());
                            String status=jsonObject.optString("status");
                            // optString returns "" for a missing status and "200" for a numeric
                            // 200, so both forms of success are accepted.
                            if ("200".equals(status)){
                                mgetLoginYzmView.onSuccess(0);
                            }else {
                                mgetLoginYzmView.onError(0);
                            }
                        }catch (JSONException e){
                            e.printStackTrace();
                            // A body that is not JSON ends in onError(0) as well, the same signal
                            // as a status other than "200".
                            mgetLoginYzmView.onError(0);
                        }
                    }

                    // Unlike most other requests here, a transport failure also reaches the view.
                    // It arrives as onError(0), the same code as a non-200 status, so the view
                    // cannot tell the two apart.
                    @Override
                    public void onError(Response<String> response) {
                        // super runs the library's default error handling before the view is told.
                        super.onError(response);
                        mgetLoginYzmView.onError(0);
                    }
                });
    }
    /**
     * logintype, strings and nickname are sent under the keys loginType, thirdUserId and nickName.
     */
    public void getLoginData(String phone,String code,String imei,String logintype,String strings,String nickname){
        OkGo.<String>post("https://api.app-backend.example/newswjx/user/login")
                .tag(this)
                .headers("appid", "YOUR_APP_ID")
                .headers("apptype","android")
                .headers("timestamp", EXTRA.timestamp)
                .headers("noncestr",EXTRA.noncestr)
                .headers("sign", EXTRA.mysign.toLowerCase())
                .params("phone",phone)
                .params("code",code)
                .params("imei",imei)
                .params("loginType",logintype)
                .params("thirdUserId",strings)
                .params("nickName",nickname)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject=new JSONObject(response.body());
                            // The body is logged only after it has parsed as JSON.
                            Log.d("验证码登录", "onSuccess: "+response.body());
                            String status=jsonObject.optString("status");
                            // onSuccess(1) fires before setdata, so a view that reads the user
                            // data inside onSuccess(1) does not yet have the new bean. If Gson
                            // then fails, the catch below sends onError(1) after onSuccess(1) has
                            // already been delivered.
                            if ("200".equals(status)){
                                mgetLoginYzmView.onSuccess(1);
                                Gson gson=new Gson();
                                // The bean is kept in a field and replaced on each successful
                                // login.
                                personalInfoBean =gson.fromJson(response.body(),PersonalInfoBean.class);
                                mgetLoginYzmView.setdata(personalInfoBean);
                            }else {
                                mgetLoginYzmView.onError(1);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            mgetLoginYzmView.onError(1);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // A transport failure is logged and reported to the view as onError(1).
                        Log.d("验证码登录", "onError: "+response);
                        super.onError(response);
                        mgetLoginYzmView.onError(1);
                    }
                });
    }
    /**
     * Sends the third-party login type and user id together with the IMEI. A status of "200" gives
     * onSuccess(2) first, then the mapped ThirdLoginBean through setthirLogin.
     */
    public void getThirdLogin(String logintype,String strings,String imei){
        OkGo.<String>post("https://api.app-backend.example/newswjx/user/thirdLogin")
                .tag(this)
                .headers("appid", "YOUR_APP_ID")
                .headers("apptype","android")
                .headers("timestamp", EXTRA.timestamp)
                .headers("noncestr",EXTRA.noncestr)
                .headers("sign", EXTRA.mysign.toLowerCase())
                .params("loginType",logintype)
                .params("thirdUserId",strings)
                .params("imei",imei)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject=new JSONObject(response.body());
                            String status=jsonObject.optString("status");
                            if ("200".equals(status)){
                                mgetLoginYzmView.onSuccess(2);
                                Gson gson=new Gson();
                                // ThirdLoginBean is built from the whole body.
                                thirdLoginBean=gson.fromJson(response.body(), ThirdLoginBean.class);
                                mgetLoginYzmView.setthirLogin(thirdLoginBean);
                            }else {
                                mgetLoginYzmView.onError(2);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    // These overrides only call super, so neither a network failure nor the end of
                    // the request gives a view callback in this flow.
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
     * code is the only parameter. On "200" the mapped AlipayMessBean is passed to setalipay before
     * onSuccess(3), the reverse of the order used in getThirdLogin.
     */
    public void getalipaymess(String code){
        OkGo.<String>post("https://api.app-backend.example/newswjx/user/getAliPayInfo")
                .tag(this)
                .headers("appid", "YOUR_APP_ID")
                .headers("apptype","android")
                .headers("timestamp", EXTRA.timestamp)
                .headers("noncestr",EXTRA.noncestr)
                .headers("sign", EXTRA.mysign.toLowerCase())
                .params("code",code)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject=new JSONObject(response.body());
                            String status=jsonObject.optString("status");
                            if ("200".equals(status)){
                                Gson gson=new Gson();
                                alipayMessBean=gson.fromJson(response.body(), AlipayMessBean.class);
                                mgetLoginYzmView.setalipay(alipayMessBean);
                                mgetLoginYzmView.onSuccess(3);
                            }else {
                                mgetLoginYzmView.onError(3);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    // As in getThirdLogin, these overrides add nothing to the library defaults, so
                    // the view never sees a transport failure.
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
     * Posts the user id, IMEI, device id and device type. Only the status of the reply is read,
     * and it maps to onSuccess(4) or onError(4).
     */
    public void onlylogin(String userid,String imei,String deviceid,String devicetype){
        OkGo.<String>post("https://api.app-backend.example/newswjx/user/bootuser")
                .tag(this)
                .headers("appid", "YOUR_APP_ID")
                .headers("apptype","android")
                .headers("timestamp", EXTRA.timestamp)
                .headers("noncestr",EXTRA.noncestr)
                .headers("sign", EXTRA.mysign.toLowerCase())
                .params("userid",userid)
                .params("imei",imei)
                .params("deviceid",deviceid)
                .params("devicetype",devicetype)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject=new JSONObject(response.body());
                            String status=jsonObject.optString("status");
                            if ("200".equals(status)){
                                Gson gson=new Gson();
                                mgetLoginYzmView.onSuccess(4);
                            }else {
                                mgetLoginYzmView.onError(4);
                            }
                        }catch (JSONException e){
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
