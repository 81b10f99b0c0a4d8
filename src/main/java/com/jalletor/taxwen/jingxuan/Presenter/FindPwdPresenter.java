/*
 * Runs a two-step phone check: getData asks the server to send a code for the given type, and
 * YzCode sends the code the user typed back for verification. Each step reports to the view with
 * its own code, 0 for sending and 1 for verifying, and only a status of "200" counts as success.
 * Both requests carry the signed headers from EXTRA and are tagged with this presenter.
 */
package com.jalletor.taxwen.jingxuan.Presenter;

import com.jalletor.taxwen.jingxuan.View.FinfPwdView;
import com.jalletor.taxwen.jingxuan.constants.EXTRA;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class FindPwdPresenter extends BasePresenter<FinfPwdView> {
    private FinfPwdView mfinfPwdView;
    public FindPwdPresenter(FinfPwdView mfinfPwdView){
        this.mfinfPwdView=mfinfPwdView;
    }
    /**
     * Only JSONException is caught, so a body that is not JSON is printed and the view hears
     * nothing. A network failure has no handler here either.
     */
    public void getData(String phone,String type){
        OkGo.<String>post("https://api.app-backend.example/newswjx/user/updatecode")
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
                        try {
                            JSONObject jsonObject=new JSONObject(response.body());
                            String stutus=jsonObject.optString("status");
                            // Through optString, a missing status reads as "" and a numeric 200
                            // reads as "200".
                            if ("200".equals(stutus)){
                                mfinfPwdView.onSuccess(0);
                            }else {
                                mfinfPwdView.onError(0);
                            }
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                    }
                });
    }
    /**
     * This checks the code that getData caused to be sent, so it follows getData for the same
     * phone. The result reaches the view as onSuccess(1) or onError(1).
     */
    public void YzCode(String phone,String code){
        OkGo.<String>post("https://api.app-backend.example/newswjx/user/updateCheckCode")
                .tag(this)
                .headers("appid", "YOUR_APP_ID")
                .headers("apptype","android")
                .headers("timestamp", EXTRA.timestamp)
                .headers("noncestr",EXTRA.noncestr)
                .headers("sign", EXTRA.mysign.toLowerCase())
                .params("phone",phone)
                .params("code",code)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject=new JSONObject(response.body());
                            String stutus=jsonObject.optString("status");
                            if ("200".equals(stutus)){
                                mfinfPwdView.onSuccess(1);
                            }else {
                                mfinfPwdView.onError(1);
                            }
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                    }
                });
    }
}
