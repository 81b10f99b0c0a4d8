/*
 * Fetches a URL synchronously through OkGo's shared OkHttp client and returns the response body
 * stream, or null.
 */
package com.jalletor.taxwen.jingxuan.utils;

import com.lzy.okgo.OkGo;

import java.io.InputStream;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 取网络资源（经应用的 OkHttp 客户端，遵循 taxwen.server 设置）
 */
public class HttpUtil {

	/** 地址内容的输入流，失败时为 null（须在后台线程调用） */
	public static InputStream getStreamFromURL(String url) {
		try {
			Response response = OkGo.getInstance().getOkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
			if (response.isSuccessful()) return response.body().byteStream();
			// A failed response is closed here; a returned stream stays open until the caller
			// closes it.
			response.close();
			return null;
		} catch (Exception e) {
			return null;
		}
	}
}
