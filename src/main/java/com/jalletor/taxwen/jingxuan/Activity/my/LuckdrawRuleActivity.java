/*
 * Shows a fixed rules page: the layout holds the content, the title comes from the hint430 string,
 * the status bar is set to its non-dark theme, and the left action-bar button closes the page.
 */
package com.jalletor.taxwen.jingxuan.Activity.my;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.Base.BaseActivity;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.Utils.SystemBarUtils;

public class LuckdrawRuleActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTvActionbarTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_luckdraw_rule);
        initView();
        operation();
    }

    private void initView() {
        RelativeLayout mLayActionbarLeft = (RelativeLayout) findViewById(R.id.lay_actionbar_left);
        mTvActionbarTitle = (TextView) findViewById(R.id.tv_actionbar_title);
        mLayActionbarLeft.setOnClickListener(this);
    }

    private void operation() {
        //设置标题
        mTvActionbarTitle.setText(R.string.hint430);
        //设置状态栏
        SystemBarUtils.setStatusBarDarkTheme(this, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_actionbar_left:
                finish();
                break;
        }
        // Runs after the switch for every click, including right after finish() on the back
        // button, so it still executes while the activity is closing.
        XuanChuangOperation(LuckdrawRuleActivity.this);
    }
}
