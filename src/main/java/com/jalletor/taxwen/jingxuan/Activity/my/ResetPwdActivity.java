/*
 * Lets the user set a new password for the phone number handed in through createIntent. onCreate
 * binds the views, reads the number, then masks both password fields and caps them at 18
 * characters. Tapping reset checks the first field, requires both fields to match, hashes the
 * password with MD5 and passes the number and hash to ResetPwdPresenter.getdata. The presenter
 * reports back through onSuccess, and only result 0 is acted on: it shows a toast and closes the
 * screen. The two eye icons switch each field between masked and plain text on their own.
 */
package com.jalletor.taxwen.jingxuan.Activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalletor.taxwen.jingxuan.Base.BasemvpActivity;
import com.jalletor.taxwen.jingxuan.Presenter.ResetPwdPresenter;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.Utils.RXUtils.RxEncryptUtils;
import com.jalletor.taxwen.jingxuan.Utils.TranslucentActionBar;
import com.jalletor.taxwen.jingxuan.Utils.impl.ActionBarClickListener;
import com.jalletor.taxwen.jingxuan.Utils.utils;
import com.jalletor.taxwen.jingxuan.View.ResetPwdView;
import com.lzy.okgo.OkGo;
import com.umeng.analytics.MobclickAgent;

public class ResetPwdActivity extends BasemvpActivity<ResetPwdView,ResetPwdPresenter> implements ActionBarClickListener, ResetPwdView, View.OnClickListener {
    private TranslucentActionBar mActionbar;
    private EditText mEtResetNewpwd1;
    private ImageView mIvResetNewpwd1;
    private EditText mEtResetNewpwd2;
    private ImageView mIvResetNewpwd2;
    /**
     * Whether each field is masked. Both start true to match the PasswordTransformationMethod set
     * in operation(), so the first tap on an icon reveals the text.
     */
    private boolean isHidden1 =true,isHidden2=true;
    private String mphonenum ="";
    private ResetPwdPresenter resetPwdPresenter;
    /**
     * Builds the only intent this screen reads. parseIntent looks up the same "phonenum" key, so
     * the two keys must stay in step.
     */
    public static Intent createIntent(Context context, String phonenum) {
        Intent intent = new Intent(context, ResetPwdActivity.class);
        intent.putExtra("phonenum",phonenum);
        return intent;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pwd);
        setHeader();
        initView();
        // Runs after initView, because operation() uses the views that initView binds.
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
    public ResetPwdPresenter initPresenter() {
        return resetPwdPresenter = new ResetPwdPresenter(this);
    }
    private void initView() {
        mActionbar = findViewById(R.id.actionbar);
        mEtResetNewpwd1 = findViewById(R.id.et_reset_newpwd1);
        mIvResetNewpwd1 = findViewById(R.id.iv_reset_newpwd1);
        mEtResetNewpwd2 = findViewById(R.id.et_reset_newpwd2);
        mIvResetNewpwd2 = findViewById(R.id.iv_reset_newpwd2);
        TextView tvReset = findViewById(R.id.tv_reset);
        tvReset.setOnClickListener(this);
        mIvResetNewpwd1.setOnClickListener(this);
        mIvResetNewpwd2.setOnClickListener(this);
    }
    private void parseIntent() {
        Intent intent =getIntent();
        mphonenum = intent.getStringExtra("phonenum");
    }
    public void operation() {
        mActionbar.setData("", R.mipmap.login_back3x,"",0,"",this);
        mEtResetNewpwd1.setTransformationMethod(PasswordTransformationMethod.getInstance());
        mEtResetNewpwd2.setTransformationMethod(PasswordTransformationMethod.getInstance());
        // Caps input at 18 characters. The lower limit of 6 is checked only when reset is tapped,
        // so the two limits live in separate places.
        mEtResetNewpwd1.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
        mEtResetNewpwd2.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
    }
    @Override
    public void onLeftClick() {
        finish();
        XuanChuangOperation(this);
    }

    @Override
    public void onRightClick() {

    }

    @Override
    public void onClick(View v) {
        // One handler covers the reset button and both visibility icons, told apart by view id.
        switch (v.getId()){
            case R.id.tv_reset://重置密码
                String pswone = mEtResetNewpwd1.getText().toString();
                String pswtwo = mEtResetNewpwd2.getText().toString();
                // The checks run in a fixed order and stop at the first failure with a toast. A
                // failed utils.isLetterDigit check comes first, then a length under 6, then a
                // mismatch between the fields. "abc12" passes the first check only if
                // utils.isLetterDigit accepts it, and then fails the length check with the same
                // 6-18 message.
                if (!utils.isLetterDigit(pswone)) {
                    //提示
                    Toast.makeText(ResetPwdActivity.this, "请输入6-18数字和字母", Toast.LENGTH_SHORT).show();
                    break;
                }
                if(pswone.length()<6){
                    Toast.makeText(ResetPwdActivity.this, "请输入6-18数字和字母", Toast.LENGTH_SHORT).show();
                    break;
                }
                if(!pswone.equals(pswtwo)){
                    Toast.makeText(ResetPwdActivity.this, "俩次密码不一致", Toast.LENGTH_SHORT).show();
                    break;
                }
                // Only the MD5 hex digest, lowercased, is sent, never the plain text. It reads
                // field 1 again, which equals pswone at this point.
                String pwd = RxEncryptUtils.encryptMD5ToString(mEtResetNewpwd1.getText().toString()).toLowerCase();
                resetPwdPresenter.getdata(mphonenum,pwd);
                break;
            case R.id.iv_reset_newpwd1://第一个输密码
                // Masked becomes plain text with the login_clear3x icon, and plain becomes masked
                // with login_cipher3x. The flag is flipped after the change so it describes the
                // new state.
                if (isHidden1) {
                    mEtResetNewpwd1.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mIvResetNewpwd1.setImageResource(R.mipmap.login_clear3x);
                } else {
                    mEtResetNewpwd1.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mIvResetNewpwd1.setImageResource(R.mipmap.login_cipher3x);
                }
                isHidden1 = !isHidden1;
                mEtResetNewpwd1.postInvalidate();
                // Puts the caret back at the end of the text after the transformation change, so
                // typing goes on from the end.
                Editable etable1 = mEtResetNewpwd1.getText();
                if (etable1 instanceof Spannable) {
                    Spannable spanText = etable1;
                    Selection.setSelection(spanText, etable1.length());
                }
                break;
            case R.id.iv_reset_newpwd2:
                if (isHidden2) {
                    mEtResetNewpwd2.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mIvResetNewpwd2.setImageResource(R.mipmap.login_clear3x);
                } else {
                    mEtResetNewpwd2.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mIvResetNewpwd2.setImageResource(R.mipmap.login_cipher3x);
                }
                isHidden2 = !isHidden2;
                mEtResetNewpwd2.postInvalidate();
                Editable etable2 = mEtResetNewpwd2.getText();
                if (etable2 instanceof Spannable) {
                    Spannable spanText = etable2;
                    Selection.setSelection(spanText, etable2.length());
                }
                break;
        }
        // This line also runs when validation fails, because break only leaves the switch.
        XuanChuangOperation(this);
    }

    @Override
    public void onSuccess(int which) {
        if(which==0){
            Toast.makeText(ResetPwdActivity.this,"修改成功",Toast.LENGTH_SHORT).show();
            finish();
        }
        XuanChuangOperation(this);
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
    }
}
