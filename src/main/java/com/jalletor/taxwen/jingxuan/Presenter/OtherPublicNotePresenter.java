/*
 * Fetches one page of another user's public article notes from the server and hands the list to
 * the bound OtherPublicNoteView. getData posts the user id and paging values with the appid,
 * apptype, timestamp, noncestr and lowercased sign headers read from EXTRA. The callback first
 * reads the status field with org.json, then maps the whole body with Gson into
 * OtherPublicNoteBean, which it keeps in a public field. Both outcomes of a parsed reply report
 * code 0 to the view.
 */
package com.jalletor.taxwen.jingxuan.Presenter;

import com.google.gson.Gson;
import com.jalletor.taxwen.jingxuan.Model.OtherPublicNoteBean;
import com.jalletor.taxwen.jingxuan.View.OtherPublicNoteView;
import com.jalletor.taxwen.jingxuan.constants.EXTRA;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONObject;

public class OtherPublicNotePresenter extends BasePresenter<OtherPublicNoteView>{
    public OtherPublicNoteBean otherPublicNoteBean;
    public OtherPublicNoteView otherPublicNoteView;
    public String TAG="SeniorStatutePresenter";
    public OtherPublicNotePresenter(OtherPublicNoteView otherPublicNoteView) {
        this.otherPublicNoteView=otherPublicNoteView;

    }
    /**
     * pageNo and pageSize are sent exactly as given. tag(this) marks the request with this
     * presenter, so OkGo can cancel pending calls by that tag.
     */
    public void getData(String userId,final String pageNo,String pageSize) {
        OkGo.<String>post("https://api.service.example/newswjx/userNote/findPublicArticleNote")
                .tag(this)
                .headers("appid", "YOUR_APP_ID")
                .headers("apptype", "android")
                .headers("timestamp",EXTRA.timestamp)
                .headers("noncestr",EXTRA.noncestr)
                .headers("sign",EXTRA.mysign.toLowerCase())
                .params("userid",userId)
                .params("pageNo",pageNo)
                .params("pageSize",pageSize)
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            String status = jsonObject.optString("status");
                            // optString turns a numeric 200 into "200" as well, and it yields an
                            // empty string when status is missing, which falls through to
                            // onError(0).
                            if ("200".equals(status)){
                                Gson gson = new Gson();
                                otherPublicNoteBean = gson.fromJson(response.body(), OtherPublicNoteBean.class);
                                otherPublicNoteView.setdata(otherPublicNoteBean.getData());
                                otherPublicNoteView.onSuccess(0);

                            }else {
                                otherPublicNoteView.onError(0);

                            }
                        } catch (Exception e){
                            // Malformed JSON, a Gson mapping error, or an exception thrown inside
                            // setdata or onSuccess of the view all end here as onError(0). This
                            // means the view may get onError after setdata has already run.
                            e.printStackTrace();
                            otherPublicNoteView.onError(0);
                        }
                    }
                });
    }
}
