/*
 * Sends each article-page action of the app to its own endpoint as an asynchronous OkGo POST and
 * reports the outcome to one JudgmentCaseView. Every public method sets the same five signed
 * headers from EXTRA, adds its own form parameters and executes. The response body is read as
 * JSON, and only a status of "200" counts as success. Each method owns one integer code, which it
 * passes to the view's onSuccess or onError. Four methods also parse the body with Gson into a
 * bean, keep it in a field and hand it to the view before onSuccess; no call order is enforced,
 * and several requests may be in flight at once.
 */
package com.jalletor.taxwen.jingxuan.Presenter;

import android.util.Log;

import com.google.gson.Gson;
import com.jalletor.taxwen.jingxuan.Model.CollectFileBean;
import com.jalletor.taxwen.jingxuan.Model.JudgmentCaseBean;
import com.jalletor.taxwen.jingxuan.Model.NoteFileListBean;
import com.jalletor.taxwen.jingxuan.Model.ReadLogBean;
import com.jalletor.taxwen.jingxuan.View.JudgmentCaseView;
import com.jalletor.taxwen.jingxuan.constants.EXTRA;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONObject;

/**
 * The view tells requests apart only by the code they pass: 0 detail, 1 note folder update, 2 note
 * folder list, 3 add note, 4 delete note, 5 update note (55 when the status is "500"), 6 comment,
 * 7 share, 8 collect folder list, 9 add collect folder, 10 collect article, 11 start read log, 12
 * end read log, 13 remove collection. A new request needs a code that is not already taken, or the
 * view will confuse it with an existing one.
 */
public class JudgmentCasePresenter extends BasePresenter<JudgmentCaseView> {
    /**
     * Read only by the two Log.e calls, in MyNoteFile's transport-failure handler and in
     * DeleNote's success handler.
     */
    private String TAG = "JudgmentCasePresenter";
    /**
     * Target of every callback in this class; it is set once in the constructor and never cleared
     * here, so a response that arrives late still calls into this same view object.
     */
    private JudgmentCaseView mjudgmentCaseView;
    /**
     * Holds the most recent parsed detail response; each successful getDetailData overwrites it,
     * and the same object is what the view receives.
     */
    private JudgmentCaseBean judgmentCaseBean;
    /**
     * Last note folder list parsed by MyNoteFile, replaced on each successful call.
     */
    private NoteFileListBean noteFileListBean;
    /**
     * Last collect folder list parsed by getCollects, replaced on each successful call.
     */
    private CollectFileBean collectFileBean;
    /**
     * Last read log result parsed by addreadpoint, replaced on each successful call.
     */
    private ReadLogBean readLogBean;


    /**
     * Only stores the view that the callbacks report to; no request is issued until one of the
     * public methods is called.
     */
    public JudgmentCasePresenter(JudgmentCaseView judgmentCaseView) {
        this.mjudgmentCaseView = judgmentCaseView;
    }


    /**
     * Posts the article id, the user id and the share id together with the province and city
     * values held in EXTRA.ADMIN and EXTRA.CITY, then reports with code 0.
     */
    public void getDetailData(String id, String userId, String shareId) {
        // tag(this) marks the request with this presenter, so cancelling that tag through OkGo
        // affects every request this presenter started. The header values are read from EXTRA at
        // the moment of the call, and the sign is lowercased before it is sent; the same header
        // block is repeated in each method below.
        OkGo.<String>post("https://api.sample-host.example/newswjx/article/getArticleDetail")
                .tag(this)
                .headers("appid","YOUR_APP_ID")
                .headers("apptype","android")
                .headers("timestamp", EXTRA.timestamp)
                .headers("noncestr", EXTRA.noncestr)
                .headers("sign",EXTRA.mysign.toLowerCase())
                .params("id",id)
                .params("userId",userId)
                .params("shareId",shareId)
                .params("provincePy", EXTRA.ADMIN)
                .params("cityPy", EXTRA.CITY)
                .execute(new StringCallback() {
                    // Runs when a response body arrives; the HTTP exchange succeeded, but the
                    // server may still report a failure in its status field.
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The body is parsed twice, first as a JSONObject only to read the status
                        // and then by Gson into the bean.
                        try {
                            JSONObject objects = new JSONObject(response.body());
                            // optString turns a numeric status into text, so both {"status":200}
                            // and {"status":"200"} yield "200"; a missing status yields "", which
                            // takes the error branch.
                            String status = objects.optString("status");
                            if ("200".equals(status)) {
                                Gson gson = new Gson();
                                // Gson fills JudgmentCaseBean from the whole body and ignores JSON
                                // fields the bean does not declare.
                                judgmentCaseBean = gson.fromJson(response.body(), JudgmentCaseBean.class);
                                // The data is given to the view before onSuccess(0), so the
                                // success handler can already use it.
                                mjudgmentCaseView.setDetailDataa(judgmentCaseBean);
                                mjudgmentCaseView.onSuccess(0);
                            } else {
                                mjudgmentCaseView.onError(0);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // A transport failure goes to the default StringCallback handling and
                        // then to the view as onError(0).
                        super.onError(response);
                        mjudgmentCaseView.onError(0);
                    }
                });
    }

    /**
     * 我的文件夹
     */
    public void addFile(String changeType, String userid, String name, String id) {
        // Posts changeType, userid, name and id to the note folder update endpoint and reports
        // with code 1; the response carries no data beyond its status.
        OkGo.<String>post("https://api.sample-host.example/newswjx/userNote/updateNoteFolder")
                .tag(this)
                .headers("appid","YOUR_APP_ID")
                .headers("apptype","android")
                .headers("timestamp", EXTRA.timestamp)
                .headers("noncestr", EXTRA.noncestr)
                .headers("sign",EXTRA.mysign.toLowerCase())
                .params("changeType", changeType)
                .params("userid", userid)
                .params("name",name)
                .params("id", id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Only the status field is read here; the rest of the body is not parsed.
                        try {
                            JSONObject objects = new JSONObject(response.body());
                            String status = objects.optString("status");
                            if ("200".equals(status)) {
                                mjudgmentCaseView.onSuccess(1);
                            } else {
                                mjudgmentCaseView.onError(1);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Runs on a transport failure, after the default StringCallback handling,
                        // and then reports code 1 as an error.
                        super.onError(response);
                        mjudgmentCaseView.onError(1);
                    }
                });

    }

    /**
     * 我的所有文件夹
     *
     * @param userid
     */
    public void MyNoteFile(String userid) {
        // Fetches every note folder of the user, parses the body into NoteFileListBean and reports
        // with code 2.
        OkGo.<String>post("https://api.sample-host.example/newswjx/userNote/findMyArticleNote")
                .tag(this)
                .headers("appid","YOUR_APP_ID")
                .headers("apptype","android")
                .headers("timestamp", EXTRA.timestamp)
                .headers("noncestr", EXTRA.noncestr)
                .headers("sign",EXTRA.mysign.toLowerCase())
                .params("userid", userid)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject objects = new JSONObject(response.body());
                            String status = objects.optString("status");
                            if ("200".equals(status)) {
                                Gson gson = new Gson();
                                noteFileListBean = gson.fromJson(response.body(), NoteFileListBean.class);
                                // The list is set on the view before onSuccess(2), so the view can
                                // render from it at that point.
                                mjudgmentCaseView.setNoteFileListData(noteFileListBean);
                                mjudgmentCaseView.onSuccess(2);
                            } else {
                                mjudgmentCaseView.onError(2);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // This request logs the exception of a transport failure. As with the
                        // others, the view then gets its onError code.
                        Log.e(TAG, "onError: 我的文件夹+" + response.getException());
                        mjudgmentCaseView.onError(2);
                    }
                });
    }


    /**
     * 添加笔记
     *
     * @param userid
     * @param articleId
     * @param type
     * @param content
     * @param startNumber
     * @param endNumber
     * @param noteFolderId
     * @param isPublic
     */
    public void AddNote(String userid, String articleId,
                        String type, String content, String startNumber
            , String endNumber, String noteFolderId, String isPublic) {
        // startNumber and endNumber are sent unchanged as strings, and no range check happens
        // here.
        OkGo.<String>post("https://api.sample-host.example/newswjx/userNote/addUserArticleNote")
                .tag(this)
                .headers("appid","YOUR_APP_ID")
                .headers("apptype","android")
                .headers("timestamp", EXTRA.timestamp)
                .headers("noncestr", EXTRA.noncestr)
                .headers("sign",EXTRA.mysign.toLowerCase())
                .params("userid", userid)
                .params("articleId", articleId)
                .params("type", type)
                .params("content", content)
                .params("startNumber", startNumber)
                .params("endNumber", endNumber)
                .params("noteFolderId", noteFolderId)
                .params("isPublic", isPublic)
                .execute(new StringCallback() {
                    // A status of "200" gives onSuccess(3), and any other status gives onError(3).
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject objects = new JSONObject(response.body());
                            String status = objects.optString("status");
                            if ("200".equals(status)) {
                                mjudgmentCaseView.onSuccess(3);
                            } else {
                                mjudgmentCaseView.onError(3);
                            }
                        } catch (Exception e) {
                            // AddNote is the only method here whose catch block also calls
                            // onError, so a malformed body still reaches the view as onError(3).
                            e.printStackTrace();
                            mjudgmentCaseView.onError(3);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // A transport failure also ends in onError(3), so every path out of this
                        // request notifies the view.
                        super.onError(response);
                        mjudgmentCaseView.onError(3);
                    }
                });
    }


    /**
     * 删除笔记
     *
     * @param userid
     * @param id
     */
    public void DeleNote(String userid, String id) {
        // Deletes the note with the given id for userid and reports with code 4.
        OkGo.<String>post("https://api.sample-host.example/newswjx/userNote/deleteUserArticleNote")
                .tag(this)
                .headers("appid","YOUR_APP_ID")
                .headers("apptype","android")
                .headers("timestamp", EXTRA.timestamp)
                .headers("noncestr", EXTRA.noncestr)
                .headers("sign",EXTRA.mysign.toLowerCase())
                .params("userid", userid)
                .params("id", id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The raw body is logged at error level under TAG before it is parsed, on
                        // every response, including ones that then fail.
                        Log.e(TAG, "onSuccess: 删除笔记+" + response.body());
                        try {
                            JSONObject objects = new JSONObject(response.body());
                            String status = objects.optString("status");
                            // Only the text "200" counts as success; any other status value, or
                            // none at all, gives onError(4).
                            if ("200".equals(status)) {
                                mjudgmentCaseView.onSuccess(4);
                            } else {
                                mjudgmentCaseView.onError(4);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        mjudgmentCaseView.onError(4);
                    }
                });
    }

    /**
     * 修改笔记
     *
     * @param userid
     * @param articleId
     * @param type
     * @param content
     * @param startNumber
     * @param endNumber
     * @param noteFolderId
     */
    public void ChangeEachOrder(String userid, String articleId, String id,
                                String type, String content, String startNumber,
                                String endNumber, String noteFolderId) {
        // Takes the same fields as AddNote plus the id of the note being changed, without
        // isPublic, and reports with code 5.
        OkGo.<String>post("https://api.sample-host.example/newswjx/userNote/updateUserArticleNote")
                .tag(this)
                .headers("appid","YOUR_APP_ID")
                .headers("apptype","android")
                .headers("timestamp", EXTRA.timestamp)
                .headers("noncestr", EXTRA.noncestr)
                .headers("sign",EXTRA.mysign.toLowerCase())
                .params("userid", userid)
                .params("articleId", articleId)
                .params("id", id)
                .params("type", type)
                .params("content", content)
                .params("startNumber", startNumber)
                .params("endNumber", endNumber)
                .params("noteFolderId", noteFolderId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject objects = new JSONObject(response.body());
                            String status = objects.optString("status");
                            // There are three outcomes: "200" gives onSuccess(5), "500" gives
                            // onError(55), and any other status gives onError(5). For example,
                            // {"status":"500"} reaches the view as 55, while {"status":"404"} or a
                            // missing status reaches it as 5.
                            if ("200".equals(status)) {
                                mjudgmentCaseView.onSuccess(5);
                            } else if("500".equals(status)){
                                mjudgmentCaseView.onError(55);

                            }else {
                                mjudgmentCaseView.onError(5);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // A transport failure also reports 5, so 55 is the only way the view can
                        // tell a "500" status apart from other failures.
                        super.onError(response);
                        mjudgmentCaseView.onError(5);
                    }
                });
    }

    /**
     * 添加评论
     *
     * @param userId
     * @param articleId
     * @param content
     */
    public void AddDebug(String userId, String articleId, String content) {
        // Posts a comment (content) on articleId for userId and reports with code 6. The parameter
        // key is userId here but userid in the note requests, and each key must be sent exactly as
        // written.
        OkGo.<String>post("https://api.sample-host.example/newswjx/article/addDebug")
                .tag(this)
                .headers("appid","YOUR_APP_ID")
                .headers("apptype","android")
                .headers("timestamp", EXTRA.timestamp)
                .headers("noncestr", EXTRA.noncestr)
                .headers("sign",EXTRA.mysign.toLowerCase())
                .params("userId", userId)
                .params("articleId", articleId)
                .params("content", content)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject objects = new JSONObject(response.body());
                            // The status is the only field read; the body is not parsed further.
                            String status = objects.optString("status");
                            if ("200".equals(status)) {
                                mjudgmentCaseView.onSuccess(6);
                            } else {
                                mjudgmentCaseView.onError(6);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // A transport failure reports onError(6), the same code as a non-"200"
                        // status.
                        super.onError(response);
                        mjudgmentCaseView.onError(6);
                    }
                });

    }

    /**
     * 添加分享
     *
     * @param userId
     * @param articleId
     * @param type
     */
    public void addShare(String userId, String articleId, String type) {
        // Records a share of articleId by userId with the given type and reports with code 7; type
        // is passed through unchanged.
        OkGo.<String>post("https://api.sample-host.example/newswjx/article/addShare")
                .tag(this)
                .headers("appid","YOUR_APP_ID")
                .headers("apptype","android")
                .headers("timestamp", EXTRA.timestamp)
                .headers("noncestr", EXTRA.noncestr)
                .headers("sign",EXTRA.mysign.toLowerCase())
                .params("userId", userId)
                .params("articleId", articleId)
                .params("type", type)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject objects = new JSONObject(response.body());
                            String status = objects.optString("status");
                            if ("200".equals(status)) {
                                // onSuccess(7) is sent only when the status is "200".
                                mjudgmentCaseView.onSuccess(7);
                            } else {
                                mjudgmentCaseView.onError(7);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        mjudgmentCaseView.onError(7);
                    }
                });
    }

    /**
     * 获取我的收藏文件夹列表
     */
    public void getCollects(String userId) {
        // Fetches the user's collect folders, parses the body into CollectFileBean and reports
        // with code 8.
        OkGo.<String>post("https://api.sample-host.example/newswjx/collect/get_my_collect")
                .tag(this)
                .headers("appid","YOUR_APP_ID")
                .headers("apptype","android")
                .headers("timestamp", EXTRA.timestamp)
                .headers("noncestr", EXTRA.noncestr)
                .headers("sign",EXTRA.mysign.toLowerCase())
                .params("userId", userId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject objects = new JSONObject(response.body());
                            String status = objects.optString("status");
                            if ("200".equals(status)) {
                                Gson gson = new Gson();
                                collectFileBean = gson.fromJson(response.body(), CollectFileBean.class);
                                // The folder list is set on the view before onSuccess(8), in the
                                // same order as the other requests that parse a bean.
                                mjudgmentCaseView.setCollectFileListData(collectFileBean);
                                mjudgmentCaseView.onSuccess(8);
                            } else {
                                mjudgmentCaseView.onError(8);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        mjudgmentCaseView.onError(8);
                    }
                });
    }

    /**
     * 添加收藏文件夹
     *
     * @param userId
     * @param name
     */
    public void AddMyCollect(String userId, String name) {
        // Creates a collect folder with the given name for userId and reports with code 9; no id
        // of the new folder is read from the response.
        OkGo.<String>post("https://api.sample-host.example/newswjx/collect/add")
                .tag(this)
                .headers("appid","YOUR_APP_ID")
                .headers("apptype","android")
                .headers("timestamp", EXTRA.timestamp)
                .headers("noncestr", EXTRA.noncestr)
                .headers("sign",EXTRA.mysign.toLowerCase())
                .params("userId", userId)
                .params("name", name)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject objects = new JSONObject(response.body());
                            String status = objects.optString("status");
                            // Only the status decides the callback; the body is not parsed
                            // further.
                            if ("200".equals(status)) {
                                mjudgmentCaseView.onSuccess(9);
                            } else {
                                mjudgmentCaseView.onError(9);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        mjudgmentCaseView.onError(9);
                    }
                });
    }

    /**
     * 收藏文章
     *
     * @param userId
     * @param articleId
     * @param collectFolderId
     */
    public void AddUserCollect(String userId, String articleId, String collectFolderId) {
        // Files articleId into the collect folder collectFolderId for userId and reports with code
        // 10.
        OkGo.<String>post("https://api.sample-host.example/newswjx/collect/add_user_collect")
                .tag(this)
                .headers("appid","YOUR_APP_ID")
                .headers("apptype","android")
                .headers("timestamp", EXTRA.timestamp)
                .headers("noncestr", EXTRA.noncestr)
                .headers("sign",EXTRA.mysign.toLowerCase())
                .params("userId", userId)
                .params("articleId", articleId)
                .params("collectFolderId", collectFolderId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject objects = new JSONObject(response.body());
                            String status = objects.optString("status");
                            // Anything other than "200" in status, including an empty value, gives
                            // onError(10).
                            if ("200".equals(status)) {
                                mjudgmentCaseView.onSuccess(10);
                            } else {
                                mjudgmentCaseView.onError(10);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        mjudgmentCaseView.onError(10);
                    }
                });
    }

    /**
     * 添加阅读记录
     *
     * @param itemId
     * @param userId
     * @param type
     */
    public void addreadpoint(String itemId, String userId, String type) {
        // Starts a read log entry for itemId and reports with code 11. The source parameter is
        // always the literal "2", and the device value comes from EXTRA.IMEI.
        OkGo.<String>post("https://api.sample-host.example/newswjx/article/addNewReadLog")
                .tag(this)
                .headers("appid","YOUR_APP_ID")
                .headers("apptype","android")
                .headers("timestamp", EXTRA.timestamp)
                .headers("noncestr", EXTRA.noncestr)
                .headers("sign",EXTRA.mysign.toLowerCase())
                .params("itemId", itemId)
                .params("userId", userId)
                .params("type", type)
                .params("source", "2")
                .params("imei", EXTRA.IMEI)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject objects = new JSONObject(response.body());
                            String status = objects.optString("status");
                            if ("200".equals(status)) {
                                Gson gson = new Gson();
                                // The body is parsed into ReadLogBean and set on the view before
                                // onSuccess(11), so the view has the result when it is told of
                                // success.
                                readLogBean = gson.fromJson(response.body(), ReadLogBean.class);
                                mjudgmentCaseView.setreadlog(readLogBean);
                                mjudgmentCaseView.onSuccess(11);
                            } else {
                                mjudgmentCaseView.onError(11);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        mjudgmentCaseView.onError(11);
                    }
                });
    }

    /**
     * 修改阅读记录
     *
     * @param id
     */
    public void endreadpoint(String id) {
        // Posts only an id to the read log end endpoint and reports with code 12; no user id or
        // header value beyond the shared five is sent.
        OkGo.<String>post("https://api.sample-host.example/newswjx/article/endReadLog")
                .tag(this)
                .headers("appid","YOUR_APP_ID")
                .headers("apptype","android")
                .headers("timestamp", EXTRA.timestamp)
                .headers("noncestr", EXTRA.noncestr)
                .headers("sign",EXTRA.mysign.toLowerCase())
                .params("id", id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject objects = new JSONObject(response.body());
                            String status = objects.optString("status");
                            if ("200".equals(status)) {
                                // Only a "200" status reaches onSuccess(12); a body that is not
                                // JSON is printed and not reported.
                                mjudgmentCaseView.onSuccess(12);
                            } else {
                                mjudgmentCaseView.onError(12);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        mjudgmentCaseView.onError(12);
                    }
                });
    }


    /**
     * 取消收藏
     *
     * @param userId
     * @param articleId
     */
    public void DelCollection(String userId, String articleId) {
        // Removes articleId from the collections of userId and reports with code 13. No folder id
        // is sent, unlike AddUserCollect.
        OkGo.<String>post("https://api.sample-host.example/newswjx/article/delCollection")
                .tag(this)
                .headers("appid","YOUR_APP_ID")
                .headers("apptype","android")
                .headers("timestamp", EXTRA.timestamp)
                .headers("noncestr", EXTRA.noncestr)
                .headers("sign",EXTRA.mysign.toLowerCase())
                .params("userId", userId)
                .params("articleId", articleId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject objects = new JSONObject(response.body());
                            String status = objects.optString("status");
                            // A "200" status gives onSuccess(13), any other status gives
                            // onError(13), and a transport failure also gives onError(13).
                            if ("200".equals(status)) {
                                mjudgmentCaseView.onSuccess(13);
                            } else {
                                mjudgmentCaseView.onError(13);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        mjudgmentCaseView.onError(13);
                    }
                });
    }
}
