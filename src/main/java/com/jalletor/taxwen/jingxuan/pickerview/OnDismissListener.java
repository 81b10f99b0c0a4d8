/*
 * Single callback that takes one untyped Object when a dismissal is reported.
 */
package com.jalletor.taxwen.jingxuan.pickerview;

/**
 * 功能：Dialog Dismiss监听器
 */
public interface OnDismissListener {

    void onDismiss(Object o);
}
