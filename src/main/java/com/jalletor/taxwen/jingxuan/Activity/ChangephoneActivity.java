/*
 * Shows a form for a new phone number under the title "更换手机号码" and gives the action bar's left tap
 * the job of closing the screen. onCreate looks up the views, hooks both text views to this
 * activity's click handler, then fills the bar. Each click runs through onClick and ends in
 * XuanChuangOperation. Umeng analytics is told of each resume and pause.
 */
package com.jalletor.taxwen.jingxuan.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.Base.BaseActivity;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.Utils.TranslucentActionBar;
import com.jalletor.taxwen.jingxuan.Utils.impl.ActionBarClickListener;
import com.umeng.analytics.MobclickAgent;

public class ChangephoneActivity extends BaseActivity implements ActionBarClickListener, View.OnClickListener {

    private TranslucentActionBar mActionbar;
    private EditText mEtChangephNew;
    private EditText mEtChangephYzm;
    private TextView mTvChangephGetyzm;
    private TextView mTvChangephSign;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView has to run before operation, because operation reads mActionbar, which is only
        // set by initView; with the order swapped it would throw a NullPointerException.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changephone);
        initView();
        operation();
    }



    @Override
    protected void onResume() {
        super.onResume();
        // MobclickAgent.onResume is paired with MobclickAgent.onPause in onPause, so Umeng counts
        // each time the screen is visible.
        MobclickAgent.onResume(this);
        // setHeader runs on every resume, not once in onCreate.
        setHeader();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void initView() {
        mActionbar = (TranslucentActionBar) findViewById(R.id.actionbar);
        mEtChangephNew = (EditText) findViewById(R.id.et_changeph_new);
        mEtChangephYzm = (EditText) findViewById(R.id.et_changeph_yzm);
        mTvChangephGetyzm = (TextView) findViewById(R.id.tv_changeph_getyzm);
        mTvChangephSign = (TextView) findViewById(R.id.tv_changeph_sign);
        // One listener serves both text views, and onClick tells them apart by view id.
        mTvChangephGetyzm.setOnClickListener(this);
        mTvChangephSign.setOnClickListener(this);
    }

    public void operation() {
        // This activity is passed as the ActionBarClickListener, and the title is the only text
        // given.
        mActionbar.setData("更换手机号码", R.mipmap.login_back3x, "", 0, "", this);
    }

    @Override
    public void onLeftClick() {
        finish();
        // finish() does not end this method, so XuanChuangOperation still runs after it.
        XuanChuangOperation(this);
    }

    @Override
    public void onRightClick() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_changeph_getyzm:
                break;
            case R.id.tv_changeph_sign:
                break;
        }
        // This runs after the switch for every click, whatever the id.
        XuanChuangOperation(this);
    }
}
