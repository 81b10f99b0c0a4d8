/*
 * Sends one address record as form parameters in a signed POST through OkGo and reports only
 * success or failure to an AddAddressView. A reply whose JSON status equals "200" calls
 * onSuccess(0). Any other status, a body that is not JSON, or a transport error all call
 * onError(0), so the view never receives the server's message.
 */
package com.jalletor.taxwen.jingxuan.Presenter;

import com.jalletor.taxwen.jingxuan.View.AddAddressView;
import com.jalletor.taxwen.jingxuan.constants.EXTRA;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONObject;

public class AddAddressPresenter extends BasePresenter<AddAddressView> {
    private AddAddressView maddAddressView;
    public AddAddressPresenter(AddAddressView addAddressView){
        this.maddAddressView = addAddressView;
    }
    /**
     * Each argument is sent unchanged under its own name: id, userId, accepter, phone, provinceId,
     * cityId, distrectId, address and master, in that order. Because all nine are Strings,
     * swapping two arguments compiles but sends the wrong data.
     */
    public void getdata(String id,String userid,String name,String phone,String province,String city,String distrect,String address,String state){
        OkGo.<String>post("https://api.news-service.example/newswjx/user/addUserPost")
                .tag(this)
                .headers("appid","YOUR_APP_ID")
                .headers("apptype","android")
                .headers("timestamp",EXTRA.timestamp)
                .headers("noncestr",EXTRA.noncestr)
                .headers("sign", EXTRA.mysign.toLowerCase())
                .params("id",id)
                .params("userId",userid)
                .params("accepter",name)
                .params("phone",phone)
                .params("provinceId",province)
                .params("cityId",city)
                .params("distrectId",distrect)
                .params("address",address)
                .params("master",state)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject object = new JSONObject(response.body());
                            // A numeric 200 also matches, because optString turns the number into
                            // the text "200".
                            if ("200".equals(object.optString("status"))){
                                maddAddressView.onSuccess(0);
                            }else{
                                maddAddressView.onError(0);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            maddAddressView.onError(0);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // The base handling runs first and then the view is told, so transport
                        // failures and rejected replies both end in the same onError(0).
                        super.onError(response);
                        maddAddressView.onError(0);
                    }
                });
    }
}
