/*
 * Receives taps and long presses on a CommonAdapter row with the row, its item and position.
 */
package com.jalletor.taxwen.jingxuan.Utils.city;

import android.view.View;
import android.view.ViewGroup;

/**
 * CommonAdapter的条目点击监听
 */
public interface OnItemClickListener<T> {

    void onItemClick(ViewGroup parent, View view, T t, int position);

    boolean onItemLongClick(ViewGroup parent, View view, T t, int position);
}
