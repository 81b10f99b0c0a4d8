/*
 * Splash screen that shows a server-supplied start page and then routes onward. initView asks the
 * presenter for the start page and logs the user id, and the presenter calls back setdata with a
 * list. The first list entry supplies the image, a countdown in seconds, and content that depends
 * on its type. When the countdown ends without a tap, onFinish opens either the guide pages or the
 * main screen. A tap on the image opens the promoted content, and a tap on the outer layout skips
 * the countdown; both set type to 1 so the timer no longer navigates.
 */
package com.jalletor.taxwen.jingxuan;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalletor.taxwen.jingxuan.Activity.mail.CommoditydetailsActivity;
import com.jalletor.taxwen.jingxuan.Activity.my.EnclosureInforActivity;
import com.jalletor.taxwen.jingxuan.Base.BasemvpActivity;
import com.jalletor.taxwen.jingxuan.Model.StartPageBean;
import com.jalletor.taxwen.jingxuan.Presenter.StartupPreaenter;
import com.jalletor.taxwen.jingxuan.Utils.Prefer;
import com.jalletor.taxwen.jingxuan.View.StartupView;
import com.jalletor.taxwen.jingxuan.constants.EXTRA;

import java.util.List;

public class StartupActivity extends BasemvpActivity<StartupView, StartupPreaenter> implements StartupView, View.OnClickListener {

    private StartupPreaenter startupPreaenter;
    private ImageView mIvStatrup;
    private TextView mTvStartupTime;
    /**
     * Content kind of the first start-page entry: 1 means weburl is a link, 2 means it is passed
     * to CommoditydetailsActivity, and any other value opens the main screen.
     */
    private int types;
    private String weburl = "";
    /**
     * Stays 0 until a tap; onFinish only navigates while it is still 0.
     */
    private int type = 0;
    /**
     * Set to true only when a commodity is opened from this screen; this class never resets it.
     */
    public static boolean isfromstartup =false;
    /**
     * Kept so onDestroy can cancel it.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_startup);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        setHeader();
    }

    @Override
    public StartupPreaenter initPresenter() {
        return startupPreaenter = new StartupPreaenter(this);
    }

    private void initView() {
        LinearLayout llStartup = findViewById(R.id.ll_startup);
        mIvStatrup = findViewById(R.id.iv_statrup);
        mTvStartupTime = findViewById(R.id.tv_startup_time);
        llStartup.setOnClickListener(this);
        mIvStatrup.setOnClickListener(this);
        // Requests are made after the views are looked up, because setdata writes to mIvStatrup
        // and mTvStartupTime.
        startupPreaenter.GetStartPage();
        startupPreaenter.AddUpLog(Prefer.getInstance().getUserid());
    }


    @Override
    public void setdata(List<StartPageBean.DataBean> datas) {
        // A null or empty list shows nothing and starts no timer, so the screen is left only
        // through a tap.
        if (datas != null) {
            if (datas.size() > 0) {
                Glide.with(this).load(EXTRA.HTTP + datas.get(0).getImgUrl()).into(mIvStatrup);
                weburl = datas.get(0).getContent();
                types = datas.get(0).getType();
                mTvStartupTime.setText(String.valueOf(datas.get(0).getDurationTime()));
                // Duration is given in seconds and converted to milliseconds, ticking every
                // second; for example, 3 gives 3000 ms.
                countDownTimer = new CountDownTimer(datas.get(0).getDurationTime() * 1000, 1000) {
                    @Override
                    public void onTick(long l) {
                        // Integer division plus one rounds up: 2500 ms left shows 3, and 500 ms
                        // shows 1, so the display never reads 0 while ticking.
                        mTvStartupTime.setText(String.valueOf((l / 1000 + 1)));
                    }

                    @Override
                    public void onFinish() {
                        if (type == 0) {
                            String versionName = "";
                            // The guide opens unless getyindao is non-empty and the stored version
                            // code equals the installed versionName. A version change or a missing
                            // stored value both lead to the guide.
                            if (!TextUtils.isEmpty(Prefer.getInstance().getyindao())) {
                                try {
                                    PackageInfo packageInfo = getApplication().getPackageManager()
                                            .getPackageInfo(getApplication().getPackageName(), 0);
                                    versionName = packageInfo.versionName;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (!TextUtils.isEmpty(Prefer.getInstance().getVersionCode())) {
                                    if (!Prefer.getInstance().getVersionCode().equals(versionName)) {
                                        startActivity(new Intent(StartupActivity.this, YindaoActivity.class));
                                    } else {
                                        startActivity(new Intent(StartupActivity.this, MainActivity.class));
                                    }
                                } else {
                                    startActivity(new Intent(StartupActivity.this, YindaoActivity.class));
                                }
                            } else {
                                startActivity(new Intent(StartupActivity.this, YindaoActivity.class));
                            }
                            // finish runs only when the timer itself navigated; after a tap, the
                            // tap handler has already finished the screen.
                            finish();
                        }
                    }
                };
                countDownTimer.start();
            }
        }
    }

    @Override
    public void onSuccess(int code) {
    }

    @Override
    public void onError(int code) {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_statrup:
                if (types == 1) {
                    if (!TextUtils.isEmpty(weburl)) {
                        String names = "";
                        Uri uri;
                        if (!weburl.contains("http")) {
                            if (!weburl.contains("?")) {
                                uri = Uri.parse("https" + "://" + weburl + "?" + "" + "&province=" + EXTRA.ADMIN + "&city=" + EXTRA.CITY);
                            } else {
                                uri = Uri.parse("https" + "://" + weburl + "&province=" + EXTRA.ADMIN + "&city=" + EXTRA.CITY);
                            }
                        } else {
                            if (!weburl.contains("?")) {
                                uri = Uri.parse(weburl + "?" + "" + "&province=" + EXTRA.ADMIN + "&city=" + EXTRA.CITY);
                            } else {
                                uri = Uri.parse(weburl + "" + "&province=" + EXTRA.ADMIN + "&city=" + EXTRA.CITY);
                            }
                        }
                        startActivity(EnclosureInforActivity.createIntent(StartupActivity.this, names, "StartupActivity", String.valueOf(uri)));
                    }
                } else if (types == 2) {
                    startActivity(CommoditydetailsActivity.createIntent(this, weburl));
                    isfromstartup = true;
                } else {
                    // Other content types store the text "发票" through setFaPiao before opening the
                    // main screen.
                    Prefer.getInstance().setFaPiao("发票");
                    startActivity(new Intent(this, MainActivity.class));
                }
                // Set before finish so a timer still pending does not navigate a second time.
                type = 1;
                finish();
                break;
            case R.id.ll_startup:
                // Applies the same guide-or-main rule as onFinish, but right away.
                type = 1;
                String versionName = "";
                if (!TextUtils.isEmpty(Prefer.getInstance().getyindao())) {
                    try {
                        PackageInfo packageInfo = getApplication().getPackageManager()
                                .getPackageInfo(getApplication().getPackageName(), 0);

                        versionName = packageInfo.versionName;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (!TextUtils.isEmpty(Prefer.getInstance().getVersionCode())) {
                        if (!Prefer.getInstance().getVersionCode().equals(versionName)) {
                            startActivity(new Intent(this, YindaoActivity.class));
                        } else {
                            startActivity(new Intent(this, MainActivity.class));
                        }
                    } else {
                        startActivity(new Intent(this, YindaoActivity.class));
                    }
                } else {
                    startActivity(new Intent(this, YindaoActivity.class));
                }

                finish();
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Cancelling first stops onFinish from starting another activity after the splash is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

}
