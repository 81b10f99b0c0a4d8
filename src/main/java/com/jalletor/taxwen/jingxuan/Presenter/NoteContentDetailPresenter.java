/*
 * Loads and deletes a single note for a NoteContentDetailView. Each method posts the note id with
 * the signing headers from EXTRA, then reads the top-level "status" of the JSON reply. "200"
 * counts as success; any other value, a parse failure or a request failure goes to onError. The
 * int given to onSuccess and onError tells the view which request finished: 0 for the detail load
 * and 1 for the delete. A loaded detail is stored in noteContentDetailBean and passed to the view
 * before onSuccess(0), so the view already holds the data when it is told to refresh.
 */
package com.jalletor.taxwen.jingxuan.Presenter;

import com.google.gson.Gson;
import com.jalletor.taxwen.jingxuan.Model.NoteContentDetailBean;
import com.jalletor.taxwen.jingxuan.View.NoteContentDetailView;
import com.jalletor.taxwen.jingxuan.constants.EXTRA;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONObject;

public class NoteContentDetailPresenter extends BasePresenter<NoteContentDetailView> {
  public   String TAG ="NoteContentDetailPresenter";
    public  NoteContentDetailView mnoteContentDetailView;
    /**
     * Holds the most recent parsed detail. It stays null until the first successful load, and each
     * later success replaces it.
     */
    public  NoteContentDetailBean noteContentDetailBean;


    public NoteContentDetailPresenter(NoteContentDetailView noteContentDetailView) {
        this.mnoteContentDetailView = noteContentDetailView;
    }

    /**
     * Tags the request with this presenter so OkGo can cancel it by that tag. The sign header is
     * lower-cased while the request is built, so a null EXTRA.mysign throws here before anything
     * is sent.
     */
    public void getNoteContentDetailData(String id) {


        OkGo.<String>post("https://api.appserver.example/newswjx/userNote/findUserArticleNoteDetail")
                .tag(this)
                .headers("appid", "YOUR_APP_ID")
                .headers("apptype", "android")
                .headers("timestamp", EXTRA.timestamp)
                .headers("noncestr", EXTRA.noncestr)
                .headers("sign", EXTRA.mysign.toLowerCase())
                .params("id",id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            // optString returns the value as text, so both "status":"200" and
                            // "status":200 pass the check below. A missing status gives an empty
                            // string and ends in onError(0).
                            String code =jsonObject.optString("status");
                            if (code.equals("200")){
                                Gson gson = new Gson();

                                 noteContentDetailBean = gson.fromJson(response.body(), NoteContentDetailBean.class);
                                 mnoteContentDetailView.setNoteContentDetailData(noteContentDetailBean);
                                 mnoteContentDetailView.onSuccess(0);
                            }else {
                              mnoteContentDetailView.onError(0);
                            }
                        } catch (Exception e) {
                            // A body that is not JSON ends here and is reported through onError(0).
                            e.printStackTrace();
                            mnoteContentDetailView.onError(0);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Request failures arrive here and are reported with the same code 0 as a
                        // rejected status, so the view handles both the same way.
                        mnoteContentDetailView.onError(0);
                    }
                });
    }

    /**
     * Only the reply's status matters here; the body is never turned into a bean. The view gets
     * code 1 on success and on every failure path.
     */
    public void DeleteNote(String id) {
        OkGo.<String>post("https://api.appserver.example/newswjx/userNote/deleteUserArticleNote")
                .tag(this)
                .headers("appid", "YOUR_APP_ID")
                .headers("apptype", "android")
                .headers("timestamp", EXTRA.timestamp)
                .headers("noncestr", EXTRA.noncestr)
                .headers("sign", EXTRA.mysign.toLowerCase())
                .params("id",id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            String code =jsonObject.optString("status");
                            if (code.equals("200")){
                                Gson gson = new Gson();

                                mnoteContentDetailView.onSuccess(1);
                            }else {
                                mnoteContentDetailView.onError(1);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            mnoteContentDetailView.onError(1);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        mnoteContentDetailView.onError(1);
                    }
                });
    }
}
