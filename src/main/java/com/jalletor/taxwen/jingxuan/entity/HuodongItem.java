/*
 * Serializable bean for a mall promotion: its display name, image URL, target content and how that
 * content is to be opened. It holds no logic.
 */
package com.jalletor.taxwen.jingxuan.entity;

import java.io.Serializable;

/**
 * 服务商城的活动：图片、名称、说明，点击按 contentType 打开 content（0 网页，1 商品分类，2 关键字，3 活动 id）
 */
public class HuodongItem implements Serializable {
	private String name;
	private String imgurl;
	private String content;
	private String remark;
	/**
	 * Selects how content is interpreted, with the codes listed on the class.
	 */
	private int contentType;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getContentType() {
		return contentType;
	}

	public void setContentType(int contentType) {
		this.contentType = contentType;
	}
}
