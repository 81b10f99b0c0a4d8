/*
 * Loads a user's draw page and submits a draw for a TurnaroundView, both as signed POSTs to the
 * news service. Each request adds the same five headers from EXTRA, sends the user id, and counts
 * a reply as successful only when its "status" field reads "200". getdata passes the parsed
 * TurnaroundBean to setdata and then signals onSuccess(0). getaway parses nothing and signals
 * onSuccess(1) or onError(1). The two calls share no state apart from the public turnaroundBean
 * field, which only getdata writes.
 */
package com.jalletor.taxwen.jingxuan.Presenter;

import com.google.gson.Gson;
import com.jalletor.taxwen.jingxuan.Model.TurnaroundBean;
import com.jalletor.taxwen.jingxuan.View.TurnaroundView;
import com.jalletor.taxwen.jingxuan.constants.EXTRA;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONObject;

public class TurnaroundPresenter extends BasePresenter<TurnaroundView> {

    /**
     * Public view reference, set only in the constructor; both callbacks report to it.
     */
    public TurnaroundView mturnaroundView;

    /**
     * Public and holding the last parsed first-page reply; it stays null until a getdata call
     * succeeds.
     */
    public TurnaroundBean turnaroundBean;

    public String TAG = "TurnaroundPresenter";

    public TurnaroundPresenter(TurnaroundView mturnaroundView) {
        this.mturnaroundView = mturnaroundView;
    }

    public void getdata(String userid) {
        // Header values are read from EXTRA when the call is made, so each request sends whatever
        // timestamp, noncestr and sign EXTRA holds at that moment; the sign is lower-cased first.
        OkGo.<String>post("https://api.news.example/newswjx/user_draw/first_page")
                .tag(this)
                .headers("appid", "android2017")
                .headers("apptype", "android")
                .headers("timestamp", EXTRA.timestamp)
                .headers("noncestr", EXTRA.noncestr)
                .headers("sign", EXTRA.mysign.toLowerCase())
                .params("userid", userid)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject1 = new JSONObject(response.body());
                            String code1 = jsonObject1.optString("status");
                            if ("200".equals(code1)) {
                                Gson gson = new Gson();
                                turnaroundBean = gson.fromJson(response.body(), TurnaroundBean.class);
                                // setdata runs before onSuccess(0), so the view already holds the
                                // bean when it is told the load succeeded.
                                mturnaroundView.setdata(turnaroundBean);
                                mturnaroundView.onSuccess(0);
                            }else{
                                mturnaroundView.onError(0);
                            }
                        }catch (Exception e){
                            // A body that is not JSON, or fails to map, is reported as onError(0).
                            e.printStackTrace();
                            mturnaroundView.onError(0);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                            // Network failures stop at the default handler. onError(0) is sent
                            // only for a reply that is not a 200 or cannot be read.
                            super.onError(response);
                    }
                });
    }


    /**
     * The score is sent as a string exactly as given. The reply is checked only for its status, so
     * onSuccess(1) carries no result of the draw.
     */
    public void getaway(String userid, String score) {
        OkGo.<String>post("https://api.news.example/newswjx/user_draw/doing_draw")
                .tag(this)
                .headers("appid", "android2017")
                .headers("apptype", "android")
                .headers("timestamp", EXTRA.timestamp)
                .headers("noncestr", EXTRA.noncestr)
                .headers("sign", EXTRA.mysign.toLowerCase())
                .params("userid", userid)
                .params("score", score)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject1 = new JSONObject(response.body());
                            String code1 = jsonObject1.optString("status");
                            if ("200".equals(code1)) {
                                mturnaroundView.onSuccess(1);
                            }else{
                                mturnaroundView.onError(1);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            mturnaroundView.onError(1);
                        }
                    }

                    // As in getdata, a network failure stops at the default handler, so onError(1)
                    // comes only from a non-200 status or an unreadable body.
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });

    }

}
