/*
 * Fetches article search results and hot search words from the server and hands them to the view
 * given to the constructor. Each public method posts one signed OkGo request. Its callback reads
 * "status" with org.json, and only when that equals "200" does it map the same body again with
 * Gson and push the data to the view before calling onSuccess. The view tells the two requests
 * apart by integer code: 1 for results, 2 for hot words, and 11 when the results request itself
 * fails in OkGo.
 */
package com.jalletor.taxwen.jingxuan.Presenter;

import com.google.gson.Gson;
import com.jalletor.taxwen.jingxuan.Model.HotSearchWordBean;
import com.jalletor.taxwen.jingxuan.Model.InformationlistBean;
import com.jalletor.taxwen.jingxuan.View.InforSearchView;
import com.jalletor.taxwen.jingxuan.constants.EXTRA;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONObject;

/**
 * 资讯搜索数据Presenter
 * 功能：获取资讯搜索关键字列表数据
 * 功能：获取资讯搜索结果Item列表数据
 */

public class InforSearchPresenter extends BasePresenter<InforSearchView>{
    /**
     * Every callback reports to this view, which is set once by the constructor.
     */
    private InforSearchView minforSearchView;
    /**
     * Holds the last parsed results page; each 200 response replaces it.
     */
    private InformationlistBean informationlistBean;
    /**
     * Holds the last parsed hot-word response, replaced on each 200 reply.
     */
    private HotSearchWordBean hotSearchWordBean;
    private String TAG = "InforSearchPresenter";
    public InforSearchPresenter(InforSearchView inforSearchView) {
        this.minforSearchView=inforSearchView;
    }


    /**
     * Posts a search for one page of articles; each argument is sent unchanged as a request
     * parameter. On a 200 status the view receives setListdata with the response data and then
     * onSuccess(1); any other status gives onError(1).
     */
    public void getInformationdata(String userId, String type, String channelId, String
            articleName, String pageNo, String pageSize) {
        // Tagging with the presenter lets OkGo cancel this presenter's pending requests by tag.
        // Timestamp, nonce and sign come from static values in EXTRA, and the sign is lowercased
        // before sending.
        OkGo.<String>post("https://api.newsapp.example/newswjx/article/getArticleList")
                .tag(this)
                .headers("appid", "YOUR_APP_ID")
                .headers("apptype", "android")
                .headers("timestamp", EXTRA.timestamp)
                .headers("noncestr", EXTRA.noncestr)
                .headers("sign",  EXTRA.mysign.toLowerCase())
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
                            // A body that is not JSON throws here and is reported to the view as
                            // onError(1).
                            JSONObject jsonObject = new JSONObject(response.body());
                            // optString yields "" when status is absent and the text form of a
                            // number otherwise. So {"status":200} and {"status":"200"} both pass
                            // the check below, while a missing status goes to onError(1).
                            String status=jsonObject.optString("status");
                            if("200".equals(status)){

                                Gson gson = new Gson();
                                // The body is parsed a second time, now into the typed bean. A
                                // mapping error, or an exception thrown by the view calls, also
                                // lands in the catch below.
                                informationlistBean = gson.fromJson(response.body(), InformationlistBean.class);
                                // setListdata runs before onSuccess(1), so the view already holds
                                // the page when it is told of success.
                                minforSearchView.setListdata(informationlistBean.getData());
                                minforSearchView.onSuccess(1);

                            }else {
                                minforSearchView.onError(1);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            minforSearchView.onError(1);

                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // A failed request uses 11, not 1, so the view can tell a request failure
                        // from a rejected or unreadable response.
                        minforSearchView.onError(11);
                    }
                });



    }

    /**
     * Requests hot search words, with results reported as onSuccess(2) or onError(2). A failed
     * request is also reported as onError(2).
     */
    public void getHotSeachListData(String pageSize) {
        // Only pageSize is sent besides the shared headers. The reply goes through the same status
        // check and Gson mapping as the search results.
        OkGo.<String>post("https://api.newsapp.example/newswjx/search_word/get_article_search_word")
                .tag(this)
                .headers("appid", "YOUR_APP_ID")
                .headers("apptype", "android")
                .headers("timestamp", EXTRA.timestamp)
                .headers("noncestr", EXTRA.noncestr)
                .headers("sign",  EXTRA.mysign.toLowerCase())
                .params("pageSize", pageSize)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            String status=jsonObject.optString("status");
                            if("200".equals(status)){
                                Gson gson = new Gson();
                                hotSearchWordBean = gson.fromJson(response.body(), HotSearchWordBean.class);
                                // The words are handed over before onSuccess(2), so the view has
                                // them when it is told of success.
                                minforSearchView.setHotSearchListdata(hotSearchWordBean.getData());
                                minforSearchView.onSuccess(2);

                            }else {
                                minforSearchView.onError(2);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            minforSearchView.onError(2);

                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        minforSearchView.onError(2);
                    }

                });


    }








}
