/*
 * Screen with an action bar, a phone-number field with a clear icon, another input, a text view
 * and a next button. onCreate calls setHeader, looks up the views, then operation sets up the bar,
 * the input helpers and the listeners. A TextWatcher on the phone field shows the clear icon only
 * while the field has text. Clicks go through onClick, which ends in XuanChuangOperation, and
 * Umeng analytics is told of each resume and pause.
 */
package com.jalletor.taxwen.jingxuan.Activity;

import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.Base.BaseActivity;
import com.jalletor.taxwen.jingxuan.MyApplication;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.Utils.TranslucentActionBar;
import com.jalletor.taxwen.jingxuan.Utils.impl.ActionBarClickListener;
import com.umeng.analytics.MobclickAgent;

public class ForgetActivity extends BaseActivity implements View.OnClickListener, ActionBarClickListener {

    private TranslucentActionBar mActionbar;
    private EditText mEtInputphones;
    private ImageView mIvLoginclean;
    private EditText mEtInputverification;
    private TextView mTvGetyzm;
    private Button mBtNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget);
        // setHeader is also called in onResume, so on first start it runs twice: once here and
        // once on the resume that follows.
        setHeader();
        initView();
        operation();
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        setHeader();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void initView() {
        mActionbar = (TranslucentActionBar) findViewById(R.id.actionbar);
        mEtInputphones = (EditText) findViewById(R.id.et_inputphones);
        mIvLoginclean = (ImageView) findViewById(R.id.iv_loginclean);
        mEtInputverification = (EditText) findViewById(R.id.et_inputverification);
        mTvGetyzm = (TextView) findViewById(R.id.tv_getyzm);
        mBtNext = (Button) findViewById(R.id.bt_next);
    }

    public void operation() {
        mActionbar.setData("", R.mipmap.login_back3x,"" , 0, "",this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Bar height is set from getStatusBarHeight only on KitKat (API 19) or newer, and
            // earlier versions keep the bar's default.
            mActionbar.setStatusBarHeight(getStatusBarHeight());
        }
        // The same MyApplication helper is applied to both input fields.
        MyApplication.setEditTextInhibitInputSpace(mEtInputverification);
        MyApplication.setEditTextInhibitInputSpace(mEtInputphones);
        mEtInputphones.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The icon follows the current text, so typing "1" shows it and deleting that "1"
                // hides it again. Before the first edit, the layout decides whether it shows.
                if (!s.toString().equals("")) {
                    mIvLoginclean.setVisibility(View.VISIBLE);
                } else {
                    mIvLoginclean.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Only the clear icon and the next button are given this listener here.
        mIvLoginclean.setOnClickListener(this);
        mBtNext.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_loginclean:
                // Setting empty text fires the TextWatcher's onTextChanged with "", which hides
                // the clear icon again.
                mEtInputphones.setText("");
                break;
        }
        // This runs after the switch for every click, including bt_next, which has no case.
        XuanChuangOperation(this);
    }

    @Override
    public void onLeftClick() {
        finish();
        // finish() does not return early, so this call still runs after it.
        XuanChuangOperation(this);
    }

    @Override
    public void onRightClick() {

    }
}
