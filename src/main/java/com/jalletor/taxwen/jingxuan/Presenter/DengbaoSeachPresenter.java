/*
 * Runs a keyword search over the newspaper catalogue and gives the view only the search list
 * nested inside the reply's data object. A code of "200" leads to Gson parsing into a
 * DengbaoSeachBean, followed by setListData and onSuccess(0). Any other code, or a failed request,
 * calls onError(0).
 */
package com.jalletor.taxwen.jingxuan.Presenter;

import com.google.gson.Gson;
import com.jalletor.taxwen.jingxuan.Model.DengbaoSeachBean;
import com.jalletor.taxwen.jingxuan.View.DengbaoSeachView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONObject;

public class DengbaoSeachPresenter extends BasePresenter<DengbaoSeachView> {

    private DengbaoSeachView mdengbaoSeachView;
    /**
     * Last parsed search reply, replaced on each success.
     */
    private DengbaoSeachBean dengbaoSeachBean;

    public DengbaoSeachPresenter(DengbaoSeachView dengbaoSeachView) {
        this.mdengbaoSeachView = dengbaoSeachView;
    }


    /**
     * key goes out unchanged as the single form parameter, and an empty key is still sent.
     */
    public void getdata(String key) {
        OkGo.<String>post("https://api.newsapp.example/newspaper/search/list").tag(this)
                .params("key", key)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            String code = new JSONObject(response.body()).optString("code");
                            if ("200".equals(code)) {
                                Gson gson = new Gson();
                                dengbaoSeachBean = gson.fromJson(response.body(), DengbaoSeachBean.class);
                                // The list sits two levels down, under getData() and then
                                // getSearchList(). If getData() returns null, the chained call
                                // throws a NullPointerException, which the catch below takes.
                                mdengbaoSeachView.setListData(dengbaoSeachBean.getData().getSearchList());
                                mdengbaoSeachView.onSuccess(0);
                            } else {
                                mdengbaoSeachView.onError(0);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        mdengbaoSeachView.onError(0);

                    }
                });
    }
}
