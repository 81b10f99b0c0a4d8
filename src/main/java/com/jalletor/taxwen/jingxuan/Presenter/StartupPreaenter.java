/*
 * Drives the startup screen: GetStartPage fetches start-page data and hands its data part to the
 * StartupView, and AddUpLog records a startup event for a user. Both send the same header set from
 * EXTRA and treat only a "status" of "200" as success. Results reach the view through onSuccess
 * and onError, with code 0 for the start page and 1 for the log call. Only the start-page request
 * also reports transport failures to the view, through its onError override.
 */
package com.jalletor.taxwen.jingxuan.Presenter;

import com.google.gson.Gson;
import com.jalletor.taxwen.jingxuan.Model.StartPageBean;
import com.jalletor.taxwen.jingxuan.View.StartupView;
import com.jalletor.taxwen.jingxuan.constants.EXTRA;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONObject;

public class StartupPreaenter extends BasePresenter<StartupView> {
    private StartupView mstartupView;
    private StartPageBean startPageBean;
    private String TAG="StartupPreaenter";
    public StartupPreaenter(StartupView startupView){
        this.mstartupView=startupView;
    }

    public void GetStartPage(){
        // No form parameters are sent, so this request depends only on its headers.
        OkGo.<String>post("https://api.app.example/newswjx/shop/get_new_start_page")
                .tag(this)
                .headers("appid","YOUR_APP_ID")
                .headers("apptype","android")
                .headers("timestamp",EXTRA.timestamp)
                .headers("noncestr",EXTRA.noncestr)
                .headers("sign",EXTRA.mysign.toLowerCase())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject=new JSONObject(response.body());
                            String status=jsonObject.optString("status");
                            if("200".equals(status)){
                                Gson gson=new Gson();
                                startPageBean = gson.fromJson(response.body(), StartPageBean.class);
                                // Only getData() reaches the view; the whole bean stays in
                                // startPageBean until the next successful call replaces it.
                                mstartupView.setdata(startPageBean.getData());
                                mstartupView.onSuccess(0);
                            }else {
                                mstartupView.onError(0);
                            }
                        }catch (Exception e){
                           e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        // After the library default runs, transport failures are passed to
                        // mstartupView.onError.
                        super.onError(response);
                        mstartupView.onError(0);
                    }
                });

    }

    public void AddUpLog(String userid){
        // source is always sent as "2" and imei is taken from EXTRA.IMEI; the reply is checked for
        // its status but never mapped to a bean.
        OkGo.<String>post("https://api.app.example/newswjx/user/addStartupLog")
                .tag(this)
                .headers("appid","YOUR_APP_ID")
                .headers("apptype","android")
                .headers("timestamp",EXTRA.timestamp)
                .headers("noncestr",EXTRA.noncestr)
                .headers("sign",EXTRA.mysign.toLowerCase())
                .params("userId",userid)
                .params("source","2")
                .params("imei",EXTRA.IMEI)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject=new JSONObject(response.body());
                            String status=jsonObject.optString("status");
                            if("200".equals(status)){

                                // A "200" reply carries nothing the view needs, so success is
                                // signalled only by code 1.
                                mstartupView.onSuccess(1);
                            }else {
                                mstartupView.onError(1);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                });
    }
}
