/*
 * Shows the exchange-success screen, which closes itself when the back layout is tapped or the
 * back key is pressed.
 */
package com.jalletor.taxwen.jingxuan;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

/**
 * 兑换成功界面
 *
 */

public class ChongzhiSuccessActivity extends BaseActivity {
	private View back_lay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chongzhisuccess_layout);
		initView();
	}

	private void initView() {
		back_lay = findViewById(R.id.back_lay);
		back_lay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			return true;
		}
		return false;
	}
}
