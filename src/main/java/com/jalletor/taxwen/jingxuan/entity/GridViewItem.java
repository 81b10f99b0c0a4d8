/*
 * Serializable holder for one grid cell. It covers both an image address string and raw avatar
 * bytes, plus ids, text fields and two int codes.
 */
package com.jalletor.taxwen.jingxuan.entity;

import java.io.Serializable;

/**
 * 公众号或服务分类的格子项；avatar 为本地缓存的头像
 */
public class GridViewItem implements Serializable {
	private int id;
	private String openID;
	private String title;
	private String img;
	/**
	 * The array is stored and returned as the same reference, so changing it outside this item
	 * also changes the item.
	 */
	private byte[] avatar;
	private String name;
	private String content;
	/**
	 * sectionid and type read 0 until set; this class gives them no named values.
	 */
	private int sectionid;
	private int type;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getOpenID() {
		return openID;
	}

	public void setOpenID(String openID) {
		this.openID = openID;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public byte[] getAvatar() {
		return avatar;
	}

	public void setAvatar(byte[] avatar) {
		this.avatar = avatar;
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

	public int getSectionid() {
		return sectionid;
	}

	public void setSectionid(int sectionid) {
		this.sectionid = sectionid;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
