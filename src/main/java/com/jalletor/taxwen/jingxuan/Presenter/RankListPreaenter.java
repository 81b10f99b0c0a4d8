/*
 * Issues the ranking, award and help-article requests for a RankListView and reports each outcome
 * by code: 0 for both rank-list variants, 1 for the personal rank, 2 for is_award, 3 for the award
 * list, 4 for the award score and 5 for the help article. Every request is an asynchronous POST
 * with the EXTRA signing headers and succeeds only when its status field reads "200". Parsed beans
 * go to the view's setter first and onSuccess follows. getAwayScore and getHelpArticle also copy
 * the server's statusMessage into the static EXTRA.STATUSMESSAGES, because the view callbacks
 * carry only a code. Since getdata and getData share code 0, the view cannot tell their results
 * apart by code.
 */
package com.jalletor.taxwen.jingxuan.Presenter;

import com.google.gson.Gson;
import com.jalletor.taxwen.jingxuan.Model.AwayListBean;
import com.jalletor.taxwen.jingxuan.Model.HelpArticalBean;
import com.jalletor.taxwen.jingxuan.Model.IsAwayBean;
import com.jalletor.taxwen.jingxuan.Model.NRankListBean;
import com.jalletor.taxwen.jingxuan.Model.PersonRankBean;
import com.jalletor.taxwen.jingxuan.Model.RankListBean;
import com.jalletor.taxwen.jingxuan.View.RankListView;
import com.jalletor.taxwen.jingxuan.constants.EXTRA;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.List;

import org.json.JSONObject;

public class RankListPreaenter extends BasePresenter<RankListView> {
    private static final String TAG = "RankListPreaenter";
    /**
     * Receives all six outcome codes; it is set only by the constructor.
     */
    private RankListView mrankListView;
    private List<RankListBean.DataBean> listdata;
    /**
     * Holds the rank entries from the last successful getData, and each new success replaces them.
     */
    private List<NRankListBean.DataBean.RankListBean> listsdata;
    private RankListBean rankListBean;
    private NRankListBean nRankListBean;
    /**
     * This field and the bean fields below each hold the last successfully parsed response of
     * their own request, and the next success overwrites it.
     */
    private PersonRankBean personRankBean;
    private IsAwayBean isAwayBean;
    private AwayListBean awayListBean;
    private HelpArticalBean helpArticalBean;

    public RankListPreaenter(RankListView rankListView) {

        mrankListView = rankListView;

    }

    /**
     * currentPage is sent as userRank, scoreType as type, articleId as pageNo and pagesize as
     * pageSize. The body is never parsed beyond status, so on status 200 the view gets only
     * onSuccess(0).
     */
    public void getdata(String currentPage, String scoreType, String articleId, String pagesize) {

        OkGo.<String>post("https://api.backend.example/newswjx/userExp/getRankList")
                .tag(this)
                .headers("appid", "android2017")
                .headers("apptype", "android")
                .headers("timestamp", EXTRA.timestamp)
                .headers("noncestr", EXTRA.noncestr)
                .headers("sign", EXTRA.mysign.toLowerCase())
                .params("userRank", currentPage)
                .params("type", scoreType)
                .params("pageNo", articleId)
                .params("pageSize", pagesize)
                .execute(new StringCallback() {
                    // Only onSuccess is overridden in every request of this class, so a failed
                    // connection, which OkGo delivers to onError, never reaches the view.
                    @Override
                    public void onSuccess(Response<String> response) {

                        // A body that is not JSON is caught and printed, and the view then gets no
                        // callback at all.
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            String status = jsonObject.optString("status");

                            if ("200".equals(status)) {

                                mrankListView.onSuccess(0);
                            } else {
                                mrankListView.onError(0);


                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    /**
     * Takes the same four parameters, mapped to the same keys as getdata, but posts to
     * get_new_rank_list. Its rankList is parsed and passed to setListsData before onSuccess(0).
     */
    public void getData(String currentPage, String scoreType, String articleId, String pagesize) {
        OkGo.<String>post("https://api.backend.example/newswjx/userExp/get_new_rank_list")
                .tag(this)
                .headers("appid", "android2017")
                .headers("apptype", "android")
                .headers("timestamp", EXTRA.timestamp)
                .headers("noncestr", EXTRA.noncestr)
                .headers("sign", EXTRA.mysign.toLowerCase())
                .params("userRank", currentPage)
                .params("type", scoreType)
                .params("pageNo", articleId)
                .params("pageSize", pagesize)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            String status = jsonObject.optString("status");

                            if ("200".equals(status)) {

                                Gson gson = new Gson();
                                nRankListBean = gson.fromJson(response.body(), NRankListBean.class);

                                // If data is absent, this throws NullPointerException, which is
                                // caught below. The view then gets onError(0).
                                listsdata = nRankListBean.getData().getRankList();
                                mrankListView.setListsData(listsdata);
                                mrankListView.onSuccess(0);
                            } else {
                                mrankListView.onError(0);


                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A body that is not JSON also ends here, so it is reported as
                            // onError(0) just like a missing data object.
                            mrankListView.onError(0);
                        }


                    }

                });


    }

    /**
     * articalid is sent as userid; the whole body becomes a PersonRankBean, which is handed to
     * setData before onSuccess(1).
     */
    public void getPersonRank(String articalid) {

        OkGo.<String>post("https://api.backend.example/newswjx/userExp/get_new_user_all_rank")
                .tag(this)
                .headers("appid", "android2017")
                .headers("apptype", "android")
                .headers("timestamp", EXTRA.timestamp)
                .headers("noncestr", EXTRA.noncestr)
                .headers("sign", EXTRA.mysign.toLowerCase())
                .params("userid", articalid)

                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        try {


                            JSONObject jsonObject = new JSONObject(response.body());
                            String status = jsonObject.optString("status");

                            if ("200".equals(status)) {
                                Gson gson = new Gson();
                                personRankBean = gson.fromJson(response.body(), PersonRankBean.class);
                                mrankListView.setData(personRankBean);
                                mrankListView.onSuccess(1);
                            } else {
                                mrankListView.onError(1);


                            }
                        } catch (Exception e) {
                            // Parse failures are only printed here, so the view hears neither
                            // onSuccess(1) nor onError(1).
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * Posts userid to is_award; on status 200 the IsAwayBean goes to setIsAway, then onSuccess(2).
     * Any exception is only printed.
     */
    public void getIsAward(String userid) {
        OkGo.<String>post("https://api.backend.example/newswjx/user_award/is_award")
                .tag(this)
                .headers("appid", "android2017")
                .headers("apptype", "android")
                .headers("timestamp", EXTRA.timestamp)
                .headers("noncestr", EXTRA.noncestr)
                .headers("sign", EXTRA.mysign.toLowerCase())
                .params("userid", userid)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        try {


                            JSONObject jsonObject = new JSONObject(response.body());
                            String status = jsonObject.optString("status");

                            if ("200".equals(status)) {
                                Gson gson = new Gson();
                                isAwayBean = gson.fromJson(response.body(), IsAwayBean.class);
                                mrankListView.setIsAway(isAwayBean);
                                mrankListView.onSuccess(2);
                            } else {
                                mrankListView.onError(2);

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * Only the userAwardList inside data reaches the view, not the whole AwayListBean; the outcome
     * comes back as code 3.
     */
    public void getAwardList(String userid) {

        OkGo.<String>post("https://api.backend.example/newswjx/user_award/find_user_award_list")
                .tag(this)
                .headers("appid", "android2017")
                .headers("apptype", "android")
                .headers("timestamp", EXTRA.timestamp)
                .headers("noncestr", EXTRA.noncestr)
                .headers("sign", EXTRA.mysign.toLowerCase())
                .params("userid", userid)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        try {


                            JSONObject jsonObject = new JSONObject(response.body());
                            String status = jsonObject.optString("status");
                            if ("200".equals(status)) {
                                Gson gson = new Gson();
                                awayListBean = gson.fromJson(response.body(), AwayListBean.class);
                                // Same chain as the rank list: a missing data object ends in the
                                // catch, which reports onError(3) to the view.
                                mrankListView.setAwayList(awayListBean.getData().getUserAwardList());
                                mrankListView.onSuccess(3);
                            } else {
                                mrankListView.onError(3);


                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            mrankListView.onError(3);
                        }
                    }
                });

    }

    /**
     * Posts userid and id; nothing is read beyond status and statusMessage, and the outcome comes
     * back as code 4.
     */
    public void getAwayScore(String userid, String id) {
        OkGo.<String>post("https://api.backend.example/newswjx/user_award/get_user_award_score")
                .tag(this)
                .headers("appid", "android2017")
                .headers("apptype", "android")
                .headers("timestamp", EXTRA.timestamp)
                .headers("noncestr", EXTRA.noncestr)
                .headers("sign", EXTRA.mysign.toLowerCase())
                .params("userid", userid)
                .params("id", id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {


                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            String status = jsonObject.optString("status");
                            // This runs before the status test, so the message is stored on
                            // success and failure alike, and an absent message sets the field to
                            // "".
                            EXTRA.STATUSMESSAGES = jsonObject.optString("statusMessage");

                            if ("200".equals(status)) {

                                mrankListView.onSuccess(4);

                            } else {
                                mrankListView.onError(4);

                            }
                        } catch (Exception e) {
                            // If the body is not JSON, EXTRA.STATUSMESSAGES keeps its previous
                            // value and the view gets no callback.
                            e.printStackTrace();
                        }


                    }

                });
    }

    /**
     * Sends purpose and userid; the whole body becomes a HelpArticalBean for setHelpArtical,
     * followed by onSuccess(5).
     */
    public void getHelpArticle(String article_positing, String userid) {
        OkGo.<String>post("https://api.backend.example/newswjx/article/get_article_by_purpose")
                .tag(this)
                .headers("appid", "android2017")
                .headers("apptype", "android")
                .headers("timestamp", EXTRA.timestamp)
                .headers("noncestr", EXTRA.noncestr)
                .headers("sign", EXTRA.mysign.toLowerCase())
                .params("purpose", article_positing)
                .params("userid", userid)


                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            String status = jsonObject.optString("status");
                            // getAwayScore writes the same static field, so whichever of the two
                            // responses arrives last decides what EXTRA.STATUSMESSAGES holds.
                            EXTRA.STATUSMESSAGES = jsonObject.optString("statusMessage");

                            if ("200".equals(status)) {

                                Gson gson = new Gson();

                                helpArticalBean = gson.fromJson(response.body(), HelpArticalBean.class);
                                mrankListView.setHelpArtical(helpArticalBean);

                                mrankListView.onSuccess(5);

                            } else {
                                mrankListView.onError(5);


                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }

                });
    }
}
