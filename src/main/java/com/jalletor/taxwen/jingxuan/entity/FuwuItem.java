/*
 * Holds a single group name, set through its only method.
 */
package com.jalletor.taxwen.jingxuan.entity;

/**
 * 服务分类的一组（二级分类页的组名）
 */
public class FuwuItem {
	private String name;

	public void setName(String name) {
		this.name = name;
	}
}
