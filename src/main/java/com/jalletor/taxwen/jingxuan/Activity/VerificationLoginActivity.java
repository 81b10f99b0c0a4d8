/*
 * Runs the phone login screen in two modes that share one phone field. Code mode asks
 * GetLoginYzmPresenter for an SMS or voice code and then logs in with that code. Password mode
 * sends the lower-case MD5 of the password through PwdLoginPresenter. Clicks go to onClick, which
 * checks the phone, refreshes the request signature with setHeader and calls a presenter. Results
 * come back through the GetLoginYzmView methods on the activity itself or through the inner
 * PwdLoginCallbacks, and both success paths end in loginSucceeded, which saves the user,
 * broadcasts the change and closes; isCodeMode, set only by setMode, decides which request submit
 * sends.
 */
package com.jalletor.taxwen.jingxuan.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalletor.taxwen.jingxuan.Activity.my.RetrievepswActivity;
import com.jalletor.taxwen.jingxuan.AgreementActivity;
import com.jalletor.taxwen.jingxuan.Base.BasemvpActivity;
import com.jalletor.taxwen.jingxuan.Model.AlipayMessBean;
import com.jalletor.taxwen.jingxuan.Model.PersonalInfoBean;
import com.jalletor.taxwen.jingxuan.Model.ThirdLoginBean;
import com.jalletor.taxwen.jingxuan.MyApplication;
import com.jalletor.taxwen.jingxuan.Presenter.GetLoginYzmPresenter;
import com.jalletor.taxwen.jingxuan.Presenter.PwdLoginPresenter;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.Utils.BroadCastReceiverUtil;
import com.jalletor.taxwen.jingxuan.Utils.ConfirmUtils;
import com.jalletor.taxwen.jingxuan.Utils.CountDownTimerUtils;
import com.jalletor.taxwen.jingxuan.Utils.Prefer;
import com.jalletor.taxwen.jingxuan.Utils.RXUtils.RxEncryptUtils;
import com.jalletor.taxwen.jingxuan.Utils.TranslucentActionBar;
import com.jalletor.taxwen.jingxuan.Utils.impl.ActionBarClickListener;
import com.jalletor.taxwen.jingxuan.View.GetLoginYzmView;
import com.jalletor.taxwen.jingxuan.View.PwdLoginView;
import com.jalletor.taxwen.jingxuan.constants.EXTRA;
import com.jalletor.taxwen.jingxuan.utils.SharedPreferencesUtil;
import com.lzy.okgo.OkGo;
import com.umeng.analytics.MobclickAgent;

/**
 * 登录：手机号 + 短信（或语音）验证码登录，或手机号 + 密码登录。
 * 由需要登录的页面不带参数启动；登录成功后保存用户id并关闭，回到启动它的页面。
 */
public class VerificationLoginActivity extends BasemvpActivity<GetLoginYzmView, GetLoginYzmPresenter> implements GetLoginYzmView, ActionBarClickListener, View.OnClickListener {
    /** 登录状态变化的广播，我的页面据此刷新头像和名字 */
    private static final String ACTION_UPDATE_INFORMATION = "com.jalletor.taxwen.taxwenjingxuan.update_information";
    /**
     * Opaque ARGB colours: setMode gives the selected mode tab COLOR_SELECTED and the other tab
     * COLOR_NORMAL.
     */
    private static final int COLOR_SELECTED = 0xFFE6453C;
    private static final int COLOR_NORMAL = 0xFF999999;

    private TranslucentActionBar mActionbar;
    private TextView mTvLoginCodemode;
    private TextView mTvLoginPwdmode;
    private EditText mEtLoginPhone;
    private ImageView mIvLoginPhoneclean;
    private LinearLayout mLlLoginCode;
    private EditText mEtLoginCode;
    private TextView mTvLoginGetcode;
    private LinearLayout mLlLoginVoice;
    private LinearLayout mLlLoginPwd;
    private EditText mEtLoginPwd;
    private ImageView mIvLoginPwdeye;
    private TextView mTvLoginForget;

    /**
     * Assigned inside initPresenter, not in onCreate; onClick, submit and onDestroy all use this
     * reference.
     */
    private GetLoginYzmPresenter getLoginYzmPresenter;
    /**
     * Built in onCreate with a PwdLoginCallbacks instance as its view, so password results never
     * reach this activity's own onSuccess or onError.
     */
    private PwdLoginPresenter pwdLoginPresenter;
    /** true：验证码登录；false：密码登录 */
    private boolean isCodeMode = true;
    /**
     * Flipped by the eye icon; true means the password field uses PasswordTransformationMethod and
     * shows the cipher icon.
     */
    private boolean isPwdHidden = true;
    /**
     * Countdown on the get-code button; null until the first code is sent, replaced after each
     * send and cancelled in onDestroy.
     */
    private CountDownTimerUtils codeTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification_login);
        // The PwdLoginView callbacks go to an inner object: both view interfaces have an
        // onSuccess(int) whose codes mean different requests.
        pwdLoginPresenter = new PwdLoginPresenter(new PwdLoginCallbacks());
        // initView must run first, because operation and setMode use the fields it fills.
        initView();
        operation();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Refreshes the timestamp, nonce and signature each time the screen returns, on top of the
        // refresh done before every request.
        setHeader();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public GetLoginYzmPresenter initPresenter() {
        // Assigning inside the return keeps the presenter in a field as well as handing it to the
        // base class.
        return getLoginYzmPresenter = new GetLoginYzmPresenter(this);
    }

    private void initView() {
        mActionbar = (TranslucentActionBar) findViewById(R.id.actionbar);
        mTvLoginCodemode = (TextView) findViewById(R.id.tv_login_codemode);
        mTvLoginPwdmode = (TextView) findViewById(R.id.tv_login_pwdmode);
        mEtLoginPhone = (EditText) findViewById(R.id.et_login_phone);
        mIvLoginPhoneclean = (ImageView) findViewById(R.id.iv_login_phoneclean);
        mLlLoginCode = (LinearLayout) findViewById(R.id.ll_login_code);
        mEtLoginCode = (EditText) findViewById(R.id.et_login_code);
        mTvLoginGetcode = (TextView) findViewById(R.id.tv_login_getcode);
        mLlLoginVoice = (LinearLayout) findViewById(R.id.ll_login_voice);
        TextView mTvLoginVoice = (TextView) findViewById(R.id.tv_login_voice);
        mLlLoginPwd = (LinearLayout) findViewById(R.id.ll_login_pwd);
        mEtLoginPwd = (EditText) findViewById(R.id.et_login_pwd);
        mIvLoginPwdeye = (ImageView) findViewById(R.id.iv_login_pwdeye);
        mTvLoginForget = (TextView) findViewById(R.id.tv_login_forget);
        TextView mTvLoginSubmit = (TextView) findViewById(R.id.tv_login_submit);
        TextView mTvLoginAgreement = (TextView) findViewById(R.id.tv_login_agreement);
        TextView mTvLoginPrivacy = (TextView) findViewById(R.id.tv_login_privacy);

        mTvLoginCodemode.setOnClickListener(this);
        mTvLoginPwdmode.setOnClickListener(this);
        mIvLoginPhoneclean.setOnClickListener(this);
        mTvLoginGetcode.setOnClickListener(this);
        mTvLoginVoice.setOnClickListener(this);
        mIvLoginPwdeye.setOnClickListener(this);
        mTvLoginForget.setOnClickListener(this);
        mTvLoginSubmit.setOnClickListener(this);
        mTvLoginAgreement.setOnClickListener(this);
        mTvLoginPrivacy.setOnClickListener(this);
    }

    private void operation() {
        // Only a close icon on the left, with an empty title and right side; its click lands in
        // onLeftClick, which finishes.
        mActionbar.setData("", R.mipmap.login_close3x, "", 0, "", this);
        // EXTRA.IMEI is sent with both login requests; it stays "" without the permissions.
        getIMEI();
        MyApplication.setEditTextInhibitInputSpace(mEtLoginPhone);
        // setFilters replaces the whole array, so the filters already on the field, such as any
        // the line above installed, are copied and the length limit is appended: one existing
        // filter gives a two-slot array with LengthFilter(11) at index 1.
        InputFilter[] spaceFilter = mEtLoginPhone.getFilters();
        InputFilter[] phoneFilters = new InputFilter[spaceFilter.length + 1];
        System.arraycopy(spaceFilter, 0, phoneFilters, 0, spaceFilter.length);
        phoneFilters[spaceFilter.length] = new InputFilter.LengthFilter(11);
        mEtLoginPhone.setFilters(phoneFilters);
        MyApplication.setEditTextInhibitInputSpace(mEtLoginCode);
        MyApplication.setEditTextInhibitInputSpace(mEtLoginPwd);
        mEtLoginPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon shows only while the phone field has text; clearing it with
                // setText("") hides it again through this watcher.
                mIvLoginPhoneclean.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Starts in code mode, which also hides the password row, the forgot link and the
        // voice-code row.
        setMode(true);
    }

    /** 切换验证码登录 / 密码登录 */
    private void setMode(boolean codeMode) {
        // submit reads isCodeMode, and the rows and tab colours are set from the same value here,
        // so the visible form matches the request that is sent.
        isCodeMode = codeMode;
        mTvLoginCodemode.setTextColor(codeMode ? COLOR_SELECTED : COLOR_NORMAL);
        mTvLoginPwdmode.setTextColor(codeMode ? COLOR_NORMAL : COLOR_SELECTED);
        mLlLoginCode.setVisibility(codeMode ? View.VISIBLE : View.GONE);
        mLlLoginPwd.setVisibility(codeMode ? View.GONE : View.VISIBLE);
        mTvLoginForget.setVisibility(codeMode ? View.GONE : View.VISIBLE);
        if (codeMode) {
            // The voice-code row appears again only after an SMS code has been sent.
            mLlLoginVoice.setVisibility(View.GONE);
        }
    }

    private String getPhone() {
        // Trimmed, so leading or trailing whitespace never reaches validation, the request or the
        // stored username.
        return mEtLoginPhone.getText().toString().trim();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login_codemode:
                setMode(true);
                break;
            case R.id.tv_login_pwdmode:
                setMode(false);
                break;
            case R.id.iv_login_phoneclean:
                mEtLoginPhone.setText("");
                break;
            case R.id.tv_login_getcode://短信验证码
            case R.id.tv_login_voice://语音验证码
                // The same validation serves both code buttons; on failure no request is sent and
                // no countdown starts.
                if (ConfirmUtils.isMobileNO(getPhone())) {
                    setHeader();
                    // 0 asks for an SMS code, 1 for a voice code.
                    getLoginYzmPresenter.getdata(getPhone(), v.getId() == R.id.tv_login_voice ? 1 : 0);
                } else {
                    Toast.makeText(this, "请输入正确手机号", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_login_pwdeye:
                isPwdHidden = !isPwdHidden;
                if (isPwdHidden) {
                    mEtLoginPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mIvLoginPwdeye.setImageResource(R.mipmap.login_cipher3x);
                } else {
                    mEtLoginPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mIvLoginPwdeye.setImageResource(R.mipmap.login_clear3x);
                }
                // Changing the transformation method moves the cursor, so it is put back after the
                // last character.
                mEtLoginPwd.setSelection(mEtLoginPwd.getText().length());
                break;
            case R.id.tv_login_forget://忘记密码
                startActivity(RetrievepswActivity.createIntent(this, getPhone(), "login"));
                break;
            case R.id.tv_login_submit:
                submit();
                break;
            case R.id.tv_login_agreement:
                startActivity(AgreementActivity.createIntent(this, "用户协议"));
                break;
            case R.id.tv_login_privacy:
                startActivity(AgreementActivity.createIntent(this, "隐私条款"));
                break;
        }
        // Runs after every click, whichever view was tapped, to snap the floating ball to an edge
        // and collapse it.
        XuanChuangOperation(this);
    }

    private void submit() {
        String phone = getPhone();
        // Checks run in this order: empty phone, phone format, then the field for the current
        // mode; only the first failure is shown and nothing is sent.
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
        } else if (!ConfirmUtils.isMobileNO(phone)) {
            Toast.makeText(this, "请输入正确手机号", Toast.LENGTH_SHORT).show();
        } else if (isCodeMode) {
            // The code and the password are not trimmed, unlike the phone.
            String code = mEtLoginCode.getText().toString();
            if (TextUtils.isEmpty(code)) {
                Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
            } else {
                setHeader();
                // A plain phone login has no third-party type, user id or nickname.
                getLoginYzmPresenter.getLoginData(phone, code, EXTRA.IMEI, "", "", "");
            }
        } else {
            String pwd = mEtLoginPwd.getText().toString();
            if (TextUtils.isEmpty(pwd)) {
                Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
            } else {
                setHeader();
                // Sent as the lower-case MD5, the same form ResetPwdActivity sets it in.
                pwdLoginPresenter.getData(phone, RxEncryptUtils.encryptMD5ToString(pwd).toLowerCase(), EXTRA.IMEI);
            }
        }
    }

    /**
     * Stores the logged-in user the way BandPhoneActivity does, tells the listening screens and
     * returns to the screen that asked for the login; a user with no job yet chooses a role first.
     */
    private void loginSucceeded(PersonalInfoBean bean) {
        // A response without data or with an empty user id counts as a failure and stores nothing.
        if (bean == null || bean.getData() == null || TextUtils.isEmpty(bean.getData().getUserid())) {
            Toast.makeText(this, "登录失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // The user id is saved first; the username saved next is the phone field's current text,
        // not necessarily the number the request carried.
        Prefer.getInstance().setUserid(String.valueOf(bean.getData().getUserid()));
        // 旧版页面从 USERINFO 的 username 读登录的手机号
        SharedPreferencesUtil.saveString(this, "USERINFO", "username", getPhone());
        Prefer.getInstance().setfrist("0");
        Prefer.getInstance().setfrists("0");
        // Listening screens refresh on this action; it is sent once per successful login, from
        // either mode.
        BroadCastReceiverUtil.sendBroadcast(this, ACTION_UPDATE_INFORMATION);
        Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show();
        // With no job id the role chooser is started before finish, so closing this screen leaves
        // the chooser on top, and leaving the chooser returns to the screen that asked for the
        // login.
        if (TextUtils.isEmpty(bean.getData().getJobId())) {
            startActivity(new Intent(this, RolechooseActivity.class));
        }
        finish();
    }

    @Override
    public void onLeftClick() {
        finish();
    }

    @Override
    public void onRightClick() {

    }

    //==================== GetLoginYzmView（验证码登录） ====================

    @Override
    public void onSuccess(int type) {
        if (type == 0) {//验证码已发送
            Toast.makeText(this, "验证码已发送至：" + getPhone(), Toast.LENGTH_SHORT).show();
            // Any earlier countdown is cancelled first so that two timers never drive the same
            // button when a code is requested again.
            if (codeTimer != null) {
                codeTimer.cancel();
            }
            // 60000 ms in total with 1000 ms ticks gives a 60-second countdown with one update per
            // second.
            codeTimer = new CountDownTimerUtils(mTvLoginGetcode, 60000, 1000);
            codeTimer.start();
            mLlLoginVoice.setVisibility(View.VISIBLE);
        }
        // type 1 (code login) is finished in setdata, which the presenter calls right after.
    }

    @Override
    public void onError(int type) {
        // Type 0 is a failed code request and type 1 a failed code login; any other type is
        // ignored.
        if (type == 0) {
            Toast.makeText(this, "验证码发送失败", Toast.LENGTH_SHORT).show();
        } else if (type == 1) {
            Toast.makeText(this, "登录失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void setdata(PersonalInfoBean bean) {
        loginSucceeded(bean);
    }

    @Override
    public void setalipay(AlipayMessBean bean) {

    }

    @Override
    public void setthirLogin(ThirdLoginBean bean) {

    }

    //==================== PwdLoginView（密码登录） ====================

    private class PwdLoginCallbacks implements PwdLoginView {
        @Override
        public void onError(int code, String message) {
            // Only code 0 shows a message: the server's text when present, otherwise a generic
            // failure; other codes are silent.
            if (code == 0) {
                Toast.makeText(VerificationLoginActivity.this, TextUtils.isEmpty(message) ? "登录失败" : message, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onSuccess(int code) {
            // Code 0 (password login) is handled in setDate, which the presenter calls first.
        }

        @Override
        public void setDate(PersonalInfoBean bean) {
            loginSucceeded(bean);
        }

        @Override
        public void setthirLogin(ThirdLoginBean bean) {

        }

        @Override
        public void setalipay(AlipayMessBean bean) {

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both presenters tag their requests with themselves.
        OkGo.getInstance().cancelTag(getLoginYzmPresenter);
        OkGo.getInstance().cancelTag(pwdLoginPresenter);
        // The countdown is cancelled so it stops updating the button after the screen is gone.
        if (codeTimer != null) {
            codeTimer.cancel();
        }
    }
}
