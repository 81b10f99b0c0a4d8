/*
 * Sends a phone number and new password to the update-password endpoint and reports the result to
 * the ResetPwdView. It calls onSuccess(0) only when the reply's status is "200" and otherwise
 * calls onError(0).
 */
package com.jalletor.taxwen.jingxuan.Presenter;

import com.jalletor.taxwen.jingxuan.View.ResetPwdView;
import com.jalletor.taxwen.jingxuan.constants.EXTRA;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPwdPresenter extends BasePresenter<ResetPwdView> {
private ResetPwdView mresetPwdView;
    public ResetPwdPresenter(ResetPwdView resetPwdView) {
        mresetPwdView=resetPwdView;
    }

    public void getdata(String phone,String pwd) {
        OkGo.<String>post("https://api.service.example/newswjx/user/updatepwd")
                .tag(this)
                .headers("appid", "YOUR_APP_ID")
                .headers("apptype", "android")
                .headers("timestamp", EXTRA.timestamp)
                .headers("noncestr", EXTRA.noncestr)
                .headers("sign", EXTRA.mysign.toLowerCase())
                .params("phone", phone)
                .params("newpwd", pwd)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject=new JSONObject(response.body());
                            String status=jsonObject.optString("status");
                            if ("200".equals(status)){
                                mresetPwdView.onSuccess(0);
                            }else {
                                // A missing or non-200 status ends here, because optString gives
                                // an empty string that never equals "200".
                                mresetPwdView.onError(0);
                            }
                        } catch (JSONException e) {
                            // An unparseable body also ends in onError(0), so the view gets the
                            // same code for a rejected request and for a malformed reply.
                            e.printStackTrace();
                            mresetPwdView.onError(0);
                        }
                    }
                });
    }
}
