/*
 * Loads tracking events for a WuLiuJiLuView. getData posts expCompany and expCompanyNo with the
 * EXTRA headers. On status "200" it turns each entry of the "Traces" array into a WuLiuJiLuBean
 * holding that entry's AcceptStation text and AcceptTime. Each bean is appended to the presenter's
 * list, and the list goes to setData before onSuccess(0). Any other status, or a parse error,
 * reports onError(0).
 */
package com.jalletor.taxwen.jingxuan.Presenter;

import com.jalletor.taxwen.jingxuan.Model.WuLiuJiLuBean;
import com.jalletor.taxwen.jingxuan.View.WuLiuJiLuView;
import com.jalletor.taxwen.jingxuan.constants.EXTRA;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WuLiuJiLuPresenter extends BasePresenter<WuLiuJiLuView> {
    private WuLiuJiLuView mwuLiuJiLuView;
    private String TAG = "WuLiuJiLuPresenter";
    /**
     * This list belongs to the presenter, not to a single request, and setData receives this same
     * list object.
     */
    private List<WuLiuJiLuBean> wuliujilulist = new ArrayList<>();
    private WuLiuJiLuBean wuLiuJiLuBean;

    public WuLiuJiLuPresenter(WuLiuJiLuView wuLiuJiLuView) {
        mwuLiuJiLuView = wuLiuJiLuView;

    }

    public void getData(String expCompany,String expCompanyNo){


        OkGo.<String>post("https://api.receipt.example/newswjx/order/getExpMes").tag(this)
                .headers("appid","YOUR_APP_ID")
                .headers("apptype","android")
                .headers("timestamp", EXTRA.timestamp)
                .headers("noncestr",EXTRA.noncestr)
                .headers("sign",EXTRA.mysign.toLowerCase())
                .params("expCompany",expCompany)
                .params("expCompanyNo",expCompanyNo)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            String status = jsonObject.optString("status");
                            if ("200".equals(status)){
                                // A 200 reply without "Traces" still reaches setData and
                                // onSuccess(0), with the list as earlier calls left it.
                                if (jsonObject.has("Traces")){
                                    JSONArray arr = jsonObject.getJSONArray("Traces");
                                    for (int i = 0; i < arr.length(); i++) {

                                        wuLiuJiLuBean = new WuLiuJiLuBean();
                                        // getString throws if AcceptStation or AcceptTime is
                                        // missing from an entry. That sends the reply to
                                        // onError(0), after the entries before it in this loop
                                        // were already added to the list.
                                        wuLiuJiLuBean.setContent(arr.getJSONObject(i).getString("AcceptStation"));
                                        wuLiuJiLuBean.setTime(arr.getJSONObject(i).getString("AcceptTime"));

                                        wuliujilulist.add(wuLiuJiLuBean);
                                    }
                                }

                                mwuLiuJiLuView.setData(wuliujilulist);
                                mwuLiuJiLuView.onSuccess(0);
                            }else{
                                mwuLiuJiLuView.onError(0);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            mwuLiuJiLuView.onError(0);
                        }
                    }
                });
    }
}
