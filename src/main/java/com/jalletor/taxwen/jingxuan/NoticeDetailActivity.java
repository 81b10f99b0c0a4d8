package com.jalletor.taxwen.jingxuan;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.entity.NoticeItem;

/**
 * 公告详情：extra "item"（NoticeItem）的标题与内容
 */
public class NoticeDetailActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.storewebview_layout);
		NoticeItem item = (NoticeItem) getIntent().getSerializableExtra("item");
		((TextView) findViewById(R.id.title)).setText(item.getTitle());
		((WebView) findViewById(R.id.webview)).loadDataWithBaseURL(null, item.getContent(), "text/html", "utf-8", null);
		findViewById(R.id.back_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
