/*
 * Fetches detail entries for one type, narrowed by city and province, and passes the whole parsed
 * DengbaoDetailBean to the view rather than only its data part. The request carries no signed
 * headers. Every outcome is reported with id 0. onSuccess follows setting the bean. onError
 * follows a non-200 code, a body that fails to parse, or a failed request.
 */
package com.jalletor.taxwen.jingxuan.Presenter;

import com.google.gson.Gson;
import com.jalletor.taxwen.jingxuan.Model.DengbaoDetailBean;
import com.jalletor.taxwen.jingxuan.View.DengbaoDetailView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONObject;

public class DengbaoDetailPresenter extends BasePresenter<DengbaoDetailView> {

    private DengbaoDetailView mdengbaoDetailView;
    /**
     * Last parsed detail reply, replaced on each success.
     */
    private DengbaoDetailBean dengbaoDetailBean;

    public DengbaoDetailPresenter(DengbaoDetailView dengbaoDetailView) {
        this.mdengbaoDetailView = dengbaoDetailView;
    }

    /**
     * The id argument goes out under the parameter name typeId, so the server sees no field called
     * id.
     */
    public void getdata(String id, String city, String province) {
        OkGo.<String>post("https://api.newsapp.example/newspaper/case/get").tag(this)
                .params("typeId", id)
                .params("city", city)
                .params("province", province)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            String code = new JSONObject(response.body()).optString("code");
                            if ("200".equals(code)) {
                                Gson gson = new Gson();
                                dengbaoDetailBean = gson.fromJson(response.body(), DengbaoDetailBean.class);
                                // The whole bean is handed over, not just the result of getData().
                                mdengbaoDetailView.setListData(dengbaoDetailBean);
                                mdengbaoDetailView.onSuccess(0);
                            } else {
                                mdengbaoDetailView.onError(0);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            mdengbaoDetailView.onError(0);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        mdengbaoDetailView.onError(0);
                    }
                });
    }
}
