/*
 * Holds a presenter's view through a weak reference, so the presenter does not keep the view from
 * being garbage-collected. detachView clears the reference and drops it, and calling detachView a
 * second time does nothing.
 */
package com.jalletor.taxwen.jingxuan.Presenter;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public abstract class BasePresenter<T> {

    protected Reference<T> viewRef; //View 接口类型的弱引用


    public void attachView(T view) {
        viewRef = new WeakReference<>(view);
    }

    public void detachView() {
        if (viewRef != null) {
            viewRef.clear(); //释放内存
            viewRef = null;
        }
    }
}
