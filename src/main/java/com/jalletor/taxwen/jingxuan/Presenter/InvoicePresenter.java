/*
 * Backs the invoice home screen. It lists invoices with filters, deletes invoices, emails invoice
 * data, fetches an invoice's details by code and number, and checks an invoice. Each method posts
 * one signed OkGo request carrying the caller's strings as parameters, reads "status" from the
 * JSON body, and treats only "200" as success. Results reach the view given to the constructor,
 * tagged with an operation code: 1 list, 2 delete, 3 email, 4 receipt code, 5 check. Only the list
 * and receipt-code calls keep parsed beans in fields; the others report only the outcome.
 */
package com.jalletor.taxwen.jingxuan.Presenter;

import com.google.gson.Gson;
import com.jalletor.taxwen.jingxuan.Model.InvoiceListBean;
import com.jalletor.taxwen.jingxuan.Model.YzInvoiceBean;
import com.jalletor.taxwen.jingxuan.View.InvoiceView;
import com.jalletor.taxwen.jingxuan.constants.EXTRA;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONObject;

/**
 * 发票首页
 * 功能：获取发票列表数据
 * 功能：删除发票
 * 功能：发送票的信息至邮箱
 * 功能：获取发票信息（接口同 InvoicedelPreaenter）
 * 功能：校验发票
 */

public class InvoicePresenter extends BasePresenter<InvoiceView> {

    /**
     * This view is the only target of every callback and is set by the constructor.
     */
    private InvoiceView minvoiceView;
    /**
     * Last parsed list response; it is also handed whole to the view.
     */
    private InvoiceListBean invoiceListBean;
    /**
     * Last parsed receipt-code response, replaced on each 200 reply.
     */
    private YzInvoiceBean yzInvoiceBean;

    public InvoicePresenter(InvoiceView invoiceView) {
        this.minvoiceView=invoiceView;
    }

    /**
     * Posts a filtered, sorted and paged invoice list query. The startCreat and endCreat arguments
     * go out as start_creat and end_creat; every other argument keeps its own name.
     */
    public void GetInvoiceList(String open, String status, String start,
                               String end, String startCreat, String endCreat,
                               String low, String high, String sale,
                               String buy, String sort, String order,
                               String userid, String pageNo, String pageSize) {
        // Headers match the other presenters: app id, platform, the static timestamp and nonce
        // from EXTRA, and the lowercased sign.
        OkGo.<String>post("https://api.newsapp.example/newswjx/tools/receipt/receipt_list")
                .tag(this)
                .headers("appid", "YOUR_APP_ID")
                .headers("apptype", "android")
                .headers("timestamp", EXTRA.timestamp)
                .headers("noncestr", EXTRA.noncestr)
                .headers("sign", EXTRA.mysign.toLowerCase())


                .params("open",open)
                .params("status",status)
                .params("start",start)
                .params("end",end)
                .params("start_creat",startCreat)
                .params("end_creat",endCreat)
                .params("low",low)
                .params("high",high)
                .params("sale",sale)
                .params("buy",buy)
                .params("sort",sort)
                .params("order",order)
                .params("userid",userid)
                .params("pageNo",pageNo)
                .params("pageSize",pageSize)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            // A body that is not JSON throws here and is reported as error 1.
                            // Only this request overrides onError, so other failed requests are
                            // silent.
                            JSONObject jsonObject = new JSONObject(response.body());
                            // optString gives "" for a missing status and "200" for a numeric 200,
                            // so only the text or number 200 reaches the success branch.
                            String status=jsonObject.optString("status");

                            if("200".equals(status)){
                                Gson gson = new Gson();
                                invoiceListBean = gson.fromJson(response.body(), InvoiceListBean.class);
                                // Both setters run before onSuccess(1): first the data part, then
                                // the whole bean.
                                minvoiceView.setListdata(invoiceListBean.getData());
                                minvoiceView.setListdatas(invoiceListBean);
                                minvoiceView.onSuccess(1);
                            }else {
                                // Errors from this call carry an empty message; only SendEmail
                                // passes server text.
                                minvoiceView.onError(1,"");

                            }



                        } catch (Exception e) {
                            e.printStackTrace();
                            minvoiceView.onError(1,"");

                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        minvoiceView.onError(1,"");
                    }

                });

    }

    /**
     * Deletes the invoices named in receiptIds for the user; receiptIds is sent unchanged as one
     * parameter. A 200 status gives onSuccess(2), and any other status gives onError(2, "").
     */
    public void DeleteInvoice(String userid, String receiptIds) {
        OkGo.<String>post("https://api.newsapp.example/newswjx/tools/receipt/receipt_delete")
                .tag(this)
                .headers("appid", "YOUR_APP_ID")
                .headers("apptype", "android")
                .headers("timestamp", EXTRA.timestamp)
                .headers("noncestr", EXTRA.noncestr)
                .headers("sign", EXTRA.mysign.toLowerCase())
                .params("userid",userid)
                .params("receiptIds",receiptIds)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            String status=jsonObject.optString("status");


                            // No body is mapped here; the status alone decides the outcome.
                            if("200".equals(status)){
                                minvoiceView.onSuccess(2);
                            }else {
                                minvoiceView.onError(2,"");
                            }
                        } catch (Exception e) {
                            // A body that is not JSON is only printed, and the view receives no
                            // call.
                            e.printStackTrace();

                        }
                    }

                });

    }

    /**
     * Asks the server to email invoice data that matches the given filters to the address. The
     * filters mirror GetInvoiceList, with dateArea added and without sort, order, pageNo or
     * pageSize.
     */
    public void SendEmail(String userid, String email, String open,
                          String status, String dateArea, String start, String end,
                          String startCreat, String endCreat, String low,
                          String high, String sale, String buy) {
        OkGo.<String>post("https://api.newsapp.example/newswjx/tools/receipt/receipt_email")
                .tag(this)
                .headers("appid", "YOUR_APP_ID")
                .headers("apptype", "android")
                .headers("timestamp", EXTRA.timestamp)
                .headers("noncestr", EXTRA.noncestr)
                .headers("sign", EXTRA.mysign.toLowerCase())
                .params("userid",userid)
                .params("email",email)
                .params("open",open)
                .params("status",status)
                .params("dateArea",dateArea)
                .params("start",start)
                .params("end",end)
                .params("start_creat",startCreat)
                .params("end_creat",endCreat)
                .params("low",low)
                .params("high",high)
                .params("sale",sale)
                .params("buy",buy)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            String status=jsonObject.optString("status");
                            // statusMessage is read before the check so the server's text reaches
                            // onError(3, ...); optString gives "" if it is absent.
                            String statusMessage=jsonObject.optString("statusMessage");


                            if("200".equals(status)){
                                minvoiceView.onSuccess(3);
                            }else {
                                minvoiceView.onError(3,statusMessage);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }

                });

    }

    /**
     * Looks up invoice details from source, code and number. On 200 the parsed YzInvoiceBean goes
     * to setYzinvoice, then onSuccess(4) follows; otherwise the view gets onError(4, "").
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
                                // Also kept in the field, so the bean outlives the callback.
                                yzInvoiceBean = gson.fromJson(response.body(), YzInvoiceBean.class);
                                minvoiceView.setYzinvoice(yzInvoiceBean);
                                minvoiceView.onSuccess(4);
                            }else {
                                minvoiceView.onError(4,"");
                            }
                        } catch (Exception e) {
                            // Parse or mapping errors are only printed, so the view hears nothing
                            // for this call.
                            e.printStackTrace();

                        }
                    }

                });

    }

    /**
     * Submits an invoice check with the invoice details and the fields yzm, yzmSj, jmmy and
     * oldweb, all passed through unchanged. Only the status is used: it yields onSuccess(5) or
     * onError(5, "").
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

                                minvoiceView.onSuccess(5);
                            }else {
                                minvoiceView.onError(5,"");
                            }
                        } catch (Exception e) {
                            // As in the other non-list calls, exceptions are printed but not
                            // reported to the view.
                            e.printStackTrace();

                        }
                    }

                });

    }
}
