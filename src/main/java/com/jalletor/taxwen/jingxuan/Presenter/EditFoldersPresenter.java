/*
 * Updates note folders and adds or renames collection entries by name, through three signed POST
 * requests that share one view. Each call sends the same appid, apptype, timestamp, noncestr and
 * sign headers, taken from EXTRA when the request is built. Each reads only the status field of
 * the reply, where "200" means success. The view tells the calls apart by id: 0 for addFile, 1 for
 * AddMyCollect and 2 for EditMyCollect. addFile also overrides the request-failure callback,
 * turning a failed request into onError(0).
 */
package com.jalletor.taxwen.jingxuan.Presenter;

import com.jalletor.taxwen.jingxuan.View.EditFoldersView;
import com.jalletor.taxwen.jingxuan.constants.EXTRA;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONObject;

public class EditFoldersPresenter extends BasePresenter<EditFoldersView> {

    public EditFoldersView meditFoldersView;
    public String TAG = "EditFoldersPresenter";

    public EditFoldersPresenter(EditFoldersView editFoldersView) {
        this.meditFoldersView = editFoldersView;
    }

    /**
     * One endpoint covers several kinds of change, chosen by changeType, and the values it accepts
     * are set by the server. The user key here is the lowercase userid, unlike userId in
     * AddMyCollect.
     */
    public void addFile(String changeType, String userid, String name, String id) {
        // The sign header is lowercased when the request is built, so a null EXTRA.mysign throws
        // here in the caller.
        OkGo.<String>post("https://api.newsapp.example/newswjx/userNote/updateNoteFolder").tag(this)
                .headers("appid", "YOUR_APP_ID")
                .headers("apptype", "android")
                .headers("timestamp", EXTRA.timestamp)
                .headers("noncestr", EXTRA.noncestr)
                .headers("sign", EXTRA.mysign.toLowerCase())
                .params("changeType", changeType)
                .params("userid", userid)
                .params("name", name)
                .params("id", id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            // Only status is read. optString gives an empty string when status is
                            // absent, and that takes the error branch.
                            String status = new JSONObject(response.body()).optString("status");
                            if ("200".equals(status)) {
                                meditFoldersView.onSuccess(0);
                            } else {
                                meditFoldersView.onError(0);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        meditFoldersView.onError(0);
                    }
                });

    }

    /**
     * Posts userId and name to the collect add endpoint; the reply's status alone decides between
     * onSuccess(1) and onError(1).
     */
    public void AddMyCollect(String userId, String name) {
        OkGo.<String>post("https://api.newsapp.example/newswjx/collect/add").tag(this)
                .headers("appid", "YOUR_APP_ID")
                .headers("apptype", "android")
                .headers("timestamp", EXTRA.timestamp)
                .headers("noncestr", EXTRA.noncestr)
                .headers("sign", EXTRA.mysign.toLowerCase())
                .params("userId", userId)
                .params("name", name)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            String status = new JSONObject(response.body()).optString("status");
                            if ("200".equals(status)) {
                                meditFoldersView.onSuccess(1);
                            } else {
                                meditFoldersView.onError(1);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Unlike AddMyCollect, this takes an existing item's id rather than a user id, together with
     * the new name, and its outcomes use id 2.
     */
    public void EditMyCollect(String id, String name) {
        OkGo.<String>post("https://api.newsapp.example/newswjx/collect/edit_save").tag(this)
                .headers("appid", "YOUR_APP_ID")
                .headers("apptype", "android")
                .headers("timestamp", EXTRA.timestamp)
                .headers("noncestr", EXTRA.noncestr)
                .headers("sign", EXTRA.mysign.toLowerCase())
                .params("id", id)
                .params("name", name)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            String status = new JSONObject(response.body()).optString("status");
                            if ("200".equals(status)) {
                                meditFoldersView.onSuccess(2);
                            } else {
                                meditFoldersView.onError(2);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

}
