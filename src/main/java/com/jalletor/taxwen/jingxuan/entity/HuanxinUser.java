/*
 * Plain holder for a chat user record with four string fields. Each field has a getter and setter,
 * and no value is checked.
 */
package com.jalletor.taxwen.jingxuan.entity;

/**
 * 后台注册的聊天用户
 */
public class HuanxinUser {
	private String userid;
	private String name;
	private String phone;
	/**
	 * username is stored apart from name, and setting one does not change the other.
	 */
	private String username;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
