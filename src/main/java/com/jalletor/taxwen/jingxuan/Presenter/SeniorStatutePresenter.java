/*
 * Searches articles for the statute screen and delivers each page to the SeniorStatuteView. Both
 * query methods send the same request, with type fixed at "0" and channelId at "5" and every
 * filter and paging value passed as a string. On a "200" status the reply is parsed into
 * SeniorStatuteBean, passed to setListData and followed by onSuccess(0). The two methods differ in
 * their request tag and in how they handle an unparseable reply. Both store their result in one
 * shared field, so the reply that arrives last overwrites the other.
 */
package com.jalletor.taxwen.jingxuan.Presenter;

import com.google.gson.Gson;
import com.jalletor.taxwen.jingxuan.Model.SeniorStatuteBean;
import com.jalletor.taxwen.jingxuan.View.SeniorStatuteView;
import com.jalletor.taxwen.jingxuan.constants.EXTRA;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONObject;

public class SeniorStatutePresenter extends BasePresenter<SeniorStatuteView> {
    public String TAG = "SeniorStatutePresenter";
    public SeniorStatuteView mseniorStatuteView;
    /**
     * Shared by both query methods and replaced by whichever successful reply is handled last.
     */
    private SeniorStatuteBean seniorStatuteBean;

    public SeniorStatutePresenter(SeniorStatuteView seniorStatuteView) {
        mseniorStatuteView = seniorStatuteView;
    }

    /**
     * PageNo and PageSize are sent as given, and an empty filter string is sent to the server as
     * an empty parameter.
     */
    public void getListdata(
            String UserId,
            String ArticleName,
            String SolrType,
            String Content,
            String ReferenceNumber,
            String ReferenceOrganizationName,
            String StartPublishTime,
            String EndPublishTime,
            String PageNo,
            String PageSize
    ) {
        OkGo.<String>post("https://api.service.example/newswjx/article/getArticleList")
                .tag(this)
                .headers("appid", "YOUR_APP_ID")
                .headers("apptype", "android")
                .headers("timestamp", EXTRA.timestamp)
                .headers("noncestr", EXTRA.noncestr)
                .headers("sign", EXTRA.mysign.toLowerCase())
                .params("userId", UserId)
                .params("type", "0")
                .params("channelId", "5")
                .params("articleName", ArticleName)
                .params("solrType", SolrType)
                .params("content", Content)
                .params("referenceNumber", ReferenceNumber)
                .params("referenceOrganizationName", ReferenceOrganizationName)
                .params("startPublishTime", StartPublishTime)
                .params("endPublishTime", EndPublishTime)
                .params("pageNo", PageNo)
                .params("pageSize", PageSize)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            String status = jsonObject.optString("status");
                            if ("200".equals(status)) {
                                Gson gson = new Gson();
                                seniorStatuteBean = gson.fromJson(response.body(), SeniorStatuteBean.class);
                                mseniorStatuteView.setListData(seniorStatuteBean);
                                // Data comes before the success callback, so the view already
                                // holds the page when onSuccess(0) fires.
                                mseniorStatuteView.onSuccess(0);
                            } else {
                                // A missing status gives an empty string, so it fails the "200"
                                // check and ends here.
                                mseniorStatuteView.onError(0);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // In this method an unparseable body also reports onError(0), so the
                            // view always gets a callback once a response body arrives.
                            mseniorStatuteView.onError(0);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Transport failures only reach super, so the view gets no onError for a
                        // network failure.
                        super.onError(response);
                    }
                });
    }
    /**
     * Sends the same request as getListdata, with two differences: its tag and its parse-error
     * handling.
     */
    public void getListdatacopy(
            String UserId,
            String ArticleName,
            String SolrType,
            String Content,
            String ReferenceNumber,
            String ReferenceOrganizationName,
            String StartPublishTime,
            String EndPublishTime,
            String PageNo,
            String PageSize
    ) {
        OkGo.<String>post("https://api.service.example/newswjx/article/getArticleList")
                .tag("content")
                .headers("appid", "YOUR_APP_ID")
                .headers("apptype", "android")
                .headers("timestamp", EXTRA.timestamp)
                .headers("noncestr", EXTRA.noncestr)
                .headers("sign", EXTRA.mysign.toLowerCase())
                .params("userId", UserId)
                .params("type", "0")
                .params("channelId", "5")
                .params("articleName", ArticleName)
                .params("solrType", SolrType)
                .params("content", Content)
                .params("referenceNumber", ReferenceNumber)
                .params("referenceOrganizationName", ReferenceOrganizationName)
                .params("startPublishTime", StartPublishTime)
                .params("endPublishTime", EndPublishTime)
                .params("pageNo", PageNo)
                .params("pageSize", PageSize)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            String status = jsonObject.optString("status");
                            if ("200".equals(status)) {
                                Gson gson = new Gson();
                                seniorStatuteBean = gson.fromJson(response.body(), SeniorStatuteBean.class);
                                mseniorStatuteView.setListData(seniorStatuteBean);
                                mseniorStatuteView.onSuccess(0);
                            } else {
                                mseniorStatuteView.onError(0);
                            }
                        } catch (Exception e) {
                            // Unlike getListdata, a parse failure here only prints the trace and
                            // leaves the view without a callback.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // As above, network failures end in super and the view is not notified.
                        super.onError(response);
                    }
                });
    }
}
