/*
 * Loads the list of job roles and saves the role a user picks, using two signed POST calls to the
 * backend. The getdata method parses a successful reply into RoleBean, keeps the bean and its list
 * in public fields and hands the list to the ReloView. Only getReloChoosedata reports outcomes
 * back: onSuccess or onError, followed by onFinsh once the call ends.
 */
package com.jalletor.taxwen.jingxuan.Presenter;

import com.google.gson.Gson;
import com.jalletor.taxwen.jingxuan.Model.RoleBean;
import com.jalletor.taxwen.jingxuan.View.ReloView;
import com.jalletor.taxwen.jingxuan.constants.EXTRA;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.List;

import org.json.JSONObject;

public class RolePresenter extends BasePresenter<ReloView>  {
    private ReloView reloViews;
    /**
     * Public fields holding the last role list, replaced on each successful getdata reply.
     */
    public RoleBean bean;
    public List<RoleBean.DataBean> dataBeans;

    public RolePresenter(ReloView reloView) {
        this.reloViews=reloView;
    }

    public void getdata(){
        OkGo.<String>post("https://api.service.example/newswjx/user/getJobRoleList")
                .tag(this)
                .headers("appid","YOUR_APP_ID")
                .headers("apptype","android")
                .headers("timestamp",EXTRA.timestamp)
                .headers("noncestr",EXTRA.noncestr)
                .headers("sign",EXTRA.mysign.toLowerCase())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject=new JSONObject(response.body());
                            String status=jsonObject.optString("status");
                            // A non-200 status, a parse error or a transport failure (the
                            // overrides below only call super) all leave the view without a
                            // callback, so it keeps whatever list it had.
                            if ("200".equals(status)){
                                Gson gson=new Gson();
                                bean=gson.fromJson(response.body(),RoleBean.class);
                                // The list is kept in dataBeans and also passed to the view, so
                                // callers can read it later from the presenter.
                                dataBeans=bean.getData();
                                reloViews.setdata(dataBeans);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }
    //角色选择
    public void getReloChoosedata(String userId, final String number){
        OkGo.<String>post("https://api.service.example/newswjx/user/updateUser")
                .tag(this)
                .headers("appid","YOUR_APP_ID")
                .headers("apptype","android")
                .headers("timestamp",EXTRA.timestamp)
                .headers("noncestr",EXTRA.noncestr)
                .headers("sign",EXTRA.mysign.toLowerCase())
                .params("userId",userId)
                .params("jobId",number)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject=new JSONObject(response.body());
                            String status=jsonObject.optString("status");
                            if ("200".equals(status)){
                                reloViews.onSuccess();
                            }else {
                                // Any non-200 status, including a missing one, reports onError; a
                                // body that fails to parse reports neither onSuccess nor onError.
                                reloViews.onError();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // A transport failure reaches the view as onError, the same signal as a
                        // rejected status.
                        reloViews.onError();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // OkGo calls onFinish after either the success or the error path, so the
                        // view gets onFinsh in every case, even when parsing failed and no other
                        // callback fired.
                        reloViews.onFinsh();
                    }
                });
    }
}
