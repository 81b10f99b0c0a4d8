/*
 * Menu screen where each tile opens another activity; the invoice and message tiles send users
 * with an empty stored uid to login first. It shows a city picked from the saved district,
 * selected city and located city, with a fixed default. It looks up that city's id in the bundled
 * city database and uploads the location through HttpInterface, whose reply MyHandler checks. A
 * broadcast receiver, a stored new-message flag and unread chat conversations drive the red dot.
 * onResume refreshes login state, the dot and the city, and the back key asks for confirmation
 * before ending the process.
 */
package com.jalletor.taxwen.jingxuan;

import com.jalletor.taxwen.jingxuan.Activity.VerificationLoginActivity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.changecity.DBManager;
import com.jalletor.taxwen.jingxuan.kefu.MessageAndNoticeActivity;
import com.jalletor.taxwen.jingxuan.utils.HttpInterface;
import com.jalletor.taxwen.jingxuan.utils.SharedPreferencesUtil;
import com.jalletor.taxwen.jingxuan.utils.ToastUtil;
import com.jalletor.taxwen.jingxuan.utils.Util;
import com.jalletor.taxwen.jingxuan.utils.Utils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONObject;

public class GongjuActivity extends BaseActivity implements View.OnClickListener {
    private Context mContext;
    private View layout_wuzheng, layout_ditu, lay_shuiwuyouhui, layout_fapiao, layout_geshui,layout_fangdai;
    private View rl_dingwei, chat_layout,linearlayout_zhengqirili;
    private TextView city_textView;
    /**
     * Values read from SharedPreferences; an empty string means no value, and every check compares
     * against "".
     */
    private String locationCity, selectcity;
    private DBManager dbManager;
    private SQLiteDatabase database;
    /**
     * final_city is the displayed city that gets saved under "final_city"; prov holds the id from
     * the last matching row of the city table.
     */
    private String final_city, prov;
    private String userid;
    private long exitTime = 0;
    /**
     * Static and reassigned in each initView; the receiver and onResume toggle its visibility.
     */
    private static ImageView red_image;
    private GongjuActivity mActivity;
    /**
     * Written by getunreadmsg and read immediately afterwards in onResume.
     */
    private boolean gongjuunreadmsg;
    private Dialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gongju_main);
        mContext = this;
        mActivity = this;
        // Refreshed again in onResume, so tile clicks reflect a login completed on another screen.
        userid = SharedPreferencesUtil.getString(mContext, "USERINFO", "uid");
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.jalletor.taxwen");
        // Any broadcast with this action makes the red dot visible.
        registerReceiver(myReceiver, filter);
        // initView must run first because it opens database, which initlocation queries when the
        // located and selected cities match.
        initView();
        initlocation();
    }

    /**
     * 初始化定位相关的东西
     */
    private void initlocation() {
        String district = SharedPreferencesUtil.getString(mContext, "district", "district");
        locationCity = SharedPreferencesUtil.getString(mContext, "LocationCity", "LocationCity");
        selectcity = SharedPreferencesUtil.getString(mContext, "selectcity", "selectcity");
        // The district text is set first, but every branch below except the differing-cities one
        // overwrites it. The district therefore remains only when the located and selected cities
        // are both non-empty and different.
        if(!"".equals(district)){
            city_textView.setText(district);
        }
        // With neither city stored, the fixed default city is shown and used.
        if (locationCity.equals("") && selectcity.equals("")) { // 默认值
            city_textView.setText("杭州");
            final_city = "杭州";
        } else if (locationCity.equals("") && !selectcity.equals("")) {
            city_textView.setText(selectcity);
            final_city = selectcity;
        } else if (!locationCity.equals("") && selectcity.equals("")) {
            city_textView.setText(locationCity);
            final_city = locationCity;
        } else if (!(locationCity.equals("")) && !(selectcity.equals("")) && !locationCity.equals(selectcity)) {

        } else if (!(locationCity.equals("")) && !(selectcity.equals("")) && locationCity.equals(selectcity)) {
            // Only when the located and selected cities agree is the city id looked up and the
            // location uploaded.
            city_textView.setText(Util.getwords(locationCity));
            final_city = locationCity;
            // Parameterised lookup by name. If several rows match, the loop keeps the last id; if
            // none match, prov keeps its earlier value, which is null on a fresh activity.
            Cursor cursors = database.rawQuery(
                    "select id from city where name = ?",
                    new String[]{locationCity});
            for (int i = 0; i < cursors.getCount(); i++) {
                cursors.moveToPosition(i);
                prov = cursors.getString(cursors.getColumnIndex("id"));
            }
            cursors.close();
            SharedPreferencesUtil.saveString(mContext, "prov", "prov", prov);
            // The upload passes a new MyHandler, which acts only on message code 66; the user id
            // is read from storage again rather than taken from the userid field.
            HttpInterface.uploadlocation(mContext, prov, locationCity, "", SharedPreferencesUtil.getString(mContext, "Longitude", "Longitude"), SharedPreferencesUtil.getString(mContext, "Latitude", "Latitude"), SharedPreferencesUtil.getString(mContext, "USERINFO", "uid"), new MyHandler(mActivity));
        }
        // Saved after every branch, including the one that leaves final_city as it was.
        SharedPreferencesUtil.saveString(mContext, "final_city", "final_city", final_city);
    }

    private void initView() {
        dbManager = new DBManager(this);
        // openDateBase runs before chengshi.db is opened from DB_PATH; the returned handle serves
        // all later city queries on this screen.
        dbManager.openDateBase();
        database = SQLiteDatabase.openOrCreateDatabase(DBManager.DB_PATH + "/chengshi.db", null);
        rl_dingwei = findViewById(R.id.rl_dingwei);
        red_image = (ImageView) findViewById(R.id.red_image);
        chat_layout = findViewById(R.id.msg_layout);
        city_textView = (TextView) findViewById(R.id.city);
        chat_layout.setOnClickListener(this);
        rl_dingwei.setOnClickListener(this);
        layout_wuzheng = findViewById(R.id.layout_wuzheng);
        layout_ditu = findViewById(R.id.layout_ditu);
        lay_shuiwuyouhui = findViewById(R.id.lay_shuiwuyouhui);
        layout_fapiao = findViewById(R.id.layout_fapiao);
        linearlayout_zhengqirili = findViewById(R.id.linearlayout_zhengqirili);
        linearlayout_zhengqirili.setOnClickListener(this);
        layout_geshui = findViewById(R.id.layout_geshui);
        layout_geshui.setOnClickListener(this);
        layout_fangdai = findViewById(R.id.layout_fangdai);
        layout_fangdai.setOnClickListener(this);
        layout_fapiao.setOnClickListener(this);
        lay_shuiwuyouhui.setOnClickListener(this);
        layout_ditu.setOnClickListener(this);
        layout_wuzheng.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == linearlayout_zhengqirili) {
            Intent intent = new Intent(GongjuActivity.this, ZhengqiriliActivity.class);
            startActivity(intent);
        } else if (v == layout_geshui) {
            Intent intent = new Intent(GongjuActivity.this, GeshuiFragmentActivity.class);
            startActivity(intent);
        }else if ( v == layout_fangdai){
            Intent intent = new Intent(GongjuActivity.this, FangdaiFragmentActivity.class);
            startActivity(intent);
        }else if (v == layout_fapiao) {
            // userid is the stored uid refreshed in onResume; if it is empty, login opens with
            // request code 2300 instead of the invoice screen.
            if (!userid.equals("")) {
                Intent intent = new Intent(GongjuActivity.this,
                        NoteMainActivity.class);
                startActivity(intent);
            } else {// 如果没有登录，跳转到登陆界面
                Intent intent = new Intent(mContext, VerificationLoginActivity.class);
                startActivityForResult(intent, 2300);
            }
        } else if (v == lay_shuiwuyouhui) {
            Intent intent = new Intent(GongjuActivity.this,
                    ShuiwuyouhuiActivity.class);
            startActivity(intent);
        } else if (v == layout_ditu) {
            Intent intent = new Intent(GongjuActivity.this,
                    BanshuiMapActivity.class);
            startActivity(intent);
        } else if (v == layout_wuzheng) {
            Intent intent = new Intent(GongjuActivity.this,
                    WuzhengheyiActivity.class);
            startActivity(intent);
        } else if (v == chat_layout) {
            // The message centre has the same login gate and request code as the invoice tile.
            if (!userid.equals("")) {
                Intent intent = new Intent();
                intent.setClass(mContext, MessageAndNoticeActivity.class);
                startActivity(intent);
            } else {// 如果没有登录，跳转到登陆界面
                Intent intent = new Intent(mContext, VerificationLoginActivity.class);
                startActivityForResult(intent, 2300);
            }
        } else if (v == rl_dingwei) {// 选择城市模块
            // The city picker opens only with a network connection; otherwise an error toast
            // appears.
            if (Utils.isConnect(mContext)) {
                Intent intent = new Intent();
                intent.setClass(mContext, ChangeCityActivity.class);
                startActivity(intent);
                (getParent() != null ? getParent() : this).overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
            } else {
                ToastUtil.showzidingyiToast(mContext, 1, mContext.getResources().getString(R.string.network_error));
            }
        }
    }

    /**
     * 广播接收者，用来接收接受到的消息
     */
    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The dot can be hidden again by the next onResume, which recomputes it from unread
            // conversations.
            red_image.setVisibility(View.VISIBLE);
        }
    };


    /**
     * The result of the loop below: a conversation with unread messages sets the flag true and
     * stops the loop, and each one without sets it false. The flag ends true only if some
     * conversation has unread messages; with no conversations it keeps its previous value.
     */
    public void getunreadmsg() {
        if (!SharedPreferencesUtil.getString(this, "USERINFO", "username").equals(null)) {
            Map<String, EMConversation> conversations = EMClient.getInstance()
                    .chatManager().getAllConversations();
            // Holds the lock on the SDK's conversation map while iterating its values.
            synchronized (conversations) {
                for (EMConversation conversation : conversations.values()) {
                    if (conversation.getUnreadMsgCount() > 0) {
                        gongjuunreadmsg = true;
                        break;
                    }
                    gongjuunreadmsg = false;
                }
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        userid = SharedPreferencesUtil.getString(mContext, "USERINFO", "uid");
        // The dot is first set from the stored new-message flag, but the unread-conversation check
        // that follows always sets it again, so that result decides what shows.
        if (SharedPreferencesUtil.getInteger(mContext, "NEWMSGFLAG", "newMsgFlag") == 1) {
            red_image.setVisibility(View.VISIBLE);
        } else {
            red_image.setVisibility(View.GONE);
        }
        getunreadmsg();
        if (gongjuunreadmsg) {
            red_image.setVisibility(View.VISIBLE);
        } else {
            red_image.setVisibility(View.GONE);
        }
        // When SelectCitySuccess is 1, a worker thread waits two seconds, looks up the selected
        // city's id, saves it, uploads the location, then resets the flag to 0. Later resumes skip
        // this until the flag is 1 again.
        if (SharedPreferencesUtil.getInteger(mContext, "SelectCitySuccess", "SelectCitySuccess") == 1) {
            selectcity = SharedPreferencesUtil.getString(mContext, "selectcity", "selectcity");
            new Thread(new Runnable() {

                @Override
                public void run() {
                    // Gives the worker thread a looper, because constructing MyHandler below with
                    // Handler's no-argument constructor throws on a thread without one.
                    Looper.prepare();
                    try {
                        Thread.sleep(2000);
                        Cursor cursors = database.rawQuery(
                                "select id from city where name = ?",
                                new String[]{selectcity});
                        for (int i = 0; i < cursors.getCount(); i++) {
                            cursors.moveToPosition(i);
                            // As in initlocation, the last matching row wins; if no row matches,
                            // prov keeps its previous value, which is then saved and uploaded.
                            prov = cursors.getString(cursors.getColumnIndex("id"));
                        }
                        cursors.close();
                        SharedPreferencesUtil.saveString(mContext, "prov", "prov", prov);
                        HttpInterface.uploadlocation(mContext, prov, selectcity, "", SharedPreferencesUtil.getString(mContext, "Longitude", "Longitude"), SharedPreferencesUtil.getString(mContext, "Latitude", "Latitude"), SharedPreferencesUtil.getString(mContext, "USERINFO", "uid"), new MyHandler(mActivity));
                        SharedPreferencesUtil.saveInteger(mContext, "SelectCitySuccess", "SelectCitySuccess", 0);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }

        // The priority here differs from initlocation: a non-empty district wins, then the
        // selected city, then the located city, then the default. final_city is updated in this
        // method but not saved.
        String district = SharedPreferencesUtil.getString(mContext, "district", "district");
        if (!"".equals(district)) {
            city_textView.setText(Util.getwords(district));
        } else {
            locationCity = SharedPreferencesUtil.getString(mContext, "LocationCity", "LocationCity");
            selectcity = SharedPreferencesUtil.getString(mContext, "selectcity", "selectcity");
            if (!"".equals(selectcity)) {
                city_textView.setText(Util.getwords(selectcity));
                final_city = selectcity;
            } else if (!"".equals(locationCity)) {
                city_textView.setText(Util.getwords(locationCity));
                final_city = locationCity;
            } else {
                city_textView.setText("杭州");
                final_city = "杭州";
            }
        }
    }


    /**
     * 点击返回按钮，退出整个应用程序，不是退出当前Activity
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key always opens the exit dialog; any other key returns false without calling
        // super.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            FinishApp();
            return true;
        }
        return false;
    }

    public void FinishApp() {
        dialog = new Dialog(this, R.style.dialog);
        dialog.setContentView(R.layout.finish_alertdialog);
        // Touches outside the dialog do not dismiss it; the two buttons and the back key still
        // can.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        TextView title = (TextView) dialog.findViewById(R.id.title_text);
        title.setText("退出示例应用？");
        Button addsubmit = (Button) dialog.findViewById(R.id.confirm_button);
        Button addsubmitclse = (Button) dialog.findViewById(R.id.cancel_button);
        addsubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clears the stored company name and id before finishing. System.exit(0) then ends
                // the whole process, not just this activity.
                SharedPreferencesUtil.saveString(mContext, "NOTE", "companyname", "");
                SharedPreferencesUtil.saveString(mContext, "NOTE", "companyid", "");
                finish();
                System.exit(0);
            }
        });

        addsubmitclse.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }

    /**
     * Keeps the activity only through a weak reference. It is built on whichever thread creates
     * it, which is why the worker thread in onResume prepares a looper first.
     */
    public  class MyHandler extends Handler {
        WeakReference<GongjuActivity> mActivity;

        MyHandler(GongjuActivity activity) {
            mActivity = new WeakReference<GongjuActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 66:
                    // Code 66 carries a response body in msg.obj, and blank bodies are ignored. A
                    // JSON status of 201 clears the IMGURL and USERINFO preference groups. A
                    // missing status, any other value or unparsable text leaves them untouched;
                    // parse errors are only printed.
                    String content = msg.obj.toString().trim();
                    if (!"".equals(content)) {
                        try {
                            JSONObject object = new JSONObject(content);
                            if (object.has("status")) {
                                int success = object.optInt("status", -1);
                                if (success == 201) {
                                    SharedPreferencesUtil.deleteAll(mContext, "IMGURL");
                                    SharedPreferencesUtil.deleteAll(mContext, "USERINFO");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    break;
            }
        }

    }
}
