/*
 * Shows the result of a payment from one status string extra: "9000" shows the success icon and
 * text, and any other value shows the failure ones. It is opened by the order screen after an
 * Alipay or WeChat payment. The back button only finishes it.
 */
package com.jalletor.taxwen.jingxuan.Activity.ticket;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.Base.BaseActivity;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.Utils.SystemBarUtils;

public class MyPayResultActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout mLayActionbarLeft;
    private ImageView mIvPayresultIcon;
    private TextView mTvPayresultTip;
    /**
     * Set from the intent and read once in operation() to choose between the two looks.
     */
    private String resultstatus="";
    /**
     * The status is the only extra; MakeOrderTActivity passes Alipay's resultStatus or
     * "9000"/"9001" for WeChat.
     */
    public static Intent createIntent(Context context,String resultstatus) {
        Intent intent = new Intent(context, MyPayResultActivity.class);
        intent.putExtra("resultstatus",resultstatus);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_pay_result);
        initView();
        parseIntent();
        operation();
    }

    private void initView() {
        mLayActionbarLeft = (RelativeLayout) findViewById(R.id.lay_actionbar_left);
        mIvPayresultIcon = (ImageView) findViewById(R.id.iv_payresult_icon);
        mTvPayresultTip = (TextView) findViewById(R.id.tv_payresult_tip);
        mLayActionbarLeft.setOnClickListener(this);
    }

    private void parseIntent() {
        Intent intent=getIntent();
        // Is null when the extra is missing.
        resultstatus=intent.getStringExtra("resultstatus");

    }

    private void operation() {
        SystemBarUtils.setStatusBarDarkTheme(this,false);
        // 9000 表示支付成功，其余均视为失败或取消
        if (TextUtils.equals(resultstatus, "9000")){
            mIvPayresultIcon.setImageResource(R.drawable.success);
            mTvPayresultTip.setText(getResources().getString(R.string.请保持));
        }else {
            mIvPayresultIcon.setImageResource(R.drawable.fail);
            mTvPayresultTip.setText(getResources().getString(R.string.很抱歉));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.lay_actionbar_left:
                finish();
                break;
        }
    }
}
