/*
 * Plain holder for one notice category parsed from the server list. ZiZhudengbaoFragment fills
 * every field and passes the name, id and sheetId on when the item is tapped.
 */
package com.jalletor.taxwen.jingxuan.dengbao.entity;

/**
 * 登报的一个分类：名称、层级、编号、是否有下级分类；可直接登报的分类带版面编号 sheetId（没有时为 0）
 */
public class DengbaoSortentity {

	private String name;
	private int level;
	private int id;
	private boolean haveSub;
	/**
	 * Filled with optInt, so a missing value in the reply reads as 0.
	 */
	private int sheetId;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public boolean isHaveSub() {
		return haveSub;
	}

	public void setHaveSub(boolean haveSub) {
		this.haveSub = haveSub;
	}

	public int getSheetId() {
		return sheetId;
	}

	public void setSheetId(int sheetId) {
		this.sheetId = sheetId;
	}
}
