/*
 * Serializable coupon entry with id, title, limit, large and small amounts and validity period,
 * all exposed through plain getters and setters.
 */
package com.jalletor.taxwen.jingxuan.entity;

import java.io.Serializable;

/**
 * 我的优惠券实体Item
 */
@SuppressWarnings("serial")
public class YouhuiquanItem implements Serializable {

	private String id;// 优惠券ID
	private String title;// 标题
	private String xiane;// 限额
	/**
	 * Both amounts are kept as text: nothing here parses them or checks their range, so callers
	 * get back exactly the string they set, including null.
	 */
	private String jine_big;// 大金额
	private String jine_small;// 小金额
	private String youxiaoqi;// 有效期

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getYouxiaoqi() {
		return youxiaoqi;
	}

	public void setYouxiaoqi(String youxiaoqi) {
		this.youxiaoqi = youxiaoqi;
	}

	public String getJine_big() {
		return jine_big;
	}

	public void setJine_big(String jine_big) {
		this.jine_big = jine_big;
	}

	public String getJine_small() {
		return jine_small;
	}

	public void setJine_small(String jine_small) {
		this.jine_small = jine_small;
	}

	public String getXiane() {
		return xiane;
	}

	public void setXiane(String xiane) {
		this.xiane = xiane;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
