/*
 * Base fragment for MVP screens. In onCreate it takes a presenter from the subclass, starts the
 * Umeng push agent, makes the status bar translucent, and builds Glide options with an error
 * image. The presenter is attached to this fragment as its view on every resume and detached on
 * destroy, so initPresenter must run first and return a non-null object. The rest are helpers
 * subclasses share: status bar height, date and mm:ss formatting, the app's version name,
 * Base64-to-Bitmap decoding, docking the floating window, and setHeader, which writes
 * request-signing values into static fields of EXTRA.
 */
package com.jalletor.taxwen.jingxuan.Base;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.request.RequestOptions;
import com.jalletor.taxwen.jingxuan.MyApplication;
import com.jalletor.taxwen.jingxuan.Presenter.BasePresenter;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.Service.MyService;
import com.jalletor.taxwen.jingxuan.Utils.RXUtils.RxEncryptUtils;
import com.jalletor.taxwen.jingxuan.Utils.SystemBarUtils;
import com.jalletor.taxwen.jingxuan.Utils.TimeUtils;
import com.jalletor.taxwen.jingxuan.Utils.utils;
import com.jalletor.taxwen.jingxuan.constants.EXTRA;
import com.umeng.message.PushAgent;
import com.yhao.floatwindow.FloatWindow;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 类名称：BasemvpFragment
 * 类描述：Fragment基类
 */
public abstract class BasemvpFragment<V, T extends BasePresenter<V>> extends Fragment {
    /**
     * Null until onCreate runs; after that it shows R.mipmap.morenpic3x when a Glide load fails.
     */
    public RequestOptions options;
    /**
     * Set once in onCreate. onResume and onDestroy use it without a null check, so a null from
     * initPresenter throws there.
     */
    public T presenter;
    /**
     * Scratch fields for ChangeTime only. Each call overwrites them, so they hold the last
     * conversion and are not safe to share between threads.
     */
    private String Myleagth = "";
    private String sfen = "";
    private String smiao = "";
    private int fen = 0;
    private int miao = 0;

    /**
     * Called once from onCreate, before any resume. The result must be non-null.
     */
    public abstract T initPresenter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = initPresenter();
        DecimalFormat df = new DecimalFormat("######0.00");
        //初始化Umeng的App推送
        PushAgent.getInstance(getContext()).onAppStart();

        // 开启状态栏Translucent的Flag
        SystemBarUtils.setRootViewFitsSystemWindows(getActivity(), false);
        SystemBarUtils.setTranslucentStatus(getActivity());
        // 修改状态栏字体颜色
        if (!SystemBarUtils.setStatusBarDarkTheme(getActivity(), true)) {
            // setStatusBarDarkTheme returned false, so dark status bar text could not be set; a
            // semi-transparent black bar (ARGB alpha 0x55) is used instead.
            SystemBarUtils.setStatusBarColor(getActivity(), 0x55000000);// 设置状态栏黑色半透明
        }
        // Only an error image is set, so later Glide loads that use options show no placeholder
        // while loading.
        options = new RequestOptions().error(R.mipmap.morenpic3x);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only the first. The cast to V is unchecked, so the subclass
        // must implement V or the presenter fails when it uses the view.
        presenter.attachView((V) this);
    }

    @Override
    public void onDestroy() {
        // Detached before super.onDestroy, so the presenter stops referring to this fragment
        // before it is torn down.
        presenter.detachView();
        super.onDestroy();
    }

    /**
     * 获取状态栏高度
     */
    public int getStatusBarHeight() {
        // Returns 0 below API 19 or when the system has no "status_bar_height" dimen. Otherwise it
        // returns that dimen in pixels.
        int statusBarHeight = 0;
        //获取status_bar_height资源的ID
        if (getSystemVersion() >= 19) {
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                //根据资源ID获取响应的尺寸值
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }
        }
        return statusBarHeight;
    }

    /**
     * 处理日期
     */
    public String getTime(Date date) { //可根据需要自行截取数据显示
        // A new formatter is built on each call and uses the device's default locale and time
        // zone. The pattern gives a four-digit year, then a two-digit month and day, joined by
        // slashes.
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
        return format.format(date);
    }

    /**
     * 获取Android版本号
     *
     * @return
     */
    public static int getSystemVersion() {
        return android.os.Build.VERSION.SDK_INT;
    }



    /**

     * 获取当前应用的版本名称

     *

     * @return 应用版本名称

     */

    public static String getAppVersionCode(Context context) {

        // Despite its name, this returns versionName, not versionCode. It returns "" when
        // versionName is null or empty, or when the lookup throws (the exception is logged under
        // "VersionInfo").
        String appVerCode = "";

        try {

            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

            appVerCode = pi.versionName;

            int versionCode = pi.versionCode;

            if (appVerCode != null && appVerCode.length() > 0) return appVerCode;

            return "";

        } catch (Exception e) {

            Log.e("VersionInfo", "Exception", e);

        }

        return appVerCode;

    }

    /**
     * 用于接口的Api-header参数设置
     */
    public static void setHeader() {
        // Overwrites static fields of EXTRA that every caller shares. The sign is the MD5 of a
        // fixed prefix, then the timestamp, then the nonce, in that order. Call this again before
        // each request that reads these fields, so the three values match each other.
        EXTRA.timestamp = String.valueOf(TimeUtils.getTimeToStamp(TimeUtils.getNowTime()));
        EXTRA.noncestr = MyApplication.createRandom(false, 32);
        EXTRA.mysign = RxEncryptUtils.encryptMD5ToString("YOUR_API_SIGN_SECRET" + EXTRA.timestamp + EXTRA.noncestr);

    }

    /**
     * 用于获取屏幕默认宽度的参数
     */
    public int getWight() {
        //屏幕的宽，单位是像素
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Logs with an empty tag and reads the width each time, so the result follows rotation.
        Log.d("", "屏幕宽" + metrics.widthPixels);
        return metrics.widthPixels;
    }

    /**
     *秒数转时间
     */
    public String ChangeTime(int time){
        // Converts whole seconds to "mm:ss", padding each part below 10 with a zero. For example,
        // 125 gives fen 2 and miao 5, so "02:05". Minutes do not roll into hours: 3725 gives
        // "62:05".
        fen= time/60;
        miao = time % 60;
        if(fen >= 10) {
            sfen = String.valueOf(fen);
        }else {
            sfen="0"+String.valueOf(fen);
        }
        if(miao >=10){
            smiao = String.valueOf(miao);
        }else {
            smiao="0"+String.valueOf(miao);
        }
        Myleagth = sfen + ":" + smiao;
        return Myleagth;
    }


    /**
     * String转Bitmap
     */
    public Bitmap stringtoBitmap(String string) {
        //将字符串转换成Bitmap类型
        Bitmap bitmap = null;
        try {
            byte[] bitmapArray;
            // Returns null on failure: if decoding throws (for example on invalid Base64), the
            // catch leaves bitmap null, and if the bytes are not an image, decodeByteArray returns
            // null.
            bitmapArray = Base64.decode(string, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0,
                    bitmapArray.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 悬浮窗贴边并切换为收起状态
     */
    public void XuanChuangOperation(Context context) {
        // Collapses the floating window and docks it by reading and changing static state on
        // MyService. Any exception, such as those views not being set yet, is printed and
        // swallowed.
        try {
            // If X plus 38dp is past half the screen width, the window snaps to the right edge at
            // width minus 38dp and uses the right-side background. Otherwise X is left as is and
            // the other background is set.
            if (MyService.X + utils.dp2px(context, 38.0F) > getWight() / 2) {
                MyService.mLlAllc.setBackground(getResources().getDrawable(R.drawable.bg_circle_whrit15copys));
                MyService.X = getWight() - utils.dp2px(context, 38.0F);
                FloatWindow.get("sister").updateX(MyService.X);
            } else {
                MyService.mLlAllc.setBackground(getResources().getDrawable(R.drawable.bg_circle_whrit15copy));
            }
            // The expanded layout is hidden and the collapsed one shown in both branches.
            MyService.mLlAll.setVisibility(View.GONE);
            MyService.mLlAllc.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
