/*
 * Only lays out the page and wires the back control to finish, and no setResult call is made on
 * any path.
 */
package com.jalletor.taxwen.jingxuan;

import android.os.Bundle;
import android.view.View;

/**
 * 扫一扫：相机扫码（二维码识别）是设备功能，这里只是一个占位的页面，不会自行读出任何码；
 * 返回即以 RESULT_CANCELED 结束，调用方收不到 "result"。
 */
public class CaptureActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.capture_layout);
		findViewById(R.id.back_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
