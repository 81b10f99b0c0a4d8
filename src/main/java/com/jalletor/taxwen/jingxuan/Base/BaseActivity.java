/*
 * Common setup for screens without a presenter: onCreate records the screen height, reports the
 * app start to PushAgent and makes the status bar translucent. The other members are helpers that
 * subclasses call: getIMEI fills EXTRA.IMEI, setHeader refreshes the signing values,
 * XuanChuangOperation moves the floating ball views held in MyService, and setIndicator spaces out
 * TabLayout tabs. The EXTRA and MyService fields are static, so every screen reads and writes the
 * same values.
 */
package com.jalletor.taxwen.jingxuan.Base;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.tabs.TabLayout;
import com.jalletor.taxwen.jingxuan.MyApplication;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.Service.MyService;
import com.jalletor.taxwen.jingxuan.Utils.RXUtils.RxEncryptUtils;
import com.jalletor.taxwen.jingxuan.Utils.SystemBarUtils;
import com.jalletor.taxwen.jingxuan.Utils.TimeUtils;
import com.jalletor.taxwen.jingxuan.Utils.utils;
import com.jalletor.taxwen.jingxuan.constants.EXTRA;
import com.umeng.message.PushAgent;
import com.yhao.floatwindow.FloatWindow;

/**
 * 不带Presenter的Activity基类，与BasemvpActivity相同的状态栏、签名头和悬浮球处理
 */
public abstract class BaseActivity extends AppCompatActivity {

    /** 屏幕高度（像素），在onCreate中取得 */
    public static int Heigth;
    /** 主页底部导航栏高度，由MainActivity在布局完成后写入 */
    public static int BottomNavigationBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rewritten by every subclass's onCreate, so it holds the height seen by the most recently
        // created screen.
        Heigth = getResources().getDisplayMetrics().heightPixels;
        PushAgent.getInstance(this).onAppStart();

        SystemBarUtils.setRootViewFitsSystemWindows(this, false);
        SystemBarUtils.setTranslucentStatus(this);
        // 不能设置深色状态栏图标时，用半透明黑色状态栏保证浅色图标可见
        if (!SystemBarUtils.setStatusBarDarkTheme(this, true)) {
            SystemBarUtils.setStatusBarColor(this, 0x55000000);
        }
    }

    //得到状态栏的高度
    public int getStatusBarHeight() {
        // Returns 0 below API 19 or when the platform has no status_bar_height dimension.
        if (Build.VERSION.SDK_INT >= 19) {
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                return getResources().getDimensionPixelSize(resourceId);
            }
        }
        return 0;
    }

    //获取设备标识，取不到时使用android_id
    public void getIMEI() {
        // API 23及以上只有六项权限都已授予时才读取，否则EXTRA.IMEI保持原值
        if (Build.VERSION.SDK_INT >= 23) {
            Log.d("权限申请", "getIMEI: +baseactivity");
            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                    && checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    && checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    && checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED
                    && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                readDeviceId();
            }
        } else {
            // Runtime permission checks don't apply below API 23, so the read runs
            // unconditionally.
            readDeviceId();
        }
    }

    private void readDeviceId() {
        // getDeviceId can throw, for example a SecurityException without READ_PHONE_STATE; the
        // exception is printed and EXTRA.IMEI keeps its earlier value.
        try {
            TelephonyManager mgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            EXTRA.IMEI = mgr.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The fallback runs when the read returned empty or null, and after a throw only if the
        // earlier value was also empty.
        if (TextUtils.isEmpty(EXTRA.IMEI)) {
            EXTRA.IMEI = Settings.System.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        }
    }

    /**
     * 刷新请求签名用的时间戳、随机串和签名，三者一起变化
     */
    public static void setHeader() {
        // The three values change together: mysign is the MD5 of a fixed prefix followed by this
        // timestamp and nonce, so a signature only fits the pair it was made with; the fields are
        // static, so the latest call from any screen wins.
        EXTRA.timestamp = String.valueOf(TimeUtils.getTimeToStamp(TimeUtils.getNowTime()));
        EXTRA.noncestr = MyApplication.createRandom(false, 32);
        EXTRA.mysign = RxEncryptUtils.encryptMD5ToString("YOUR_SIGN_SECRET" + EXTRA.timestamp + EXTRA.noncestr);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    //获取屏幕宽度
    public int getWight() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 切换悬浮球边沿
     * @param context 上下文
     */
    public void XuanChuangOperation(Context context) {
        try {
            //悬浮球位于屏幕右半侧时，贴靠右边沿
            if (MyService.X + utils.dp2px(context, 38) > (getWight() / 2)) {
                MyService.mLlAllc.setBackground(getResources().getDrawable(R.drawable.bg_circle_whrit15copys));
                MyService.X = (getWight() - utils.dp2px(context, 38));
                FloatWindow.get("sister").updateX(MyService.X);
            } else {
                MyService.mLlAllc.setBackground(getResources().getDrawable(R.drawable.bg_circle_whrit15copy));
            }
            // Both branches end collapsed, with mLlAll hidden and mLlAllc shown.
            MyService.mLlAll.setVisibility(View.GONE);
            MyService.mLlAllc.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置TabLayout每个标签两侧的外边距（dp），下划线随标签宽度变短
     */
    public static void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        // Assumes the first child of the TabLayout is the LinearLayout strip that holds the tab
        // views.
        LinearLayout tabStrip = (LinearLayout) tabs.getChildAt(0);
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, tabs.getResources().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, tabs.getResources().getDisplayMetrics());
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            View tab = tabStrip.getChildAt(i);
            tab.setPadding(0, 0, 0, 0);
            // A width of 0 with weight 1 shares the strip equally among the tabs; the margins then
            // narrow each tab and its indicator, for example leftDip 10 at density 3 is 30 px.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            tab.setLayoutParams(params);
            tab.invalidate();
        }
    }
}
