/*
 * Sends profile edits and loads the pick lists for the profile editing screen, and reports each
 * outcome to the UpdateUserView given to the constructor. Every OkGo request is a POST with the
 * same appid, apptype, timestamp, noncestr and lowercased sign headers, read from EXTRA when the
 * call is made, and a reply counts as accepted only when its JSON "status" field is the string
 * "200". The update methods all post to one update endpoint with different parameter subsets, and
 * they tell the view the outcome with an integer code per edited field. getCity needs a province
 * id and getDistrict needs a city id, so the address pickers chain from province to city to
 * district. The head image upload goes through the xUtils client as a multipart request instead of
 * OkGo.
 */
package com.jalletor.taxwen.jingxuan.Presenter;

import com.google.gson.Gson;
import com.jalletor.taxwen.jingxuan.Model.CitysBean;
import com.jalletor.taxwen.jingxuan.Model.DistrictBean;
import com.jalletor.taxwen.jingxuan.Model.HaedImgBean;
import com.jalletor.taxwen.jingxuan.Model.ProvinceBean;
import com.jalletor.taxwen.jingxuan.Model.RoleBean;
import com.jalletor.taxwen.jingxuan.Utils.MyCallBack;
import com.jalletor.taxwen.jingxuan.Utils.Prefer;
import com.jalletor.taxwen.jingxuan.View.UpdateUserView;
import com.jalletor.taxwen.jingxuan.constants.EXTRA;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Parsed replies are cached in fields: the role list, the province, city and district beans, and
 * the head image bean. Each successful reply overwrites its field. Callbacks arrive
 * asynchronously, so whichever reply lands last is the one that stays cached.
 */
public class UpdateUserPresenter extends BasePresenter<UpdateUserView> {
    private static final String TAG = "UpdateUserPresenter";
    /**
     * Filled only by getRelodata on a "200" reply, so it is null until then. A later failed or
     * non-200 request leaves the previous value in place.
     */
    public RoleBean bean;
    private ProvinceBean provinceBean;
    private CitysBean citysBean;
    private DistrictBean districtBean;
    private HaedImgBean haedImgBean;
    private byte[] uploadData = null;

    /**
     * The data list taken from bean, which is the same list just handed to the view through
     * setdata.
     */
    public List<RoleBean.DataBean> dataBeans;
    /**
     * Receives every success, error and data callback from this presenter. It is assigned only in
     * the constructor and is called from inside the network callbacks.
     */
    private UpdateUserView mupdateUserView;

    public UpdateUserPresenter(UpdateUserView updateUserView) {
        this.mupdateUserView = updateUserView;
    }

    /*
      * 个人信息编辑
*/
    public void getdata(String userId, String jobId, String gender, String stringDate, String provinceId, String cityId, String districtId, String nickname,String headimg) {
        // Sends every profile field at once. The success code is not fixed: it is chosen from the
        // Prefer choose item, so the caller must set that item to the edited field before calling.
        // Tagging the request with this presenter lets OkGo cancel all of its requests together by
        // that tag.
        OkGo.<String>post("https://api.appserver.example/newswjx/user/updateUser")
                .tag(this)
                .headers("appid", "YOUR_APP_ID")
                .headers("apptype", "android")
                .headers("timestamp", EXTRA.timestamp)
                .headers("noncestr", EXTRA.noncestr)
                .headers("sign", EXTRA.mysign.toLowerCase())
                .params("userid", userId)
                .params("jobId", jobId)
                .params("gender", gender)
                .params("stringDate", stringDate)
                .params("provinceId", provinceId)
                .params("cityId", cityId)
                .params("districtId", districtId)
                .params("nickname", nickname)
                .params("headimg", headimg)
                .execute(new StringCallback() {


                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            // A body that is not a JSON object throws JSONException, which is
                            // handled below as an error with code 0.
                            JSONObject jsonObject = new JSONObject(response.body());
                            // optString returns an empty string when "status" is absent, so a
                            // reply without it is treated as a failure instead of throwing.
                            String status = jsonObject.optString("status");
                            // Example: with the choose item set to "pcc", a "200" reply calls
                            // onSuccess(5). "img" gives 4 and "jobname" gives 6. A value outside
                            // the seven listed strings produces no callback at all.
                            if ("200".equals(status)) {
                                //返回数据成功
                                if (Prefer.getInstance().getChooseitem().equals("nick")){
                                    mupdateUserView.onSuccess(0);
                                }else if (Prefer.getInstance().getChooseitem().equals("gender1")){
                                    mupdateUserView.onSuccess(1);
                                }else if (Prefer.getInstance().getChooseitem().equals("gender2")){
                                    mupdateUserView.onSuccess(2);
                                }else if (Prefer.getInstance().getChooseitem().equals("stringDate")){
                                    mupdateUserView.onSuccess(3);
                                }else if (Prefer.getInstance().getChooseitem().equals("img")){
                                    mupdateUserView.onSuccess(4);
                                }else if(Prefer.getInstance().getChooseitem().equals("pcc")){
                                    mupdateUserView.onSuccess(5);
                                }else if (Prefer.getInstance().getChooseitem().equals("jobname")){
                                    mupdateUserView.onSuccess(6);
                                }
                            } else {
                                // Any other status reports onError(0), whichever field was edited.
                                // The single-field methods below instead report their own field's
                                // code.
                                mupdateUserView.onError(0);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            mupdateUserView.onError(0);
                        }

                    }

                    // Transport and HTTP errors are reported to the view as onError(0).
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        mupdateUserView.onError(0);

                    }
                });

    }
    /**
     * Updates only the nickname. It reports code 0 on success and on every failure path, the same
     * code getdata uses for the "nick" item.
     */
    public void getnick(String userId, String nickname) {
        OkGo.<String>post("https://api.appserver.example/newswjx/user/updateUser")
                .tag(this)
                .headers("appid", "YOUR_APP_ID")
                .headers("apptype", "android")
                .headers("timestamp", EXTRA.timestamp)
                .headers("noncestr", EXTRA.noncestr)
                .headers("sign", EXTRA.mysign.toLowerCase())
                .params("userid", userId)
                .params("nickname", nickname)
                .execute(new StringCallback() {


                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            String status = jsonObject.optString("status");
                            if ("200".equals(status)) {
                                //返回数据成功
                                mupdateUserView.onSuccess(0);
                            } else {
                                mupdateUserView.onError(0);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            mupdateUserView.onError(0);
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        mupdateUserView.onError(0);
                    }
                });

    }
    /**
     * Updates only the gender. The reported code comes from the Prefer choose item: 1 for
     * "gender1" and 2 for "gender2". Any other item value gets no success callback.
     */
    public void getsex(String userId, String gender) {
        OkGo.<String>post("https://api.appserver.example/newswjx/user/updateUser")
                .tag(this)
                .headers("appid", "YOUR_APP_ID")
                .headers("apptype", "android")
                .headers("timestamp", EXTRA.timestamp)
                .headers("noncestr", EXTRA.noncestr)
                .headers("sign", EXTRA.mysign.toLowerCase())
                .params("userid", userId)
                .params("gender", gender)
                .execute(new StringCallback() {


                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            String status = jsonObject.optString("status");
                            if ("200".equals(status)) {
                                //返回数据成功
                                if (Prefer.getInstance().getChooseitem().equals("gender1")){
                                    mupdateUserView.onSuccess(1);
                                }else if (Prefer.getInstance().getChooseitem().equals("gender2")){
                                    mupdateUserView.onSuccess(2);
                                }
                            } else {
                                // On a non-200 status the error code is again taken from the
                                // choose item, and an item other than the two gender values
                                // produces no callback.
                                if (Prefer.getInstance().getChooseitem().equals("gender1")) {
                                    mupdateUserView.onError(1);
                                }else if (Prefer.getInstance().getChooseitem().equals("gender2")){
                                    mupdateUserView.onError(2);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Parse and transport failures fall back to code 1 for every item
                            // except "gender2", so unlike the non-200 branch above they always
                            // notify the view.
                            mupdateUserView.onError("gender2".equals(Prefer.getInstance().getChooseitem()) ? 2 : 1);
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        mupdateUserView.onError("gender2".equals(Prefer.getInstance().getChooseitem()) ? 2 : 1);
                    }
                });

    }
    /**
     * Updates only the birth date string. Code 3 is reported on success and on every failure path,
     * matching the "stringDate" item in getdata.
     */
    public void getbrith(String userId, String stringDate) {
        OkGo.<String>post("https://api.appserver.example/newswjx/user/updateUser")
                .tag(this)
                .headers("appid", "YOUR_APP_ID")
                .headers("apptype", "android")
                .headers("timestamp", EXTRA.timestamp)
                .headers("noncestr", EXTRA.noncestr)
                .headers("sign", EXTRA.mysign.toLowerCase())
                .params("userid", userId)
                .params("stringDate", stringDate)
                .execute(new StringCallback() {


                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            String status = jsonObject.optString("status");
                            if ("200".equals(status)) {
                                //返回数据成功
                                mupdateUserView.onSuccess(3);
                            } else {
                                mupdateUserView.onError(3);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            mupdateUserView.onError(3);
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        mupdateUserView.onError(3);
                    }
                });

    }
    /**
     * Sends the province, city and district ids together in one request, so all three should come
     * from the same province, city and district chain. Code 5 is used for every outcome, matching
     * "pcc" in getdata.
     */
    public  void getaddress(String userId, String provinceId, String cityId, String districtId){
        OkGo.<String>post("https://api.appserver.example/newswjx/user/updateUser")
                .tag(this)
                .headers("appid", "YOUR_APP_ID")
                .headers("apptype", "android")
                .headers("timestamp", EXTRA.timestamp)
                .headers("noncestr", EXTRA.noncestr)
                .headers("sign", EXTRA.mysign.toLowerCase())
                .params("userid", userId)
                .params("provinceId", provinceId)
                .params("cityId", cityId)
                .params("districtId", districtId)
                .execute(new StringCallback() {


                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            String status = jsonObject.optString("status");
                            if ("200".equals(status)) {
                                //返回数据成功
                                mupdateUserView.onSuccess(5);
                            } else {
                                mupdateUserView.onError(5);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            mupdateUserView.onError(5);
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        mupdateUserView.onError(5);
                    }
                });
    }
    /**
     * Updates only the job id. Code 6 is used for every outcome, matching the "jobname" item in
     * getdata.
     */
    public void getjob(String userId, String jobId) {
        OkGo.<String>post("https://api.appserver.example/newswjx/user/updateUser")
                .tag(this)
                .headers("appid", "YOUR_APP_ID")
                .headers("apptype", "android")
                .headers("timestamp", EXTRA.timestamp)
                .headers("noncestr", EXTRA.noncestr)
                .headers("sign", EXTRA.mysign.toLowerCase())
                .params("userid", userId)
                .params("jobId", jobId)
                .execute(new StringCallback() {


                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            String status = jsonObject.optString("status");
                            if ("200".equals(status)) {
                                //返回数据成功
                                mupdateUserView.onSuccess(6);
                            } else {
                                mupdateUserView.onError(6);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            mupdateUserView.onError(6);
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        mupdateUserView.onError(6);
                    }
                });

    }
    /**
     * 请求职业列表
     */
    public void getRelodata() {
        // Loads the job role list. Apart from the signing headers, the request carries no
        // parameters.
        OkGo.<String>post("https://api.appserver.example/newswjx/user/getJobRoleList")
                .tag(this)
                .headers("appid", "YOUR_APP_ID")
                .headers("apptype", "android")
                .headers("timestamp", EXTRA.timestamp)
                .headers("noncestr", EXTRA.noncestr)
                .headers("sign", EXTRA.mysign.toLowerCase())
                .execute(new StringCallback() {
                             @Override
                             public void onFinish() {
                                 super.onFinish();
                             }

                             // A failed request only runs the library's default handling. The view
                             // gets no error callback, so it keeps whatever list it last had.
                             @Override
                             public void onError(Response<String> response) {
                                 super.onError(response);
                             }

                             @Override
                             public void onSuccess(Response<String> response) {
                                 try {
                                     JSONObject jsonObject = new JSONObject(response.body());
                                     String status = jsonObject.optString("status");
                                     // Only a "200" reply is parsed. Gson deserializes the whole
                                     // body into RoleBean, the result is cached in bean and
                                     // dataBeans, and the list is pushed to setdata. Any other
                                     // status is silently ignored.
                                     if ("200".equals(status)) {
                                         //返回数据成功
                                         Gson gson = new Gson();
                                         bean = gson.fromJson(response.body(), RoleBean.class);
                                         dataBeans = bean.getData();
                                         mupdateUserView.setdata(dataBeans);


                                     }
                                 } catch (Exception e) {
                                     // The catch covers any exception, including Gson parse
                                     // failures, so a malformed reply only prints a stack trace
                                     // and never reaches the view.
                                     e.printStackTrace();
                                 }

                             }

                         }

                );

    }

    private File file;

    /**
     * Uploads the head image bytes. Because this uses the xUtils client, the request is not
     * covered by this presenter's OkGo tag. Success and failure both report code 7, a code none of
     * the other methods use.
     */
    public void getImgdata(String userID, byte[] mUploadData) {
        // The user id travels in the query string, while the image bytes travel in the request
        // body.
        RequestParams params = new RequestParams("https://api.appserver.example/newswjx/user/uploadface?userid=" + userID);

        // Multipart encoding is switched on so that the byte array added below is sent in a
        // multipart body.
        params.setMultipart(true);
        params.addHeader("appid", "YOUR_APP_ID");
        params.addHeader("apptype", "android");
        params.addHeader("timestamp", EXTRA.timestamp);
        params.addHeader("noncestr", EXTRA.noncestr);
        params.addHeader("sign", EXTRA.mysign.toLowerCase());
        // The form part is named "handimg". The parameter getdata sends to the update endpoint is
        // spelled "headimg".
        params.addParameter("handimg", mUploadData);

        x.http().post(params, new MyCallBack<String>() {
            @Override
            public void onSuccess(String body) {
                super.onSuccess(body);
                try {
                    JSONObject json = new JSONObject(body.toString());

                    String status = json.optString("status");
                    // optString gives an empty string for a missing key, so calling equals on
                    // status cannot throw here.
                    if (status.equals("200")) {
                        Gson gson = new Gson();
                        haedImgBean = gson.fromJson(body.toString(), HaedImgBean.class);
                        // sethandimg runs before onSuccess(7), so the view already holds the
                        // parsed image bean when it handles the success code.
                        mupdateUserView.sethandimg(haedImgBean);
                        mupdateUserView.onSuccess(7);

                    } else {
                        mupdateUserView.onError(7);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mupdateUserView.onError(7);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Any failure the client reports becomes code 7, the same code used for a non-200
                // status or an unparsable body.
                mupdateUserView.onError(7);
            }
        });
    }

    /*
请求省列表
*/
    public void getProvice() {
        // Loads the province list. On "200" the parsed ProvinceBean is cached and its data list is
        // passed to setProvince. As with the role list, a failure or other status only logs or is
        // ignored, with no view callback.
        OkGo.<String>post("https://api.appserver.example/newswjx/user/getProvinceList")
                .tag(this)
                .headers("appid", "YOUR_APP_ID")
                .headers("apptype", "android")
                .headers("timestamp", EXTRA.timestamp)
                .headers("noncestr", EXTRA.noncestr)
                .headers("sign", EXTRA.mysign.toLowerCase())
                .execute(new StringCallback() {
                             @Override
                             public void onFinish() {
                                 super.onFinish();
                             }

                             @Override
                             public void onError(Response<String> response) {
                                 super.onError(response);
                             }

                             @Override
                             public void onSuccess(Response<String> response) {
                                 try {
                                     JSONObject jsonObject = new JSONObject(response.body());
                                     String status = jsonObject.optString("status");
                                     if ("200".equals(status)) {
                                         //返回数据成功
                                         Gson gson = new Gson();
                                         provinceBean = gson.fromJson(response.body(), ProvinceBean.class);
                                         mupdateUserView.setProvince(provinceBean.getData());


                                     }
                                 } catch (Exception e) {
                                     e.printStackTrace();
                                 }

                             }

                         }

                );

    }

    /*
    请求市列表
     */
    public void getCity(String proviceId) {
        // Loads the cities of one province, sending the id as "provinceId". Each reply overwrites
        // citysBean, so if two provinces are picked in quick succession the reply that arrives
        // last is what setCity receives last.
        OkGo.<String>post("https://api.appserver.example/newswjx/user/getCityList")
                .tag(this)
                .headers("appid", "YOUR_APP_ID")
                .headers("apptype", "android")
                .headers("timestamp", EXTRA.timestamp)
                .headers("noncestr", EXTRA.noncestr)
                .headers("sign", EXTRA.mysign.toLowerCase())
                .params("provinceId", proviceId)
                .execute(new StringCallback() {
                             @Override
                             public void onFinish() {
                                 super.onFinish();
                             }

                             @Override
                             public void onError(Response<String> response) {
                                 super.onError(response);
                             }

                             @Override
                             public void onSuccess(Response<String> response) {
                                 try {
                                     JSONObject jsonObject = new JSONObject(response.body());
                                     String status = jsonObject.optString("status");
                                     if ("200".equals(status)) {
                                         //返回数据成功
                                         Gson gson = new Gson();
                                         citysBean = gson.fromJson(response.body(), CitysBean.class);
                                         mupdateUserView.setCity(citysBean.getData());

                                     }
                                 } catch (Exception e) {
                                     e.printStackTrace();
                                 }

                             }
                         }

                );

    }

    /*
    请求区列表
     */
    public void getDistrict(String cityId) {
        // Loads the districts of one city, sending the id as "cityId". This is the last step of
        // the province, city and district chain. On "200" the data list goes to setDistrict, and
        // any other outcome is only logged.
        OkGo.<String>post("https://api.appserver.example/newswjx/user/getDistrictList")
                .tag(this)
                .headers("appid", "YOUR_APP_ID")
                .headers("apptype", "android")
                .headers("timestamp", EXTRA.timestamp)
                .headers("noncestr", EXTRA.noncestr)
                .headers("sign", EXTRA.mysign.toLowerCase())
                .params("cityId", cityId)
                .execute(new StringCallback() {
                             @Override
                             public void onFinish() {
                                 super.onFinish();
                             }

                             @Override
                             public void onError(Response<String> response) {
                                 super.onError(response);
                             }

                             @Override
                             public void onSuccess(Response<String> response) {
                                 try {
                                     JSONObject jsonObject = new JSONObject(response.body());
                                     String status = jsonObject.optString("status");
                                     if ("200".equals(status)) {
                                         //返回数据成功
                                         Gson gson = new Gson();
                                         districtBean = gson.fromJson(response.body(), DistrictBean.class);
                                         mupdateUserView.setDistrict(districtBean.getData());

                                     }
                                 } catch (Exception e) {
                                     e.printStackTrace();
                                 }

                             }

                         }

                );

    }

}
