/*
 * Shows a masked phone number and asks ChangePhonePresenter either to send a verification code, by
 * text or by voice, or to check the code the user typed. The presenter answers through onSuccess
 * and onError with an int type. Type 0 means a code was sent: it starts a 60-second countdown on
 * the get-code button and reveals the voice option. Type 1 means the code passed: it opens
 * ResetPhoneActivity and closes this screen. mCountDownTimerUtils is cancelled before it is
 * replaced, and again in onDestroy.
 */
package com.jalletor.taxwen.jingxuan.Activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalletor.taxwen.jingxuan.Base.BasemvpActivity;
import com.jalletor.taxwen.jingxuan.Presenter.ChangePhonePresenter;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.Utils.CountDownTimerUtils;
import com.jalletor.taxwen.jingxuan.Utils.Prefer;
import com.jalletor.taxwen.jingxuan.Utils.TranslucentActionBar;
import com.jalletor.taxwen.jingxuan.Utils.impl.ActionBarClickListener;
import com.jalletor.taxwen.jingxuan.View.ChangePhoneView;
import com.umeng.analytics.MobclickAgent;

/**
 * The activity is its own presenter view, action bar listener and click listener, so every
 * callback arrives at the methods below.
 */
public class SecurityYzActivity extends BasemvpActivity<ChangePhoneView, ChangePhonePresenter> implements ChangePhoneView, ActionBarClickListener, View.OnClickListener {
    private TranslucentActionBar mActionbar;
    private TextView mEtSvInputphone;//显示手机号
    private EditText mEtSvInputverification;//输入验证码
    private TextView mTvSvGetyzm;//获取验证码
    private LinearLayout mLlGetyuyin;//获取语音层
    /**
     * Starts empty but is overwritten in parseIntent with the "phonenum" extra, which is the value
     * the click handlers actually send.
     */
    private String mphonenum = "";
    private ChangePhonePresenter changePhonePresenter;
    private CountDownTimerUtils mCountDownTimerUtils;

    /**
     * The "phonenum" key must match the one read in parseIntent.
     */
    public static Intent createIntent(Context context, String phonenum) {
        Intent intent = new Intent(context, SecurityYzActivity.class);
        intent.putExtra("phonenum", phonenum);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_yz);
        // Order matters: operation writes to views found in initView and reads mphonenum set by
        // parseIntent.
        initView();
        parseIntent();
        operation();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);//  友盟页面统计
        setHeader();

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);//  友盟页面统计
    }

    @Override
    public ChangePhonePresenter initPresenter() {
        // Besides returning the presenter, this stores it in a field so the click handlers can
        // reach it with its concrete type.
        return changePhonePresenter = new ChangePhonePresenter(this);
    }

    /**
     * 获得传递过来的手机号
     */
    private void parseIntent() {
        Intent intent = getIntent();
        mphonenum = intent.getStringExtra("phonenum");

    }

    public void operation() {
        mActionbar.setData("", R.mipmap.login_close3x, "", 0, "", this);
        if (!mphonenum.equals("")) {
            // Only an 11-character number is shown, masked: "13812345678" becomes "138" + "****" +
            // "5678", that is "138****5678". Any other length leaves the field with its layout
            // text.
            if (mphonenum.length() == 11) {
                mEtSvInputphone.setText(mphonenum.substring(0, 3) + "****" + mphonenum.substring(mphonenum.length() - 4, mphonenum.length()));
            }
        }


    }

    @Override
    public void onLeftClick() {
        finish();
        //炫传感
        XuanChuangOperation(SecurityYzActivity.this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_sv_getyzm://获取验证码
                // The check reads the displayed text, which holds the masked number, not
                // mphonenum.
                if (TextUtils.isEmpty(mEtSvInputphone.getText().toString())) {
                    Toast.makeText(SecurityYzActivity.this, "手机号不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    // Flag "0" marks the text request. This path sends the stored user id, while
                    // the voice path below sends mphonenum with flag "1".
                    changePhonePresenter.getData(Prefer.getInstance().getUserid(), "0");
                }
                break;
            case R.id.tv_sv_getYuYin://获取语音验证码
                if (TextUtils.isEmpty(mEtSvInputphone.getText().toString())) {
                    Toast.makeText(SecurityYzActivity.this, "手机号不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    changePhonePresenter.getData(mphonenum, "1");
                }
                break;
            case R.id.tv_sv_next://下一步
                if (TextUtils.isEmpty(mEtSvInputphone.getText().toString())) {
                    Toast.makeText(SecurityYzActivity.this, "手机号不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    if (TextUtils.isEmpty(mEtSvInputverification.getText().toString())) {
                        Toast.makeText(SecurityYzActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();

                    } else {
                        // Sends the user id, the full unmasked number and the typed code. A result
                        // of type 1 in onSuccess moves on to ResetPhoneActivity.
                        changePhonePresenter.YzpCode(Prefer.getInstance().getUserid(),  mphonenum, mEtSvInputverification.getText().toString());
                    }
                }
                break;
        }
        //炫传感
        XuanChuangOperation(SecurityYzActivity.this);

    }

    private void initView() {
        mActionbar = findViewById(R.id.actionbar);
        mEtSvInputphone = findViewById(R.id.et_sv_inputphone);
        mEtSvInputverification = findViewById(R.id.et_sv_inputverification);
        mTvSvGetyzm = findViewById(R.id.tv_sv_getyzm);
        mLlGetyuyin = findViewById(R.id.ll_getyuyin);
        TextView mTvSvGetyuyin = findViewById(R.id.tv_sv_getYuYin);
        TextView mTvSvNext = findViewById(R.id.tv_sv_next);

        mTvSvGetyzm.setOnClickListener(this);
        mTvSvGetyuyin.setOnClickListener(this);
        mTvSvNext.setOnClickListener(this);

    }

    @Override
    public void onSuccess(int type) {

        // Type 0 comes back after a code is sent.
        if (type == 0) {
            Toast.makeText(SecurityYzActivity.this, "验证码已发送至：" + mEtSvInputphone.getText().toString(), Toast.LENGTH_SHORT).show();
            //启动计时器
            if (mCountDownTimerUtils != null) {
                // Cancelling the old timer first keeps two countdowns from writing to the same
                // button.
                mCountDownTimerUtils.cancel();
            }
            // 60000 ms in total with a 1000 ms tick gives 60 ticks on mTvSvGetyzm.
            mCountDownTimerUtils = new CountDownTimerUtils(mTvSvGetyzm, 60000, 1000);
            mCountDownTimerUtils.start();
            mLlGetyuyin.setVisibility(View.VISIBLE);
        } else if (type == 1) {
            startActivity(new Intent(SecurityYzActivity.this, ResetPhoneActivity.class));
            finish();
            //炫传感
            XuanChuangOperation(SecurityYzActivity.this);
        }
    }


    @Override
    public void onError(int code) {
        // Only code 0 shows a toast. Any other code is ignored without feedback.
        if (code == 0) {
            Toast.makeText(SecurityYzActivity.this, "发送失败", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onFinsh() {

    }

    @Override
    public void onRightClick() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops pending ticks from updating the button after the activity is gone.
        if (mCountDownTimerUtils != null) {
            mCountDownTimerUtils.cancel();
        }
    }
}
