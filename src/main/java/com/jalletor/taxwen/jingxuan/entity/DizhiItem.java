/*
 * Delivery-address record with province, city and district stored as id strings rather than names,
 * plus an int master field. It is Serializable for passing in an Intent or Bundle.
 */
package com.jalletor.taxwen.jingxuan.entity;

import java.io.Serializable;

/**
 * 收货地址
 */
public class DizhiItem implements Serializable {
	private String id;
	private String accepter;
	private String phone;
	private String provinceId;
	private String cityId;
	private String distrectId;
	private String address;
	/**
	 * master is an int that reads 0 until set; this class gives its values no names.
	 */
	private int master;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAccepter() {
		return accepter;
	}

	public void setAccepter(String accepter) {
		this.accepter = accepter;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getProvinceId() {
		return provinceId;
	}

	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getDistrectId() {
		return distrectId;
	}

	public void setDistrectId(String distrectId) {
		this.distrectId = distrectId;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getMaster() {
		return master;
	}

	public void setMaster(int master) {
		this.master = master;
	}
}
