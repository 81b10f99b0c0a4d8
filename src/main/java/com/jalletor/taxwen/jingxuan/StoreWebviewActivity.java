package com.jalletor.taxwen.jingxuan;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.entity.GzhMsgItem;
import com.jalletor.taxwen.jingxuan.utils.SharedPreferencesUtil;

/**
 * 应用内网页：打开 extra "gzhitem"（GzhMsgItem）的 url（商品则是其详情页），标题取网页标题
 */
public class StoreWebviewActivity extends BaseActivity {
	/** 商品详情页 */
	public static final String PRODUCT_DETAIL_URL = "https://app.shop.example/web/shop/product/detail";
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

	/** 要打开的网页地址：商城列表的商品（id 为 productid，没有 url）打开商品详情页 */
	protected String url() {
		GzhMsgItem item = (GzhMsgItem) getIntent().getSerializableExtra("gzhitem");
		if (item == null || item.getUrl() != null) {
			return item == null ? null : item.getUrl();
		}
		return PRODUCT_DETAIL_URL + "?userid=" + SharedPreferencesUtil.getString(this, "USERINFO", "uid") + "&productid=" + item.getId();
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
