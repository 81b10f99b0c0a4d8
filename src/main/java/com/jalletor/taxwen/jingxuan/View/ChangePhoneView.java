/*
 * Success and error callbacks keyed by an int type, plus an onFinsh signal with no arguments.
 */
package com.jalletor.taxwen.jingxuan.View;

public interface ChangePhoneView {
    void onError(int type);
    void onSuccess(int type);
    void onFinsh();
}
