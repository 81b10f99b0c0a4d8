/*
 * Serializable bean for one search-history entry: the keyword and its time as a string.
 */
package com.jalletor.taxwen.jingxuan.entity;

import java.io.Serializable;

/**
 * 搜索记录
 */
public class SearchKey implements Serializable {
	private String name;
	private String time;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
