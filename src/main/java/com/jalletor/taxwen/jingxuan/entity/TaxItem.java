/*
 * Serializable bean for a tax-incentive category or entry. items holds the raw JSON array of
 * subcategories, which callers parse themselves.
 */
package com.jalletor.taxwen.jingxuan.entity;

import java.io.Serializable;

/**
 * 税收优惠的分类或条目；items 为分类下的子分类（JSON）
 */
public class TaxItem implements Serializable {
	private String id;
	private String title;
	/**
	 * Fully qualified org.json type; it may be null for a leaf entry that has no children.
	 */
	private org.json.JSONArray items;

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

	public org.json.JSONArray getItems() {
		return items;
	}

	public void setItems(org.json.JSONArray items) {
		this.items = items;
	}
}
