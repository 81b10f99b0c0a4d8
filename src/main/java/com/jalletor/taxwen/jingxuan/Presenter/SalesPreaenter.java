/*
 * Fetches a company-name list for invoices, filtered by user, type and search term, and sends it
 * to the SalesView. On a "200" status the reply is mapped to InvoicechoseBean and sent to the
 * view, followed by onSuccess(0); any other status gives onError(0).
 */
package com.jalletor.taxwen.jingxuan.Presenter;

import com.google.gson.Gson;
import com.jalletor.taxwen.jingxuan.Model.InvoicechoseBean;
import com.jalletor.taxwen.jingxuan.View.SalesView;
import com.jalletor.taxwen.jingxuan.constants.EXTRA;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONObject;

public class SalesPreaenter  extends  BasePresenter<SalesView> {
    private InvoicechoseBean minvoicechoseBean;
    private SalesView msalesView;
    private String TAG="SalesPreaenter";
    public SalesPreaenter(SalesView salesView) {
        msalesView=salesView;
    }
       public void getdatas(String userId, String type, String term) {

        OkGo.<String>post("https://api.service.example/newswjx/tools/receipt/receipt_company_name_list")
                .tag(this)
                .headers("appid", "YOUR_APP_ID")
                .headers("apptype", "android")
                .headers("timestamp", EXTRA.timestamp)
                .headers("noncestr", EXTRA.noncestr)
                .headers("sign", EXTRA.mysign.toLowerCase())
                .params("userid", userId)
                .params("type", type)
                .params("term", term)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject=new JSONObject(response.body());
                            String status=jsonObject.optString("status");
                            if ("200".equals(status)){
                                Gson gson=new Gson();
                                minvoicechoseBean=gson.fromJson(response.body(),InvoicechoseBean.class);
                                // The data is delivered before onSuccess(0), so the view can read
                                // it when it handles the success.
                                msalesView.setdata(minvoicechoseBean);
                                msalesView.onSuccess(0);


                             }else {
                                // A missing status gives an empty string and also lands here.
                                msalesView.onError(0);
                            }
                        } catch (Exception e) {
                            // A body that is not JSON only prints the trace, so the view receives
                            // neither setdata nor a callback.
                            e.printStackTrace();
                        }
                    }
                });

    }

}
