/*
 * Serializable bean for one category with an id, title and image URL, plus an int status that list
 * code sets and reads. It holds no logic.
 */
package com.jalletor.taxwen.jingxuan.entity;

import java.io.Serializable;

/**
 * 分类（公众号分类、服务分类）；status 为是否选中
 */
public class KindItem implements Serializable {
	private String id;
	private String title;
	private String imgUrl;
	/**
	 * The status field is an int, not a boolean, so callers compare it against their own values.
	 */
	private int status;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
