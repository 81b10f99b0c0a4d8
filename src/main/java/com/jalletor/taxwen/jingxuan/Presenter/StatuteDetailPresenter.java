/*
 * Sends the article detail screen's requests to the backend through OkGo and reports each outcome
 * to one StatuteDetailView, which is kept from construction. Every method builds a POST with the
 * same five headers (appid, apptype, and timestamp, noncestr and sign taken from EXTRA), adds its
 * own form parameters and runs asynchronously, so it returns at once and its result arrives later,
 * in no fixed order relative to other calls. Each success callback parses the body as JSON, treats
 * only a status of "200" as success, and calls the view's onSuccess or onError with a fixed
 * integer code that tells the view which request finished. Responses for the detail, note folders,
 * collect folders and read log are also mapped by Gson into beans, kept in fields and pushed to
 * the view before the success code.
 */
package com.jalletor.taxwen.jingxuan.Presenter;

import android.util.Log;

import com.google.gson.Gson;
import com.jalletor.taxwen.jingxuan.Model.CollectFileBean;
import com.jalletor.taxwen.jingxuan.Model.NoteFileListBean;
import com.jalletor.taxwen.jingxuan.Model.PersonalcenterBean;
import com.jalletor.taxwen.jingxuan.Model.ReadLogBean;
import com.jalletor.taxwen.jingxuan.Model.StauteDetailBean;
import com.jalletor.taxwen.jingxuan.View.StatuteDetailView;
import com.jalletor.taxwen.jingxuan.constants.EXTRA;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONObject;

/**
 * Result codes sent to the view are 0 getDetailData, 1 addFile, 2 MyNoteFile, 3 AddNote, 4
 * DeleNote, 5 ChangeEachOrder (55 when the server answers status 500), 6 AddDebug, 7 addShare, 8
 * getCollects, 9 AddMyCollect, 10 AddUserCollect, 11 addreadpoint, 12 endreadpoint and 13
 * DelCollection.
 */
public class StatuteDetailPresenter extends BasePresenter<StatuteDetailView> {
    /**
     * Log tag used by the Log.e calls in MyNoteFile and DeleNote.
     */
    public String TAG = "StatuteDetailPresenter";

    /**
     * Latest parsed responses of getDetailData, MyNoteFile, getCollects and addreadpoint. Each
     * callback replaces its field and then passes that same instance to the view.
     */
    private StauteDetailBean stauteDetailBean;
    private NoteFileListBean noteFileListBean;
    private CollectFileBean collectFileBean;
    /**
     * Receives every result code and bean. It is set once in the constructor and never replaced,
     * so all callbacks report to the view that created the presenter.
     */
    private StatuteDetailView mstatuteDetailView;
    private ReadLogBean readLogBean;
    private PersonalcenterBean personalcenterBean;

    public StatuteDetailPresenter(StatuteDetailView statuteDetailView) {
        mstatuteDetailView = statuteDetailView;
    }

    /**
     * Fetches one article by id for userId and sends shareId along with it. EXTRA.ADMIN and
     * EXTRA.CITY go as provincePy and cityPy. On status 200 the whole body becomes a
     * StauteDetailBean that is given to setDetailData and then onSuccess(0). Any other status or a
     * parse exception gives onError(0).
     */
    public void getDetailData(String id, String userId, String shareId) {
        // tag(this) ties the request to this presenter, so OkGo can cancel it by that tag. The
        // sign header is EXTRA.mysign lowercased, and every request in this class sends this same
        // header set.
        OkGo.<String>post("https://api.lawreader.example/newswjx/article/getArticleDetail").tag(this)
                .headers("appid","YOUR_APP_ID").headers("apptype","android").headers("timestamp",EXTRA.timestamp).headers("noncestr",EXTRA.noncestr).headers("sign",EXTRA.mysign.toLowerCase())
                .params("id",id).params("userId",userId).params("shareId", shareId)
                .params("provincePy", EXTRA.ADMIN)
                .params("cityPy", EXTRA.CITY)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            // The body is parsed twice: here only to read status, and again by
                            // Gson into the bean. A body that is not a JSON object throws here and
                            // becomes onError(0) in the catch.
                            JSONObject jsonObject = new JSONObject(response.body());
                            // optString returns an empty string when status is absent, so such a
                            // body takes the else branch. A numeric 200 still matches, because
                            // optString turns it into "200".
                            if ("200".equals(jsonObject.optString("status"))) {
                                Gson gson = new Gson();
                                stauteDetailBean = gson.fromJson(response.body(), StauteDetailBean.class);
                                // setDetailData runs before onSuccess(0), so the view already
                                // holds the data when it handles the success code.
                                mstatuteDetailView.setDetailData(stauteDetailBean);
                                mstatuteDetailView.onSuccess(0);
                            } else {
                                mstatuteDetailView.onError(0);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            mstatuteDetailView.onError(0);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);

                    }
                });
    }

    /**
     * Changes a note folder. changeType, name and id are passed through as given. The userNote
     * endpoints take the lower-case "userid" key, while the article and collect endpoints use
     * "userId". Status 200 gives onSuccess(1), and any other status gives onError(1).
     */
    public void addFile(String changeType, String userId, String name, String id) {
        OkGo.<String>post("https://api.lawreader.example/newswjx/userNote/updateNoteFolder").tag(this)
                .headers("appid","YOUR_APP_ID").headers("apptype","android").headers("timestamp",EXTRA.timestamp).headers("noncestr",EXTRA.noncestr).headers("sign",EXTRA.mysign.toLowerCase())
                .params("changeType",changeType).params("userid",userId).params("name",name)
                .params("id",id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            // Only the outcome matters here, so no bean is parsed.
                            if ("200".equals(jsonObject.optString("status"))) {
                                mstatuteDetailView.onSuccess(1);
                            } else {
                                mstatuteDetailView.onError(1);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);

                    }
                });
    }

    /**
     * Loads the user's note folders. On status 200 the body becomes a NoteFileListBean, which is
     * passed to setNoteFileListData before onSuccess(2). Any other status or a parse failure gives
     * onError(2).
     */
    public void MyNoteFile(String userId) {
        OkGo.<String>post("https://api.lawreader.example/newswjx/userNote/findMyArticleNote").tag(this)
                .headers("appid","YOUR_APP_ID").headers("apptype","android").headers("timestamp",EXTRA.timestamp).headers("noncestr",EXTRA.noncestr).headers("sign",EXTRA.mysign.toLowerCase())
                .params("userid",userId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if ("200".equals(jsonObject.optString("status"))) {
                                Gson gson = new Gson();
                                noteFileListBean = gson.fromJson(response.body(), NoteFileListBean.class);
                                mstatuteDetailView.setNoteFileListData(noteFileListBean);
                                mstatuteDetailView.onSuccess(2);
                            } else {
                                mstatuteDetailView.onError(2);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            mstatuteDetailView.onError(2);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // A transport failure is logged here together with the request's
                        // exception.
                        Log.e(TAG, "onError: 我的文件夹+" + response.getException());
                    }
                });
    }

    /**
     * Saves a note on an article. All values, including startNumber, endNumber, noteFolderId and
     * isPublic, are forwarded as strings with no range or format check here.
     */
    public void AddNote(String userId, String articleId, String type, String content, String startNumber, String endNumber, String noteFolderId, String isPublic){
        OkGo.<String>post("https://api.lawreader.example/newswjx/userNote/addUserArticleNote").tag(this)
                .headers("appid","YOUR_APP_ID").headers("apptype","android").headers("timestamp",EXTRA.timestamp).headers("noncestr",EXTRA.noncestr).headers("sign",EXTRA.mysign.toLowerCase())
                .params("userid",userId)
                .params("articleId",articleId)
                .params("type",type)
                .params("content",content)
                .params("startNumber",startNumber)
                .params("endNumber",endNumber)
                .params("noteFolderId",noteFolderId)
                .params("isPublic",isPublic)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // A non-200 status, a parse exception and a transport failure (below) all
                        // end in onError(3), so the view sees one error code however this request
                        // fails.
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if ("200".equals(jsonObject.optString("status"))) {
                                mstatuteDetailView.onSuccess(3);
                            } else {
                                mstatuteDetailView.onError(3);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            mstatuteDetailView.onError(3);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        mstatuteDetailView.onError(3);
                    }
                });
    }

    /**
     * Deletes note id for the user. Status 200 gives onSuccess(4), and any other status gives
     * onError(4).
     */
    public void DeleNote(String userId, String id){
        OkGo.<String>post("https://api.lawreader.example/newswjx/userNote/deleteUserArticleNote").tag(this)
                .headers("appid","YOUR_APP_ID").headers("apptype","android").headers("timestamp",EXTRA.timestamp).headers("noncestr",EXTRA.noncestr).headers("sign",EXTRA.mysign.toLowerCase())
                .params("userid",userId)
                .params("id",id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The raw body is logged before parsing, so the server's reply is visible
                        // even when it is not valid JSON.
                        Log.e(TAG, "onSuccess: 删除笔记+" + response.body());
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if ("200".equals(jsonObject.optString("status"))) {
                                mstatuteDetailView.onSuccess(4);
                            } else {
                                mstatuteDetailView.onError(4);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Updates existing note id with the same fields AddNote sends, except isPublic. The response
     * status chooses among three codes: 200 gives onSuccess(5), 500 gives onError(55), and
     * anything else, including a missing status, gives onError(5).
     */
    public void ChangeEachOrder(String userId, String articleId, String id, String type, String content, String startNumber, String endNumber, String noteFolderId){
        OkGo.<String>post("https://api.lawreader.example/newswjx/userNote/updateUserArticleNote").tag(this)
                .headers("appid","YOUR_APP_ID").headers("apptype","android").headers("timestamp",EXTRA.timestamp).headers("noncestr",EXTRA.noncestr).headers("sign",EXTRA.mysign.toLowerCase())
                .params("userid",userId)
                .params("articleId",articleId)
                .params("id", id)
                .params("type",type)
                .params("content",content)
                .params("startNumber",startNumber)
                .params("endNumber",endNumber)
                .params("noteFolderId",noteFolderId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            // status is read once into a local because up to two comparisons use
                            // it.
                            String status=jsonObject.optString("status");
                            if ("200".equals(status)) {
                                mstatuteDetailView.onSuccess(5);
                            } else if("500".equals(status)){
                                mstatuteDetailView.onError(55);
                            }else {
                                mstatuteDetailView.onError(5);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Sends free-text content about articleId for the user, with result codes 6.
     */
    public void AddDebug(String userId, String articleId, String content){
        OkGo.<String>post("https://api.lawreader.example/newswjx/article/addDebug").tag(this)
                .headers("appid","YOUR_APP_ID").headers("apptype","android").headers("timestamp",EXTRA.timestamp).headers("noncestr",EXTRA.noncestr).headers("sign",EXTRA.mysign.toLowerCase())
                .params("userId",userId)
                .params("articleId",articleId)
                .params("content", content)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            // The same status rule applies: only "200" counts as success.
                            String status=jsonObject.optString("status");
                            if ("200".equals(status)) {
                                mstatuteDetailView.onSuccess(6);
                            } else {
                                mstatuteDetailView.onError(6);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Records a share of articleId. type is passed through unchanged, and result codes are 7.
     */
    public void addShare(String userId, String articleId, String type){
        OkGo.<String>post("https://api.lawreader.example/newswjx/article/addShare").tag(this)
                .headers("appid","YOUR_APP_ID").headers("apptype","android").headers("timestamp",EXTRA.timestamp).headers("noncestr",EXTRA.noncestr).headers("sign",EXTRA.mysign.toLowerCase())
                .params("userId",userId)
                .params("articleId",articleId)
                .params("type", type)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            String status=jsonObject.optString("status");
                            if ("200".equals(status)) {
                                mstatuteDetailView.onSuccess(7);
                            } else {
                                mstatuteDetailView.onError(7);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Loads the user's collect folders. On status 200 the body becomes a CollectFileBean, which is
     * passed to setCollectFileListData before onSuccess(8). A non-200 status or a parse failure
     * gives onError(8).
     */
    public void getCollects(String userId){
        OkGo.<String>post("https://api.lawreader.example/newswjx/collect/get_my_collect").tag(this)
                .headers("appid","YOUR_APP_ID").headers("apptype","android").headers("timestamp",EXTRA.timestamp).headers("noncestr",EXTRA.noncestr).headers("sign",EXTRA.mysign.toLowerCase())
                .params("userId",userId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            String status=jsonObject.optString("status");
                            if ("200".equals(status)) {
                                Gson gson=new Gson();
                                collectFileBean=gson.fromJson(response.body(), CollectFileBean.class);
                                // The view gets the bean first, so when it handles code 8 the
                                // folder list is already available.
                                mstatuteDetailView.setCollectFileListData(collectFileBean);
                                mstatuteDetailView.onSuccess(8);
                            } else {
                                mstatuteDetailView.onError(8);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            mstatuteDetailView.onError(8);
                        }
                    }
                });
    }

    /**
     * Creates a collect folder with the given name for the user, with result codes 9.
     */
    public void AddMyCollect(String userId, String name){
        OkGo.<String>post("https://api.lawreader.example/newswjx/collect/add").tag(this)
                .headers("appid","YOUR_APP_ID").headers("apptype","android").headers("timestamp",EXTRA.timestamp).headers("noncestr",EXTRA.noncestr).headers("sign",EXTRA.mysign.toLowerCase())
                .params("userId",userId)
                .params("name",name)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            String status=jsonObject.optString("status");
                            if ("200".equals(status)) {
                                mstatuteDetailView.onSuccess(9);
                            } else {
                                mstatuteDetailView.onError(9);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Files articleId into the collect folder collectFolderId, with result codes 10.
     */
    public void AddUserCollect(String userId, String articleId, String collectFolderId){
        OkGo.<String>post("https://api.lawreader.example/newswjx/collect/add_user_collect").tag(this)
                .headers("appid","YOUR_APP_ID").headers("apptype","android").headers("timestamp",EXTRA.timestamp).headers("noncestr",EXTRA.noncestr).headers("sign",EXTRA.mysign.toLowerCase())
                .params("userId",userId)
                .params("articleId",articleId)
                .params("collectFolderId", collectFolderId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            String status=jsonObject.optString("status");
                            if ("200".equals(status)) {
                                mstatuteDetailView.onSuccess(10);
                            } else {
                                mstatuteDetailView.onError(10);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Opens a read log entry for itemId. type is passed through, and imei comes from EXTRA.IMEI.
     * On status 200 the parsed ReadLogBean goes to setreadlog before onSuccess(11). Any other
     * status gives onError(11).
     */
    public void addreadpoint(String itemId, String userId, String type) {
        OkGo.<String>post("https://api.lawreader.example/newswjx/article/addNewReadLog").tag(this)
                .headers("appid","YOUR_APP_ID").headers("apptype","android").headers("timestamp",EXTRA.timestamp).headers("noncestr",EXTRA.noncestr).headers("sign",EXTRA.mysign.toLowerCase())
                .params("itemId",itemId)
                .params("userId",userId)
                .params("type",type)
                .params("source", "2")
                .params("imei", EXTRA.IMEI)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if ("200".equals(jsonObject.optString("status"))) {
                                Gson gson=new Gson();
                                readLogBean=gson.fromJson(response.body(),ReadLogBean.class);
                                mstatuteDetailView.setreadlog(readLogBean);
                                mstatuteDetailView.onSuccess(11);
                            } else {
                                mstatuteDetailView.onError(11);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Closes a read log entry identified only by id, with no user or item sent. Result codes are
     * 12.
     */
    public void endreadpoint(String id) {
        OkGo.<String>post("https://api.lawreader.example/newswjx/article/endReadLog").tag(this)
                .headers("appid","YOUR_APP_ID").headers("apptype","android").headers("timestamp",EXTRA.timestamp).headers("noncestr",EXTRA.noncestr).headers("sign",EXTRA.mysign.toLowerCase())
                .params("id",id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            String status=jsonObject.optString("status");
                            if ("200".equals(status)) {
                                mstatuteDetailView.onSuccess(12);
                            } else {
                                mstatuteDetailView.onError(12);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Removes articleId from the user's collection, with result codes 13. It posts to the article
     * path, not the collect paths used by AddMyCollect and AddUserCollect.
     */
    public void DelCollection(String userId, String articleId) {
        OkGo.<String>post("https://api.lawreader.example/newswjx/article/delCollection").tag(this)
                .headers("appid","YOUR_APP_ID").headers("apptype","android").headers("timestamp",EXTRA.timestamp).headers("noncestr",EXTRA.noncestr).headers("sign",EXTRA.mysign.toLowerCase())
                .params("userId",userId)
                .params("articleId",articleId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            String status=jsonObject.optString("status");
                            if ("200".equals(status)) {
                                mstatuteDetailView.onSuccess(13);
                            } else {
                                mstatuteDetailView.onError(13);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

}
