/*
 * Fetches one page of an article list filtered by a search name and hands the parsed result to
 * VagueStatuteView. The request fixes type to "0" and channelId to "5", so the caller only chooses
 * the user, the name and the paging values. On a "200" status the body becomes a VagueStatuteBean,
 * which is delivered through setListData and then onSuccess(0).
 */
package com.jalletor.taxwen.jingxuan.Presenter;

import com.google.gson.Gson;
import com.jalletor.taxwen.jingxuan.Model.VagueStatuteBean;
import com.jalletor.taxwen.jingxuan.View.VagueStatuteView;
import com.jalletor.taxwen.jingxuan.constants.EXTRA;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONObject;

public class VagueStatutePresenter extends BasePresenter<VagueStatuteView>
{
    public  String TAG = "VagueStatutePresenter" ;
    private VagueStatuteBean vagueStatuteBean;
    public VagueStatuteView mvagueStatuteView;
    public VagueStatutePresenter(VagueStatuteView view)
    {
        this.mvagueStatuteView = view ;
    }
    /*
请求列表
 */
    public void getListdata(String userId ,String articleName,String pageNo ,String pageSize) {
        // pageNo and pageSize are passed through as strings without checks. Each successful reply
        // replaces vagueStatuteBean, so the field only ever holds the latest page.
        OkGo.<String>post("https://api.appserver.example/newswjx/article/getArticleList")
                .tag(this)
                .headers("appid", "YOUR_APP_ID")
                .headers("apptype", "android")
                .headers("timestamp", EXTRA.timestamp)
                .headers("noncestr", EXTRA.noncestr)
                .headers("sign", EXTRA.mysign.toLowerCase())
                .params("userId", userId)
                .params("type", "0")
                .params("channelId", "5")
                .params("articleName", articleName)
                .params("pageNo", pageNo)
                .params("pageSize",pageSize)
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {
                       try {
                           JSONObject jsonObject = new JSONObject(response.body());
                           String status = jsonObject.optString("status");
                           if ("200".equals(status)) {

                               //返回数据成功
                               Gson gson = new Gson();
                               vagueStatuteBean = gson.fromJson(response.body(),VagueStatuteBean.class);
                               // setListData is called before onSuccess(0), so the view already
                               // has the page when it is told of success.
                               mvagueStatuteView.setListData(vagueStatuteBean);
                               mvagueStatuteView.onSuccess(0);
                           } else {
                               // Only a non-200 status reaches onError(0). A malformed body is
                               // caught below and just printed, and this callback has no onError
                               // override, so transport failures reach the view not at all.
                               mvagueStatuteView.onError(0);

                           }
                       } catch (Exception e) {
                           e.printStackTrace();
                       }

                    }

                });

    }


}
