/*
 * Switches among three tab pages inside one container. Each tab click calls show with its index,
 * and show(0) runs once at start.
 */
package com.jalletor.taxwen.jingxuan;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.fragment.FuwuSpFragment;
import com.jalletor.taxwen.jingxuan.fragment.FuwuTjFragment;
import com.jalletor.taxwen.jingxuan.fragment.FuwuYwFragment;

/**
 * 服务（商城）页：标题、推荐 / 商品 / 业务三个页签，所选的页放在容器 R.id.fuwu_content
 */
public class FuwuFragmentActivity extends BaseActivity {
	/**
	 * tabs and pages are matched by index, so both arrays must keep the same order and length.
	 */
	private final int[] tabs = {R.id.tab_tuijian, R.id.tab_shangpin, R.id.tab_yewu};
	/**
	 * The fragments are built once per activity and the same instances are passed to replace on
	 * every switch.
	 */
	private final Fragment[] pages = {new FuwuTjFragment(), new FuwuSpFragment(), new FuwuYwFragment()};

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
		for (int i = 0; i < tabs.length; i++) {
			final int page = i;
			findViewById(tabs[i]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					show(page);
				}
			});
		}
		show(0);
	}

	private void show(int page) {
		for (int i = 0; i < tabs.length; i++) {
			((TextView) findViewById(tabs[i])).setTextColor(getResources().getColor(i == page ? R.color.cff6633 : R.color.c40));
		}
		// replace swaps out whatever fragment the container holds. Before that, the selected tab
		// is colored cff6633 and the others c40.
		getFragmentManager().beginTransaction().replace(R.id.fuwu_content, pages[page]).commit();
	}
}
