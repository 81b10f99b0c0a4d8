/*
 * Puts the pid and payPrice extras from the starting intent into two text views as given; a
 * missing extra shows as empty text. Back and submit are then handled by onClick.
 */
package com.jalletor.taxwen.jingxuan.dengbao;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.utils.ToastUtil;

/**
 * 登报订单的支付页（代写的最简页面，支付的替身）：显示订单号（pid）与应付金额（payPrice，元）。
 * 支付服务不在此重建：点支付只告知未能支付，订单仍为待付款。
 */
public class Dengbao_PayActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dengbaopay);
        ((TextView) findViewById(R.id.dengbaopay_pid)).setText(getIntent().getStringExtra("pid"));
        ((TextView) findViewById(R.id.dengbaopay_price)).setText(getIntent().getStringExtra("payPrice"));
        // Both views share this listener, and onClick tells them apart by id.
        findViewById(R.id.back_layout).setOnClickListener(this);
        findViewById(R.id.dengbaopay_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dengbaopay_submit) {
            // Only shows the message: nothing is sent and the page stays open.
            ToastUtil.showzidingyiToast(this, 1, "支付未开通，订单仍待付款");
        } else {
            // Any other registered view, here the back layout, closes the page.
            finish();
        }
    }
}
