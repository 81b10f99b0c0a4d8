/*
 * Identical to Gallery4Adapter: it passes both arguments through and overrides nothing.
 */
package com.jalletor.taxwen.jingxuan.adpater;

import android.content.Context;

import com.jalletor.taxwen.jingxuan.entity.HuodongItem;

import java.util.List;

/**
 * 活动样式 5 的横向列表：格子与样式 4 相同
 */
public class Gallery5Adapter extends Gallery4Adapter {

	public Gallery5Adapter(Context context, List<HuodongItem> datas) {
		super(context, datas);
	}
}
