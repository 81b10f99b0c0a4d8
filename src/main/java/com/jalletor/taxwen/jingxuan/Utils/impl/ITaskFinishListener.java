/*
 * Reports a task's end: success carries a response string plus an untyped data object, failure a
 * string code and message.
 */
package com.jalletor.taxwen.jingxuan.Utils.impl;

public interface ITaskFinishListener {
    void onSuccess(String response, Object data);

    void onFail(String code, String msg);
}
