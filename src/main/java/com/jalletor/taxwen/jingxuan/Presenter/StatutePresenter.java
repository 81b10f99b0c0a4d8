/*
 * Loads one page of the article list and passes it to a StatuteView kept from construction.
 * getListData posts its filter and paging values with the same five headers as the detail
 * presenter. Its callback parses the body and, on status "200", maps it with Gson and hands only
 * the data part to setListdata before onSuccess(1). A non-200 status, a parse exception and a
 * transport failure each report onError(1).
 */
package com.jalletor.taxwen.jingxuan.Presenter;

import android.util.Log;

import com.google.gson.Gson;
import com.jalletor.taxwen.jingxuan.Model.InformationlistBean;
import com.jalletor.taxwen.jingxuan.View.StatuteView;
import com.jalletor.taxwen.jingxuan.constants.EXTRA;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONObject;

public class StatutePresenter extends BasePresenter<StatuteView> {

    private StatuteView mstatuteView;
    private InformationlistBean informationlistBean;

    public StatutePresenter(StatuteView statuteView) {
        mstatuteView = statuteView;
    }

    /**
     * pageNo, pageSize, type, channelId and articleName travel as strings exactly as given. No
     * paging arithmetic or checking happens here.
     */
    public void getListData(String userId, String type,String channelId,String articleName,String pageNo,String pageSize) {
        OkGo.<String>post("https://api.lawreader.example/newswjx/article/getArticleList").tag(this)
                .headers("appid","YOUR_APP_ID").headers("apptype","android").headers("timestamp",EXTRA.timestamp).headers("noncestr",EXTRA.noncestr).headers("sign",EXTRA.mysign.toLowerCase())
                .params("userId", userId)
                .params("type", type)
                .params("channelId",channelId)
                .params("articleName",articleName)
                .params("pageNo",pageNo)
                .params("pageSize",pageSize)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response.body());
                            Log.d("测试法规法规模块", "onSuccess: +"+response.body());
                            if ("200".equals(jsonObject.optString("status"))) {
                                Gson gson = new Gson();
                                // informationlistBean keeps the whole response, while the view
                                // receives only its getData() part.
                                informationlistBean = gson.fromJson(response.body(), InformationlistBean.class);
                                mstatuteView.setListdata(informationlistBean.getData());
                                mstatuteView.onSuccess(1);
                            } else {
                                mstatuteView.onError(1);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            mstatuteView.onError(1);
                        }
                    }

                    // This override does not call super, and it reports a network or HTTP failure
                    // with the same code 1 that a bad status gets.
                    @Override
                    public void onError(Response<String> response) {
                        mstatuteView.onError(1);
                    }
                });
    }
}
