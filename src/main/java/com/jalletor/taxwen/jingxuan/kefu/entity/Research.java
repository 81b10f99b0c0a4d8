/*
 * Plain bean for one contact or group in chat search results, with the number of matching records.
 * type tells single ("d") from group ("q") chats.
 */
package com.jalletor.taxwen.jingxuan.kefu.entity;

/**
 * 客服搜索结果的一行：联系人或群组（groupid），匹配的聊天记录条数；type 为 "d" 单聊、"q" 群聊
 */
public class Research {
	private String name;
	/**
	 * Used for group results.
	 */
	private String groupid;
	private int count;
	private String type;
	/**
	 * sender and recpter hold the two sides of a single chat.
	 */
	private String sender;
	private String recpter;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getGroupid() {
		return groupid;
	}

	public void setGroupid(String groupid) {
		this.groupid = groupid;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSender() {
		return sender;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public String getRecpter() {
		return recpter;
	}

	public void setRecpter(String recpter) {
		this.recpter = recpter;
	}
}
