/*
 * Serves a news screen through one ChannelListView with signed OkGo posts. It loads the channel
 * list, loads a page of articles, records that a user dislikes an article, and checks for an app
 * update. Each outcome reaches the view as onSuccess or onError with its own number: 1 for
 * channels, 2 for articles, 3 for a dislike and 4 for the update check. "200" in the JSON status
 * field is the only success value. Channel, article and update responses are parsed with Gson into
 * fields and pushed to the view just before the matching onSuccess.
 */
package com.jalletor.taxwen.jingxuan.Presenter;

import android.util.Log;

import com.google.gson.Gson;
import com.jalletor.taxwen.jingxuan.Model.ChannelListBean;
import com.jalletor.taxwen.jingxuan.Model.InformationlistBean;
import com.jalletor.taxwen.jingxuan.Model.UpdateBean;
import com.jalletor.taxwen.jingxuan.View.ChannelListView;
import com.jalletor.taxwen.jingxuan.constants.EXTRA;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONObject;

public class ChannelListPresenter extends BasePresenter<ChannelListView> {
    private ChannelListView mchannelListView;
    private String TAG = "ChannelListPresenter";
    /**
     * This field and the two below each hold the last successful response of one request, and the
     * next success of that request overwrites it.
     */
    private ChannelListBean channelListBean;
    private InformationlistBean informationlistBean;
    private UpdateBean updateBean;

    public ChannelListPresenter(ChannelListView channelListView) {

        mchannelListView = channelListView;
    }


    /**
     * Takes no parameters; the request carries only the signing headers, and the full body is
     * logged at error level before it is parsed.
     */
    public void getdata() {
        // There is no onError override, so a failed request produces no view callback here, while
        // a bad body does give onError(1).
        OkGo.<String>post("https://api.service.example/newswjx/article/getChannelList")
                .tag(this)
                .headers("appid", "YOUR_APP_ID")
                .headers("apptype", "android")
                .headers("timestamp", EXTRA.timestamp)
                .headers("noncestr", EXTRA.noncestr)
                .headers("sign", EXTRA.mysign.toLowerCase())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e(TAG, "onSuccess: 资讯频道+" + response.body());
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            String code = jsonObject.optString("status");
                            if ("200".equals(code)) {
                                Gson gson = new Gson();
                                channelListBean = gson.fromJson(response.body(), ChannelListBean.class);
                                mchannelListView.setdatda(channelListBean.getData());
                                mchannelListView.onSuccess(1);
                            } else {
                                mchannelListView.onError(1);
                            }
                        } catch (Exception e) {
                            // Exceptions, including those thrown by the view, are printed,
                            // and the view then gets onError(1).
                            e.printStackTrace();
                            mchannelListView.onError(1);
                        }
                    }
                });
    }

    /**
     * All values, pageNo and pageSize included, are strings posted unchanged. The presenter keeps
     * no page counter, so the caller must pass the page it wants on each call.
     */
    public void getInformationdata(String userId, String type, String channelId, String articleName, String pageNo, String pageSize) {
        OkGo.<String>post("https://api.service.example/newswjx/article/getArticleList")
                .tag(this)
                .headers("appid", "YOUR_APP_ID")
                .headers("apptype", "android")
                .headers("timestamp", EXTRA.timestamp)
                .headers("noncestr", EXTRA.noncestr)
                .headers("sign", EXTRA.mysign.toLowerCase())
                .params("userId", userId)
                .params("type", type)
                .params("channelId", channelId)
                .params("articleName", articleName)
                .params("pageNo", pageNo)
                .params("pageSize", pageSize)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            // Logs each body at debug level, once it has parsed as JSON.
                            Log.d("测试法规资讯模块", "onSuccess: +"+response.body());
                            String code = jsonObject.optString("status");
                            if ("200".equals(code)) {
                                Gson gson = new Gson();
                                informationlistBean = gson.fromJson(response.body(), InformationlistBean.class);
                                mchannelListView.setListdata(informationlistBean.getData());
                                mchannelListView.onSuccess(2);
                            } else {
                                mchannelListView.onError(2);
                            }
                        } catch (Exception e) {
                            // Unlike getdata, an exception here is only printed, and the view gets
                            // no onError(2).
                            e.printStackTrace();
                        }
                    }
                });
    }

    //添加不喜欢
    public void getnolike(String userId, String articleId, String type) {
        // Posts userId, articleId and type and reads only the status; nothing is parsed into a
        // bean, so the view learns the outcome only as code 3.
        OkGo.<String>post("https://api.service.example/newswjx/article/addUnlike")
                .tag(this)
                .headers("appid", "YOUR_APP_ID")
                .headers("apptype", "android")
                .headers("timestamp", EXTRA.timestamp)
                .headers("noncestr", EXTRA.noncestr)
                .headers("sign", EXTRA.mysign.toLowerCase())
                .params("userId", userId)
                .params("articleId", articleId)
                .params("type", type)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            String code = jsonObject.optString("status");
                            if ("200".equals(code)) {
                                Gson gson = new Gson();
                                mchannelListView.onSuccess(3);
                            } else {
                                mchannelListView.onError(3);
                            }
                        } catch (Exception e) {
                            // A body that is not JSON is printed, and no onError(3) follows.
                            e.printStackTrace();
                        }
                    }
                });
    }

    //检查更新
    public void update(String type, String version) {
        // version is sent as a string. On "200" the whole UpdateBean, not just one field of it,
        // goes to setupdate before onSuccess(4), so any choice about updating is left to the view.
        OkGo.<String>post("https://api.service.example/newswjx/user/bootversion")
                .tag(this)
                .headers("appid", "YOUR_APP_ID")
                .headers("apptype", "android")
                .headers("timestamp", EXTRA.timestamp)
                .headers("noncestr", EXTRA.noncestr)
                .headers("sign", EXTRA.mysign.toLowerCase())
                .params("type", type)
                .params("version", version)//当前版本号
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            String code = jsonObject.optString("status");

                            if ("200".equals(code)) {
                                Gson gson = new Gson();
                                updateBean = gson.fromJson(response.body(), UpdateBean.class);
                                mchannelListView.setupdate(updateBean);
                                mchannelListView.onSuccess(4);
                            } else {
                                mchannelListView.onError(4);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Only the default handling runs here, so a failed check reaches the view as
                    // neither onSuccess(4) nor onError(4).
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);

                    }
                });
    }
}
