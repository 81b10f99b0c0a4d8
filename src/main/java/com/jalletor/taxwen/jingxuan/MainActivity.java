/*
 * Hosts the app's main screen: five fragments in a NoScrollViewPager switched by a bottom
 * RadioGroup, plus a three-step guide overlay, a consent popup and routing for tapped push
 * notifications. onCreate runs initView, which binds views, listeners and the fullscreen sensor
 * listener, and then opreation, which runs the login check, installs the push click handler,
 * registers this activity with other screens, builds the pager and decides whether the guide and
 * popup appear. A tab change broadcasts a refresh action, switches the page without animation,
 * calls the static Changre and MyUpdata hooks and docks MyService's floating window. Device id,
 * location, scan results and the login session are shared with other screens through static EXTRA
 * fields and Prefer.
 */
package com.jalletor.taxwen.jingxuan;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import cn.jzvd.Jzvd;

import com.jalletor.taxwen.jingxuan.Activity.information.InforDetailActivity;
import com.jalletor.taxwen.jingxuan.Activity.information.StatuteDetailActivity;
import com.jalletor.taxwen.jingxuan.Activity.information.TagListActivity;
import com.jalletor.taxwen.jingxuan.Activity.mail.CommoditydetailsActivity;
import com.jalletor.taxwen.jingxuan.Activity.my.EnclosureInforActivity;
import com.jalletor.taxwen.jingxuan.Base.BaseActivity;
import com.jalletor.taxwen.jingxuan.Fragment.ContentFragment;
import com.jalletor.taxwen.jingxuan.Fragment.InformationFragment;
import com.jalletor.taxwen.jingxuan.Fragment.InvoiceFragment;
import com.jalletor.taxwen.jingxuan.Fragment.MyFragment;
import com.jalletor.taxwen.jingxuan.Fragment.ShopFragment;
import com.jalletor.taxwen.jingxuan.Fragment.StatuteFragment;
import com.jalletor.taxwen.jingxuan.Service.MyService;
import com.jalletor.taxwen.jingxuan.Utils.BroadCastReceiverUtil;
import com.jalletor.taxwen.jingxuan.Utils.NoScrollViewPager;
import com.jalletor.taxwen.jingxuan.Utils.Prefer;
import com.jalletor.taxwen.jingxuan.Utils.SystemBarUtils;
import com.jalletor.taxwen.jingxuan.Utils.utils;
import com.jalletor.taxwen.jingxuan.constants.EXTRA;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.yhao.floatwindow.FloatWindow;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import razerdp.basepopup.BasePopupWindow;

/**
 * The interfaces implemented here are how other screens reach this activity: opreation passes this
 * instance to their static registration methods, and they can then call back into the overridden
 * setchoose, setStop and getIMEI.
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, CompoundButton.OnCheckedChangeListener,EnclosureInforActivity.choose, ContentFragment.MstopService, TagListActivity.MstopService, View.OnClickListener {
    private NoScrollViewPager mVpMain;
    /**
     * Pages in tab order, filled once in opreation; indices 0 to 4 match the setCurrentItem calls
     * in onCheckedChanged and setchoose.
     */
    private List<Fragment> listFragent = new ArrayList<>();


    /**
     * Obtained when the field is initialized, with this activity as context; in this class it only
     * installs the notification click handler.
     */
    PushAgent mPushAgent = PushAgent.getInstance(this);
    private Changre setchangre = new Changre();

    private MyUpdata myUpdata=new MyUpdata();

    private LinearLayout mLay;
    /**
     * Set by setStop and used again by MyConnection, so the service that was started is the same
     * one that gets stopped.
     */
    public Intent intentservice;

    private RadioButton mRbtnNews;
    private RadioButton mRbtnMall;
    private RadioButton mRbtnBill;

    /**
     * Holds the last URL built from a tapped push of pushType 0, with province and city appended.
     */
    public String value;


    private LinearLayout mLlMainYindao;

    private LinearLayout mLlMainYindao1;

    /**
     * Starts true and flips each time the ll_yinsipop_choose row is clicked.
     */
    public boolean isagree = true;
    /**
     * Keeps its value between pushes, so a push without a contentID key opens the id left by the
     * previous push.
     */
    public String contentID;
    private FrameLayout mFlYindao2;
    private FrameLayout mFlYindao3;
    /**
     * Created only when no consent is stored. Both the agree row and the disagree row dismiss it.
     */
    public BasePopupWindow yinsiPop;
    private Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initView();
        opreation();

        // These are static Jzvd settings, so they apply to every player in the process: fullscreen
        // follows the user's rotation setting, and inline playback stays portrait.
        Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_USER;
        Jzvd.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

    }



    @Override
    protected void onResume() {
        super.onResume();
        // The accelerometer listener lets Jzvd enter fullscreen when the device rotates. It is
        // registered only while the activity is resumed and removed again in onPause, so sensor
        // events stop in the background.
        Sensor accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorManager.registerListener(sensorEventListener, accelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        sensorManager.unregisterListener(sensorEventListener);
        // Releasing every player on pause keeps video sound from continuing after the user leaves
        // this screen.
        Jzvd.releaseAllVideos();
        MobclickAgent.onPause(this);

    }

    @Override
    public void onBackPressed() {
        // A fullscreen video takes the back press first and returns to inline playback, so the
        // activity is not left.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }


    /**
     * Assigned in initView and used in onResume and onPause. onCreate calls initView first, so
     * both fields exist before the first onResume.
     */
    SensorManager sensorManager;
    Jzvd.JZAutoFullscreenListener sensorEventListener;

    /**
     * Only binds views and listeners. The pager adapter is attached later, in opreation.
     */
    private void initView() {
        RadioGroup rgpTab = (RadioGroup) findViewById(R.id.rgp_tab);
        mVpMain = (NoScrollViewPager) findViewById(R.id.vp_main);
        mLay = (LinearLayout) findViewById(R.id.lay);
        mRbtnNews = (RadioButton) findViewById(R.id.rbtn_news);
        mRbtnMall = (RadioButton) findViewById(R.id.rbtn_mall);
        mRbtnBill = (RadioButton) findViewById(R.id.rbtn_bill);
        RadioButton rb_me = (RadioButton) findViewById(R.id.rbtn_me);
        mLlMainYindao = (LinearLayout) findViewById(R.id.ll_main_yindao);
        ImageView ivYindao1 = (ImageView) findViewById(R.id.iv_yindao1);
        TextView tv_yindao1 = (TextView) findViewById(R.id.tv_yindaoback1);
        ImageView ivYindao2 = (ImageView) findViewById(R.id.iv_yindao2);
        TextView tv_yindao2 = (TextView) findViewById(R.id.tv_yindaoback2);
        ImageView ivYindao3 = (ImageView) findViewById(R.id.iv_yindao3);
        ImageView ivMainyindao1 = (ImageView) findViewById(R.id.iv_main_yindao1);
        mFlYindao2 = (FrameLayout) findViewById(R.id.fl_yindao2);
        mFlYindao3 = (FrameLayout) findViewById(R.id.fl_yindao3);
        mLlMainYindao1 = (LinearLayout) findViewById(R.id.ll_main_yindao1);
        mRbtnNews.setOnCheckedChangeListener(this);
        mRbtnMall.setOnCheckedChangeListener(this);
        mRbtnBill.setOnCheckedChangeListener(this);
        rb_me.setOnCheckedChangeListener(this);
        // The group listener switches the tabs. The listener on each single button is empty.
        rgpTab.setOnCheckedChangeListener(this);
        // guide overlay clicks
        ivYindao1.setOnClickListener(this);
        tv_yindao1.setOnClickListener(this);
        ivYindao2.setOnClickListener(this);
        tv_yindao2.setOnClickListener(this);
        ivYindao3.setOnClickListener(this);
        mLlMainYindao1.setOnClickListener(this);
        ivMainyindao1.setOnClickListener(this);

        // sensor used for automatic video fullscreen
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        sensorEventListener = new Jzvd.JZAutoFullscreenListener();
        // Checking the first tab fires onCheckedChanged before opreation has attached the adapter
        // or registered any hooks, so that first pass depends on its try blocks.
        mRbtnNews.setChecked(true);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Calls the base class's setHeader each time the activity returns from the stopped state.
        // Clearing the stored no value means the next onCreate runs the login check in opreation.
        setHeader();
        Prefer.getInstance().setno("");
    }

    /**
     * Runs once, from onCreate, after initView. A non-empty stored no value only gets cleared.
     * Otherwise, if a user id is stored, onlylogin sends it together with the EXTRA device fields.
     */
    public void opreation() {
        if (!TextUtils.isEmpty(Prefer.getInstance().getno())) {
            Prefer.getInstance().setno("");
        }else{
            if (!TextUtils.isEmpty(Prefer.getInstance().getUserid())) {
                onlylogin(Prefer.getInstance().getUserid(), EXTRA.IMEI, EXTRA.DeviceToken, utils.getdevicetype());
            }
        }

        setHeader();
        // opens the matching screen when a push notification is tapped

        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
            // Routes a tapped notification by its extra map. pushType 0 opens
            // EnclosureInforActivity with the taxwen URL. pushType 1 opens a detail screen chosen
            // by contentType and type, using contentID. Any other pushType, or a type outside 0 to
            // 3, starts nothing beyond the default launchApp.
            @Override
            public void launchApp(Context context, UMessage uMessage) {
                super.launchApp(context, uMessage);
                if (uMessage.extra.get("pushType").equals("0")) {
                    for (Map.Entry s : uMessage.extra.entrySet()) {
                        if (s.getKey().equals("taxwen")) {
                            // A URL with no '?' gets "?&" so the parameters form a query: a value
                            // ending in /page becomes /page?&province=...&city=... A URL that
                            // already has a query only gets '&' and the parameters appended.
                            if (!s.getValue().toString().contains("?")) {
                                value = s.getValue() + "?&province=" + EXTRA.ADMIN + "&city=" + EXTRA.CITY;
                            } else {
                                value = s.getValue() + "&province=" + EXTRA.ADMIN + "&city=" + EXTRA.CITY;
                            }
                        }
                    }
                    // If the map has no taxwen key, value keeps what an earlier push set, or null,
                    // which String.valueOf turns into the text "null".
                    Intent intent = EnclosureInforActivity.createIntent(context, "", "Shopfragment", String.valueOf(value));
                    startActivity(intent);
                } else if (uMessage.extra.get("pushType").equals("1")) {
                    if (uMessage.extra.get("contentType").equals("0")) {
                        // Types 0, 1 and 2 open InforDetailActivity with the same arguments. Only
                        // type 3 goes to StatuteDetailActivity.
                        if (uMessage.extra.get("type").equals("0")) {
                            for (Map.Entry s : uMessage.extra.entrySet()) {
                                if (s.getKey().equals("contentID")) {
                                    contentID = String.valueOf(s.getValue());
                                }
                            }
                            Intent intent = InforDetailActivity.createIntent(context, contentID, "nohelp");
                            startActivity(intent);
                        } else if (uMessage.extra.get("type").equals("1")) {
                            for (Map.Entry s : uMessage.extra.entrySet()) {
                                if (s.getKey().equals("contentID")) {
                                    contentID = String.valueOf(s.getValue());
                                }
                            }
                            Intent intent = InforDetailActivity.createIntent(context, contentID, "nohelp");
                            startActivity(intent);
                        } else if (uMessage.extra.get("type").equals("2")) {
                            for (Map.Entry s : uMessage.extra.entrySet()) {
                                if (s.getKey().equals("contentID")) {
                                    contentID = String.valueOf(s.getValue());
                                }
                            }
                            Intent intent = InforDetailActivity.createIntent(context, contentID, "nohelp");
                            startActivity(intent);
                        } else if (uMessage.extra.get("type").equals("3")) {
                            for (Map.Entry s : uMessage.extra.entrySet()) {
                                if (s.getKey().equals("contentID")) {
                                    contentID = String.valueOf(s.getValue());
                                }
                            }
                            Intent intent = StatuteDetailActivity.createIntent(context, contentID);
                            startActivity(intent);
                        }
                    } else {
                        for (Map.Entry s : uMessage.extra.entrySet()) {
                            if (s.getKey().equals("contentID")) {
                                contentID = String.valueOf(s.getValue());
                            }
                        }
                        Intent intent = CommoditydetailsActivity.createIntent(context, contentID);
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void openActivity(Context context, UMessage uMessage) {
                super.openActivity(context, uMessage);
            }

            @Override
            public void openUrl(Context context, UMessage uMessage) {
                super.openUrl(context, uMessage);
            }

            @Override
            public void dealWithCustomAction(Context context, UMessage uMessage) {

            }
        };
        mPushAgent.setNotificationClickHandler(notificationClickHandler);
        // These static registrations give the other screens this activity as their callback
        // target, so they have to run before those screens make their callbacks.
        EnclosureInforActivity.GetChoose.GetChoose(this);
        InforDetailActivity.GetChoose.GetChoose(this);
        ContentFragment.StopService.StopService(this);
        TagListActivity.StopService.StopService(this);
        InformationFragment informationFragment = InformationFragment.newInstance();
        StatuteFragment statuteFragment = StatuteFragment.newInstance();
        ShopFragment shopFragment = ShopFragment.newInstance();
        InvoiceFragment invoiceFragment = InvoiceFragment.newInstance();
        MyFragment myFragment = MyFragment.newInstance();

        listFragent.add(informationFragment);
        listFragent.add(statuteFragment);
        listFragent.add(shopFragment);
        listFragent.add(invoiceFragment);
        listFragent.add(myFragment);

        MainPagerAdapter adapter = new MainPagerAdapter(listFragent);
        mVpMain.setAdapter(adapter);
        mVpMain.setScroll(true);
        // A limit of 5 is more than the four other pages, so every fragment stays attached while
        // tabs change. setScroll belongs to NoScrollViewPager.
        mVpMain.setOffscreenPageLimit(5);
        // A stored FaPiao equal to the fixed text makes the app open on page 3. Checking mRbtnBill
        // then fires onCheckedChanged, which sends the broadcast and switches the page a second
        // time.
        if (!TextUtils.isEmpty(Prefer.getInstance().getFaPiao())) {
            if (Prefer.getInstance().getFaPiao().equals("\u53d1\u7968")) {
                BroadCastReceiverUtil.sendBroadcast(this, "com.jalletor.taxwen.taxwenjingxuan.update_homethree");
                mVpMain.setCurrentItem(3, false);
                SystemBarUtils.setStatusBarDarkTheme(this, false);
                mRbtnBill.setChecked(true);
            }
        }


        // The height is only known after the first layout pass, so the listener reads it then into
        // BottomNavigationBar and removes itself so that it runs only once.
        mLay.getViewTreeObserver()
                .addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                mLay.getViewTreeObserver()
                                        .removeOnGlobalLayoutListener(this);

                                // remember the bottom bar height once laid out
                                int height = mLay.getHeight();
                                BottomNavigationBar = height;
                            }
                        });
        // The yindao value is written with a fixed text on every launch. The guide decision below
        // reads getyindao2 and the stored version instead.
        Prefer.getInstance().setyindao("\u4e0d\u7528\u5f15\u5bfc");
        // The guide is hidden only when a yindao2 mark and a stored version both exist and that
        // version equals the installed versionName. If versionName cannot be read it stays "",
        // which differs from any non-empty stored version, so the guide shows.
        if (!TextUtils.isEmpty(Prefer.getInstance().getyindao2())) {
            String versionName = "";
            try {
                versionName = getApplication().getPackageManager().
                        getPackageInfo(getApplication().getPackageName(), 0).versionName;
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(Prefer.getInstance().getVersionCode())) {
                // show the guide again after a version change
                if (!Prefer.getInstance().getVersionCode().equals(versionName)) {
                    mLlMainYindao.setVisibility(View.VISIBLE);
                } else {
                    mLlMainYindao.setVisibility(View.GONE);
                }
            } else {
                mLlMainYindao.setVisibility(View.VISIBLE);
            }
        } else {
            mLlMainYindao.setVisibility(View.VISIBLE);
        }
        // Push starts only with the privacy consent stored; until then the popup asks for it.
        if (Prefer.getInstance().getIsagree()) {
            MyApplication.initPushSDK();
        } else {
            yinsiPop = new YinsiPop(this);
            yinsiPop.showPopupWindow();
        }
    }


    /**
     * Intentionally empty, because the RadioGroup listener below handles every tab change.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }

    /**
     * Each case broadcasts a refresh action, switches the page without animation and passes 1 to
     * the Changre hook. The bill tab instead passes 0 and also triggers MyUpdata. The hook calls
     * are wrapped because the static targets stay null until another screen registers, and the tab
     * switch has to complete anyway.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rbtn_news:
                BroadCastReceiverUtil.sendBroadcast(this, "com.jalletor.taxwen.taxwenjingxuan.update_homeone");
                mVpMain.setCurrentItem(0, false);
                SystemBarUtils.setStatusBarDarkTheme(MainActivity.this, false);
                try {
                    setchangre.mychoose(1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.rbtn_statute:
                BroadCastReceiverUtil.sendBroadcast(this, "com.jalletor.taxwen.taxwenjingxuan.update_homeone");
                mVpMain.setCurrentItem(1, false);
                SystemBarUtils.setStatusBarDarkTheme(MainActivity.this, false);
                try {
                    setchangre.mychoose(1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.rbtn_mall:
                BroadCastReceiverUtil.sendBroadcast(this, "com.jalletor.taxwen.taxwenjingxuan.update_hometwo");
                mVpMain.setCurrentItem(2, false);
                SystemBarUtils.setStatusBarDarkTheme(MainActivity.this, false);
                try {
                    setchangre.mychoose(1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.rbtn_bill:
                BroadCastReceiverUtil.sendBroadcast(this, "com.jalletor.taxwen.taxwenjingxuan.update_homethree");
                mVpMain.setCurrentItem(3, false);
                SystemBarUtils.setStatusBarDarkTheme(MainActivity.this, false);
                try {
                    setchangre.mychoose(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    myUpdata.getuodate();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.rbtn_me:
                BroadCastReceiverUtil.sendBroadcast(this, "com.jalletor.taxwen.taxwenjingxuan.update_information");
                mVpMain.setCurrentItem(4, false);
                SystemBarUtils.setStatusBarDarkTheme(MainActivity.this, false);
                try {
                    setchangre.mychoose(1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }

        // collapse the floating window and dock it to the nearer screen edge
        try {
            // The window's X plus 31dp is compared with half the screen width. For example, if
            // dp2px(31) gives 93px on a 1080px-wide screen and X is 500, then 593 > 540, so X
            // snaps to 1080 - 93 = 987 and the window gets the right-side background.
            if (MyService.X + utils.dp2px(this, 31) >  getWight()/2 ) {
                MyService.mLlAllc.setBackground(getResources().getDrawable(R.drawable.bg_circle_whrit15copys));
                MyService.X = getWight() - utils.dp2px(getApplicationContext(), 31);
                FloatWindow.get("sister").updateX(MyService.X);
            } else {
                // On the left side only the background changes, and X stays where it is.
                MyService.mLlAllc.setBackground(getResources().getDrawable(R.drawable.bg_circle_whrit15copy));
            }
            MyService.mLlAll.setVisibility(View.GONE);
            MyService.mLlAllc.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            // Failures from MyService's static views or from FloatWindow end up here, so the page
            // switch done above still stands.
            e.printStackTrace();
        }
    }

    /**
     * Positions map directly to indices in the list built in opreation. A null list reports zero
     * pages.
     */
    class MainPagerAdapter extends FragmentPagerAdapter {
        List<Fragment> fragmentList;

        public MainPagerAdapter(List<Fragment> fragmentList) {
            super(getSupportFragmentManager());
            this.fragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList == null ? 0 : fragmentList.size();
        }
    }

    /**
     * Reacts to the shop and invoice texts only. Any other value is ignored. setChecked also fires
     * the group listener, which repeats the broadcast and page switch.
     */
    @Override
    public void setchoose(String setchoose) {
        if (setchoose.equals("\u5546\u57ce")) {
            BroadCastReceiverUtil.sendBroadcast(this, "com.jalletor.taxwen.taxwenjingxuan.update_hometwo");
            mVpMain.setCurrentItem(2, false);
            SystemBarUtils.setStatusBarDarkTheme(MainActivity.this, false);
            mRbtnMall.setChecked(true);
        } else if (setchoose.equals("\u53d1\u7968")) {
            BroadCastReceiverUtil.sendBroadcast(this, "com.jalletor.taxwen.taxwenjingxuan.update_homethree");
            mVpMain.setCurrentItem(3, false);
            SystemBarUtils.setStatusBarDarkTheme(MainActivity.this, false);
            mRbtnBill.setChecked(true);
        }
    }

    /**
     * Time of the last first back press. It starts at 0, so the first press always shows the hint,
     * since now minus 0 is far above 2000.
     */
    private long exitTime = 0;
    private Toast exitToast;

    // press back twice within two seconds to exit
    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        // Only ACTION_DOWN of the back key is taken over here. Every other key goes to the base
        // class.
        if (keyCode == android.view.KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (Jzvd.backPress()) {
                return true;
            }
            // More than 2000 ms since the hint, for example presses at t=0 and t=2500, counts as a
            // new first press and restarts the timer. exitToast is always set once this branch has
            // run, and the else branch relies on that.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                exitToast = Toast.makeText(getApplicationContext(), "\u518d\u6309\u4e00\u6b21\u540e\u9000\u952e\u5c06\u9000\u51fa\u7a0b\u5e8f", Toast.LENGTH_SHORT);
                exitToast.show();
                exitTime = System.currentTimeMillis();
            } else {
                // The cancel is posted to the main thread's queue, and the app exit through
                // MyApplication follows 200 ms later.
                new android.os.Handler().post(
                        new Runnable() {
                            @Override
                            public void run() {
                                exitToast.cancel();
                            }
                        }
                );
                new android.os.Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        MyApplication.getInstance().exit(MainActivity.this);
                    }
                }, 200);
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK. Its codedContent extra goes into the shared static
        // EXTRA.ERWEIMACODE, and a null intent leaves that field unchanged.
        if (resultCode == -1) {
            if (data != null) {
                EXTRA.ERWEIMACODE = data.getStringExtra("codedContent");
            }
        } else {
            // Result codes 0 to 9, 100 and 1000 are ignored. Any other code that is not OK is
            // treated as a scan result that carries a url extra.
            if (resultCode != 100 && resultCode != 0 && resultCode != 1 && resultCode != 2 && resultCode != 3 && resultCode != 4 && resultCode != 5 && resultCode != 6 && resultCode != 7 && resultCode != 8 && resultCode != 9 && resultCode != 1000) {

                if (data != null) {
                    if (!TextUtils.isEmpty(data.getStringExtra("url"))) {
                        // append province and city to the scanned url
                        Uri videoUrl = null;
                        if (!data.getStringExtra("url").contains("http")) {
                            if (!data.getStringExtra("url").contains("?")) {
                                videoUrl = Uri.parse("http://" + data.getStringExtra("url") + "?&province=" + EXTRA.ADMIN + "&city=" + EXTRA.CITY);
                            } else {
                                videoUrl = Uri.parse("http://" + data.getStringExtra("url") + "&province=" + EXTRA.ADMIN + "&city=" + EXTRA.CITY);
                            }
                        } else {
                            if (!data.getStringExtra("url").contains("?")) {
                                videoUrl = Uri.parse(data.getStringExtra("url") + "?&province=" + EXTRA.ADMIN + "&city=" + EXTRA.CITY);
                            } else {
                                videoUrl = Uri.parse(data.getStringExtra("url") + "&province=" + EXTRA.ADMIN + "&city=" + EXTRA.CITY);
                            }
                        }
                        // The result opens in EnclosureInforActivity and carries a different
                        // source text from the one the push route uses.
                        Intent intent = EnclosureInforActivity.createIntent(MainActivity.this, "", "StartupActivity", String.valueOf(videoUrl));
                        startActivity(intent);
                    } else {
                        Toast.makeText(MainActivity.this, "\u626b\u63cf\u5931\u8d25", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(MainActivity.this, "\u626b\u63cf\u5931\u8d25", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }


    /**
     * Checks that this account is only logged in on this device.
     */
    public void onlylogin(String userid, String imei, String deviceid, String devicetype) {
        // Signed headers come from EXTRA, with the sign lowercased. Network errors go to the
        // callback's default handling, and a body that is not JSON is only logged.
        OkGo.<String>post("https://api.app-backend.example/newswjx/user/bootuser")
                .tag(this)
                .headers("appid", "YOUR_APP_ID")
                .headers("apptype", "android")
                .headers("timestamp", EXTRA.timestamp)
                .headers("noncestr", EXTRA.noncestr)
                .headers("sign", EXTRA.mysign.toLowerCase())
                .params("userid", userid)
                .params("imei", imei)
                .params("deviceid", deviceid)
                .params("devicetype", devicetype)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("\u9996\u9875\u9a8c\u8bc1\u662f\u5426\u552f\u4e00\u767b\u9646", "onSuccess: \u552f\u4e00\u767b\u5f55" + response.body());
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            String status = jsonObject.optString("status");
                            String statusMessage = jsonObject.optString("statusMessage");
                            // optString returns "" for a missing status, which also counts as
                            // failure. On failure the server message is shown, and the user id,
                            // both frist flags and the history list are cleared.
                            if (!"200".equals(status)) {
                                Toast.makeText(MainActivity.this, statusMessage, Toast.LENGTH_SHORT).show();
                                Prefer.getInstance().setUserid("");
                                Prefer.getInstance().setfrists("");
                                Prefer.getInstance().setfrist("");
                                EXTRA.historylist.clear();
                                // Starting MainActivity again runs onCreate in a new instance.
                                // This instance is not finished here.
                                startActivity(new Intent(MainActivity.this, MainActivity.class));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * Holds one callback in a static field. The static method Changre(...) shares the class's name
     * but is not a constructor; it replaces the callback, and mychoose forwards to it, throwing if
     * nothing has been registered.
     */
    public static class Changre {
        public static chooses mychooses;

        public static void Changre(chooses mychoose) {
            mychooses = mychoose;
        }

        public void mychoose(int mychoose) {
            mychooses.setchangre(mychoose);
        }

    }

    public interface chooses {
        void setchangre(int i);
    }

    /**
     * Follows the same pattern as Changre for the update hook. In this class it is triggered only
     * when the bill tab is selected.
     */
    public static class MyUpdata {
        public static UpdateData myupdatedata;

        public static void MyUpdata(UpdateData myupdateData) {
            myupdatedata = myupdateData;
        }

        public void getuodate() {
            myupdatedata.setupdate();
        }

    }

    public interface UpdateData {
        void setupdate();
    }

    /**
     * Binds to the audio service so that playback and the floating window get stopped.
     */
    @Override
    public void setStop() {
        // The stopping itself happens in MyConnection.onServiceConnected once the binder arrives.
        // The service is started as well as bound, so the stopService call there is what ends it.
        intentservice = new Intent(MainActivity.this, MyService.class);
        conn = new MyConnection();
        startService(intentservice);
        bindService(intentservice, conn, BIND_AUTO_CREATE);
    }


    @Override
    public void getIMEI() {
        Log.d("\u6743\u9650\u7533\u8bf7", "getIMEI: +mainactivity");
        // On API 23 and later the device id is read only when both location permissions are
        // already granted. Otherwise they are requested with code 1000, and EXTRA.IMEI stays
        // unchanged for this call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == 0 && checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == 0) {
                try {
                    TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                    EXTRA.IMEI = tm.getDeviceId();
                    Log.d("\u8f93\u51fa\u6253\u5370", "getIMEI: +" + EXTRA.IMEI);


                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This check sits after the try, so both a thrown exception and an empty id fall
                // back to ANDROID_ID.
                if (TextUtils.isEmpty(EXTRA.IMEI)) {
                    EXTRA.IMEI = Settings.System.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                }
            } else {
                requestPermissions(
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1000);
            }
        } else {
            try {
                TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                EXTRA.IMEI = tm.getDeviceId();


            } catch (Exception e) {
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(EXTRA.IMEI)) {
                EXTRA.IMEI = Settings.System.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            }

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, which is fine location, the first entry requested.
        // Prefer stores 1 for granted and 2 for refused.
        if (requestCode == 1000) {

            if (grantResults.length >= 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.d("\u6743\u9650\u7533\u8bf7\u56de\u8c03", "onRequestPermissionsResult: +\u6388\u6743");
                Prefer.getInstance().setIsshouquan(1);
            } else {
                Log.d("\u6743\u9650\u7533\u8bf7\u56de\u8c03", "onRequestPermissionsResult: +\u672a\u6388\u6743");
                Prefer.getInstance().setIsshouquan(2);

            }
        }
    }





    /**
     * The MyService binder received in MyConnection. It stays set after the service has been
     * unbound.
     */
    public MyService.MyBinder musicControl;

    class MyConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // Both branches stop playback, unbind, stop the service and remove the "sister"
            // floating window. The idle branch puts its own catch around the FloatWindow calls.
            musicControl = (MyService.MyBinder) iBinder;
            try {
                if (musicControl.isPlaying()) {
                    musicControl.stop();
                    // unbindService uses the conn field, which setStop assigns before it calls
                    // bindService.
                    unbindService(conn);
                    stopService(intentservice);
                    FloatWindow.get("sister").hide();
                    FloatWindow.destroy("sister");

                } else {
                    musicControl.stop();
                    unbindService(conn);
                    stopService(intentservice);
                    try {

                        FloatWindow.get("sister").hide();
                        FloatWindow.destroy("sister");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
        }
    }

    /**
     * Assigned in setStop and used by MyConnection to unbind itself.
     */
    public MyConnection conn;

    @Override
    public void onClick(View v) {
        // Moves through the guide's steps: the first overlay advances to fl_yindao2, iv_yindao2
        // advances to fl_yindao3 and iv_yindao3 closes the guide, while each back text goes one
        // step back. The yinsi rows exist only in the popup's layout.
        switch (v.getId()) {
            case R.id.iv_main_yindao1:
            case R.id.ll_main_yindao1:
                mLlMainYindao1.setVisibility(View.GONE);
                mFlYindao2.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_yindao2:
                mFlYindao2.setVisibility(View.GONE);
                mFlYindao3.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_yindao3:
                mFlYindao3.setVisibility(View.GONE);
                mLlMainYindao.setVisibility(View.GONE);
                // Closing the last step stores the yindao2 mark and the installed versionName. On
                // the next launch opreation compares these to keep the guide hidden.
                Prefer.getInstance().setyindao2("\u4e0d\u7528\u5f15\u5bfc\u4e86");
                // remember the version the guide was shown for
                String versionName = "";
                try {
                    versionName = getApplication().getPackageManager().
                            getPackageInfo(getApplication().getPackageName(), 0).versionName;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Prefer.getInstance().setVersionCode(versionName);
                break;
            case R.id.tv_yindaoback1:
                mLlMainYindao1.setVisibility(View.VISIBLE);
                mFlYindao2.setVisibility(View.GONE);
                break;
            case R.id.tv_yindaoback2:
                mFlYindao2.setVisibility(View.VISIBLE);
                mFlYindao3.setVisibility(View.GONE);
                break;
            // Agreeing stores the choice and starts the push SDK, while disagreeing only stores it.
            case R.id.ll_yinsi_agree:
                // yinsiPop is only non-null when opreation created it, and this row only exists
                // inside that popup.
                yinsiPop.dismiss();
                Prefer.getInstance().setIsagree(true);
                MyApplication.initPushSDK();
                break;
            case R.id.ll_yinsi_disagree:
                yinsiPop.dismiss();
                Prefer.getInstance().setIsagree(false);
                break;
            case R.id.ll_yinsipop_choose:
                if (isagree) {
                    isagree = false;
                } else {
                    isagree = true;
                }
                break;
            default:
                break;
        }
    }

    /** The privacy popup; its agree, disagree and choose rows are handled in onClick. */
    class YinsiPop extends BasePopupWindow {
        public YinsiPop(Context context) {
            super(context);
            findViewById(R.id.ll_yinsi_agree).setOnClickListener(MainActivity.this);
            findViewById(R.id.ll_yinsi_disagree).setOnClickListener(MainActivity.this);
            findViewById(R.id.ll_yinsipop_choose).setOnClickListener(MainActivity.this);
        }

        @Override
        public View onCreateContentView() {
            return createPopupById(R.layout.yinsi_pop);
        }
    }
}
