/*
 * Serializable holder for one attachment: an id, a title, a file address and an int type, with no
 * logic of its own.
 */
package com.jalletor.taxwen.jingxuan.entity;

import java.io.Serializable;

/**
 * 文档的附件：imgurl 为附件文件的地址
 */
public class FujianItem implements Serializable {
	private String attid;
	private String title;
	private String imgurl;
	/**
	 * type reads 0 until set and has no named values here.
	 */
	private int type;

	public String getAttid() {
		return attid;
	}

	public void setAttid(String attid) {
		this.attid = attid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
