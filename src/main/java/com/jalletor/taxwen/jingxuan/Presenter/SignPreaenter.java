/*
 * Requests daily sign-in data for one user from a remote service and pushes the parsed results
 * into the SignView given to the constructor. All four public methods post with the same headers
 * built from EXTRA. In the success callback each one parses the body as a JSONObject to read
 * "status". Only when that equals "200" does it parse the body again with Gson into a bean, keep
 * the bean in a field and hand it to the view. The view's onSuccess and onError get code 0 from
 * the first three requests and 1 from MakeSignNew.
 */
package com.jalletor.taxwen.jingxuan.Presenter;

import android.util.Log;

import com.google.gson.Gson;
import com.jalletor.taxwen.jingxuan.Model.MakeSignBean;
import com.jalletor.taxwen.jingxuan.Model.SignBean;
import com.jalletor.taxwen.jingxuan.Model.SignCalendarBean;
import com.jalletor.taxwen.jingxuan.Model.SignNewBean;
import com.jalletor.taxwen.jingxuan.View.SignView;
import com.jalletor.taxwen.jingxuan.constants.EXTRA;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONObject;

public class SignPreaenter extends BasePresenter<SignView> {
    private static final String TAG="SignPreaenter";
    /**
     * Every callback below reports to this view, so it must stay valid for as long as a request
     * started by this presenter can still complete.
     */
    private SignView msignView;
    /**
     * Each bean field holds the last successfully parsed response of its request; it is null until
     * the first success and is overwritten on every later one.
     */
    private SignBean signBean;
    private MakeSignBean makeSignBean;
    private SignNewBean signNewBean;
    private SignCalendarBean signCalendarBean;


    public SignPreaenter(SignView signView){
        this.msignView=signView;
    }
    // 获取签到
    public void getdata(String userid){
        // Tagging with this presenter lets OkGo cancel all of this instance's pending requests by
        // tag; the sign header is lower-cased at send time, so EXTRA.mysign may be held in any
        // case.
        OkGo.<String>post("https://api.app.example/newswjx/user/getDaySignPage")
                .tag(this)
                .headers("appid","YOUR_APP_ID")
                .headers("apptype","android")
                .headers("timestamp",EXTRA.timestamp)
                .headers("noncestr",EXTRA.noncestr)
                .headers("sign",EXTRA.mysign.toLowerCase())
                .params("userId",userid)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject=new JSONObject(response.body());
                            String status=jsonObject.optString("status");
                            // optString gives an empty string when status is missing, so a missing
                            // status goes to the else branch just like any code other than "200".
                            if("200".equals(status)){
                                Gson gson=new Gson();
                                signBean = gson.fromJson(response.body(), SignBean.class);
                                msignView.setdata(signBean);
                                // These three list setters call getData() again; if it were null,
                                // the exception is caught below after setdata has already run but
                                // before onSuccess.
                                msignView.setjifendata(signBean.getData().getWeekScoreList());
                                msignView.setjifenjiludata(signBean.getData().getUserScoreLogList());
                                msignView.setchoujiangdata(signBean.getData().getDaySignList());
                                msignView.onSuccess(0);
                            }else {
                                msignView.onError(0,"");
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                });
    }
    // 用户签到
    public void Malesign(String userid,String score,String allsigned){
        // score and allsigned are forwarded unchanged as the score and allSigned form fields, with
        // no checks here.
        OkGo.<String>post("https://api.app.example/newswjx/user/userSign")
                .tag(this)
                .headers("appid","YOUR_APP_ID")
                .headers("apptype","android")
                .headers("timestamp",EXTRA.timestamp)
                .headers("noncestr",EXTRA.noncestr)
                .headers("sign",EXTRA.mysign.toLowerCase())
                .params("userId",userid)
                .params("score",score)
                .params("allSigned",allsigned)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The raw body is logged at error level before parsing, so it shows in
                        // logcat even when parsing then fails.
                        Log.e(TAG, "onSuccess: 签到："+response.body() );
                        try {
                            JSONObject jsonObject=new JSONObject(response.body());
                            String status=jsonObject.optString("status");
                            if("200".equals(status)){
                                Gson gson=new Gson();
                                makeSignBean = gson.fromJson(response.body(), MakeSignBean.class);
                                // Only the bean reaches the view here; onSuccess(0) is the same
                                // code getdata reports, so the view cannot tell these two requests
                                // apart by code alone.
                                msignView.setmakesign(makeSignBean);
                                msignView.onSuccess(0);
                            }else {
                                msignView.onError(0,"");
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
    }


    // 获取签到详情日历
    public void getdatan(String userid){
        OkGo.<String>post("https://api.app.example/newswjx/user/get_new_day_sign_page")
                .tag(this)
                .headers("appid","YOUR_APP_ID")
                .headers("apptype","android")
                .headers("timestamp",EXTRA.timestamp)
                .headers("noncestr",EXTRA.noncestr)
                .headers("sign",EXTRA.mysign.toLowerCase())
                .params("userid",userid)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject=new JSONObject(response.body());
                            String status=jsonObject.optString("status");
                            if("200".equals(status)){
                                Gson gson=new Gson();
                                signCalendarBean = gson.fromJson(response.body(), SignCalendarBean.class);
                                // The calendar bean goes to setMakeSign with a capital M, a
                                // different view method from the setmakesign that Malesign calls.
                                msignView.setMakeSign(signCalendarBean);

                                msignView.onSuccess(0);
                            }else {
                                msignView.onError(0,"");
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
    }

    // 当天签到
    public void MakeSignNew(String userid){
        OkGo.<String>post("https://api.app.example/newswjx/user/new_user_sign")
                .tag(this)
                .headers("appid","YOUR_APP_ID")
                .headers("apptype","android")
                .headers("timestamp",EXTRA.timestamp)
                .headers("noncestr",EXTRA.noncestr)
                .headers("sign",EXTRA.mysign.toLowerCase())
                .params("userid",userid)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject=new JSONObject(response.body());
                            String status=jsonObject.optString("status");
                            // statusMessage is read before the status check so that the server's
                            // text can be passed to onError; when the field is absent, onError
                            // gets an empty string.
                            String statusMessage=jsonObject.optString("statusMessage");
                            if("200".equals(status)){
                                Gson gson=new Gson();
                                signNewBean = gson.fromJson(response.body(), SignNewBean.class);
                                msignView.setSignData(signNewBean);
                                // Code 1 is used for both outcomes of this request, separating it
                                // from the other three methods, which report 0.
                                msignView.onSuccess(1);
                            }else {
                                msignView.onError(1,statusMessage);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
    }



}
