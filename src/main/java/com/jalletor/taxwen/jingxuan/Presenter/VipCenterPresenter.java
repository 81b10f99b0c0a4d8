/*
 * Loads the member center data for one user and passes it to VipCenterView. It follows the same
 * steps as the other presenters: a signed POST, a check of the JSON status for "200", Gson parsing
 * of the whole body, then setdata followed by onSuccess(0).
 */
package com.jalletor.taxwen.jingxuan.Presenter;

import com.google.gson.Gson;
import com.jalletor.taxwen.jingxuan.Model.VipCenterBean;
import com.jalletor.taxwen.jingxuan.View.VipCenterView;
import com.jalletor.taxwen.jingxuan.constants.EXTRA;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONObject;

public class VipCenterPresenter extends BasePresenter<VipCenterView>
{
    private  static final String TAG = "VipCenterPresenter" ;
    private VipCenterView mvipCenterView ;
    /**
     * Holds the last successfully parsed reply. It is null before the first success and is
     * overwritten by each later one.
     */
    private VipCenterBean vipCenterBean;
    public VipCenterPresenter(VipCenterView view){
        this.mvipCenterView = view ;
    }
    public void getdata(String userid){

        // The user id is sent as "userId", and the signing headers are read from EXTRA at the
        // moment of the call.
        OkGo.<String>post("https://api.appserver.example/newswjx/user/vipCenter")
                .tag(this)
                .headers("appid", "YOUR_APP_ID")
                .headers("apptype", "android")
                .headers("timestamp", EXTRA.timestamp)
                .headers("noncestr", EXTRA.noncestr)
                .headers("sign", EXTRA.mysign.toLowerCase())
                .params("userId", userid )
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            String status = jsonObject.optString("status");
                            if ("200".equals(status)) {

                                //返回数据成功
                                Gson gson = new Gson();
                                vipCenterBean = gson.fromJson(response.body(),VipCenterBean.class);
                                // setdata runs before onSuccess(0), so the view holds the parsed
                                // bean when it handles success.
                                mvipCenterView.setdata(vipCenterBean);
                                mvipCenterView.onSuccess(0);
                            } else {

                                // Only a non-200 status reaches onError(0). A malformed body is
                                // caught below and just printed, and network failures fall to the
                                // library's default handling, so in those cases the view hears
                                // nothing.
                                mvipCenterView.onError(0);

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });

    }


}
