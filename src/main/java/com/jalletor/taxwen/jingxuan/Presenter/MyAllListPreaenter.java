/*
 * Loads and edits three user history lists from the news API: viewed articles, collected items and
 * comments. Each of the three loaders posts pageNo, pageSize and userId with the same signed
 * headers taken from EXTRA, maps a "200" body with Gson, passes its data to MyAllListView and then
 * calls onSuccess. The view tells the results apart by number: 0 for article history, 1 for
 * collections, 2 for comments and 3 for either delete call. Only getHistoryData also reports
 * transport failures; in the other methods only a bad status, or for the loaders a parse failure,
 * reaches onError.
 */
package com.jalletor.taxwen.jingxuan.Presenter;

import android.util.Log;

import com.google.gson.Gson;
import com.jalletor.taxwen.jingxuan.Model.InforCollectBean;
import com.jalletor.taxwen.jingxuan.Model.InforCommentBean;
import com.jalletor.taxwen.jingxuan.Model.InforHistoryBean;
import com.jalletor.taxwen.jingxuan.View.MyAllListView;
import com.jalletor.taxwen.jingxuan.constants.EXTRA;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONObject;

public class MyAllListPreaenter extends BasePresenter<MyAllListView> {
    /**
     * Used as the log tag by the collect, comment and delete callbacks.
     */
    private String TAG = "MyAllListPreaenter";
    /**
     * Each bean field keeps the last successful result of its loader and is replaced on the next
     * success.
     */
    private InforHistoryBean inforHistoryBean;
    private InforCollectBean inforCollectBean;
    private InforCommentBean inforCommentBean;
    private MyAllListView mmyAllListView;

    public MyAllListPreaenter(MyAllListView myAllListView) {
        this.mmyAllListView = myAllListView;
    }

    /**
     * The userid argument is sent under the parameter name "userId".
     */
    public void getHistoryData(String pageNo, String pageSize, String userid) {
        OkGo.<String>post("https://api.mallnews.example/newswjx/history/getArticleHistory")
                .tag(this)
                .headers("appid", "APP_ID_PLACEHOLDER")
                .headers("apptype", "android")
                .headers("timestamp", EXTRA.timestamp)
                .headers("noncestr", EXTRA.noncestr)
                .headers("sign", EXTRA.mysign.toLowerCase())
                .params("pageNo", pageNo)
                .params("pageSize", pageSize)
                .params("userId", userid)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if ("200".equals(jsonObject.optString("status"))) {
                                Gson gson = new Gson();
                                inforHistoryBean = gson.fromJson(response.body(), InforHistoryBean.class);
                                // The list is handed over before onSuccess(0), so the view has the
                                // data when it hears of success.
                                mmyAllListView.sethistory(inforHistoryBean.getData());
                                mmyAllListView.onSuccess(0);
                            } else {
                                mmyAllListView.onError(0);
                            }
                        } catch (Exception e) {
                            // A body that is not JSON or that Gson cannot map is reported to the
                            // view as an error, as are network failures.
                            e.printStackTrace();
                            mmyAllListView.onError(0);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Network failures report the same code 0 as a bad status.
                        mmyAllListView.onError(0);
                    }
                });
    }

    /**
     * Has no onError override, so a transport failure does not call onError(1).
     */
    public void getColloctData(String pageNo, String pageSize, String userid) {
        OkGo.<String>post("https://api.mallnews.example/newswjx/history/getCollectHistory")
                .tag(this)
                .headers("appid", "APP_ID_PLACEHOLDER")
                .headers("apptype", "android")
                .headers("timestamp", EXTRA.timestamp)
                .headers("noncestr", EXTRA.noncestr)
                .headers("sign", EXTRA.mysign.toLowerCase())
                .params("pageNo", pageNo)
                .params("pageSize", pageSize)
                .params("userId", userid)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The raw body is logged before parsing, so even a body that is not JSON
                        // shows up in the log.
                        Log.e(TAG, "onSuccess: 资讯收藏列表+" + response.body());
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if ("200".equals(jsonObject.optString("status"))) {
                                Gson gson = new Gson();
                                inforCollectBean = gson.fromJson(response.body(), InforCollectBean.class);
                                mmyAllListView.setcollect(inforCollectBean.getData());
                                mmyAllListView.onSuccess(1);
                            } else {
                                mmyAllListView.onError(1);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A parse or mapping failure, including one thrown by setcollect, is
                            // reported as onError(1).
                            mmyAllListView.onError(1);
                        }
                    }
                });

    }

    /**
     * Same flow as getColloctData with code 2 and setcomment; this one also has no onError
     * override.
     */
    public void getCommentData(String pageNo, String pageSize, String userid) {
        OkGo.<String>post("https://api.mallnews.example/newswjx/history/getCommentHistory")
                .tag(this)
                .headers("appid", "APP_ID_PLACEHOLDER")
                .headers("apptype", "android")
                .headers("timestamp", EXTRA.timestamp)
                .headers("noncestr", EXTRA.noncestr)
                .headers("sign", EXTRA.mysign.toLowerCase())
                .params("pageNo", pageNo)
                .params("pageSize", pageSize)
                .params("userId", userid)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e(TAG, "onSuccess: 资讯评论列表+" + response.body());
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if ("200".equals(jsonObject.optString("status"))) {
                                Gson gson = new Gson();
                                inforCommentBean = gson.fromJson(response.body(), InforCommentBean.class);
                                mmyAllListView.setcomment(inforCommentBean.getData());
                                mmyAllListView.onSuccess(2);
                            } else {
                                mmyAllListView.onError(2);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            mmyAllListView.onError(2);
                        }
                    }
                });

    }

    /**
     * ids is sent as one string, so the caller must build it in whatever form the server accepts
     * for several ids.
     */
    public void DelCollectHistory(String ids) {
        OkGo.<String>post("https://api.mallnews.example/newswjx/history/delCollectHistory")
                .tag(this)
                .headers("appid", "APP_ID_PLACEHOLDER")
                .headers("apptype", "android")
                .headers("timestamp", EXTRA.timestamp)
                .headers("noncestr", EXTRA.noncestr)
                .headers("sign", EXTRA.mysign.toLowerCase())
                .params("ids", ids)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e(TAG, "onSuccess: 删除收藏+" + response.body());
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if ("200".equals(jsonObject.optString("status"))) {
                                Gson gson = new Gson();
                                // Only the status is checked and no body is handed to the view;
                                // both delete calls report code 3, so the view cannot tell which
                                // one finished.
                                mmyAllListView.onSuccess(3);
                            } else {
                                mmyAllListView.onError(3);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    /**
     * Same flow as DelCollectHistory against the article-history delete endpoint, also reporting
     * 3.
     */
    public void DelArticleHistory(String ids) {
        OkGo.<String>post("https://api.mallnews.example/newswjx/history/delArticleHistory")
                .tag(this)
                .headers("appid", "APP_ID_PLACEHOLDER")
                .headers("apptype", "android")
                .headers("timestamp", EXTRA.timestamp)
                .headers("noncestr", EXTRA.noncestr)
                .headers("sign", EXTRA.mysign.toLowerCase())
                .params("ids", ids)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e(TAG, "onSuccess: 删除收藏+" + response.body());
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if ("200".equals(jsonObject.optString("status"))) {
                                Gson gson = new Gson();
                                mmyAllListView.onSuccess(3);
                            } else {
                                mmyAllListView.onError(3);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
