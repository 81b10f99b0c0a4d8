/*
 * Shows the invoice tool's usage text from activity_explain under an action bar whose left button
 * closes the screen.
 */
package com.jalletor.taxwen.jingxuan.Activity.invoice;

import android.os.Bundle;

import com.jalletor.taxwen.jingxuan.Base.BaseActivity;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.Utils.TranslucentActionBar;
import com.jalletor.taxwen.jingxuan.Utils.impl.ActionBarClickListener;
import com.umeng.analytics.MobclickAgent;

/**
 * 发票工具使用说明：扫码录入、手动录入、查验状态和每月录入额度。说明文字在布局中。
 */
public class ExplainActivity extends BaseActivity implements ActionBarClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_explain);
        TranslucentActionBar mActionbar = (TranslucentActionBar) findViewById(R.id.actionbar);
        // The title is set here and the right side is left empty, so onRightClick does nothing.
        mActionbar.setData("使用说明", R.mipmap.login_back3x, "", 0, "", this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause so MobclickAgent records the time this page is in front.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onLeftClick() {
        finish();
    }

    @Override
    public void onRightClick() {

    }
}
