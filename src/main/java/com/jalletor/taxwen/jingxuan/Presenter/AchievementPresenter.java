/*
 * Posts a user id with signed headers to an experience endpoint through OkGo and reports the
 * result to an AchievementView. When the JSON reply's status is "200", it parses the whole body
 * with Gson into an AchievementBean, passes that to the view with setdata, and then calls
 * onSuccess(0). Any other status, or a failure while parsing, calls onError(0) instead.
 */
package com.jalletor.taxwen.jingxuan.Presenter;

import com.google.gson.Gson;
import com.jalletor.taxwen.jingxuan.Model.AchievementBean;
import com.jalletor.taxwen.jingxuan.View.AchievementView;
import com.jalletor.taxwen.jingxuan.constants.EXTRA;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONObject;

public class AchievementPresenter extends BasePresenter<AchievementView> {
    private AchievementView machievementView;
    private AchievementBean achievementBean;
    private static final String TAG = "AchievementPresenter";
    /**
     * Keeps its own view reference, and every callback below reports through this field.
     */
    public AchievementPresenter(AchievementView achievementView){
        this.machievementView = achievementView;
    }
    public void getdata(String userid){

        // tag(this) labels the request with this presenter, so OkGo can cancel all of its requests
        // by that one tag.
        OkGo.<String>post("https://api.news-service.example/newswjx/userExp/expIndex")
                .tag(this)
                .headers("appid","YOUR_APP_ID")
                .headers("apptype","android")
                .headers("timestamp",EXTRA.timestamp)
                .headers("noncestr",EXTRA.noncestr)
                .headers("sign", EXTRA.mysign.toLowerCase())
                .params("userId",userid)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject object = new JSONObject(response.body());
                            // optString returns an empty string when status is missing, so such a
                            // reply goes to onError; both the string "200" and the number 200
                            // match.
                            if ("200".equals(object.optString("status"))){
                                Gson gson = new Gson();
                                achievementBean = gson.fromJson(response.body(), AchievementBean.class);
                                machievementView.setdata(achievementBean);
                                machievementView.onSuccess(0);
                            }else {
                                machievementView.onError(0);
                            }

                        }catch (Exception e){
                            e.printStackTrace();
                            machievementView.onError(0);
                        }
                    }
                });
    }
}
