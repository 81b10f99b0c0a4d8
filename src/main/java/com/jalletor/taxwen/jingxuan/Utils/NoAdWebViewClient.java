/*
 * WebViewClient that blocks requests the ad check flags, except those whose URL contains the home
 * URL.
 */
package com.jalletor.taxwen.jingxuan.utils;

import android.content.Context;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class NoAdWebViewClient extends WebViewClient {

    private Context context;
    private String homeurl;

    public NoAdWebViewClient(Context context, String homeurl) {
        this.context = context;
        this.homeurl = homeurl;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
        // Only the URL is lowercased, so homeurl must already be lowercase to match.
        url = url.toLowerCase();
        if (!url.contains(homeurl)) {
            if (ADFilterTool.hasAd(context, url)) {
                // An empty response stops the request from loading.
                return new WebResourceResponse(null, null, null);
            }
        }

        return super.shouldInterceptRequest(webView, url);
    }
}
