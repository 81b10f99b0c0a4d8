/*
 * Adds a horizontal ProgressBar as a child of the WebView and drives it from the page-load
 * progress that its own WebChromeClient receives.
 */
package com.jalletor.taxwen.jingxuan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * 顶部带加载进度条的 WebView
 */
public class ProgressWebView extends WebView {

	public ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		final ProgressBar progress = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		// These are the AbsoluteLayout params WebView inherits: full width, 8 px tall, placed at x
		// 0, y 0.
		progress.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 8, 0, 0));
		addView(progress);
		// A later setWebChromeClient call replaces this client, and the bar then stops updating.
		setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				progress.setProgress(newProgress);
				progress.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
			}
		});
	}
}
