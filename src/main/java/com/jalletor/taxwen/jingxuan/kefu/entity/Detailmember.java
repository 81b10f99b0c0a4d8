/*
 * Plain bean holding one group member's name.
 */
package com.jalletor.taxwen.jingxuan.kefu.entity;

/**
 * 群成员
 */
public class Detailmember {
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
