package com.jalletor.taxwen.jingxuan;

import android.os.Bundle;
import android.view.View;

/**
 * 服务（商城）页：标题与放服务商城各页的容器 R.id.fuwu_content
 */
public class FuwuFragmentActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fuwu_fragment_layout);
		findViewById(R.id.back_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
