package com.jalletor.taxwen.jingxuan.Presenter;

import android.util.Log;

import com.google.gson.Gson;
import com.jalletor.taxwen.jingxuan.Model.TicklistBean;
import com.jalletor.taxwen.jingxuan.Utils.Url;
import com.jalletor.taxwen.jingxuan.View.TicketListView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONObject;

/**
 * Tickets of one train-ticket order. Like the other calls to the ticket service it sends no signed
 * headers and reads the result from "code". View codes: onSuccess(0) / onError(0) for deleting a
 * ticket, onSuccess(1) / onError(2) for deleting the order, onError(1) for the list.
 */
public class TicketListPresenter extends BasePresenter<TicketListView> {

    private TicketListView mticketListView;
    private TicklistBean ticklistBean;

    public TicketListPresenter(TicketListView ticketListView) {
        this.mticketListView = ticketListView;
    }

    public void getTicketList(String orderid) {
        OkGo.<String>post(Url.GETTRAINTICKLIST)
                .tag(this)
                .params("orderid", orderid)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject object = new JSONObject(response.body());
                            Log.e("ticlist_list", "onSuccess: " + response.body());
                            if ("200".equals(object.optString("code"))) {
                                Gson gson = new Gson();
                                ticklistBean = gson.fromJson(response.body(), TicklistBean.class);
                                mticketListView.setTicList(ticklistBean);
                            } else {
                                mticketListView.onError(1);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            mticketListView.onError(1);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        mticketListView.onError(1);
                    }
                });
    }

    public void deleteTicket(String id) {
        OkGo.<String>post(Url.DELTRAINTICKET)
                .tag(this)
                .params("id", id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject object = new JSONObject(response.body());
                            Log.e("ticlist_delete", "onSuccess: " + response.body());
                            if ("200".equals(object.optString("code"))) {
                                mticketListView.onSuccess(0);
                            } else {
                                mticketListView.onError(0);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            mticketListView.onError(0);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        mticketListView.onError(0);
                    }
                });
    }

    public void deleOrder(String orderid) {
        OkGo.<String>post(Url.DELORDERBYORDERID)
                .tag(this)
                .params("orderid", orderid)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject object = new JSONObject(response.body());
                            Log.e("ticlist_deleorder", "onSuccess: " + response.body());
                            if ("200".equals(object.optString("code"))) {
                                mticketListView.onSuccess(1);
                            } else {
                                mticketListView.onError(2);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            mticketListView.onError(2);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        mticketListView.onError(2);
                    }
                });
    }
}
