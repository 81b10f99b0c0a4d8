/*
 * Loads one page of the user's score log for the view passed to the constructor. getdata posts a
 * signed OkGo request. Its callback reads "status" with org.json and, on "200", maps the same body
 * with Gson into IntegralrecordBean and passes its data on. The view methods take no code, so this
 * presenter serves a single kind of request.
 */
package com.jalletor.taxwen.jingxuan.Presenter;

import com.google.gson.Gson;
import com.jalletor.taxwen.jingxuan.Model.IntegralrecordBean;
import com.jalletor.taxwen.jingxuan.View.IntegralrecordView;
import com.jalletor.taxwen.jingxuan.constants.EXTRA;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONObject;

/**
 * 我的积分詳情界面
 * 功能：获取个人积分详情信息
 */

public class IntegralrecordPresenter extends BasePresenter<IntegralrecordView> {
    private static final String TAG ="IntegralrecordPresenter" ;
    private IntegralrecordView mintegralrecordView;
    public IntegralrecordPresenter(IntegralrecordView IntegralrecordView){this.mintegralrecordView=IntegralrecordView;}

    /**
     * Holds the last parsed score page, replaced on each 200 response.
     */
    private IntegralrecordBean integralrecordBean;
    /**
     * Requests one page of the user's score log. The view gets setdata and then onSuccess, or
     * onError when the status is not 200 or the request fails.
     */
    public void getdata(String userId, String pageNo, String pageSize) {
        // The request is tagged with this presenter so its pending requests can be cancelled by
        // tag. It carries the same signed header set as the other presenters.
        OkGo.<String >post("https://api.newsapp.example/newswjx/user/getUserScoreLogs")//接口地址
                .tag(this)
                .headers("appid","YOUR_APP_ID")
                .headers("apptype","android")
                .headers("timestamp",EXTRA.timestamp)
                .headers("noncestr",EXTRA.noncestr)
                .headers("sign",EXTRA.mysign.toLowerCase())
                .params("userId",userId)//用户ID
                .params("pageNo",pageNo)
                .params("pageSize",pageSize)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // If the body is not JSON, no view method runs. The parse error is only
                        // printed.
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            // A missing status reads as "" and so goes to onError below; a numeric
                            // 200 reads as "200" and passes.
                            String status=jsonObject.optString("status");

                            if("200".equals(status)){
                                Gson gson=new Gson();
                                integralrecordBean =gson.fromJson(response.body(), IntegralrecordBean.class);
                                // setdata runs before onSuccess, so the view has the page when
                                // told of success.
                                mintegralrecordView.setdata(integralrecordBean.getData());
                                mintegralrecordView.onSuccess();

                            }else {
                                mintegralrecordView.onError();

                            }
                        } catch (Exception e) {
                            // An exception from the Gson mapping or from setdata also ends here,
                            // with no view call.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // A failed request gets the same onError as a non-200 status.
                        mintegralrecordView.onError();
                    }

                });
    }
}
