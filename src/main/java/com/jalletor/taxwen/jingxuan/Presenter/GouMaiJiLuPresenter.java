/*
 * Loads one page of a user's purchase records and passes the records to the view. The request
 * carries the signed headers from EXTRA and is tagged with this presenter. On a "200" status the
 * body is mapped to GouMaiJiLuBean, only its data part goes to setGouMaiData, and onSuccess(0)
 * follows. A status other than "200" reports onError(0), and a network failure has no handler
 * here.
 */
package com.jalletor.taxwen.jingxuan.Presenter;

import android.util.Log;

import com.google.gson.Gson;
import com.jalletor.taxwen.jingxuan.Model.GouMaiJiLuBean;
import com.jalletor.taxwen.jingxuan.View.GouMaiJiLuView;
import com.jalletor.taxwen.jingxuan.constants.EXTRA;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONObject;

public class GouMaiJiLuPresenter extends BasePresenter<GouMaiJiLuView> {
    private GouMaiJiLuView mgouMaiJiLuView;
    private GouMaiJiLuBean gouMaiJiLuBean;
    public GouMaiJiLuPresenter(GouMaiJiLuView mgouMaiJiLuView){
        this.mgouMaiJiLuView=mgouMaiJiLuView;
    }
    /**
     * page is a string sent as pageNo. The presenter does not track which page was loaded last, so
     * the view decides which page to request next and how to merge the results.
     */
    public void getGoumaiData(String userid,String page){
        OkGo.<String>post("https://api.app-backend.example/newswjx/tools/receipt/vipLog")
                .tag(this)
                .headers("appid", "YOUR_APP_ID")
                .headers("apptype","android")
                .headers("timestamp", EXTRA.timestamp)
                .headers("noncestr",EXTRA.noncestr)
                .headers("sign", EXTRA.mysign.toLowerCase())
                .params("userid",userid)
                .params("pageNo",page)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject=new JSONObject(response.body());
                            String status=jsonObject.optString("status");
                            Log.d("发票会员", "购买onSuccess: "+response.body());
                            if ("200".equals(status)){
                                Gson gson =new Gson();
                              gouMaiJiLuBean =gson.fromJson(response.body(), GouMaiJiLuBean.class);
                              // The records are delivered before onSuccess(0), so the view already
                              // has them when it is signalled.
                              mgouMaiJiLuView.setGouMaiData(gouMaiJiLuBean.getData());
                              mgouMaiJiLuView.onSuccess(0);
                            }else {
                                mgouMaiJiLuView.onError(0);
                            }
                        }catch (Exception e){
                            // Catching Exception here also catches Gson mapping errors. In that
                            // case the view gets onError(0).
                            e.printStackTrace();
                            mgouMaiJiLuView.onError(0);
                        }
                    }
                });
    }
}
