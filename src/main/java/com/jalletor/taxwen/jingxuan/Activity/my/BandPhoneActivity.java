/*
 * Binds a phone number to an account that signed in through a third-party login. createIntent
 * packs the third-party user id, login type, avatar URL and nickname, and parseIntent reads them
 * back. opreation then shows the avatar and a tip chosen by login type. The user types a number
 * and asks for a text or voice code through GetLoginYzmPresenter.getdata, then submits the phone,
 * code, EXTRA.IMEI and the third-party fields through getLoginData. The presenter answers through
 * onSuccess, onError and setdata: a successful code request starts a countdown on the send button,
 * and setdata stores the user id and moves on to MainActivity.
 */
package com.jalletor.taxwen.jingxuan.Activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.jalletor.taxwen.jingxuan.Base.BasemvpActivity;
import com.jalletor.taxwen.jingxuan.MainActivity;
import com.jalletor.taxwen.jingxuan.Model.AlipayMessBean;
import com.jalletor.taxwen.jingxuan.Model.PersonalInfoBean;
import com.jalletor.taxwen.jingxuan.Model.ThirdLoginBean;
import com.jalletor.taxwen.jingxuan.MyApplication;
import com.jalletor.taxwen.jingxuan.Presenter.GetLoginYzmPresenter;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.Utils.CircleImageView;
import com.jalletor.taxwen.jingxuan.Utils.ConfirmUtils;
import com.jalletor.taxwen.jingxuan.Utils.CountDownTimerUtils;
import com.jalletor.taxwen.jingxuan.Utils.Prefer;
import com.jalletor.taxwen.jingxuan.Utils.TranslucentActionBar;
import com.jalletor.taxwen.jingxuan.Utils.impl.ActionBarClickListener;
import com.jalletor.taxwen.jingxuan.View.GetLoginYzmView;
import com.jalletor.taxwen.jingxuan.constants.EXTRA;
import com.lzy.okgo.OkGo;
import com.umeng.analytics.MobclickAgent;

/**
 * 绑定手机号
 */
public class BandPhoneActivity extends BasemvpActivity<GetLoginYzmView, GetLoginYzmPresenter> implements GetLoginYzmView, ActionBarClickListener, View.OnClickListener {
    private TranslucentActionBar mActionbar;
    private CircleImageView mCiBandInfor;
    private TextView mTvBandTip;
    private EditText mEtBandNewpwd1;
    private ImageView mIvBandNewphone;
    private EditText mEtBandInputverification;
    private TextView mTvBandGetphoneyzm;
    private GetLoginYzmPresenter getLoginYzmPresenter;
    /**
     * Only one timer exists at a time: onSuccess cancels the old one before starting a new one,
     * and onDestroy cancels whatever is left.
     */
    private CountDownTimerUtils mCountDownTimer;
    /**
     * These four start empty and are overwritten in parseIntent; getStringExtra returns null for a
     * missing key, so the empty defaults do not survive a missing extra.
     */
    private String thridimg = "";
    private String nickName = "";
    private String LoginType = "";
    private String ThirdUserid = "";

    /**
     * Pairs with parseIntent, which reads the same four keys; renaming a key in one place means
     * renaming it in the other.
     */
    public static Intent createIntent(Context context, String thuserid, String logintype, String thridimg, String nickName) {
        Intent intent = new Intent(context, BandPhoneActivity.class);
        intent.putExtra("thuserid", thuserid);
        intent.putExtra("LoginType", logintype);
        intent.putExtra("thridimg", thridimg);
        intent.putExtra("nickName", nickName);
        return intent;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_band_phone);
        initView();
        // parseIntent must come before opreation, which reads thridimg and LoginType; initView
        // must run first of all because opreation writes into the views.
        parseIntent();
        opreation();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        setHeader();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public GetLoginYzmPresenter initPresenter() {
        return getLoginYzmPresenter = new GetLoginYzmPresenter(this);
    }

    private void initView() {
        TextView mTvGetYuYin = (TextView) findViewById(R.id.tv_getYuYin);
        TextView mTvBandYuYin = (TextView) findViewById(R.id.tv_band);
        mActionbar = (TranslucentActionBar) findViewById(R.id.actionbar);
        mCiBandInfor = (CircleImageView) findViewById(R.id.ci_band_infor);
        mTvBandTip = (TextView) findViewById(R.id.tv_band_tip);
        mEtBandNewpwd1 = (EditText) findViewById(R.id.et_band_newpwd1);
        mIvBandNewphone = (ImageView) findViewById(R.id.iv_band_newphone);
        mEtBandInputverification = (EditText) findViewById(R.id.et_band_inputverification);
        mTvBandGetphoneyzm = (TextView) findViewById(R.id.tv_band_getphoneyzm);

        mTvBandYuYin.setOnClickListener(this);
        mTvGetYuYin.setOnClickListener(this);
        mTvBandGetphoneyzm.setOnClickListener(this);
        mIvBandNewphone.setOnClickListener(this);
    }

    private void parseIntent() {
        Intent intent = getIntent();
        ThirdUserid = intent.getStringExtra("thuserid");
        LoginType = intent.getStringExtra("LoginType");
        thridimg = intent.getStringExtra("thridimg");
        nickName = intent.getStringExtra("nickName");
    }

    public void opreation() {

        mActionbar.setData("", R.mipmap.login_back3x, "", 0, "", this);
        MyApplication.setEditTextInhibitInputSpace(mEtBandNewpwd1);
        MyApplication.setEditTextInhibitInputSpace(mEtBandInputverification);
        // Caps the phone field at 11 characters.
        mEtBandNewpwd1.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        //动态监听手机号输入框值
        mEtBandNewpwd1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The clear icon follows the field's contents: typing "1" shows it, and emptying
                // the field hides it again, including when the icon's own setText("") does the
                // emptying.
                if (!charSequence.toString().equals("")) {
                    mIvBandNewphone.setVisibility(View.VISIBLE);
                } else {
                    mIvBandNewphone.setVisibility(View.GONE);
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // The avatar is loaded only when a URL was passed; otherwise the layout's own image stays.
        if (!TextUtils.isEmpty(thridimg)) {
            Glide.with(this).load(thridimg).into(mCiBandInfor);
        }

        // LoginType must not be null here, because switching on a null String throws
        // NullPointerException. Each of the four codes picks a tip text, and any other value
        // leaves the tip as the layout set it.
        switch (LoginType) {
            case "1005":
                mTvBandTip.setText("已关联微信，请绑定手机号");
                break;
            case "1006":
                mTvBandTip.setText("已关联支付宝，请绑定手机号");
                break;
            case "1007":
                mTvBandTip.setText("已关联QQ，请绑定手机号");
                break;
            case "1008":
                mTvBandTip.setText("已关联微博，请绑定手机号");
                break;

        }
    }

    @Override
    public void onRightClick() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_band://绑定
                // Binding only checks that both fields are filled and, unlike the code buttons,
                // does not run isMobileNO. The checks run in order, so an empty phone is reported
                // before an empty code.
                if (TextUtils.isEmpty(mEtBandNewpwd1.getText().toString())) {
                    Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(mEtBandInputverification.getText().toString())) {
                    Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
                } else {
                    getLoginYzmPresenter.getLoginData(mEtBandNewpwd1.getText().toString(), mEtBandInputverification.getText().toString(), EXTRA.IMEI, LoginType, ThirdUserid, nickName);
                }
                break;

            case R.id.iv_band_newphone://清空
                mEtBandNewpwd1.setText("");
                break;

            case R.id.tv_getYuYin://获取语音验证码
                // The second argument of getdata is 1 for the voice-code button and 0 for the
                // text-code button below; a number that fails isMobileNO sends no request.
                if (ConfirmUtils.isMobileNO(mEtBandNewpwd1.getText().toString())) {
                    getLoginYzmPresenter.getdata(mEtBandNewpwd1.getText().toString(), 1);
                } else {
                    Toast.makeText(this, "请输入正确手机号", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_band_getphoneyzm://发送验证码
                if (ConfirmUtils.isMobileNO(mEtBandNewpwd1.getText().toString())) {
                    getLoginYzmPresenter.getdata(mEtBandNewpwd1.getText().toString(), 0);
                } else {
                    Toast.makeText(this, "请输入正确手机号", Toast.LENGTH_SHORT).show();
                }
                break;

        }
        XuanChuangOperation(this);
    }

    @Override
    public void onLeftClick() {
        finish();
    }

    @Override
    public void setdata(PersonalInfoBean bean) {
        // The server's user id is stored as a String, both flags are set to "0", MainActivity is
        // opened, and then this screen finishes.
        Prefer.getInstance().setUserid(String.valueOf(bean.getData().getUserid()));
        Prefer.getInstance().setfrist("0");
        Prefer.getInstance().setfrists("0");
        startActivity(new Intent(BandPhoneActivity.this, MainActivity.class));
        finish();
    }

    @Override
    public void setalipay(AlipayMessBean bean) {

    }

    @Override
    public void onSuccess(int flag) {
        switch (flag) {
            case 0://获取验证码
                Toast.makeText(this, "验证码已发送至：" + mEtBandNewpwd1.getText().toString(), Toast.LENGTH_SHORT).show();
                // Cancelling first means a second successful request restarts the countdown, built
                // with 60000 and 1000 on the send button, instead of running two timers on the
                // same view.
                if (mCountDownTimer != null) {
                    mCountDownTimer.cancel();
                }
                mCountDownTimer = new CountDownTimerUtils(mTvBandGetphoneyzm, 60000, 1000);
                mCountDownTimer.start();
                break;
            case 1://登录，完善信息
                // Flag 1 only shows a toast and finishes; the move to MainActivity happens in
                // setdata.
                Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show();
                finish();
                break;

        }
    }

    @Override
    public void setthirLogin(ThirdLoginBean bean) {

    }

    @Override
    public void onError(int flag) {
        switch (flag) {
            case 0://获取验证码
                // Errors only show a toast, so the fields and any running countdown stay as they
                // were.
                Toast.makeText(this, "验证码发送失败", Toast.LENGTH_SHORT).show();
                break;
            case 1://登录，完善信息
                Toast.makeText(this, "登录失败", Toast.LENGTH_SHORT).show();
                break;

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels OkGo requests tagged with this activity, and stops the countdown so it no longer
        // updates the button once the screen is gone.
        OkGo.getInstance().cancelTag(this);
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

}
