/*
 * Fetches a user's book list and delivers it to BookListView. A "200" status parses the body into
 * a BookListBean, passes its data to setbooklist and then calls onSuccess(0). Other statuses and
 * any exception in the callback call onError(0).
 */
package com.jalletor.taxwen.jingxuan.Presenter;

import com.google.gson.Gson;
import com.jalletor.taxwen.jingxuan.Model.BookListBean;
import com.jalletor.taxwen.jingxuan.View.BookListView;
import com.jalletor.taxwen.jingxuan.constants.EXTRA;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONObject;

public class BookListPresenter extends BasePresenter<BookListView> {
    private BookListView mbookListView;
    private   String TAG="BookListPresenter";
    /**
     * Last parsed response, overwritten on each success.
     */
    private BookListBean bookListBean;
    public BookListPresenter(BookListView bookListView) {
        mbookListView=bookListView;
    }

    public void getdata(String userid) {
        // userid is posted as userId with the shared signing headers. EXTRA.mysign must be
        // non-null, or toLowerCase throws before the request is sent.
        OkGo.<String>post("https://api.service.example/newswjx/userBook/getBookList")
                .tag(this)
                .headers("appid", "YOUR_APP_ID")
                .headers("apptype", "android")
                .headers("timestamp", EXTRA.timestamp)
                .headers("noncestr", EXTRA.noncestr)
                .headers("sign", EXTRA.mysign.toLowerCase())
                .params("userId",userid)
                .execute(new StringCallback() {
                    // There is no onError override, so a network or HTTP failure produces no view
                    // callback; only a body that arrives leads to onSuccess(0) or onError(0).
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject=new JSONObject(response.body());
                            String code=jsonObject.optString("status");
                            if ("200".equals(code)){
                                Gson gson=new Gson();
                                bookListBean=gson.fromJson(response.body(),BookListBean.class);
                                mbookListView.setbooklist(bookListBean.getData());
                                mbookListView.onSuccess(0);
                            }else {
                                mbookListView.onError(0);
                            }
                        } catch (Exception e) {
                            // Parse errors and view exceptions are printed and reported to the
                            // view as an error.
                            e.printStackTrace();
                            mbookListView.onError(0);
                        }
                    }
                });
    }
}
