/*
 * Removes a third-party binding and fetches the list of a user's third-party bindings for an
 * UnbandView, through signed POSTs to the news service. Both requests carry the five EXTRA-based
 * headers and the userId, and judge the reply by its "status" field. Results reach the view as
 * integer codes: 0 for the unbind and 1 for the list. Neither callback overrides onError, so
 * network failures get OkGo's default handling and no view callback.
 */
package com.jalletor.taxwen.jingxuan.Presenter;

import com.google.gson.Gson;
import com.jalletor.taxwen.jingxuan.Model.ThirdBandListBean;
import com.jalletor.taxwen.jingxuan.View.UnbandView;
import com.jalletor.taxwen.jingxuan.constants.EXTRA;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONObject;

public class UnBandPresenter extends BasePresenter<UnbandView> {
    /**
     * Set only in the constructor; both callbacks report to it.
     */
    private UnbandView munbandView;
    private static final String TAG = UnBandPresenter.class.getSimpleName();

    public UnBandPresenter(UnbandView munbandView) {
        this.munbandView = munbandView;
    }

    //解绑
    public void getdata(String userId , String way){
        // userId and way are passed through unchanged; a status other than 200, or a body that is
        // not JSON, gives onError(0).
        OkGo.<String>post("https://api.news.example/newswjx/user/unbindThird")
                .tag(this)
                .headers("appid", "android2017")
                .headers("apptype", "android")
                .headers("timestamp", EXTRA.timestamp)
                .headers("noncestr", EXTRA.noncestr)
                .headers("sign", EXTRA.mysign.toLowerCase())
                .params("userId",userId)
                .params("way",way)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject1 = new JSONObject(response.body());
                            String code1 = jsonObject1.optString("status");
                            if ("200".equals(code1)) {
                                munbandView.onSuccess(0);
                            }else {
                                munbandView.onError(0);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            munbandView.onError(0);
                        }
                    }
        });
    }


    //第三方绑定列表
    private ThirdBandListBean thirdBandListBean;
    public void getThirdpartyLIst(String userId){
        // The list request sends only userId; the mapped bean's data goes to setthirddata before
        // onSuccess(1), so the view holds the list when it is told of success.
        OkGo.<String>post("https://api.news.example/newswjx/user/getThirdBindList")
                .tag(this)
                .headers("appid", "android2017")
                .headers("apptype", "android")
                .headers("timestamp", EXTRA.timestamp)
                .headers("noncestr", EXTRA.noncestr)
                .headers("sign", EXTRA.mysign.toLowerCase())
                .params("userId",userId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject1 = new JSONObject(response.body());
                            String code1 = jsonObject1.optString("status");
                            // Example: a body of {"status":"500"} gives onError(1), while
                            // {"status":200,...} passes, because optString reads the number as
                            // "200".
                            if ("200".equals(code1)) {
                                Gson gson = new Gson();
                                thirdBandListBean = gson.fromJson(response.body(), ThirdBandListBean.class);
                                munbandView.setthirddata(thirdBandListBean.getData());
                                munbandView.onSuccess(1);
                            }else {
                                munbandView.onError(1);
                            }
                        }catch (Exception e){
                            // A body that is not JSON ends here, and the view is told through onError(1).
                            e.printStackTrace();
                            munbandView.onError(1);
                        }
                    }
        });
    }

}
