/*
 * Loads the shop screen's banner list and a paged product list filtered by name from the mall API.
 * Both POSTs send the same five headers, namely a fixed app id, the platform name, and the
 * timestamp, nonce and lower-cased signature read from EXTRA when the call is made, and both are
 * tagged with this presenter. A body whose status is "200" is mapped with Gson, its data goes to
 * MallBannerView, and then onSuccess follows with 0 for banners or 1 for products. Any other
 * status, or a body that fails to parse, reports onError with the same number.
 */
package com.jalletor.taxwen.jingxuan.Presenter;

import com.google.gson.Gson;
import com.jalletor.taxwen.jingxuan.Model.MallBannerBean;
import com.jalletor.taxwen.jingxuan.Model.MallDataBean;
import com.jalletor.taxwen.jingxuan.View.MallBannerView;
import com.jalletor.taxwen.jingxuan.constants.EXTRA;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONObject;

public class MallBannerPreaenter extends BasePresenter<MallBannerView> {
    private MallBannerBean mallBannerBean;
    private MallDataBean mallDataBean;
    private MallBannerView mmallBannerView;
    private static final String TAG = "MallBannerPreaenter";
    public MallBannerPreaenter(MallBannerView mallBannerView){
        this.mmallBannerView = mallBannerView;
    }
    /**
     * This callback does not override onError, so a transport failure never reaches the view's
     * onError.
     */
    public void getdata(){
        OkGo.<String>post("https://api.mallnews.example/newswjx/shop/getBanner")
                .tag(this)
                .headers("appid","APP_ID_PLACEHOLDER")
                .headers("apptype","android")
                .headers("timestamp",EXTRA.timestamp)
                .headers("noncestr",EXTRA.noncestr)
                .headers("sign",EXTRA.mysign.toLowerCase())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                       try {
                           JSONObject jsonObject = new JSONObject(response.body());
                           if("200".equals(jsonObject.optString("status"))){
                               Gson gson = new Gson();
                               mallBannerBean = gson.fromJson(response.body(), MallBannerBean.class);
                               // Data is set before onSuccess(0), so the view already has the list
                               // when it is told of success.
                               mmallBannerView.setdata(mallBannerBean.getData());
                               mmallBannerView.onSuccess(0);
                           }else{
                               mmallBannerView.onError(0);
                           }
                       }catch (Exception e){
                           e.printStackTrace();
                           // A mapping failure, including one thrown inside setdata, is reported
                           // as onError(0).
                           mmallBannerView.onError(0);
                       }
                    }
                });
    }

    /**
     * productName, pageNo and pageSize are passed as the strings given; there is no paging state
     * kept here, so the caller chooses each page.
     */
    public void getmalldata(String productName,String pageNo,String pageSize){
        OkGo.<String>post("https://api.mallnews.example/newswjx/shop/getProductList")
                .tag(this)
                .headers("appid","APP_ID_PLACEHOLDER")
                .headers("apptype","android")
                .headers("timestamp",EXTRA.timestamp)
                .headers("noncestr",EXTRA.noncestr)
                .headers("sign",EXTRA.mysign.toLowerCase())
                .params("productName",productName)
                .params("pageNo",pageNo)
                .params("pageSize",pageSize)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if("200".equals(jsonObject.optString("status"))){
                                Gson gson = new Gson();
                                mallDataBean = gson.fromJson(response.body(), MallDataBean.class);
                                // As with banners, the data is set before onSuccess(1), and like
                                // getdata this callback has no onError override.
                                mmallBannerView.setmalldata(mallDataBean.getData());
                                mmallBannerView.onSuccess(1);
                            }else{
                                mmallBannerView.onError(1);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            mmallBannerView.onError(1);
                        }
                    }
                });
    }

}
