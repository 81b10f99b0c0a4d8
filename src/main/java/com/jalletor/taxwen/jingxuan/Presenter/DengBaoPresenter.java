/*
 * Loads the top-level classification list with a GET that carries no signed headers, and hands it
 * to the view. Success means the reply's code field is "200". The body is then parsed with Gson
 * into a DengbaoListBean, its data is passed to setlistdata, and onSuccess(0) follows. A non-200
 * code, a body that fails to parse, or a failed request all end in onError(0).
 */
package com.jalletor.taxwen.jingxuan.Presenter;

import com.google.gson.Gson;
import com.jalletor.taxwen.jingxuan.Model.DengbaoListBean;
import com.jalletor.taxwen.jingxuan.View.DengbaoView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONObject;

public class DengBaoPresenter extends BasePresenter<DengbaoView> {

    private DengbaoView mdengbaoView;
    /**
     * Last parsed reply, replaced on each successful request.
     */
    private DengbaoListBean dengbaoListBean;

    public DengBaoPresenter(DengbaoView dengbaoView) {
        this.mdengbaoView = dengbaoView;
    }

    public void getdata() {
        OkGo.<String>get("https://api.newsapp.example/newspaper/index/getParentClassify").tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            // These endpoints report their result in a code field, where the
                            // collect endpoints use status. A missing code yields an empty string
                            // and so the error branch.
                            String code = new JSONObject(response.body()).optString("code");
                            if ("200".equals(code)) {
                                Gson gson = new Gson();
                                dengbaoListBean = gson.fromJson(response.body(), DengbaoListBean.class);
                                mdengbaoView.setlistdata(dengbaoListBean.getData());
                                mdengbaoView.onSuccess(0);
                            } else {
                                mdengbaoView.onError(0);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            mdengbaoView.onError(0);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        mdengbaoView.onError(0);
                    }
                });
    }

}
