/*
 * Saves one invoice record by posting its fields as an asynchronous OkGo request with the shared
 * signed headers from EXTRA, and reports the result to a MainView with code 0. Only a status of
 * "200" in the JSON body counts as success.
 */
package com.jalletor.taxwen.jingxuan.Presenter;

import com.jalletor.taxwen.jingxuan.View.MainView;
import com.jalletor.taxwen.jingxuan.constants.EXTRA;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONObject;

public class MainPreaenter extends BasePresenter<MainView> {
    private String TAG = "MainPreaenter";
    /**
     * The view given to the constructor; the callbacks call it directly, and nothing here clears
     * it.
     */
    private MainView mmainView;

    public MainPreaenter(MainView mainView) {
        this.mmainView = mainView;
    }

    /**
     * @param id
     * @param userid
     * @param receiptCode
     * @param receiptNumber
     * @param receiptType
     * @param receiptDate
     * @param receiptMoney
     * @param receiptCheck
     * @param receiptOpen
     */
    public void AddInvoice(String id, String userid, String receiptCode, String receiptNumber,
                           String receiptType, String receiptDate, String receiptMoney, String receiptCheck, String receiptOpen) {
        // Every argument is sent as a string without any checks. The id argument goes out under
        // the key receiptId, while the other keys match their parameter names.
        OkGo.<String>post("https://api.sample-host.example/newswjx/tools/receipt/receipt_save")
                .tag(this)
                .headers("appid","YOUR_APP_ID")
                .headers("apptype","android")
                .headers("timestamp", EXTRA.timestamp)
                .headers("noncestr", EXTRA.noncestr)
                .headers("sign",EXTRA.mysign.toLowerCase())
                .params("receiptId", id)
                .params("userid", userid)
                .params("receiptCode", receiptCode)
                .params("receiptNumber", receiptNumber)
                .params("receiptType", receiptType)
                .params("receiptDate", receiptDate)
                .params("receiptMoney", receiptMoney)
                .params("receiptCheck", receiptCheck)
                .params("receiptOpen", receiptOpen)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject objects = new JSONObject(response.body());
                            String status = objects.optString("status");
                            // optString makes a numeric 200 and the text "200" both match, and a
                            // missing status gives "", which leads to onError(0).
                            if ("200".equals(status)) {
                                mmainView.onSuccess(0);
                            } else {
                                mmainView.onError(0);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // A transport failure reports onError(0), the same code as a non-"200"
                        // status, so the view cannot tell these two cases apart.
                        super.onError(response);
                        mmainView.onError(0);
                    }
                });
    }
}
