/*
 * Loads the express records of one order for a WuLiuTrackView. getData posts orderNo with the
 * EXTRA headers. On status "200" it reads the "data" array and builds one WuLiuTrackBean per
 * element from its expid, expComName, expCompany, expCompanyNo and expMes strings. Each bean is
 * appended to the presenter's list, and the list goes to setData before onSuccess(0). Other
 * statuses, and any parse failure, report onError(0).
 */
package com.jalletor.taxwen.jingxuan.Presenter;

import com.jalletor.taxwen.jingxuan.Model.WuLiuTrackBean;
import com.jalletor.taxwen.jingxuan.View.WuLiuTrackView;
import com.jalletor.taxwen.jingxuan.constants.EXTRA;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WuliuTrackPresenter extends BasePresenter<WuLiuTrackView> {
    private static final String TAG = "WuliuTrackPresenter";
    private WuLiuTrackView mwuLiuTrackView;
    /**
     * Kept across calls to getData on this presenter; setData receives this same list object.
     */
    private List<WuLiuTrackBean> wuliulist = new ArrayList<>();
    private WuLiuTrackBean mwuLiuTrackBean;

    public WuliuTrackPresenter(WuLiuTrackView wuLiuTrackView) {
        mwuLiuTrackView = wuLiuTrackView;

    }

    public void getData(String orderNo){


        OkGo.<String>post("https://api.receipt.example/newswjx/order/getPaperOrderAddr").tag(this)
                .headers("appid","YOUR_APP_ID")
                .headers("apptype","android")
                .headers("timestamp", EXTRA.timestamp)
                .headers("noncestr",EXTRA.noncestr)
                .headers("sign",EXTRA.mysign.toLowerCase())
                .params("orderNo",orderNo)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            String status = jsonObject.optString("status");
                            if ("200".equals(status)){
                                    // No has() check guards this lookup. getJSONArray throws when
                                    // "data" is missing or is not an array, so such a 200 reply
                                    // ends in onError(0) without setData.
                                    JSONArray data = jsonObject.getJSONArray("data");
                                    for (int i = 0; i < data.length(); i++) {
                                        JSONObject data1 = data.getJSONObject(i);
                                        mwuLiuTrackBean = new WuLiuTrackBean();
                                        // Every field uses getString, so one missing key aborts
                                        // the loop part-way. For example, with three elements and
                                        // expMes absent from the third, two beans are appended and
                                        // the view gets onError(0) instead of setData.
                                        mwuLiuTrackBean.setExpid(data1.getString("expid"));
                                        mwuLiuTrackBean.setExpComName(data1.getString("expComName"));
                                        mwuLiuTrackBean.setExpCompany(data1.getString("expCompany"));
                                        mwuLiuTrackBean.setExpCompanyNo(data1.getString("expCompanyNo"));
                                        mwuLiuTrackBean.setExpMes(data1.getString("expMes"));
                                        wuliulist.add(mwuLiuTrackBean);
                                    }

                                mwuLiuTrackView.setData(wuliulist);
                                mwuLiuTrackView.onSuccess(0);
                            }else{
                                mwuLiuTrackView.onError(0);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            mwuLiuTrackView.onError(0);
                        }
                    }
                });
    }
}
