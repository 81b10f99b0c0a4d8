/*
 * Plain bean for one conversation row, either a single chat or a group, holding its id, name, last
 * message, unread count and time.
 */
package com.jalletor.taxwen.jingxuan.kefu.entity;

/**
 * 客服会话列表的一行：单聊的对方或群组（id、名称），最后一条消息、未读数与时间
 */
public class Group {
	private String id;
	private String name;
	private String message;
	/**
	 * The unread count is kept as text for display.
	 */
	private String count;
	/**
	 * Held as a long, so rows can be compared or sorted by it.
	 */
	private long time;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
