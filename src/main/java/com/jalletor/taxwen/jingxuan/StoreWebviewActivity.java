package com.jalletor.taxwen.jingxuan;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.entity.GzhMsgItem;

/**
 * 应用内网页：打开 extra "gzhitem"（GzhMsgItem）的 url，标题取网页标题
 */
public class StoreWebviewActivity extends BaseActivity {
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.storewebview_layout);
		final TextView title = (TextView) findViewById(R.id.title);
		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				title.setText(view.getTitle());
			}
		});
		findViewById(R.id.back_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		String url = url();
		if (url != null) {
			webView.loadUrl(url);
		}
	}

	/** 要打开的网页地址 */
	protected String url() {
		GzhMsgItem item = (GzhMsgItem) getIntent().getSerializableExtra("gzhitem");
		return item == null ? null : item.getUrl();
	}

	@Override
	public void onBackPressed() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}
}
