/*
 * Loads, marks and deletes entries of the getReceiptTitleList list on the backend, and reports
 * each outcome to a RaiseListView by code: 0 for loading, 1 for setMainTitle, 2 for deleting. Each
 * call is an asynchronous POST with the shared signing headers from EXTRA, and only a status of
 * "200" counts as a success. Only the load parses the body: it passes the RaiseListBean's data
 * list to setdata before onSuccess(0). The other two calls report just the code, so showing an
 * updated list takes another getdatalist call.
 */
package com.jalletor.taxwen.jingxuan.Presenter;

import com.google.gson.Gson;
import com.jalletor.taxwen.jingxuan.Model.RaiseListBean;
import com.jalletor.taxwen.jingxuan.View.RaiseListView;
import com.jalletor.taxwen.jingxuan.constants.EXTRA;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.List;

import org.json.JSONObject;

public class RaiseListPresenter extends BasePresenter<RaiseListView> {
    /**
     * Target of all callbacks in this class; it is assigned only in the constructor.
     */
    private RaiseListView mraiseListView;
    List<RaiseListBean.DataBean> datasbean;
    private static final String TAG = "RaiseListPresenter";

    public RaiseListPresenter(RaiseListView raiseListView) {
        mraiseListView = raiseListView;
    }

    /**
     * Fetches the list for userId; the list reaches the view through setdata, followed by
     * onSuccess(0).
     */
    public void getdatalist(String userid) {
        OkGo.<String>post("https://api.backend.example/newswjx/user/getReceiptTitleList")
                .tag(this)
                .headers("appid", "android2017")
                .headers("apptype", "android")
                .headers("timestamp", EXTRA.timestamp)
                .headers("noncestr", EXTRA.noncestr)
                .headers("sign", EXTRA.mysign.toLowerCase())
                .params("userId", userid)
                .execute(new StringCallback() {
                    // Only onSuccess is overridden here and in the two calls below, so a failed
                    // request, which OkGo delivers to onError, never reaches the view.
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Bodies that are not JSON, Gson failures and exceptions thrown by the
                        // view are all caught and only printed, and in those cases the view hears
                        // nothing.
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            String status = jsonObject.optString("status");

                            // Any other status, including a missing one that optString reads as
                            // "", gives onError(0), and no message is passed with it.
                            if ("200".equals(status)) {

                                Gson gson = new Gson();
                                RaiseListBean raiseListBean = gson.fromJson(response.body(), RaiseListBean.class);
                                // If the body has no data field, Gson leaves getData() null and
                                // that null is passed to setdata as is.
                                mraiseListView.setdata(raiseListBean.getData());
                                mraiseListView.onSuccess(0);

                            } else {
                                mraiseListView.onError(0);


                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Posts id and userId, with typemain sent unchanged as master; only the outcome code 1 comes
     * back.
     */
    public void setraisemain(String id, String userid, String typemain) {
        OkGo.<String>post("https://api.backend.example/newswjx/user/setMainTitle")
                .tag(this)
                .headers("appid", "android2017")
                .headers("apptype", "android")
                .headers("timestamp", EXTRA.timestamp)
                .headers("noncestr", EXTRA.noncestr)
                .headers("sign", EXTRA.mysign.toLowerCase())
                .params("id", id)
                .params("userId", userid)
                .params("master", typemain)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            String status = jsonObject.optString("status");
                            if ("200".equals(status)) {
                                mraiseListView.onSuccess(1);

                            } else {
                                mraiseListView.onError(1);


                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                });
    }

    /**
     * Deletes the entry with this id; unlike the other two calls it sends no userId, and the
     * outcome comes back as code 2.
     */
    public void deleterfaise(String id) {
        OkGo.<String>post("https://api.backend.example/newswjx/user/delTitle")
                .tag(this)
                .headers("appid", "android2017")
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
                            String status = jsonObject.optString("status");
                            if ("200".equals(status)) {
                                mraiseListView.onSuccess(2);

                            } else {
                                mraiseListView.onError(2);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                });

    }
}
