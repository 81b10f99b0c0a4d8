/*
 * Three callbacks: an error code, a success code, and a parameterless finish notification.
 */
package com.jalletor.taxwen.jingxuan.View;

public interface ResetPwdView {
    void onError(int code);
    void onSuccess(int code);
    void onFinsh();
}
