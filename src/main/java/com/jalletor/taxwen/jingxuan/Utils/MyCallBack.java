/*
 * Implements every method of the xUtils CommonCallback with an empty body, so an anonymous
 * subclass can serve as a request callback and override only the events it needs.
 */
package com.jalletor.taxwen.jingxuan.Utils;

import org.xutils.common.Callback;

/**
 * xUtils 回调的空实现，调用方只重写需要的方法。
 */
public class MyCallBack<ResultType> implements Callback.CommonCallback<ResultType> {

    @Override
    public void onSuccess(ResultType result) {
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
    }

    @Override
    public void onCancelled(CancelledException cex) {
    }

    @Override
    public void onFinished() {
    }
}
