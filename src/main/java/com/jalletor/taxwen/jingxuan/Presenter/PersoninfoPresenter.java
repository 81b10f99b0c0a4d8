/*
 * Loads three independent pieces of a user's profile screen and pushes each one into the
 * PersoninfoView: basic user info, experience index data, and a receipt-limit result kept as
 * IsInVoiceVipBean. Each method posts the user id with the same appid, apptype, timestamp,
 * noncestr and lowercased sign headers from EXTRA, and reads status as a string. On "200" it maps
 * the body with Gson into its bean, stores the bean in a field and hands it to the view. The int
 * passed to onSuccess or onError tells the view which call finished: 0 for user info, 1 for
 * experience, 2 for receipt limit. The three calls can be made in any order and complete
 * independently.
 */
package com.jalletor.taxwen.jingxuan.Presenter;

import android.util.Log;

import com.google.gson.Gson;
import com.jalletor.taxwen.jingxuan.Model.AchievementBean;
import com.jalletor.taxwen.jingxuan.Model.IsInVoiceVipBean;
import com.jalletor.taxwen.jingxuan.Model.PersonalcenterBean;
import com.jalletor.taxwen.jingxuan.View.PersoninfoView;
import com.jalletor.taxwen.jingxuan.constants.EXTRA;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class PersoninfoPresenter extends BasePresenter<PersoninfoView> {
    /**
     * Set once in the constructor. Every callback below writes its result and its status code to
     * this view.
     */
    private PersoninfoView mpersoninfoView;
    /**
     * Hold the last parsed replies. Each bean is replaced on every successful reply to its own
     * request and is not read back within this class.
     */
    private PersonalcenterBean personalcenterBean;
    private AchievementBean achievementBean;
    private IsInVoiceVipBean isInVoiceVipBean;
    public PersoninfoPresenter(PersoninfoView mpersoninfoView){
        this.mpersoninfoView=mpersoninfoView;
    }
    /**
     * Reports code 0 both for a non-200 status and, through the onError override below, for
     * requests that fail before a body arrives.
     */
    public void getPersoncenterData(String userId){
        OkGo.<String>post("https://api.service.example/newswjx/user/getUserInfo")
                .headers("appid","YOUR_APP_ID")
                .headers("apptype","android")
                .headers("timestamp", EXTRA.timestamp)
                .headers("noncestr",EXTRA.noncestr)
                .headers("sign", EXTRA.mysign.toLowerCase())
                .params("userId",userId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {

                            JSONObject jsonObject = new JSONObject(response.body());
                            // optString gives "" when status is absent and converts a numeric 200
                            // to "200", so either form matches here.
                            String status = jsonObject.optString("status");
                            if ("200".equals(status)) {
                                Gson gson=new Gson();
                                personalcenterBean=gson.fromJson(response.body(),PersonalcenterBean.class);
                                mpersoninfoView.setdata(personalcenterBean);
                                mpersoninfoView.onSuccess(0);
                            } else {
                                mpersoninfoView.onError(0);
                            }
                        } catch (Exception e) {

                            e.printStackTrace();
                            mpersoninfoView.onError(0);
                        }
                    }

                    // Called by OkGo when the request itself fails, for example with no connection
                    // or a timeout. It sends the same code 0 as a non-200 status, so the view
                    // cannot tell the two apart.
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        mpersoninfoView.onError(0);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }


    /**
     * The form key here is "userId", while isVip sends "userid". Form keys are sent verbatim, so
     * each one must match what its endpoint reads.
     */
    public void getdata(String userId){
        OkGo.<String>post("https://api.service.example/newswjx/userExp/expIndex")
                .tag(this)
                .headers("appid", "YOUR_APP_ID")
                .headers("apptype", "android")
                .headers("timestamp",EXTRA.timestamp)
                .headers("noncestr",EXTRA.noncestr)
                .headers("sign",EXTRA.mysign.toLowerCase())
                .params("userId",userId)
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            String status = jsonObject.optString("status");
                            if ("200".equals(status)){
                                Gson gson = new Gson();
                                achievementBean = gson.fromJson(response.body(), AchievementBean.class);
                                mpersoninfoView.setdatas(achievementBean);
                                mpersoninfoView.onSuccess(1);

                            }else {
                                mpersoninfoView.onError(1);

                            }
                        } catch (Exception e){
                            // A parse failure, a Gson error, or an exception thrown in setdatas
                            // reports code 1.
                            e.printStackTrace();
                            mpersoninfoView.onError(1);
                        }
                    }
                });
    }

    /**
     * Posts to the receipt-limit endpoint and gives the view the whole IsInVoiceVipBean. No VIP
     * decision is made in this method.
     */
    public void isVip(String userid) {
        OkGo.<String>post("https://api.service.example/newswjx/tools/receipt/limit")
                .tag(this)
                .headers("appid", "YOUR_APP_ID")
                .headers("apptype", "android")
                .headers("timestamp",EXTRA.timestamp)
                .headers("noncestr",EXTRA.noncestr)
                .headers("sign",EXTRA.mysign.toLowerCase())
                .params("userid",userid)
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            String status = jsonObject.optString("status");
                            // Logs the raw body before the status check, so non-200 replies are
                            // logged too.
                            Log.d("发票会员", "onSuccess: "+response.body());
                            if ("200".equals(status)){
                                Gson gson = new Gson();
                                isInVoiceVipBean = gson.fromJson(response.body(), IsInVoiceVipBean.class);
                                mpersoninfoView.setisvip(isInVoiceVipBean);
                                mpersoninfoView.onSuccess(2);

                            }else {
                                mpersoninfoView.onError(2);

                            }
                        } catch (Exception e){
                            e.printStackTrace();
                            mpersoninfoView.onError(2);
                        }
                    }

                });
    }




}
