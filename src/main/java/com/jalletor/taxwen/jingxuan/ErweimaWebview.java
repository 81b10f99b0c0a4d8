/*
 * Hands the parent web activity the address from extra url unchanged.
 */
package com.jalletor.taxwen.jingxuan;

/**
 * 扫码后打开的网页：extra "url" 的页面，标题取网页标题
 */
public class ErweimaWebview extends StoreWebviewActivity {

	@Override
	protected String url() {
		return getIntent().getStringExtra("url");
	}
}
