/*
 * Exposes a drawable resource id and a name through getters only.
 */
package com.jalletor.taxwen.jingxuan.entity;

/**
 * 横向列表的一项：图片资源与名称
 */
public class Hero {
	private int resId;
	private String name;

	public int getResId() {
		return resId;
	}

	public String getName() {
		return name;
	}
}
