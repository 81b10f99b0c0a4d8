/*
 * Serves the invoice detail screen. It loads one invoice's details, fetches invoice details by
 * code and number, and checks an invoice. Each method posts a signed OkGo request and reads
 * "status" from the JSON body. On "200" it reports to the constructor's view with a code: 0
 * detail, 1 receipt code, 2 check. Here a parse or mapping error in onSuccess is also passed to
 * onError with the same code.
 */
package com.jalletor.taxwen.jingxuan.Presenter;

import com.google.gson.Gson;
import com.jalletor.taxwen.jingxuan.Model.InvoicedelBean;
import com.jalletor.taxwen.jingxuan.Model.InvoicedelBeanC;
import com.jalletor.taxwen.jingxuan.Model.YzInvoiceBean;
import com.jalletor.taxwen.jingxuan.View.InvoicedelView;
import com.jalletor.taxwen.jingxuan.constants.EXTRA;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONObject;

/**
 * 发票详情界面
 * 功能：获取发票详情信息
 * 功能：获取发票信息
 * 功能：校验发票
 * 详情返回的字段不同，所以需要用不同类来接收返回信息
 */

public class InvoicedelPreaenter extends BasePresenter<InvoicedelView> {
    private String TAG="InvoicedelPreaenter";
    /**
     * Every callback in this class reports here.
     */
    private InvoicedelView minvoicedelView;
    private InvoicedelBean invoicedelBean;//发票详情界面信息
    private InvoicedelBeanC invoicedelBeanc;//发票详情界面信息 返回中不含 receiptGfmc 时使用的类
    private YzInvoiceBean yzInvoiceBean;//获取的发票信息
    public InvoicedelPreaenter(InvoicedelView invoicedelView) {
        this.minvoicedelView=invoicedelView;
    }

    /**
     * Loads one invoice by user id and receipt id. The view receives setdata or setdatas, never
     * both, and then onSuccess(0).
     */
    public void GetInvoiceDetail(String userid, String receiptId) {
        OkGo.<String>post("https://api.newsapp.example/newswjx/tools/receipt/receipt_detail")
                .tag(this)
                .headers("appid", "YOUR_APP_ID")//共有的
                .headers("apptype", "android")
                .headers("timestamp", EXTRA.timestamp)//时间戳
                .headers("noncestr", EXTRA.noncestr)//随机数
                .headers("sign", EXTRA.mysign.toLowerCase())
                .params("userid",userid)//用户ID
                .params("receiptId",receiptId)//发票id
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            // A body that is not JSON throws here and is reported with onError(0).
                            // Failed requests have no handler in this class.
                            JSONObject jsonObject = new JSONObject(response.body());
                            String status=jsonObject.optString("status");


                            // A missing status reads as "" and a numeric 200 as "200", so only 200
                            // takes the mapping branch.
                            if("200".equals(status)){
                                Gson gson = new Gson();

                                // The check is a substring search over the raw body, not a key
                                // lookup. Any occurrence of receiptGfmc selects InvoicedelBean and
                                // setdata, while a body without that text is mapped to
                                // InvoicedelBeanC and goes to setdatas.
                                if(response.body().contains("receiptGfmc")){
                                    invoicedelBean = gson.fromJson(response.body(), InvoicedelBean.class);
                                    minvoicedelView.setdata(invoicedelBean);
                                }else {

                                    invoicedelBeanc = gson.fromJson(response.body(), InvoicedelBeanC.class);
                                    minvoicedelView.setdatas(invoicedelBeanc);
                                }
                                // Runs after either branch, so the view has its data before this
                                // call.
                                minvoicedelView.onSuccess(0);

                            }else {
                                minvoicedelView.onError(0);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            minvoicedelView.onError(0);

                        }
                    }

                });
    }

    /**
     * Sends the same request as InvoicePresenter.GetReceiptCode, but reports it with code 1 and
     * sends parse errors to onError(1).
     */
    public void GetReceiptCode(String userId, String source, String receiptCode, String receiptNumber) {
        OkGo.<String>post("https://api.newsapp.example/newswjx/tools/receipt/get_receipt_code")
                .tag(this)
                .headers("appid", "YOUR_APP_ID")
                .headers("apptype", "android")
                .headers("timestamp", EXTRA.timestamp)
                .headers("noncestr", EXTRA.noncestr)
                .headers("sign", EXTRA.mysign.toLowerCase())
                .params("userId",userId)
                .params("source", source)
                .params("receiptCode", receiptCode)
                .params("receiptNumber", receiptNumber)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            String status=jsonObject.optString("status");


                            if("200".equals(status)){
                                Gson gson = new Gson();
                                // Kept in yzInvoiceBean, replacing any earlier result, then handed
                                // to the view before onSuccess(1).
                                yzInvoiceBean = gson.fromJson(response.body(), YzInvoiceBean.class);
                                minvoicedelView.setYzinvoice(yzInvoiceBean);
                                minvoicedelView.onSuccess(1);
                            }else {
                                minvoicedelView.onError(1);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            minvoicedelView.onError(1);

                        }
                    }

                });

    }

    /**
     * Sends the same check request as InvoicePresenter.GetCheckCode, reported here as code 2. The
     * reply body is not mapped; only its status is read.
     */
    public void GetCheckCode(String userId, String receiptId, String source,
                             String receiptCode, String receiptNumber, String receiptDate,
                             String yzm, String yzmSj, String jmmy, String oldweb,
                             String receiptMoney, String receiptCheck) {

        OkGo.<String>post("https://api.newsapp.example/newswjx/tools/receipt/check_receipt_code")
                .tag(this)
                .headers("appid", "YOUR_APP_ID")
                .headers("apptype", "android")
                .headers("timestamp", EXTRA.timestamp)
                .headers("noncestr", EXTRA.noncestr)
                .headers("sign", EXTRA.mysign.toLowerCase())
                .params("userId",userId)
                .params("receiptId",receiptId)
                .params("source", source)
                .params("receiptCode", receiptCode)
                .params("receiptNumber", receiptNumber)
                .params("receiptDate", receiptDate)
                .params("yzm", yzm)
                .params("yzmSj", yzmSj)
                .params("jmmy", jmmy)
                .params("oldweb", oldweb)
                .params("receiptMoney", receiptMoney)
                .params("receiptCheck", receiptCheck)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            String status=jsonObject.optString("status");


                            if("200".equals(status)){
                                Gson gson = new Gson();
                                minvoicedelView.onSuccess(2);
                            }else {
                                minvoicedelView.onError(2);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Unlike in InvoicePresenter, a body that is not JSON reaches the view
                            // here as onError(2).
                            minvoicedelView.onError(2);

                        }
                    }

                });


    }

}
