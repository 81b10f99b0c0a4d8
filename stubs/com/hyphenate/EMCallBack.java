// Stand-in for the Hyphenate chat SDK (not served in a usable form here): result of an
// asynchronous chat-service call.
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    default void onProgress(int progress, String status) {
    }
}
