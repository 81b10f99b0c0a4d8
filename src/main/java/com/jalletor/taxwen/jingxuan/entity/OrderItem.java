/*
 * Plain bean for one order row, shared by phone-credit exchange records and product orders. Fields
 * are kept as strings for display. color and imgurl have getters only, so they are filled some
 * other way, such as by reflection-based parsing.
 */
package com.jalletor.taxwen.jingxuan.entity;

/**
 * 订单（话费兑换记录与商品订单的列表行）
 */
public class OrderItem {
	private String id;
	private String name;
	private String phone;
	/**
	 * The price is text, so it is displayed as given with no arithmetic here.
	 */
	private String price;
	/**
	 * Status text shown in the color returned by getColor.
	 */
	private String orderstatus;
	private String indate;
	private String color;
	private String imgurl;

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

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getOrderstatus() {
		return orderstatus;
	}

	public void setOrderstatus(String orderstatus) {
		this.orderstatus = orderstatus;
	}

	public String getIndate() {
		return indate;
	}

	public void setIndate(String indate) {
		this.indate = indate;
	}

	/** 状态文字的颜色，如 #FF6600 */
	public String getColor() {
		return color;
	}

	public String getImgurl() {
		return imgurl;
	}
}
