/*
 * Loads the child classifications under one parent and passes the parsed data list to the view.
 * The reply's code must be "200" before Gson parses it into a DengbaochildBean. After that,
 * setListData and then onSuccess(0) run in that order. A different code, or a failed request,
 * leads to onError(0).
 */
package com.jalletor.taxwen.jingxuan.Presenter;

import com.google.gson.Gson;
import com.jalletor.taxwen.jingxuan.Model.DengbaochildBean;
import com.jalletor.taxwen.jingxuan.View.DengbaochildView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONObject;

public class DengbaochildPresenter extends BasePresenter<DengbaochildView> {

    private DengbaochildView mdengbaochildView;
    /**
     * Last parsed child-classification reply, replaced on each success.
     */
    private DengbaochildBean dengbaochildBean;

    public DengbaochildPresenter(DengbaochildView dengbaochildView) {
        this.mdengbaochildView = dengbaochildView;
    }

    /**
     * The argument is named key, but it is sent under the parameter name parentId1.
     */
    public void getdata(String key) {
        OkGo.<String>post("https://api.newsapp.example/newspaper/classify/get").tag(this)
                .params("parentId1", key)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            String code = new JSONObject(response.body()).optString("code");
                            if ("200".equals(code)) {
                                Gson gson = new Gson();
                                dengbaochildBean = gson.fromJson(response.body(), DengbaochildBean.class);
                                // The data is set before onSuccess(0), so the view already has it
                                // when notified.
                                mdengbaochildView.setListData(dengbaochildBean.getData());
                                mdengbaochildView.onSuccess(0);
                            } else {
                                mdengbaochildView.onError(0);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        mdengbaochildView.onError(0);

                    }
                });
    }
}
