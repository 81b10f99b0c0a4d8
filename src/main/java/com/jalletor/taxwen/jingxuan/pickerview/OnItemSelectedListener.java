/*
 * Single callback that receives the index of the chosen item.
 */
package com.jalletor.taxwen.jingxuan.pickerview;

/**
 * 选项选中的监听器
 */

public interface OnItemSelectedListener {

    void onItemSelected(int index);
}
