/*
 * Serializable bean for a company in the invoice folder: id, name, tax number and a main flag. It
 * holds no logic.
 */
package com.jalletor.taxwen.jingxuan.entity;

import java.io.Serializable;

/**
 * 发票夹的公司（项目）：名称、税号；main 为 1 时是默认公司
 */
public class ProjectItem implements Serializable {
	private String id;
	private String name;
	private String taxid;
	/**
	 * Equal to 1 for the default company; callers check that value.
	 */
	private int main;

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

	public String getTaxid() {
		return taxid;
	}

	public void setTaxid(String taxid) {
		this.taxid = taxid;
	}

	public int getMain() {
		return main;
	}

	public void setMain(int main) {
		this.main = main;
	}
}
