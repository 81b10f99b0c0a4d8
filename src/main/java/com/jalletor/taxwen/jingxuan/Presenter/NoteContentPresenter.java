/*
 * Lists, loads and deletes a user's article notes for a NoteContentView. The three requests share
 * one view and one set of signing headers from EXTRA. getFileDetailData pages through the notes in
 * a folder, getArticleNoteData loads the notes for a user and an article id, and DeleteNoteAritcal
 * removes them. A reply is accepted only when its top-level "status" reads "200". The parsed bean
 * then goes to the view and onSuccess gets the request's code (0, 1 or 2, in that order of
 * methods). Any other status, parse error or request failure calls onError with the same code.
 */
package com.jalletor.taxwen.jingxuan.Presenter;

import android.util.Log;

import com.google.gson.Gson;
import com.jalletor.taxwen.jingxuan.Model.NoteContentBean;
import com.jalletor.taxwen.jingxuan.Model.NoteFileDetailBean;
import com.jalletor.taxwen.jingxuan.View.NoteContentView;
import com.jalletor.taxwen.jingxuan.constants.EXTRA;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONObject;

public class NoteContentPresenter extends BasePresenter<NoteContentView> {
   public String TAG ="NoteContentPresenter";
    public NoteContentView mnoteContentView;
    /**
     * Last page of folder notes from getFileDetailData, replaced on each successful call.
     */
    public NoteFileDetailBean noteFileDetailBean;
    /**
     * Shared by getArticleNoteData and DeleteNoteAritcal, so whichever of the two succeeded last
     * decides what this holds.
     */
    public NoteContentBean noteContentBean;


    public NoteContentPresenter(NoteContentView noteContentView) {

        this.mnoteContentView = noteContentView;
    }

    /**
     * All four arguments are posted as strings without change, as userid, noteFolderId, pageNo and
     * pageSize. Paging values such as "1" and "10" must therefore already be formatted by the
     * caller.
     */
    public void getFileDetailData(String userid, String noteFolderID, String pageno, String pagesize) {
        OkGo.<String>post("https://api.appserver.example/newswjx/userNote/findUserArticleNoteByFolder")
                .tag(this)
                .headers("appid", "YOUR_APP_ID")
                .headers("apptype", "android")
                .headers("timestamp", EXTRA.timestamp)
                .headers("noncestr", EXTRA.noncestr)
                .headers("sign", EXTRA.mysign.toLowerCase())
                .params("userid",userid)
                .params("noteFolderId",noteFolderID)
                .params("pageNo",pageno)
                .params("pageSize",pagesize)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            // optString turns a numeric status into text, so 200 and "200" both
                            // match. A missing status becomes an empty string and goes to
                            // onError(0).
                            String code =jsonObject.optString("status");
                            if (code.equals("200")){
                                Gson gson = new Gson();

                                noteFileDetailBean = gson.fromJson(response.body(), NoteFileDetailBean.class);
                                // The bean reaches the view before onSuccess(0), so a view that
                                // redraws on the success code already holds the new page.
                                mnoteContentView.setNoteFiledetailData(noteFileDetailBean);
                                mnoteContentView.onSuccess(0);
                            }else {
                                mnoteContentView.onError(0);
                            }
                        } catch (Exception e) {
                            // Parse failures stop here and are reported through onError(0).
                            e.printStackTrace();
                            mnoteContentView.onError(0);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        mnoteContentView.onError(0);
                    }
                });
    }

    /**
     * Sends userID as userid and articleID as articleId. The reply replaces noteContentBean and is
     * reported under code 1.
     */
    public void getArticleNoteData(String userID,String articleID) {
        OkGo.<String>post("https://api.appserver.example/newswjx/userNote/findUserArticleNote")
                .tag(this)
                .headers("appid", "YOUR_APP_ID")
                .headers("apptype", "android")
                .headers("timestamp", EXTRA.timestamp)
                .headers("noncestr", EXTRA.noncestr)
                .headers("sign", EXTRA.mysign.toLowerCase())
                .params("userid",userID)
                .params("articleId",articleID)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            String code =jsonObject.optString("status");
                            if (code.equals("200")){
                                Gson gson = new Gson();

                                noteContentBean = gson.fromJson(response.body(), NoteContentBean.class);
                                mnoteContentView.setNoteContentdata(noteContentBean);
                                mnoteContentView.onSuccess(1);
                            }else {
                                mnoteContentView.onError(1);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            mnoteContentView.onError(1);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        mnoteContentView.onError(1);
                    }
                });
    }


    /**
     * On status "200" the reply to this delete is parsed into the same NoteContentBean type as
     * getArticleNoteData and passed to setNoteContentdata. Code 2 is then reported, so the view
     * can tell this result apart from a plain load.
     */
    public void DeleteNoteAritcal(String userID,String articleID) {
        OkGo.<String>post("https://api.appserver.example/newswjx/userNote/deleteUserNoteByArticleId")
                .tag(this)
                .headers("appid", "YOUR_APP_ID")
                .headers("apptype", "android")
                .headers("timestamp", EXTRA.timestamp)
                .headers("noncestr", EXTRA.noncestr)
                .headers("sign", EXTRA.mysign.toLowerCase())
                .params("userid",userID)
                .params("articleId",articleID)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Logs the raw body at error level under this presenter's TAG, before any
                        // parsing, for every response that reaches onSuccess.
                        Log.e(TAG, "onSuccess: 法规笔记列表+"+response.body() );
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            String code =jsonObject.optString("status");
                            if (code.equals("200")){
                                Gson gson = new Gson();

                                noteContentBean = gson.fromJson(response.body(), NoteContentBean.class);
                                mnoteContentView.setNoteContentdata(noteContentBean);
                                mnoteContentView.onSuccess(2);
                            }else {
                                mnoteContentView.onError(2);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            mnoteContentView.onError(2);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        mnoteContentView.onError(2);
                    }
                });
    }
}
