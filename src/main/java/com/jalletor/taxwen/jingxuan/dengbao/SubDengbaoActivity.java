/*
 * Shows the name extra from the starting intent and closes the page when back_layout is tapped.
 */
package com.jalletor.taxwen.jingxuan.dengbao;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.R;

/**
 * 登报事项的登报页（代写的最简页面）：显示所选事项的名称（name）。调用方另传版面 sheetId、分类 cateId、
 * 城市 cityid，修改订单时还有订单号 pid；登报单的填写、选报纸与报价的接口代码里没有，这里不做。
 */
public class SubDengbaoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subdengbao);
        ((TextView) findViewById(R.id.subdengbao_name)).setText(getIntent().getStringExtra("name"));
        // Only finishes this activity; no result is set for the caller.
        findViewById(R.id.back_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
