/*
 * Sends two signed POST requests to the news service for an article-by-tag screen and reports the
 * results to the TagListView given at construction. Each request carries the same five headers;
 * timestamp, noncestr and the lower-cased sign are read from EXTRA when the call is made. Each
 * reply counts as a success only when its "status" field reads "200". The view learns the outcome
 * only through onSuccess and onError, with an integer naming the request: 0 for the tag list and 3
 * for getnolike.
 */
package com.jalletor.taxwen.jingxuan.Presenter;

import com.google.gson.Gson;
import com.jalletor.taxwen.jingxuan.Model.TagListsBean;
import com.jalletor.taxwen.jingxuan.View.TagListView;
import com.jalletor.taxwen.jingxuan.constants.EXTRA;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONObject;

public class TagListPresenter extends BasePresenter<TagListView> {

    /**
     * Set only in the constructor, and used by the callbacks of both requests.
     */
    private TagListView mtagListView;
    private String TAG = "TagListPresenter";
    /**
     * Holds the last parsed list reply and is replaced by each successful getListData call.
     */
    private TagListsBean  tagListsBean;

    public TagListPresenter(TagListView mtagListView) {
        this.mtagListView = mtagListView;
    }

    /*
        get List data by tagid
     */
    public void getListData(String tagId, String pageNo) {
        // pageNo is sent as a string exactly as the caller gives it, so paging is the caller's
        // job; the request is tagged with this presenter, which OkGo can use to cancel requests by
        // tag.
        OkGo.<String>post("https://api.news.example/newswjx/article/get_article_by_tagId")
                .tag(this)
                .headers("appid", "android2017")
                .headers("apptype", "android")
                .headers("timestamp", EXTRA.timestamp)
                .headers("noncestr", EXTRA.noncestr)
                .headers("sign", EXTRA.mysign.toLowerCase())
                .params("tagId", tagId)
                .params("pageNo", pageNo)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try{
                            JSONObject jsonObject1 = new JSONObject(response.body());
                            String code1 = jsonObject1.optString("status");
                            // optString turns a missing status into an empty string, which takes
                            // the onError(0) branch; a numeric 200 in the JSON is read as "200"
                            // and passes, so setListData runs before onSuccess(0) and the view
                            // already has the list when it is told of success.
                            if ("200".equals(code1)) {
                                Gson gson = new Gson();
                                tagListsBean = gson.fromJson(response.body(), TagListsBean.class);
                                mtagListView.setListData(tagListsBean.getData());
                                mtagListView.onSuccess(0);
                            }else{
                                mtagListView.onError(0);
                            }
                        }catch (Exception e){
                            // A body that is not JSON ends here, and the view gets onError.
                            e.printStackTrace();
                            mtagListView.onError(0);
                        }
                    }

                });
    }


    //不喜欢
    public void getnolike(String userId, String articleId, String type) {
        // userId, articleId and type are passed through unchanged; the reply is only checked for
        // its status and nothing is parsed into a bean, so the view gets only code 3 through
        // onSuccess or onError.
        OkGo.<String>post("https://api.news.example/newswjx/article/addUnlike")
                .tag(this)
                .headers("appid", "android2017")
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
                        try{
                            JSONObject jsonObject1 = new JSONObject(response.body());
                            String code1 = jsonObject1.optString("status");
                            if ("200".equals(code1)) {
                                mtagListView.onSuccess(3);
                            }else{
                                mtagListView.onError(3);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            mtagListView.onError(3);
                        }
                    }

                });
    }

}
