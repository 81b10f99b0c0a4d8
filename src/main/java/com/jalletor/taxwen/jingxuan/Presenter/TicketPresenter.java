/*
 * Wraps calls to a separate ticket service for phone binding and train tickets, reporting to the
 * TicketView given at construction. Unlike the news-service presenters, these requests send no
 * signing headers. User identity comes from Prefer, which supplies the openid and, for addTicket,
 * the bound phone, read at call time. Success is judged by the "status" field in getYzmCode and
 * BindPhones and by the "code" field in the other calls. Parsed beans go to TicketView setters,
 * and only addTicket reports failures to the view, as onError(2).
 */
package com.jalletor.taxwen.jingxuan.Presenter;

import android.util.Log;

import com.google.gson.Gson;
import com.jalletor.taxwen.jingxuan.Model.AddTicketBean;
import com.jalletor.taxwen.jingxuan.Model.BindPhoneBean;
import com.jalletor.taxwen.jingxuan.Model.JuBean;
import com.jalletor.taxwen.jingxuan.Model.PeopleListBean;
import com.jalletor.taxwen.jingxuan.Model.TicketMarkBean;
import com.jalletor.taxwen.jingxuan.Model.UpLoadImageBean;
import com.jalletor.taxwen.jingxuan.Utils.Prefer;
import com.jalletor.taxwen.jingxuan.View.TicketView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class TicketPresenter extends BasePresenter<TicketView> {


    /**
     * Public and assigned only in the constructor; every callback in this class reports to it.
     */
    public TicketView mticketView;

    /**
     * Each bean field below is written only by its own request's callback and then passed straight
     * to the view; a later success replaces it.
     */
    private BindPhoneBean bindPhoneBean;

    private PeopleListBean peopleListBean;

    private UpLoadImageBean upLoadImageBean;

    private AddTicketBean addTicketBean;

    private JuBean juBean;

    private TicketMarkBean ticketMarkBean;

    public TicketPresenter(TicketView mticketView) {
        this.mticketView = mticketView;
    }

    // 获取验证码
    public void getYzmCode(String phone) {
        // Only the phone is sent; success is signalled as onSuccess(0) with no data, while any
        // other status, or a body that is not JSON, leaves the view without a callback.
        OkGo.<String>post("https://api.ticket.example/pzt/user/sendMessage")
                .tag(this)
                .params("phone",phone)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject object1=new JSONObject(response.body());
                            String code1=object1.optString("status");
                            if ("200".equals(code1)) {
                                mticketView.onSuccess(0);
                            }
                        }catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Delegates to the default StringCallback handling, so a network failure here
                    // reaches the view with no callback.
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    //绑定手机号
    public void BindPhones(String phone ,String yzmCode) {
        // openid is whatever user id Prefer holds at the moment of the call, and source is fixed
        // to android.
        OkGo.<String>post("https://api.ticket.example/pzt/user/bindPhone")
                .tag(this)
                .params("phone" , phone)
                .params("yzmCode" , yzmCode)
                .params("openid" , Prefer.getInstance().getUserid())
                .params("source" ,"android")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject object1=new JSONObject(response.body());
                            String code1=object1.optString("status");
                            if ("200".equals(code1)) {
                                Gson gson = new Gson();
                                // The view receives onSuccess(1) before the body is mapped;
                                // setBangPhone follows only if the Gson mapping succeeds, and a
                                // mapping exception is only printed by the catch below.
                                mticketView.onSuccess(1);
                                bindPhoneBean = gson.fromJson(response.body() , BindPhoneBean.class);
                                mticketView.setBangPhone(bindPhoneBean);
                            }
                        }catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });


    }


    // 获取此手机号下的乘客信息
    public void getTrainPropleList(String currPhone) {
        // Unlike the two calls above, success here is judged by a "code" field, so a reply that
        // carries only "status" reads as an empty string and leaves the view without data.
        OkGo.<String>post("https://api.ticket.example/pzt/trainTicketUser/getTrainTicketUserList")
                .tag(this)
                .params("currPhone" , currPhone)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject object1=new JSONObject(response.body());
                            // The raw reply body is written to the error log under main_peoplelist
                            // on every success callback, before the code is checked.
                            Log.e("main_peoplelist", "onSuccess: "+response.body());
                            String code1=object1.optString("code");
                            if ("200".equals(code1)) {
                                Gson gson = new Gson();
                                peopleListBean = gson.fromJson(response.body() , PeopleListBean.class);
                                mticketView.setPeopleList(peopleListBean.getData());
                            }
                        }catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    //上传图片
    public void getIMage(String filePath) {
        // isMultipart(true) forces a multipart form body, which carries the File built from
        // filePath under the "file" parameter.
        OkGo.<String>post("https://api.ticket.example/pzt/trainOrder/uploadInfoImg")
                .tag(this)
                .isMultipart(true)       //  true表示强制使用multipart/form-data表单上传
                .params("file",new File(filePath))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject object1=new JSONObject(response.body());
                            Log.e("main_img", "onSuccess: "+response.body());
                            String code1=object1.optString("code");
                            if ("200".equals(code1)) {
                                Gson gson = new Gson();
                                upLoadImageBean = gson.fromJson(response.body() , UpLoadImageBean.class);
                                mticketView.setUploadImg(upLoadImageBean);
                            }
                        }catch (Exception e) {
                            // JSON and Gson parse failures are both caught and printed here.
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // An upload failure reaches only the log; the view gets no callback.
                        Log.e("main_img", "onError: "+response.body() );
                    }
                });
    }

    //添加新车票
    public void addTicket(String tickettradeno ,
                          String tradedate ,
                          String orderid ,
                          String screenshot ,
                          String ticketphone ,
                          int isgoback,
                          String peopleList
    ) {

        // Besides the caller's arguments, the request adds the bound phone and openid from Prefer,
        // source and scene both fixed to android, and an empty verifyCode; isgoback goes as an int
        // parameter and peopleList as a single string.
        OkGo.<String>post("https://api.ticket.example/pzt/trainDetail/addNewTicket")
                .tag(this)
                .params("tickettradeno" ,tickettradeno)
                .params("tradedate" , tradedate)
                .params("orderid" , orderid)
                .params("screenshot" , screenshot)
                .params("ticketphone" , ticketphone)
                .params("isgoback" , isgoback)
                .params("peopleList" , peopleList)
                .params("currPhone" , Prefer.getInstance().getBindphone())
                .params("openid" , Prefer.getInstance().getUserid())
                .params("source" , "android")
                .params("verifyCode" , "")
                .params("scene" , "android")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject object1=new JSONObject(response.body());
                            Log.e("main_addticketsss", "onSuccess: "+response.body());
                            String code1=object1.optString("code");
                            // Each failing path here ends in onError(2): a code other than 200, a
                            // parse exception in the catch below, or the network error handler.
                            // Success is reported only through setAddTicket.
                            if ("200".equals(code1)) {
                                Gson gson = new Gson();
                                addTicketBean = gson.fromJson(response.body() , AddTicketBean.class);
                                mticketView.setAddTicket(addTicketBean);
                            } else {
                                mticketView.onError(2);
                            }
                        }catch (Exception e) {
                            e.printStackTrace();
                            mticketView.onError(2);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Log.e("main_addticketsss", "onError: "+response.body() );
                        mticketView.onError(2);
                    }
                });
    }

    //验证这个订单是否已存在
    public void yanzheng(String orderid) {
        // Sends only the order id. On code 200 the parsed JuBean goes to setJuYanZheng, and that
        // bean is the only result this call gives the view.
        OkGo.<String>post("https://api.ticket.example/pzt/trainOrder/judegeOrderIsExits")
                .tag(this)
                .params("orderid" , orderid)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject object1=new JSONObject(response.body());
                            Log.e("main_yanzheng", "onSuccess: "+response.body());
                            String code1=object1.optString("code");
                            if ("200".equals(code1)) {
                                Gson gson = new Gson();
                                juBean = gson.fromJson(response.body() , JuBean.class);
                                mticketView.setJuYanZheng(juBean);
                            }
                        }catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // This handler logs under the main_addticketsss tag, the same tag
                        // addTicket uses, so failures of both calls share one log tag.
                        Log.e("main_addticketsss", "onError: "+response.body() );
                    }
                });
    }

    //获取车票页面备注信息
    public void getMark() {
        // Sends no parameters. The reply is logged under the main_yanzheng tag and, on code 200,
        // mapped to TicketMarkBean and passed to setMark.
        OkGo.<String>post("https://api.ticket.example/pzt/trainRemark/getRemark")
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject object1=new JSONObject(response.body());
                            Log.e("main_yanzheng", "onSuccess: "+response.body());
                            String code1=object1.optString("code");
                            if ("200".equals(code1)) {
                                Gson gson = new Gson();
                                ticketMarkBean = gson.fromJson(response.body() , TicketMarkBean.class);
                                mticketView.setMark(ticketMarkBean);
                            }
                        }catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Log.e("main_addticketsss", "onError: "+response.body() );
                    }
                });
    }

}
