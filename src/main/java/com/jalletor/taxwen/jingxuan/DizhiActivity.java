/*
 * Shows the signed-in user's saved addresses in a list, lets the user pick one, and reloads the
 * list after an address is added or changed. initview reads the uid from SharedPreferences,
 * attaches a footer with an add button, and calls HttpInterface.getadress with an MHanlder. The
 * handler's case 113 parses an address list reply into the static list and refreshes the
 * DizhiAdapter. Cases 115 and 116 show the server's message on success and start a new fetch.
 * Picking a row returns that DizhiItem with RESULT_OK, and a return from AddAdressActivity with
 * result code 2 also triggers a reload.
 */
package com.jalletor.taxwen.jingxuan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalletor.taxwen.jingxuan.adpater.DizhiAdapter;
import com.jalletor.taxwen.jingxuan.entity.DizhiItem;
import com.jalletor.taxwen.jingxuan.utils.HttpInterface;
import com.jalletor.taxwen.jingxuan.utils.SharedPreferencesUtil;
import com.jalletor.taxwen.jingxuan.utils.ToastUtil;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DizhiActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Static, so MHanlder and any instance of this screen share one list view, adapter and list;
     * list is the collection handed to the adapter, which the handler refills before calling
     * notifyDataSetChanged.
     */
    private static ListView listView;
    private static DizhiAdapter adapter;
    private static List<DizhiItem> list = new ArrayList<DizhiItem>();
    private View back_lay, add_addressview;
    private DizhiActivity activity;
    private static Context mContext;
    /**
     * Read once in initview and reused for every reload, including the ones the handler starts
     * after cases 115 and 116.
     */
    private String userid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dizhilay);
        mContext = this;
        activity = this;

        initview();
    }

    private void initview() {
        userid = SharedPreferencesUtil.getString(mContext, "USERINFO",
                "uid");
        back_lay = findViewById(R.id.back_lay);
        back_lay.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.listview);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dizhifootview, null);
        add_addressview = view.findViewById(R.id.add_addressview);
        add_addressview.setOnClickListener(this);
        listView.addFooterView(view);

        // The adapter gets its own MHanlder, so any message it sends is processed by the same
        // handleMessage as the fetch replies.
        adapter = new DizhiAdapter(activity, list, new MHanlder(activity));
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent();
                // The cast requires DizhiItem to be Serializable; the caller reads the picked item
                // back under the key "entity".
                intent.putExtra("entity", (Serializable) list.get(position));
                DizhiActivity.this.setResult(RESULT_OK, intent);
                DizhiActivity.this.finish();
            }
        });
        // Initial fetch; each call gets a fresh handler bound to this activity.
        HttpInterface.getadress(mContext, userid, new MHanlder(activity));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes without calling setResult, so the caller receives RESULT_CANCELED; other
        // keys return false without reaching the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v == back_lay) {
            finish();
        } else if (v == add_addressview) {
            Intent intent = new Intent(this, AddAdressActivity.class);
            // Request code 114 pairs this launch with the matching case in onActivityResult.
            startActivityForResult(intent, 114);
        }
    }

    /**
     * 接收处理添加地址传回的数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 114:
                // Only result code 2 reloads; RESULT_OK (-1), RESULT_CANCELED (0) or any other
                // code leaves the list as it is.
                if (resultCode == 2) {
                    HttpInterface.getadress(mContext, userid, new MHanlder(
                            this));
                }
                break;
            default:
                break;
        }
    }

    public class MHanlder extends Handler{
        WeakReference<DizhiActivity> mactivity;
        public MHanlder(DizhiActivity activity){
            mactivity=new WeakReference<DizhiActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 113:
                    try {
                        // Cleared before parsing, so a failed status or a malformed reply leaves
                        // an empty list on screen rather than the previous rows.
                        list.clear();
                        String res=msg.obj.toString();
                        if(!"".equals(res)){
                            JSONObject obj=new JSONObject(res);
                            // A reply with no status key counts as success and goes straight to
                            // parsing data; a non-numeric status reads as 0 through optInt and
                            // counts as failure.
                            if(obj.has("status")){
                                int r=obj.optInt("status");
                                if(r != 200){
                                    adapter.notifyDataSetChanged();
                                    ToastUtil.showzidingyiToast(mContext, 1,
                                            mContext.getResources().getString(R.string.result_error));
                                    return;
                                }
                            }
                            // Throws JSONException if "data" is missing or not an array. The catch
                            // below prints it and shows the generic error.
                            JSONArray array = obj.getJSONArray("data");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                DizhiItem item = new DizhiItem();
                                item.setId(object.optString("id"));
                                item.setAccepter(object.optString("accepter"));
                                item.setPhone(object.optString("phone"));
                                // optString already returns an empty string for a missing key, so
                                // the explicit default here and on distrectId behaves like the
                                // other fields.
                                item.setProvinceId(object.optString("provinceId", ""));
                                item.setCityId(object.optString("cityId"));
                                item.setDistrectId(object.optString("distrectId", ""));
                                item.setAddress(object.optString("address"));
                                // A missing or non-numeric master becomes 0.
                                item.setMaster(object.optInt("master"));
                                list.add(item);
                            }
                            // Notified once after the whole array is added, so the view redraws a
                            // single time per reply.
                            adapter.notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        adapter.notifyDataSetChanged();
                        ToastUtil.showzidingyiToast(mContext, 1,
                                mContext.getResources().getString(R.string.result_error));
                    }
                    break;
                case 115:
                    try {
                        String res=msg.obj.toString();
                        if(!"".equals(res)){
                            JSONObject obj=new JSONObject(res);
                            // Same status rule as case 113: no status key means success, any
                            // status other than 200 shows the generic error and stops.
                            if(obj.has("status")){
                                int r=obj.optInt("status");
                                if(r != 200){
                                    ToastUtil.showzidingyiToast(mContext, 1,
                                            mContext.getResources().getString(R.string.result_error));
                                    return;
                                }
                            }
                            ToastUtil.showzidingyiToast(mContext, 0,obj.optString("statusMessage"));
                            // A new fetch is started so the list reflects the change; its reply
                            // rebuilds the list through case 113.
                            HttpInterface.getadress(mContext, userid, new MHanlder(
                                    activity));
                        }
                    } catch (JSONException e) {
                        // A malformed reply is only logged here; unlike case 113 no toast is shown
                        // and no reload starts.
                        e.printStackTrace();
                    }
                    break;
                // Processed exactly like case 115: status check, statusMessage toast, then a new
                // fetch.
                case 116:
                    try {
                        String res=msg.obj.toString();
                        if(!"".equals(res)){
                            JSONObject obj=new JSONObject(res);
                            if(obj.has("status")){
                                int r=obj.optInt("status");
                                if(r != 200){
                                    ToastUtil.showzidingyiToast(mContext, 1,
                                            mContext.getResources().getString(R.string.result_error));
                                    return;
                                }
                            }
                            ToastUtil.showzidingyiToast(mContext, 0, obj.optString("statusMessage"));
                            HttpInterface.getadress(mContext, userid, new MHanlder(
                                    activity));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }
}
