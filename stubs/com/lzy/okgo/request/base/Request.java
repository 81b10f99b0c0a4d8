// Stand-in for OkGo 3.x (not served by any registry here): base of the request chain; collects
// tag, headers and params, sends the request through OkGo's OkHttpClient and delivers the
// callbacks on the main thread (onStart, then onSuccess or onError, then onFinish).
package com.lzy.okgo.request.base;

import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * This stub applies no cache mode and no retry count, both of which OkGo applies to every request
 * it sends.
 */
@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {
    protected final String url;
    protected Object tag;
    protected final Map<String, String> headers = new LinkedHashMap<>();
    protected final Map<String, String> params = new LinkedHashMap<>();
    protected final Map<String, File> fileParams = new LinkedHashMap<>();

    public Request(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public Object getTag() {
        return tag;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R headers(String key, String value) {
        if (key != null && value != null) headers.put(key, value);
        return (R) this;
    }

    public R params(String key, String value) {
        if (key != null && value != null) params.put(key, value);
        return (R) this;
    }

    public R params(String key, File file) {
        if (key != null && file != null) fileParams.put(key, file);
        return (R) this;
    }

    public R params(String key, int value) {
        return params(key, String.valueOf(value));
    }

    public R params(String key, long value) {
        return params(key, String.valueOf(value));
    }

    public R params(String key, float value) {
        return params(key, String.valueOf(value));
    }

    public R params(String key, double value) {
        return params(key, String.valueOf(value));
    }

    public R params(String key, char value) {
        return params(key, String.valueOf(value));
    }

    public R params(String key, boolean value) {
        return params(key, String.valueOf(value));
    }

    /** Builds the OkHttp request (method, url, body); headers and tag are added by the caller. */
    protected abstract okhttp3.Request.Builder generateRequest();

    public void execute(final Callback<T> callback) {
        final OkGo okGo = OkGo.getInstance();
        Runnable start = new Runnable() {
            @Override
            public void run() {
                callback.onStart(Request.this);
                okhttp3.Request request;
                try {
                    okhttp3.Request.Builder builder = generateRequest();
                    for (Map.Entry<String, String> h : headers.entrySet()) {
                        builder.header(h.getKey(), h.getValue());
                    }
                    if (tag != null) builder.tag(tag);
                    request = builder.build();
                } catch (Throwable e) {
                    deliver(null, callback, Response.<T>error(e, null), false);
                    return;
                }
                final Call call = okGo.getOkHttpClient().newCall(request);
                call.enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call c, IOException e) {
                        // In this stub a failure is delivered at once. OkGo first retries a
                        // timed-out call up to its retry count.
                        deliver(call, callback, Response.<T>error(e, null), false);
                    }

                    @Override
                    public void onResponse(Call c, okhttp3.Response raw) {
                        if (!raw.isSuccessful()) {
                            raw.close();
                            IOException e = new IOException("HTTP " + raw.code() + " " + raw.message() + " for " + raw.request().url());
                            deliver(call, callback, Response.<T>error(e, raw), false);
                            return;
                        }
                        try {
                            T body = callback.convertResponse(raw);
                            deliver(call, callback, Response.success(body, raw), true);
                        } catch (Throwable e) {
                            raw.close();
                            deliver(call, callback, Response.<T>error(e, raw), false);
                        }
                    }
                });
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            start.run();
        } else {
            okGo.getDelivery().post(start);
        }
    }

    private static <T> void deliver(final Call call, final Callback<T> callback,
                                    final Response<T> response, final boolean success) {
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                if (call != null && call.isCanceled()) return; // cancelled by cancelTag/cancelAll
                if (success) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response);
                }
                callback.onFinish();
            }
        });
    }
}
