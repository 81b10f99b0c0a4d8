/*
 * Fetches a user's saved articles for one folder and page, and deletes saved articles, through the
 * collect endpoints. Both methods send the same signed header set, built from the static values in
 * EXTRA. Both report back through the view with an integer id: 0 for the list fetch and 1 for the
 * delete. The list reply is read twice: first as a JSONObject to check its status field, and then,
 * only when that is "200", through Gson into a CollectListBean whose data goes to the view before
 * onSuccess.
 */
package com.jalletor.taxwen.jingxuan.Presenter;

import com.google.gson.Gson;
import com.jalletor.taxwen.jingxuan.Model.CollectListBean;
import com.jalletor.taxwen.jingxuan.View.CollectListView;
import com.jalletor.taxwen.jingxuan.constants.EXTRA;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONObject;

public class CollectListPresenter extends BasePresenter<CollectListView> {
    private CollectListView mcollectListView;
    private String TAG = "CollectListPresenter";
    /**
     * Holds the last successfully parsed list reply; each successful fetch replaces it.
     */
    private CollectListBean collectListBean;

    public CollectListPresenter(CollectListView collectListView) {
        this.mcollectListView = collectListView;
    }

    /**
     * All three arguments go out as form strings exactly as given, so pageNo is sent as text, not
     * as a number.
     */
    public void getListData(String userId, String folderId, String pageNo) {
        // tag(this) marks the request with this presenter, the key OkGo uses to cancel requests by
        // tag. The sign header is lowercased here, so if EXTRA.mysign is null, toLowerCase throws
        // in the caller before anything is sent.
        OkGo.<String>post("https://api.newsapp.example/newswjx/collect/get_my_collect_article").tag(this)
                .headers("appid", "YOUR_APP_ID")
                .headers("apptype", "android")
                .headers("timestamp", EXTRA.timestamp)
                .headers("noncestr", EXTRA.noncestr)
                .headers("sign", EXTRA.mysign.toLowerCase())
                .params("userId", userId)
                .params("folderId", folderId)
                .params("pageNo", pageNo)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            // optString returns an empty string when status is missing, so a reply
                            // without it takes the error branch instead of throwing.
                            String status = new JSONObject(response.body()).optString("status");
                            if ("200".equals(status)) {
                                Gson gson = new Gson();
                                collectListBean = gson.fromJson(response.body(), CollectListBean.class);
                                // setListData runs before onSuccess(0), so the view already holds
                                // the new data when it is told the fetch succeeded.
                                mcollectListView.setListData(collectListBean.getData());
                                mcollectListView.onSuccess(0);
                            } else {
                                mcollectListView.onError(0);
                            }

                        } catch (Exception e) {
                            // A body that is not JSON, or one that Gson cannot map, ends here and
                            // is reported as the same id 0 failure as a non-200 status.
                            e.printStackTrace();
                            mcollectListView.onError(0);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        mcollectListView.onError(0);
                    }
                });
    }

    /**
     * ids is sent as one string, so how several ids are joined is up to the caller.
     */
    public void DeleteData(String ids){
        OkGo.<String>post("https://api.newsapp.example/newswjx/collect/delete_collect_article").tag(this)
                .headers("appid", "YOUR_APP_ID")
                .headers("apptype", "android")
                .headers("timestamp", EXTRA.timestamp)
                .headers("noncestr", EXTRA.noncestr)
                .headers("sign", EXTRA.mysign.toLowerCase())
                .params("ids", ids)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            String status = new JSONObject(response.body()).optString("status");
                            if ("200".equals(status)) {
                                Gson gson = new Gson();
                                // Success here is decided by status alone; the rest of the reply
                                // body is not parsed.
                                mcollectListView.onSuccess(1);
                            } else {
                                mcollectListView.onError(1);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        mcollectListView.onError(1);
                    }
                });
    }
}
