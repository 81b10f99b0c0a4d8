/*
 * Loads a newspaper listing filtered by city, context, panum, province and ptypeid, and hands its
 * data to the BaozhiView. Unlike the other presenters here, it sends no signing headers and checks
 * the JSON "code" field, not "status". A "200" code parses the body into a BaozhiBean and calls
 * setListData before onSuccess(0). Any other code, or a failed request, gives onError(0).
 */
package com.jalletor.taxwen.jingxuan.Presenter;

import com.google.gson.Gson;
import com.jalletor.taxwen.jingxuan.Model.BaozhiBean;
import com.jalletor.taxwen.jingxuan.View.BaozhiView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONObject;

public class BaozhiPresenter extends BasePresenter<BaozhiView> {
    private BaozhiView mbaozhiView;

    public BaozhiPresenter(BaozhiView baozhiView) {
        mbaozhiView = baozhiView;
    }

    /**
     * Holds the most recent parsed response; each successful getdata replaces it.
     */
    private BaozhiBean baozhiBean;

    public void getdata(String city, String context, String panum, String province,String ptypeid) {
        OkGo.<String>post("https://api.service.example/newspaper/paper/get")
                .tag(this)
                .params("city", city)
                .params("context",context)
                .params("panum", panum)
                .params("province", province)
                .params("ptypeid", ptypeid)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject=new JSONObject(response.body());
                            // Reads "code", not "status", so a body that carries only a status
                            // field lands in onError(0).
                            String code=jsonObject.optString("code");
                            if ("200".equals(code)){
                                Gson gson=new Gson();
                                baozhiBean=gson.fromJson(response.body(),BaozhiBean.class);
                                mbaozhiView.setListData(baozhiBean.getData());
                                mbaozhiView.onSuccess(0);
                            }else {
                                mbaozhiView.onError(0);
                            }
                        } catch (Exception e) {
                            // A body that is not JSON, or an exception thrown by the view, is only
                            // printed here; in that case the view gets neither onSuccess nor
                            // onError.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        mbaozhiView.onError(0);
                    }
                });
    }
}
