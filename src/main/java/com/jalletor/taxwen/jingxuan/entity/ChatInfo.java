/*
 * Holds one customer-service chat entry: both user ids, the sender name, the text, a link and an
 * image link, a time string and two int flags. It has no behaviour beyond getters and setters, and
 * it is Serializable.
 */
package com.jalletor.taxwen.jingxuan.entity;

import java.io.Serializable;

/**
 * 一条客服聊天记录；fromOrTo 为 0 时是收到的消息
 */
public class ChatInfo implements Serializable {
	private String yh_userid;
	private String kf_userid;
	private String name;
	private String content;
	private String link;
	private String imglink;
	private String time;
	/**
	 * type is a plain int; this class defines no named values for it, and it reads 0 until set.
	 */
	private int type;
	/**
	 * Beyond 0 meaning received, this class does not limit the values.
	 */
	private int fromOrTo;
	/**
	 * latest_chat is a separate string, set independently of content.
	 */
	private String latest_chat;

	public String getYh_userid() {
		return yh_userid;
	}

	public void setYh_userid(String yh_userid) {
		this.yh_userid = yh_userid;
	}

	public String getKf_userid() {
		return kf_userid;
	}

	public void setKf_userid(String kf_userid) {
		this.kf_userid = kf_userid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getImglink() {
		return imglink;
	}

	public void setImglink(String imglink) {
		this.imglink = imglink;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getFromOrTo() {
		return fromOrTo;
	}

	public void setFromOrTo(int fromOrTo) {
		this.fromOrTo = fromOrTo;
	}

	public String getLatest_chat() {
		return latest_chat;
	}

	public void setLatest_chat(String latest_chat) {
		this.latest_chat = latest_chat;
	}
}
