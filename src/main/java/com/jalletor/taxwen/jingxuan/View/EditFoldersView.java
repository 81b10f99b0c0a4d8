/*
 * Holds just success and error callbacks, each identified only by an int type.
 */
package com.jalletor.taxwen.jingxuan.View;

public interface EditFoldersView {
    void onError(int type);
    void onSuccess(int type);
}
