/*
 * Verifies a phone number with a one-time code before a password reset, and serves as both the
 * find-password and change-password screen. The phone field can be filled from the intent. A clear
 * icon appears whenever that field has text. Code requests and code checks go through
 * FindPwdPresenter, which calls onSuccess with 0 once a code has been sent. That result starts a
 * 60-second countdown on the get-code button and shows the voice-code row. With 1 the code was
 * accepted, and the user moves on to ResetPwdActivity with the number in the field.
 */
package com.jalletor.taxwen.jingxuan.Activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalletor.taxwen.jingxuan.Base.BasemvpActivity;
import com.jalletor.taxwen.jingxuan.MyApplication;
import com.jalletor.taxwen.jingxuan.Presenter.FindPwdPresenter;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.Utils.CountDownTimerUtils;
import com.jalletor.taxwen.jingxuan.Utils.TranslucentActionBar;
import com.jalletor.taxwen.jingxuan.Utils.impl.ActionBarClickListener;
import com.jalletor.taxwen.jingxuan.View.FinfPwdView;
import com.lzy.okgo.OkGo;
import com.umeng.analytics.MobclickAgent;

public class RetrievepswActivity extends BasemvpActivity<FinfPwdView, FindPwdPresenter> implements FinfPwdView, ActionBarClickListener, View.OnClickListener {
    private TranslucentActionBar mActionbar;
    private EditText mEtKookforInputphone;
    private ImageView mIvKookforLoginclean;
    private EditText mEtKookforInputverification;
    private TextView mTvKookforGetyzm;
    private TextView mTvRetricvcpswTitle;
    /**
     * Where the screen was opened from. Only "setting", which SecurityActivity passes, changes the
     * title. Any other value shows the find-password title.
     */
    private String wherefrom ="";
    private String mphonenum="";
    private FindPwdPresenter findPwdPresenter;
    private LinearLayout mLlGetyuyin;
    /**
     * At most one countdown runs at a time. It is replaced in onSuccess and cancelled in
     * onDestroy.
     */
    private CountDownTimerUtils mCountDownTimer;
    public static Intent createIntent(Context context, String phonenum,String from) {
        Intent intent = new Intent(context, RetrievepswActivity.class);
        intent.putExtra("phonenum", phonenum);
        intent.putExtra("from", from);
        return intent;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retrievepsw);
        initView();
        parseIntent();
        operation();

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
    public FindPwdPresenter initPresenter() {
        return findPwdPresenter = new FindPwdPresenter(this);
    }
    private void initView() {
        TextView tvLookforNext = findViewById(R.id.tv_lookfor_next);
        TextView getYuYin = findViewById(R.id.tv_getYuYin);
        mActionbar = findViewById(R.id.actionbar);
        mEtKookforInputphone = findViewById(R.id.et_kookfor_inputphone);
        mIvKookforLoginclean = findViewById(R.id.iv_kookfor_loginclean);
        mEtKookforInputverification = findViewById(R.id.et_kookfor_inputverification);
        mTvKookforGetyzm = findViewById(R.id.tv_kookfor_getyzm);
        mTvRetricvcpswTitle = findViewById(R.id.tv_retricvcpsw_title);
        mLlGetyuyin = findViewById(R.id.ll_getyuyin);
        mIvKookforLoginclean.setOnClickListener(this);
        mTvKookforGetyzm.setOnClickListener(this);
        getYuYin.setOnClickListener(this);
        tvLookforNext.setOnClickListener(this);
    }

    private void parseIntent() {
        Intent intent = getIntent();
        mphonenum = intent.getStringExtra("phonenum");
        wherefrom = intent.getStringExtra("from");
    }

    public void operation() {
        mActionbar.setData("", R.mipmap.login_back3x,"",0,"",this);
        MyApplication.setEditTextInhibitInputSpace(mEtKookforInputphone);
        MyApplication.setEditTextInhibitInputSpace(mEtKookforInputverification);
        // Shows the clear icon for any text in the field and hides it when the field is empty.
        mEtKookforInputphone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                if(!s.toString().equals("")){
                    mIvKookforLoginclean.setVisibility(View.VISIBLE);
                }else{
                    mIvKookforLoginclean.setVisibility(View.GONE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Runs after the watcher is attached, so filling in a number passed through the intent
        // also makes the clear icon visible.
        if(!mphonenum.equals("")){
            mEtKookforInputphone.setText(mphonenum);
        }
        if(wherefrom.equals("setting")){
            mTvRetricvcpswTitle.setText("修改密码");
        }else {
            mTvRetricvcpswTitle.setText("找回密码");
        }
    }

    @Override
    public void onLeftClick() {
        finish();
    }

    @Override
    public void onRightClick() {

    }

    @Override
    public void onClick(View v) {
        // Each action that needs a phone number checks that the field is not empty first. The next
        // step also checks that the code field is not empty.
        switch (v.getId()) {
            case R.id.iv_kookfor_loginclean://清除按钮
                mEtKookforInputphone.setText("");
                break;
            case R.id.tv_getYuYin://点击获取语音验证码
                if (TextUtils.isEmpty(mEtKookforInputphone.getText().toString())) {
                    Toast.makeText(RetrievepswActivity.this, "手机号不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    // Sends the same request as the get-code button, with "1" in place of "0" as
                    // the second argument.
                    findPwdPresenter.getData(mEtKookforInputphone.getText().toString(),"1");
                }
                break;
            case R.id.tv_kookfor_getyzm://获取验证码
                if (TextUtils.isEmpty(mEtKookforInputphone.getText().toString())) {
                    Toast.makeText(RetrievepswActivity.this, "手机号不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    findPwdPresenter.getData(mEtKookforInputphone.getText().toString(),"0");
                }
                break;
            case R.id.tv_lookfor_next://下一步
                if (TextUtils.isEmpty(mEtKookforInputphone.getText().toString())) {
                    Toast.makeText(RetrievepswActivity.this, "手机号不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    if (TextUtils.isEmpty(mEtKookforInputverification.getText().toString())) {
                        Toast.makeText(RetrievepswActivity.this, "验证码不能为空", Toast.LENGTH_SHORT).show();
                    } else {
                        // Checks the entered code against the number. On success the presenter's
                        // result 1 opens the reset screen.
                        findPwdPresenter.YzCode(mEtKookforInputphone.getText().toString(),mEtKookforInputverification.getText().toString());
                    }
                }
                break;
        }
        XuanChuangOperation(this);
    }

    @Override
    public void onSuccess(int which) {
        if(which==0){
            Toast.makeText(RetrievepswActivity.this,"已发送验证码至："+mEtKookforInputphone.getText().toString(),Toast.LENGTH_SHORT).show();
            //倒计时60秒
            if (mCountDownTimer != null) {
                mCountDownTimer.cancel();
            }
            // Counts 60000 ms in 1000 ms steps, so the button's text is updated up to 60 times.
            mCountDownTimer = new CountDownTimerUtils(mTvKookforGetyzm, 60000, 1000);
            mCountDownTimer.start();
            mLlGetyuyin.setVisibility(View.VISIBLE);
            // Returns early so the XuanChuangOperation call below runs only for result 1.
            return;
        }else if(which==1){
            // Passes the number currently in the field, not the one from the intent, so any edit
            // the user made carries over.
            startActivity(ResetPwdActivity.createIntent(RetrievepswActivity.this,mEtKookforInputphone.getText().toString()));
            finish();
            XuanChuangOperation(this);
        }
    }

    @Override
    public void onError(int which) {

    }

    @Override
    public void onFinsh() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        OkGo.getInstance().cancelTag(this);
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }
}
