/*
 * Posts a name, a tax number and a master flag for a user through OkGo with signed headers, then
 * reports success or failure to an AddRaiseView. A JSON reply with status "200" calls
 * onSuccess(0). Another status, an unparsable body, or a transport error calls onError(0).
 */
package com.jalletor.taxwen.jingxuan.Presenter;

import com.jalletor.taxwen.jingxuan.View.AddRaiseView;
import com.jalletor.taxwen.jingxuan.constants.EXTRA;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONObject;

public class AddRaisePresenter extends BasePresenter<AddRaiseView>{
    private AddRaiseView maddRaiseView;
    private static final String TAG = "AddRaisePresenter";
    public AddRaisePresenter(AddRaiseView addRaiseView) {
        this.maddRaiseView = addRaiseView;
    }
    /**
     * The five String arguments go out in order as id, userId, name, taxNum and master; since all
     * share one type, the compiler does not check their order.
     */
    public void AddData(String id,String userid,String name,String num,String state){
        OkGo.<String>post("https://api.news-service.example/newswjx/user/addReceiptTitle")
                .tag(this)
                .headers("appid","YOUR_APP_ID")
                .headers("apptype","android")
                .headers("timestamp",EXTRA.timestamp)
                .headers("noncestr",EXTRA.noncestr)
                .headers("sign", EXTRA.mysign.toLowerCase())
                .params("id",id)
                .params("userId",userid)
                .params("name",name)
                .params("taxNum",num)
                .params("master",state)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject object = new JSONObject(response.body());
                            if ("200".equals(object.optString("status"))){
                                maddRaiseView.onSuccess(0);
                            }else{
                                maddRaiseView.onError(0);
                            }
                        }catch (Exception e){
                            // A body that is not a JSON object makes the JSONObject constructor
                            // throw, which lands here and is reported as a failure.
                            e.printStackTrace();
                            maddRaiseView.onError(0);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Transport errors use the same onError(0) as rejected replies, so the
                        // view cannot tell the two apart.
                        maddRaiseView.onError(0);
                    }
                });
    }
}
