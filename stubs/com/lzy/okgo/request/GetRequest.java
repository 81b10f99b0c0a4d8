// Stand-in for OkGo 3.x (not served by any registry here): a GET request; params go into the query string.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import java.util.Map;

import okhttp3.HttpUrl;

public class GetRequest<T> extends Request<T, GetRequest<T>> {
    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request.Builder generateRequest() {
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed == null) throw new IllegalArgumentException("invalid url: " + url);
        HttpUrl.Builder b = parsed.newBuilder();
        for (Map.Entry<String, String> p : params.entrySet()) {
            b.addQueryParameter(p.getKey(), p.getValue());
        }
        return new okhttp3.Request.Builder().url(b.build()).get();
    }
}
