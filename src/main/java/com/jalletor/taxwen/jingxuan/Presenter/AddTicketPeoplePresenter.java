/*
 * Calls a ticket service through OkGo to load identity card types and to add, update or delete a
 * traveller record, passing the results to an AddTicketPeopleView. Unlike the other presenters, it
 * sends no signing headers and checks a "code" field instead of "status". The view's onSuccess
 * argument tells which call finished: 0 after an add, 1 after an update and 2 after a delete. No
 * branch here calls a view error method, so a rejected reply, an unparsable body or a transport
 * failure is only logged or ignored, and the view hears nothing.
 */
package com.jalletor.taxwen.jingxuan.Presenter;

import android.util.Log;

import com.google.gson.Gson;
import com.jalletor.taxwen.jingxuan.Model.IdTypeListBean;
import com.jalletor.taxwen.jingxuan.Utils.Prefer;
import com.jalletor.taxwen.jingxuan.View.AddTicketPeopleView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONObject;

public class AddTicketPeoplePresenter extends BasePresenter<AddTicketPeopleView> {
    /**
     * Public and non-final, so other code can replace the view that these callbacks report to.
     */
    public AddTicketPeopleView maddTicketPeopleView;
    /**
     * Holds the last parsed type list; it stays null until getIDcardType receives a "200" reply.
     */
    public IdTypeListBean idTypeListBean;
    public String TAG = "StatuteDetailPresenter";
    public AddTicketPeoplePresenter(AddTicketPeopleView addTicketPeopleView) {
        this.maddTicketPeopleView = addTicketPeopleView;
    }
    /**
     * A GET with no parameters or headers. On a "200" code the whole body is parsed with Gson, and
     * only getData() is passed to setIdTypeList, so a missing data field reaches the view as null.
     */
    public void getIDcardType(){
        OkGo.<String>get("https://api.ticket-service.example/pzt/trainIdCards/get")
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject object = new JSONObject(response.body());
                            // Logs the raw body at error level on every reply, before the code is
                            // checked.
                            Log.e("addtic_list", "onSuccess: "+response.body() );
                            if ("200".equals(object.optString("code"))){
                                Gson gson = new Gson();
                                idTypeListBean = gson.fromJson(response.body(), IdTypeListBean.class);
                                maddTicketPeopleView.setIdTypeList(idTypeListBean.getData());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);

                    }
                });
    }
    /**
     * Here currPhone comes from the caller, while updateProple reads it from Prefer. In both,
     * openid is read from Prefer's stored user id at the moment of the call.
     */
    public void addPeople(String name,String cardno,String phone,String currPhone,String idcardType,int sex){
        OkGo.<String>post("https://api.ticket-service.example/pzt/trainTicketUser/addNewTrainTicketUser")
                .tag(this)
                .params("name",name)
                .params("idcardno",cardno)
                .params("phone",phone)
                .params("openid",Prefer.getInstance().getUserid())
                .params("currPhone",currPhone)
                .params("idcardType",idcardType)
                .params("sex",sex)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject object = new JSONObject(response.body());
                            Log.e("addtic_add", "onSuccess: "+response.body() );
                            // Only code "200" reaches the view; any other code is dropped without
                            // a callback.
                            if ("200".equals(object.optString("code"))){
                                maddTicketPeopleView.onSuccess(0);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);

                    }
                });
    }

    /**
     * Takes the same parameters as addPeople plus the record id, with currPhone taken from
     * Prefer.getBindphone(). Success reports 1, so the view can tell it apart from an add.
     */
    public void updateProple(String name,String cardno,String phone,String idcardType,int sex,String id){
        OkGo.<String>post("https://api.ticket-service.example/pzt/trainTicketUser/updateTrainTicketUser")
                .tag(this)
                .params("name",name)
                .params("idcardno",cardno)
                .params("phone",phone)
                .params("openid",Prefer.getInstance().getUserid())
                .params("currPhone",Prefer.getInstance().getBindphone())
                .params("idcardType",idcardType)
                .params("sex",sex)
                .params("id",id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject object = new JSONObject(response.body());
                            Log.e("addtic_add", "onSuccess: "+response.body() );
                            if ("200".equals(object.optString("code"))){
                                maddTicketPeopleView.onSuccess(1);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);

                    }
                });
    }

    /**
     * Sends only the record id; a "200" code reports onSuccess(2), and anything else stays silent.
     */
    public void deltePeople(String id){
        OkGo.<String>post("https://api.ticket-service.example/pzt/trainTicketUser/delTrainUser")
                .tag(this)
                .params("id",id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject object = new JSONObject(response.body());
                            Log.e("addtic_delte", "onSuccess: "+response.body() );
                            if ("200".equals(object.optString("code"))){
                                maddTicketPeopleView.onSuccess(2);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // The base handling is the only response here, so a transport failure
                        // never reaches the view.
                        super.onError(response);

                    }
                });
    }
}
