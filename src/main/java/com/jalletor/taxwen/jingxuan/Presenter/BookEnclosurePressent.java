/*
 * Fetches the attachment list for one book with a signed request and passes the parsed data to
 * BookEnclosureView. setbookenclosure runs first, then onSuccess(0). A status other than "200"
 * gives onError(0).
 */
package com.jalletor.taxwen.jingxuan.Presenter;

import com.google.gson.Gson;
import com.jalletor.taxwen.jingxuan.Model.BookEnclousureBean;
import com.jalletor.taxwen.jingxuan.View.BookEnclosureView;
import com.jalletor.taxwen.jingxuan.constants.EXTRA;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONObject;

public class BookEnclosurePressent extends BasePresenter<BookEnclosureView> {
    public BookEnclosureView mbookEnclosureView;
    /**
     * Stays null until the first successful getdata, and each later success replaces it.
     */
    public BookEnclousureBean bookEnclousureBean;
    public String TAG="BookEnclosurePressent";
    public BookEnclosurePressent(BookEnclosureView bookEnclosureView) {
    mbookEnclosureView=bookEnclosureView;
    }

    public void getdata(String bookid) {
        // The book id is posted as bookid, in lowercase, beside the same signing headers the other
        // signed requests use; EXTRA.mysign must be non-null when this runs.
        OkGo.<String>post("https://api.service.example/newswjx/userBook/getAttachList")
                .tag(this)
                .headers("appid", "YOUR_APP_ID")
                .headers("apptype", "android")
                .headers("timestamp", EXTRA.timestamp)
                .headers("noncestr", EXTRA.noncestr)
                .headers("sign", EXTRA.mysign.toLowerCase())
                .params("bookid",bookid)
                .execute(new StringCallback() {
                    // There is no onError override, so a network or HTTP failure never reaches the
                    // view; only a response body that arrives is judged.
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject=new JSONObject(response.body());
                            String code=jsonObject.optString("status");
                            if ("200".equals(code)){
                                Gson gson=new Gson();
                                bookEnclousureBean=gson.fromJson(response.body(),BookEnclousureBean.class);
                                mbookEnclosureView.setbookenclosure(bookEnclousureBean.getData());
                                mbookEnclosureView.onSuccess(0);

                            }else {
                                mbookEnclosureView.onError(0);
                            }
                        } catch (Exception e) {
                            // A body that is not JSON, or an exception from the view, is printed
                            // without any onError call to the view.
                            e.printStackTrace();
                        }
                    }
                });
    }
}
