package com.jalletor.taxwen.jingxuan.entity;

/**
 * 带图标的条目（MyAdpater 的一行）：名称与本地图片
 */
public class Hero {
	private final String name;
	private final int resId;

	public Hero(String name, int resId) {
		this.name = name;
		this.resId = resId;
	}

	public String getName() {
		return name;
	}

	public int getResId() {
		return resId;
	}
}
