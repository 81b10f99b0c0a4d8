/*
 * Lists the user's collected files and deletes single entries through the news API.
 * getMyCollectListData posts the user id, maps a "200" body into CollectFileBean, passes the whole
 * bean to MyCollectView and then signals onSuccess(0). deleteCollectFile posts one id, checks only
 * the status and signals onSuccess(1). Both calls send the signed headers taken from EXTRA and
 * override onError, so a non-200 status, an unparsable body and a transport failure all report
 * onError with that call's number.
 */
package com.jalletor.taxwen.jingxuan.Presenter;

import com.google.gson.Gson;
import com.jalletor.taxwen.jingxuan.Model.CollectFileBean;
import com.jalletor.taxwen.jingxuan.View.MyCollectView;
import com.jalletor.taxwen.jingxuan.constants.EXTRA;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONObject;

public class MyCollectPresenter extends BasePresenter<MyCollectView> {

    public String TAG = "MyCollectPresenter";

    private MyCollectView mmyCollectView;

    public MyCollectPresenter(MyCollectView myCollectView) {
        this.mmyCollectView = myCollectView;
    }

    /**
     * Holds the last successfully loaded list and is replaced on each success.
     */
    private CollectFileBean collectFileBean;

    public void getMyCollectListData(String userId) {
        OkGo.<String>post("https://api.mallnews.example/newswjx/collect/get_my_collect")
                .tag(this)
                .headers("appid", "APP_ID_PLACEHOLDER")
                .headers("apptype", "android")
                .headers("timestamp", EXTRA.timestamp)
                .headers("noncestr", EXTRA.noncestr)
                .headers("sign", EXTRA.mysign.toLowerCase())
                .params("userId", userId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if ("200".equals(jsonObject.optString("status"))) {
                                Gson gson = new Gson();
                                collectFileBean = gson.fromJson(response.body(), CollectFileBean.class);
                                // Unlike the other list presenters, the whole bean is passed to
                                // the view, not just its data.
                                mmyCollectView.setCollectFileListData(collectFileBean);
                                mmyCollectView.onSuccess(0);
                            } else {
                                mmyCollectView.onError(0);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // This catch also covers an exception thrown by
                            // setCollectFileListData, in which case the view gets onError(0)
                            // instead of onSuccess(0).
                            mmyCollectView.onError(0);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // A transport failure reports the same code as a bad status.
                        mmyCollectView.onError(0);
                    }
                });

    }

    /**
     * This method does not reload the list itself; getMyCollectListData has to be called again to
     * see the deletion.
     */
    public void deleteCollectFile(String id) {
        OkGo.<String>post("https://api.mallnews.example/newswjx/collect/delete_my_collect")
                .tag(this)
                .headers("appid", "APP_ID_PLACEHOLDER")
                .headers("apptype", "android")
                .headers("timestamp", EXTRA.timestamp)
                .headers("noncestr", EXTRA.noncestr)
                .headers("sign", EXTRA.mysign.toLowerCase())
                .params("id", id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if ("200".equals(jsonObject.optString("status"))) {
                                // No body is mapped here, so the only outcome the view sees is the
                                // code 1.
                                mmyCollectView.onSuccess(1);
                            } else {
                                mmyCollectView.onError(1);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            mmyCollectView.onError(1);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Network failures report onError(1), the same as a rejected delete.
                        mmyCollectView.onError(1);
                    }
                });
    }
}
