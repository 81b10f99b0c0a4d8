/*
 * Changes the user's bound phone number. The user types a new number and asks for a code with the
 * normal button (type "0") or the quick channel (type "1"), then submits the number and code with
 * the stored user id. The presenter answers through onSuccess and onError with integer codes: 2
 * starts a 60-second countdown on the code button, 3 closes the screen, and 4 reports that the
 * number is already registered. The countdown timer is shared by onSuccess and onDestroy so it can
 * be replaced or cancelled.
 */
package com.jalletor.taxwen.jingxuan.Activity.my;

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

import com.jalletor.taxwen.jingxuan.Base.BasemvpActivity;
import com.jalletor.taxwen.jingxuan.MyApplication;
import com.jalletor.taxwen.jingxuan.Presenter.ChangePhonePresenter;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.Utils.ConfirmUtils;
import com.jalletor.taxwen.jingxuan.Utils.CountDownTimerUtils;
import com.jalletor.taxwen.jingxuan.Utils.Prefer;
import com.jalletor.taxwen.jingxuan.Utils.TranslucentActionBar;
import com.jalletor.taxwen.jingxuan.Utils.impl.ActionBarClickListener;
import com.jalletor.taxwen.jingxuan.View.ChangePhoneView;
import com.lzy.okgo.OkGo;
import com.umeng.analytics.MobclickAgent;

public class ResetPhoneActivity extends BasemvpActivity<ChangePhoneView,ChangePhonePresenter> implements ChangePhoneView,View.OnClickListener,ActionBarClickListener{
    private TranslucentActionBar mActionbar;
    private EditText mEtResetNewpwd1;
    private ImageView mIvResetNewphone;
    private EditText mEtKookforInputverification;
    private  TextView mTvResetGetphoneyzm;
    private  ChangePhonePresenter changePhonePresenter;
    /**
     * At most one countdown is kept; onSuccess replaces it and onDestroy cancels it.
     */
    private CountDownTimerUtils mCountDownTimer;
    @Override
    public ChangePhonePresenter initPresenter() {
        // Kept in a field because the click handlers call the presenter directly.
        changePhonePresenter= new ChangePhonePresenter(this);
        return changePhonePresenter;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_phone);
        initView();
        operation();
    }
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);//统计时长
        setHeader();
    }
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    private void initView() {
        mActionbar =  findViewById(R.id.actionbar);
        mEtResetNewpwd1 =  findViewById(R.id.et_reset_newpwd1);
        mIvResetNewphone =  findViewById(R.id.iv_reset_newphone);
        mEtKookforInputverification = findViewById(R.id.et_kookfor_inputverification);
        mTvResetGetphoneyzm =  findViewById(R.id.tv_reset_getphoneyzm);
        // The view with id tv_getYuYin is the quick-channel button, and tv_reset is the submit
        // button.
        TextView mTvResetSubmit =  findViewById(R.id.tv_getYuYin);
        TextView tv_reset =  findViewById(R.id.tv_reset);

        // All four views share onClick, which dispatches by view id.
        mIvResetNewphone.setOnClickListener(this);
        mTvResetGetphoneyzm.setOnClickListener(this);
        mTvResetSubmit.setOnClickListener(this);
        tv_reset.setOnClickListener(this);
    }
    public void operation() {
        mActionbar.setData("", R.mipmap.login_back3x, "", 0,"", this);
        // Spaces are blocked in both inputs, and the phone field is capped at 11 characters.
        MyApplication.setEditTextInhibitInputSpace(mEtResetNewpwd1);
        MyApplication.setEditTextInhibitInputSpace(mEtKookforInputverification);
        mEtResetNewpwd1.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        mEtResetNewpwd1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The clear icon shows only while the phone field has text: it appears with the
                // first character and hides once the icon empties the field.
                if (!charSequence.toString().equals("")) {
                    mIvResetNewphone.setVisibility(View.VISIBLE);
                } else {
                    mIvResetNewphone.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_reset_newphone: //清空新手机号
                mEtResetNewpwd1.setText("");
                break;
            case R.id.tv_reset_getphoneyzm:// 获取验证码
                // Empty and format checks run before any request; the second argument "0" marks
                // the normal code request.
                if (TextUtils.isEmpty(mEtResetNewpwd1.getText().toString())) {
                    Toast.makeText(ResetPhoneActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
                } else if (!ConfirmUtils.isMobileNO(mEtResetNewpwd1.getText().toString())) {
                    Toast.makeText(ResetPhoneActivity.this, "请输入正确手机号", Toast.LENGTH_SHORT).show();
                } else {
                    changePhonePresenter.getnewdata(mEtResetNewpwd1.getText().toString(),"0");
                }
                break;
            case R.id.tv_reset: // 提交
                // Submit needs only both fields filled; the number, code and stored user id go to
                // the presenter, which answers with 3 on success.
                if (TextUtils.isEmpty(mEtResetNewpwd1.getText().toString())){
                    Toast.makeText(ResetPhoneActivity.this,"请输入手机号",Toast.LENGTH_SHORT).show();
                }else if (TextUtils.isEmpty(mEtKookforInputverification.getText().toString())){
                    Toast.makeText(ResetPhoneActivity.this,"请输入验证码",Toast.LENGTH_SHORT).show();
                }else{
                    changePhonePresenter.ChangePhone(Prefer.getInstance().getUserid(),mEtResetNewpwd1.getText().toString(),mEtKookforInputverification.getText().toString());
                }
                break;
            case R.id.tv_getYuYin: //快捷通道
                if (TextUtils.isEmpty(mEtResetNewpwd1.getText().toString())) {
                    Toast.makeText(ResetPhoneActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
                } else if (!ConfirmUtils.isMobileNO(mEtResetNewpwd1.getText().toString())) {
                    Toast.makeText(ResetPhoneActivity.this, "请输入正确手机号", Toast.LENGTH_SHORT).show();
                } else {
                    // Same checks as the code button, but with "1" as the request type.
                    changePhonePresenter.getnewdata(mEtResetNewpwd1.getText().toString(),"1");
                }
        }
        // Runs after every click, whichever branch was taken.
        ResetPhoneActivity.this.XuanChuangOperation(this);
    }

    @Override
    public void onFinsh() {

    }

    @Override
    public void onSuccess(int i) {
        switch (i) {
            case 2:
                Toast.makeText(ResetPhoneActivity.this, "验证码已发送至：" + mEtResetNewpwd1.getText().toString(), Toast.LENGTH_SHORT).show();
                // A running countdown is cancelled before a new one starts, so two timers never
                // drive the same button; 60 * 1000 ms with a 1000 ms tick gives 60 updates.
                if (mCountDownTimer != null) {
                    mCountDownTimer.cancel();
                }
                mCountDownTimer = new CountDownTimerUtils(mTvResetGetphoneyzm, 60 * 1000, 1000);
                mCountDownTimer.start();
                break;
            case 3:
                Toast.makeText(ResetPhoneActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                // Closes the screen once the server confirms the change.
                finish();
                break;
        }
    }

    @Override
    public void onError(int i) {
        switch (i) {
            // Only code 4 is shown; other error codes are ignored here.
            case 4:
                Toast.makeText(ResetPhoneActivity.this, "手机号已注册", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void onLeftClick() {
        finish();
        ResetPhoneActivity.this.XuanChuangOperation(this);
    }

    @Override
    public void onRightClick() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels tagged OkGo requests and stops the countdown so it no longer updates the button
        // after the screen closes.
        OkGo.getInstance().cancelTag(this);
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }
}
