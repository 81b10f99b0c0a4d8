/*
 * Shows the stored current city in the header and closes when the back area is tapped; it builds
 * on the FragmentActivity-based BaseActivity in this package, not on Base.BaseActivity.
 */
package com.jalletor.taxwen.jingxuan;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.utils.SharedPreferencesUtil;

/**
 * 办税地图：显示当前城市（final_city）。地图服务（地图 SDK）不在这里重建，地图区域为空。
 */
public class BanshuiMapActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.banshuimap_layout);
		((TextView) findViewById(R.id.city)).setText(SharedPreferencesUtil.getString(this, "final_city", "final_city"));
		findViewById(R.id.back_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
