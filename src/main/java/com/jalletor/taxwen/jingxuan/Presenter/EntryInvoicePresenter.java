/*
 * Sends invoice requests for one view through OkGo and reports each outcome to that view by code:
 * 0 for saving an invoice and 1 for the membership-limit query. Both requests carry the same five
 * headers. The timestamp, noncestr and lowercased sign are read from EXTRA each time a request is
 * built. Both requests are tagged with this presenter so OkGo can cancel them by that tag.
 * Responses are parsed as JSON, and only a status of "200" counts as success; a body that fails to
 * parse is printed and the view gets no callback.
 */
package com.jalletor.taxwen.jingxuan.Presenter;

import android.util.Log;

import com.google.gson.Gson;
import com.jalletor.taxwen.jingxuan.Model.IsInVoiceVipBean;
import com.jalletor.taxwen.jingxuan.Model.YzInvoiceBean;
import com.jalletor.taxwen.jingxuan.View.EntryInvoiceView;
import com.jalletor.taxwen.jingxuan.constants.EXTRA;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONObject;

public class EntryInvoicePresenter extends BasePresenter<EntryInvoiceView> {
    private EntryInvoiceView mentryInvoiceView;
    private IsInVoiceVipBean isInVoiceVipBean;
   private String TAG="EntryInvoicePresenter";
    private YzInvoiceBean yzInvoiceBean;
    /**
     * The callbacks in this class all report to the view stored here.
     */
    public EntryInvoicePresenter(EntryInvoiceView mentryInvoiceView){
        this.mentryInvoiceView=mentryInvoiceView;
    }
    //录入发票
    public void AddInvoice(String receiptId, String userid, String receiptCode, String receiptNumber,
                           String receiptType, String receiptData, String receiptMoney, String receiptCheck,
                           String receiptOpen){
        // Each argument is sent as a form parameter with the same name, except receiptData, which
        // is sent under the key receiptDate.
        OkGo.<String>post("https://api.app-backend.example/newswjx/tools/receipt/receipt_save")
                .tag(this)
                .headers("appid", "YOUR_APP_ID")
                .headers("apptype","android")
                .headers("timestamp", EXTRA.timestamp)
                .headers("noncestr",EXTRA.noncestr)
                .headers("sign", EXTRA.mysign.toLowerCase())
                .params("receiptId",receiptId)
                .params("userid",userid)
                .params("receiptCode",receiptCode)
                .params("receiptNumber",receiptNumber)
                .params("receiptType",receiptType)
                .params("receiptDate",receiptData)
                .params("receiptMoney",receiptMoney)
                .params("receiptCheck",receiptCheck)
                .params("receiptOpen",receiptOpen)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject=new JSONObject(response.body());
                            String status=jsonObject.optString("status");
                            String msg=jsonObject.optString("statusMessage");
                            // optString returns "" when status is absent and turns a numeric 200
                            // into "200". So both {"status":200} and {"status":"200"} succeed,
                            // while a body with no status goes to onError.
                            if ("200".equals(status)){
                                // The server's statusMessage reaches the view in both branches,
                                // and it may be an empty string.
                                mentryInvoiceView.onSuccess(0,msg);
                            }else {
                                mentryInvoiceView.onError(0,msg);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
    }
    public void isVip(String userid){
        OkGo.<String>post("https://api.app-backend.example/newswjx/tools/receipt/limit")
                .tag(this)
                .headers("appid", "YOUR_APP_ID")
                .headers("apptype","android")
                .headers("timestamp", EXTRA.timestamp)
                .headers("noncestr",EXTRA.noncestr)
                .headers("sign", EXTRA.mysign.toLowerCase())
                .params("userid",userid)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject=new JSONObject(response.body());
                            String status=jsonObject.optString("status");
                            Log.d("发票会员", "onSuccess: "+response.body());
                            if ("200".equals(status)){
                                Gson gson=new Gson();
                                // The whole body is mapped to the bean, kept in a field and passed
                                // to the view before onSuccess(1), so the view can read it when
                                // the success signal arrives.
                                isInVoiceVipBean=gson.fromJson(response.body(),IsInVoiceVipBean.class);
                                mentryInvoiceView.setisvip(isInVoiceVipBean);
                                mentryInvoiceView.onSuccess(1,"");
                            }else {
                                String msg=jsonObject.optString("statusMessage");
                                mentryInvoiceView.onError(1,msg);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
    }
}
