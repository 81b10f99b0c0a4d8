package com.jalletor.taxwen.jingxuan.Utils.dialog.CityPickerPopWindow.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 轮子控件adapter
 */
public interface WheelViewAdapter {
	/** 返回可用元素数 */
	public int getItemsCount();

	/** 返回元素视图 */
	public View getItem(int index, View convertView, ViewGroup parent);

	/** 返回空元素视图 */
	public View getEmptyItem(View convertView, ViewGroup parent);

	/** 注册一个DataSetObserver
	 */
	public void registerDataSetObserver(DataSetObserver observer);

	/** 注销一个DataSetObserver
	 */
	public void unregisterDataSetObserver(DataSetObserver observer);
}
