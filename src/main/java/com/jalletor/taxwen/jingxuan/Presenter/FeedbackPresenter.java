/*
 * Sends user feedback using two HTTP libraries: getimgdata uploads an image as multipart through
 * xUtils and returns its server-side data, and getdata posts the text, phone and an image URL
 * through OkGo. Both attach the same signed headers read from EXTRA. They report to the view with
 * code 0 for the feedback post and 7 for the image upload, and only a status of "200" counts as
 * success.
 */
package com.jalletor.taxwen.jingxuan.Presenter;

import com.google.gson.Gson;
import com.jalletor.taxwen.jingxuan.Model.FeedBackBean;
import com.jalletor.taxwen.jingxuan.Utils.MyCallBack;
import com.jalletor.taxwen.jingxuan.View.FeedbackView;
import com.jalletor.taxwen.jingxuan.constants.EXTRA;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class FeedbackPresenter extends BasePresenter<FeedbackView> {
    private FeedbackView mfeedbackView;
    public static final String TAG ="FeedbackPresenter" ;
    private FeedBackBean feedBackBean;
    public FeedbackPresenter(FeedbackView mfeedbackView){
        this.mfeedbackView=mfeedbackView;
    }
    /**
     * If the response fails to parse, the error is only printed and the view gets neither
     * onSuccess(0) nor onError(0).
     */
    public void getdata(String userId,String content,String imgUrl,String phone){
        OkGo.<String>post("https://api.app-backend.example/newswjx/user/addFeedback")
                .tag(this)
                .headers("appid", "YOUR_APP_ID")
                .headers("apptype","android")
                .headers("timestamp", EXTRA.timestamp)
                .headers("noncestr",EXTRA.noncestr)
                .headers("sign", EXTRA.mysign.toLowerCase())
                .params("userId",userId)
                .params("content",content)
                .params("imgUrl",imgUrl)
                .params("phone",phone)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject=new JSONObject(response.body());
                            String status=jsonObject.optString("status");
                            // optString maps a missing status to "", which fails this check and
                            // leads to onError(0).
                            if ("200".equals(status)){
                                mfeedbackView.onSuccess(0);
                            }else {
                                mfeedbackView.onError(0);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
    }
    public void getimgdata(String userId,byte[] imgUrl){
        // userId is appended to the query string as given. The image bytes are sent in the
        // multipart body under the key handimg.
        RequestParams params = new RequestParams("https://api.app-backend.example/newswjx/user/uploadFeedbackImg?userId="+userId);
        params.setMultipart(true);
        params.addHeader("appid","YOUR_APP_ID");
        params.addHeader("apptype", "android");
        params.addHeader("timestamp",EXTRA.timestamp);
        params.addHeader("noncestr",EXTRA.noncestr);
        params.addHeader("sign",EXTRA.mysign.toLowerCase());
        params.addParameter("handimg",imgUrl);
        x.http().post(params, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                // The superclass handler runs before the status check.
                super.onSuccess(result);
                try {
                    JSONObject jsonObject=new JSONObject(result.toString());
                    if (jsonObject.optString("status").equals("200")){
                        Gson gson=new Gson();
                        // On success the mapped bean is stored and passed to setimgurl before
                        // onSuccess(7), so the view already holds it when signalled.
                        feedBackBean=gson.fromJson(result.toString(),FeedBackBean.class);
                        mfeedbackView.setimgurl(feedBackBean);
                        mfeedbackView.onSuccess(7);
                    }else {
                        mfeedbackView.onError(7);
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
        });
    }

}
