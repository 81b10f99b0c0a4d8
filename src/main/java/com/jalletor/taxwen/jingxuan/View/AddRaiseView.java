/*
 * Holds just two callbacks, success and error, each identified only by an int type.
 */
package com.jalletor.taxwen.jingxuan.View;

public interface AddRaiseView {
    void onError(int type);
    void onSuccess(int type);
}
