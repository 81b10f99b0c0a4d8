/*
 * Success and error callbacks keyed by an int type, plus an onFinsh signal that takes no
 * arguments.
 */
package com.jalletor.taxwen.jingxuan.View;

public interface AddAddressView {
    void onError(int type);
    void onSuccess(int type);
    void onFinsh();
}
