/*
 * Fetches a user's postal addresses, sets one address as the default, and deletes addresses,
 * reporting each outcome to the AddressListView handed to the constructor. Each call posts a form
 * request through OkGo with the same appid, apptype, timestamp, noncestr and lowercased sign
 * headers, read from EXTRA when the call starts, and tags it with this presenter. Each callback
 * reads the JSON "status" field as a string and counts only "200" as success. The integer passed
 * to onSuccess or onError names the request: 0 for the list, 1 for the default address and 2 for a
 * delete. Only the list call parses its body into a bean and pushes the data to the view.
 */
package com.jalletor.taxwen.jingxuan.Presenter;

import android.util.Log;

import com.google.gson.Gson;
import com.jalletor.taxwen.jingxuan.Model.AddressListBean;
import com.jalletor.taxwen.jingxuan.View.AddressListView;
import com.jalletor.taxwen.jingxuan.constants.EXTRA;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.List;

import org.json.JSONObject;

public class AddressListPresenter extends BasePresenter<AddressListView> {
    /**
     * Strong reference set in the constructor and used by every callback below; it is separate
     * from the weak viewRef that attachView fills in BasePresenter.
     */
    private AddressListView maddressListView;
    private static final String TAG = "AddressListPresenter";
    public List<AddressListBean.DataBean> dataBeans;
    public AddressListPresenter(AddressListView addressListView) {
        maddressListView = addressListView;
    }

    /**
     * Posts userid as userId. On status "200" the body is parsed again with Gson, and setdata runs
     * before onSuccess(0), so the view already holds the list when the success callback arrives.
     */
    public void getdata(String userid) {
        // tag(this) lets OkGo cancel this presenter's pending requests by tag. toLowerCase is
        // called on EXTRA.mysign each time, so it must be non-null when a request starts or a
        // NullPointerException is thrown before anything is sent.
        OkGo.<String>post("https://api.service.example/newswjx/user/getAddressList")
                .tag(this)
                .headers("appid", "YOUR_APP_ID")
                .headers("apptype", "android")
                .headers("timestamp", EXTRA.timestamp)
                .headers("noncestr", EXTRA.noncestr)
                .headers("sign", EXTRA.mysign.toLowerCase())
                .params("userId", userid)
                .execute(new StringCallback() {
                    // A network or HTTP failure is reported to the view as onError(0).
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        maddressListView.onError(0);
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            // optString returns "" when status is missing and turns a number into
                            // text, so {"status":200} and {"status":"200"} both count as success,
                            // while a body without status goes to onError(0).
                            String code = jsonObject.optString("status");
                            if ("200".equals(code)) {
                                Gson gson = new Gson();
                                // Gson reads the same body a second time into AddressListBean; the
                                // JSONObject above serves only the status check.
                                AddressListBean bean = gson.fromJson(response.body(), AddressListBean.class);
                                maddressListView.setdata(bean.getData());
                                maddressListView.onSuccess(0);
                            } else {
                                maddressListView.onError(0);
                            }
                        } catch (Exception e) {
                            // A body that is not JSON, or an exception thrown by the view, prints
                            // a stack trace and is reported as onError(0).
                            e.printStackTrace();
                            maddressListView.onError(0);
                        }
                    }
                });
    }

    //设置默认收件地址
    public void setmainaddress(String id, String userid, String master) {
        // Sends id, userId and master as given. The response carries no data the presenter uses,
        // so the view learns only success or failure under code 1, and a failed request, a
        // non-"200" status or an unparsable body each give onError(1).
        OkGo.<String>post("https://api.service.example/newswjx/user/setMainPostAddr")
                .tag(this)
                .headers("appid", "YOUR_APP_ID")
                .headers("apptype", "android")
                .headers("timestamp", EXTRA.timestamp)
                .headers("noncestr", EXTRA.noncestr)
                .headers("sign", EXTRA.mysign.toLowerCase())
                .params("id", id)
                .params("userId", userid)
                .params("master", master)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            String code = jsonObject.optString("status");
                            if ("200".equals(code)) {
                                maddressListView.onSuccess(1);
                            } else {
                                maddressListView.onError(1);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            maddressListView.onError(1);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        maddressListView.onError(1);
                    }
                });
    }

    /**
     * ids is posted unchanged as the single id parameter.
     */
    public void deleteAddress(String ids) {
        OkGo.<String>post("https://api.service.example/newswjx/user/delPostAddr")
                .tag(this)
                .headers("appid", "YOUR_APP_ID")
                .headers("apptype", "android")
                .headers("timestamp", EXTRA.timestamp)
                .headers("noncestr", EXTRA.noncestr)
                .headers("sign", EXTRA.mysign.toLowerCase())
                .params("id", ids)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Logs every delete response body at error level before it is parsed,
                        // whatever its status.
                        Log.e(TAG, "onSuccess: delete" + response.body());
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            String code = jsonObject.optString("status");
                            if ("200".equals(code)) {
                                maddressListView.onSuccess(2);
                            } else {
                                maddressListView.onError(2);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            maddressListView.onError(2);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        maddressListView.onError(2);
                    }
                });
    }
}
