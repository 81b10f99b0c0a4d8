/*
 * Backs a product details screen. It fetches one product's details for the current province and
 * city, and records the start and end of a reading log for an item. Each request carries the
 * shared signing headers from EXTRA and reports to ProductdetailsView with a code: 1 for details,
 * 2 for starting the read log, 3 for ending it. addreadpoint passes the parsed ReadLogBean to the
 * view. endreadpoint closes a log entry by the id its caller passes in. The details bean and the
 * read-log bean are kept in fields and replaced on each successful reply.
 */
package com.jalletor.taxwen.jingxuan.Presenter;

import com.google.gson.Gson;
import com.jalletor.taxwen.jingxuan.Model.ProductdetailsBean;
import com.jalletor.taxwen.jingxuan.Model.ReadLogBean;
import com.jalletor.taxwen.jingxuan.View.ProductdetailsView;
import com.jalletor.taxwen.jingxuan.constants.EXTRA;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONObject;

public class ProductdetailsPreaenter extends BasePresenter<ProductdetailsView>{
    private ProductdetailsView mproductdetailsView;
    private String TAG="ProductdetailsPreaenter";
    private ProductdetailsBean productdetailsBean;
    private ReadLogBean readLogBean;
    public ProductdetailsPreaenter(ProductdetailsView mproductdetailsView){
        this.mproductdetailsView=mproductdetailsView;
    }
    /**
     * provinceCode and cityCode come from EXTRA.ADMIN and EXTRA.CITY, read at the moment the call
     * is made, so whatever values those fields hold then are the ones sent.
     */
    public void getdata(String id){

        OkGo.<String>post(("https://api.service.example/newswjx/shop/getProductDetail"))
                .tag(this)
                .headers("appid", "YOUR_APP_ID")
                .headers("apptype", "android")
                .headers("timestamp",EXTRA.timestamp)
                .headers("noncestr",EXTRA.noncestr)
                .headers("sign",EXTRA.mysign.toLowerCase())
                .params("id",id)
                .params("provinceCode", EXTRA.ADMIN)
                .params("cityCode",EXTRA.CITY)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            String status = jsonObject.optString("status");
                            if ("200".equals(status)){
                                Gson gson = new Gson();
                                productdetailsBean = gson.fromJson(response.body(),ProductdetailsBean.class);
                                mproductdetailsView.setdetaildata(productdetailsBean);
                                // The spec list is taken from the same bean's data. A null data
                                // makes getSpecList throw, and the catch turns that into
                                // onError(1) after setdetaildata has already run.
                                mproductdetailsView.setskudata(productdetailsBean.getData().getSpecList());
                                mproductdetailsView.onSuccess(1);
                            }else {
                                mproductdetailsView.onError(1);
                            }
                        } catch (Exception e){
                            e.printStackTrace();
                            mproductdetailsView.onError(1);
                        }
                    }
                });
    }
    /**
     * source is fixed to "2" and imei comes from EXTRA.IMEI. itemid, userId and type are sent as
     * given.
     */
    public void addreadpoint(String itemid,String userId,String type){
        OkGo.<String>post("https://api.service.example/newswjx/article/addReadLog")
                .tag(this)
                .headers("appid", "YOUR_APP_ID")
                .headers("apptype", "android")
                .headers("timestamp",EXTRA.timestamp)
                .headers("noncestr",EXTRA.noncestr)
                .headers("sign",EXTRA.mysign.toLowerCase())
                .params("itemId", itemid)
                .params("userId",userId)
                .params("type", type)
                .params("source","2")
                .params("imei",EXTRA.IMEI)
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            String status = jsonObject.optString("status");
                            if ("200".equals(status)){
                                Gson gson = new Gson();
                                // Whatever the server returns is mapped into ReadLogBean and
                                // handed to the view before onSuccess(2). The view can use that
                                // data when it later calls endreadpoint.
                                readLogBean = gson.fromJson(response.body(), ReadLogBean.class);
                                mproductdetailsView.setreadlog(readLogBean);
                                mproductdetailsView.onSuccess(2);
                            }else {
                                mproductdetailsView.onError(2);

                            }
                        } catch (Exception e){
                            e.printStackTrace();
                            mproductdetailsView.onError(2);
                        }
                    }
                });
    }
    /**
     * The argument is sent under the key "id". Only the status of the reply is checked, and its
     * body is never mapped to a bean.
     */
    public void endreadpoint(String orderId){
        OkGo.<String>post("https://api.service.example/newswjx/article/endReadLog")
                .tag(this)
                .headers("appid", "YOUR_APP_ID")
                .headers("apptype", "android")
                .headers("timestamp",EXTRA.timestamp)
                .headers("noncestr",EXTRA.noncestr)
                .headers("sign",EXTRA.mysign.toLowerCase())
                .params("id", orderId)
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            String status = jsonObject.optString("status");
                            if ("200".equals(status)){

                                // On 200 the view gets only the code 3, with no data attached.
                                mproductdetailsView.onSuccess(3);
                            }else {
                                mproductdetailsView.onError(3);

                            }
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
    }
}
