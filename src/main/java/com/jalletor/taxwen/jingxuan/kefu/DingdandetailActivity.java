/*
 * Shows an order's tracking history and, depending on the caller's role value, either a countdown
 * over the 24 hours after the order was created or a button that sends an urge request. onCreate
 * reads the order data from the Intent extras and starts a tracking request with a MainHanlder.
 * When that handler gets message 205, it fills wlist and posts message 1 to myhandler, which
 * builds the views in inmit and starts the countdown. The countdown is a chain of short-lived
 * threads: each one lowers totalSeconds and posts message 12, whose handling redraws the label and
 * starts the next thread.
 */
package com.jalletor.taxwen.jingxuan.kefu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.StoreWebviewActivity;
import com.jalletor.taxwen.jingxuan.entity.GzhMsgItem;
import com.jalletor.taxwen.jingxuan.kefu.adapter.Kefu_dingdanWadapter;
import com.jalletor.taxwen.jingxuan.kefu.entity.Kefu_Dingdan;
import com.jalletor.taxwen.jingxuan.utils.DateUtils;
import com.jalletor.taxwen.jingxuan.utils.HttpInterface;
import com.jalletor.taxwen.jingxuan.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DingdandetailActivity extends Activity implements View.OnClickListener {
    private LinearLayout back_lay;
    private ListView kefu_chatdingdanlistview;
    private Kefu_dingdanWadapter wadapter;//每行Item布局样式适配器。
    /**
     * Entries are added by MainHanlder case 205 before inmit runs; if none were added, inmit puts
     * in one placeholder row so the list is never empty.
     */
    private ArrayList<Kefu_Dingdan> wlist = new ArrayList<>();  // 物流信息集合。
    /**
     * Epoch milliseconds, since inmit subtracts it from System.currentTimeMillis().
     */
    private long createtime;//订单创建的时间
    /**
     * Role value: only 1 shows the urge time and the countdown, while the urge button can show
     * only for values other than 0 and 1.
     */
    private int shenfen;
    private LinearLayout kefu_Lcuicutime;
    private TextView kefu_cuicutime, kefu_cuicutimetext, kefu_cuicubanli;
    private RelativeLayout kefu_cuicubanlid;
    private String order,urgetime;
    private TextView lastime;
    /**
     * Seconds left in the 24-hour window; it stays 0 when the window has passed, which keeps the
     * countdown from starting.
     */
    private long totalSeconds;
    /**
     * Set in onDestroy so that a tick already under way does not start another one.
     */
    private boolean destroyed;
    /**
     * Read from an int extra; 0 and 1 pick which page textView3 opens, and any other value makes
     * that click do nothing.
     */
    private long  getstutetype;
    private TextView textView3;
    private  String groupuserid;
    private ArrayList<Integer> imagelist = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_dingdandetail);
        // getExtras() returns null when the Intent carries no extras, so callers must always
        // supply this bundle.
        shenfen = getIntent().getExtras().getInt("shenfen");
        createtime = getIntent().getExtras().getLong("time");
        order = getIntent().getExtras().getString("order");
        urgetime = getIntent().getExtras().getString("urgetime");
        getstutetype= getIntent().getExtras().getInt("getstutetype");
        groupuserid= getIntent().getExtras().getString("groupuserid");
        // Views are not set up here; inmit runs only once myhandler gets message 1, which
        // MainHanlder sends on every path of case 205.
        HttpInterface.Migetwuliustate(order, this, new MainHanlder(this));
    }

    /**
     * Binds the views and sets their visibility. Several checks touch the same views, so the last
     * one to run decides the result.
     */
    public void inmit() {
        kefu_Lcuicutime = (LinearLayout) findViewById(R.id.kefu_Lcuicutime);
        kefu_cuicutime = (TextView) findViewById(R.id.kefu_cuicutime);
        kefu_cuicutimetext = (TextView) findViewById(R.id.kefu_cuicutimetext);
        // The urge time is a string of epoch milliseconds; an empty string hides both the urge
        // time row and its label.
        if (!"".equals(urgetime)) {
            kefu_cuicutime.setText(DateUtils.getDateToString(Long.parseLong(urgetime)));//催促提交时间
        } else {
            kefu_Lcuicutime.setVisibility(View.GONE);
            kefu_cuicutimetext.setVisibility(View.GONE);
        }
        if (shenfen != 1) {
            kefu_Lcuicutime.setVisibility(View.GONE);
            kefu_cuicutimetext.setVisibility(View.GONE);
        }
        kefu_cuicubanli = (TextView) findViewById(R.id.kefu_cuicubanli);
        kefu_cuicubanli.setOnClickListener(this);

        textView3 = (TextView) findViewById(R.id.textView3);
        textView3.setOnClickListener(this);

        kefu_cuicubanlid = (RelativeLayout) findViewById(R.id.kefu_cuicubanlid);
        lastime = (TextView) findViewById(R.id.lastime);
        long currentTime = System.currentTimeMillis();//或者直接new Date().getTime()
        // 创建后24小时内显示剩余倒计时
        if (currentTime - createtime < 86400000) {
            kefu_cuicubanli.setVisibility(View.GONE);
            kefu_cuicubanlid.setVisibility(View.VISIBLE);
            // Example: an order created one hour ago leaves 86400000 - 3600000 = 82800000 ms,
            // which is 82800 seconds.
            totalSeconds = (86400000 - (System.currentTimeMillis() - createtime)) / 1000;
            System.out.println(totalSeconds);
            // Seconds split into hours, minutes and seconds: 3725 gives 3725/3600 = 1, 3725/60%60
            // = 2 and 3725%60 = 5, shown as 1小时2分5秒.
            lastime.setText(totalSeconds / 3600 + "小时" + totalSeconds / 60 % 60 + "分" + totalSeconds % 60 + "秒");
        } else {
            kefu_cuicubanli.setVisibility(View.VISIBLE);
            kefu_cuicubanlid.setVisibility(View.GONE);
        }
        if (shenfen != 1) {
            kefu_cuicubanlid.setVisibility(View.GONE);
        }
        back_lay = (LinearLayout) findViewById(R.id.back_lay);
        back_lay.setOnClickListener(this);
        kefu_chatdingdanlistview = (ListView) findViewById(R.id.kefu_chatdingdanlistview);
        // A reply with no usable entries still yields one row holding this text.
        if (wlist.size() == 0) {
            Kefu_Dingdan entity = new Kefu_Dingdan();
            entity.setContent("暂无相关信息……");
            wlist.add(entity);
        }
        wadapter = new Kefu_dingdanWadapter(this, wlist);
        kefu_chatdingdanlistview.setAdapter(wadapter);
        // Runs last, so roles 0 and 1 never see the urge button, even after the 24 hours have
        // passed.
        if (shenfen == 1 || shenfen == 0) {
            kefu_cuicubanli.setVisibility(View.GONE);
        }
    }

    /**
     * Created during construction on the main thread, so it is bound to the main looper. This lets
     * the timer threads safely hand UI updates to it.
     */
    Handler myhandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    inmit();
                    // Skipped when the window had already passed, since totalSeconds was never set
                    // and is still 0.
                    if (0 != totalSeconds) {
                        timerun();
                    }
                    break;
                case 2:
                    ToastUtil.showzidingyiToast(DingdandetailActivity.this, 0, "催促成功");

                    break;
                case 3:
                    ToastUtil.showzidingyiToast(DingdandetailActivity.this, 0, "催促失败");
                    break;
                case 12:
                    lastime.setText(totalSeconds / 3600 + "小时" + totalSeconds / 60 % 60 + "分" + totalSeconds % 60 + "秒");
                    // The chain ends when the count reaches 0, after the label shows 0小时0分0秒, or
                    // once the activity is destroyed.
                    if (0 != totalSeconds && !destroyed) {
                        timerun();
                    }
                    break;
            }

            return false;
        }
    });

    //倒计时
    public void timerun() {
        // Each tick uses a new thread that does one step and ends; the next thread is started only
        // from message 12 on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The decrement happens before the sleep, so the value the label shows a second
                // later is already one lower.
                totalSeconds = totalSeconds - 1;
                try {
                    Thread.sleep(1000);
                    Message msg = new Message();
                    msg.what = 12;
                    myhandler.sendMessage(msg);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        // Drops queued ticks. A thread that is still sleeping can post one more message 12, which
        // only redraws the label because destroyed is now true.
        myhandler.removeMessages(12);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_lay:
                this.finish();
                break;
            case R.id.kefu_cuicubanli:
                // The reply is handled as message 206 in MainHanlder.
                HttpInterface.Micuicudingdan(order, this, new MainHanlder(this));
                break;
            case R.id.textView3:
                Intent intent = new Intent(this, StoreWebviewActivity.class);
                // Both branches open StoreWebviewActivity with a GzhMsgItem holding a URL. For 0
                // the URL is keyed by the order number; for 1 it is keyed by groupuserid and the
                // order number.
                if(getstutetype==0){
                    GzhMsgItem gzh = new GzhMsgItem();
                    String url = "https://app.orders.example/web/user/message/ordermessagedetail?ordno=" + order;
                    gzh.setUrl(url);
                    intent.putExtra("gzhitem", gzh);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }else if(getstutetype==1){
                    GzhMsgItem gzh = new GzhMsgItem();
                    String url = "http://app.orders.example/taxcloud/paperget/?userid="+groupuserid+"&pid=" + order;
                    gzh.setUrl(url);
                    intent.putExtra("gzhitem", gzh);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Handles request replies on the thread that created it, the main thread here. It turns each
     * reply into a simple message code for myhandler to act on.
     */
    public class MainHanlder extends Handler {

        WeakReference<DingdandetailActivity> mactivity;

        public MainHanlder(DingdandetailActivity activity) {

            mactivity = new WeakReference<DingdandetailActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 205:
                    // The reply arrives as msg.obj; an empty string skips parsing but still posts
                    // message 1.
                    String result = msg.obj.toString();
                    if (!"".equals(result)) {
                        try {
                            // Each entry in data needs changemsg and changedate. A missing key
                            // stops the loop through JSONException, and message 1 is still sent.
                            JSONArray oarr = new JSONObject(result).optJSONArray("data");

                            // A reply with no "data" array adds no entries, so inmit shows the
                            // placeholder row.
                            for (int t = 0; oarr != null && t < oarr.length(); t++) {
                                JSONObject obrr = oarr.getJSONObject(t);

                                Kefu_Dingdan entity = new Kefu_Dingdan();
                                // HTML line breaks become newlines so the row text wraps where the
                                // server intended.
                                if (obrr.getString("changemsg").contains("<br>")) {
                                    String replace = obrr.getString("changemsg").replace("<br>", "\n");
                                    entity.setContent(replace);
                                } else {
                                    entity.setContent(obrr.getString("changemsg"));
                                }

                                // changedate must be a numeric string of epoch milliseconds before
                                // DateUtils formats it. Entries added before a failing one stay in
                                // wlist.
                                entity.setTime(DateUtils.getDateToString(Long.parseLong(obrr.getString("changedate"))));
                                wlist.add(entity);

                            }
                            Message wuliumsg = new Message();
                            wuliumsg.what = 1;
                            myhandler.sendMessage(wuliumsg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            myhandler.sendEmptyMessage(1);
                        }


                    } else {
                        myhandler.sendEmptyMessage(1);
                    }

                    break;
                case 206:
                    String result1 = msg.obj.toString();
                    if (!"".equals(result1)) {
                        try {
                            JSONObject jsonObject = new JSONObject(result1);

                            // A missing status makes optInt return 0, so it counts as a failure,
                            // just like any status other than 200.
                            if (jsonObject.optInt("status") == 200) {
                                Message wuliumsg = new Message();
                                wuliumsg.what = 2;
                                myhandler.sendMessage(wuliumsg);
                            } else {
                                Message wuliumsg = new Message();
                                wuliumsg.what = 3;
                                myhandler.sendMessage(wuliumsg);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Unparseable replies also count as failures, while an empty reply
                            // shows no toast at all.
                            myhandler.sendEmptyMessage(3);
                        }
                    }
                    break;
            }
        }
    }
}
