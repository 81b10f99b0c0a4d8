/*
 * Only two callbacks: one receives an error code and the other a success code.
 */
package com.jalletor.taxwen.jingxuan.View;

public interface UpdateView {
    void onError(int updy);
    void onSuccess(int successcode);
}
