// Stand-in for OkGo 3.x (not served by any registry here): the callback contract; all methods
// but convertResponse run on the main thread, in the order onStart, onSuccess/onError, onFinish.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public interface Callback<T> {
    void onStart(Request<T, ? extends Request> request);

    void onSuccess(Response<T> response);

    void onError(Response<T> response);

    void onFinish();

    /** Runs on the network thread; turns the raw OkHttp response into T. */
    T convertResponse(okhttp3.Response response) throws Throwable;
}
