/*
 * Invoice details carried inside a Subdengbaoorder. It implements Serializable so it can travel in
 * an Intent or Bundle. All four fields are plain strings, and nothing here validates them.
 */
package com.jalletor.taxwen.jingxuan.dengbao.entity;

import java.io.Serializable;

/**
 * 登报订单的发票信息
 */
public class ReceiptInfo implements Serializable {
	/**
	 * receiptType is free text here; this class checks it against no set of allowed values.
	 */
	private String receiptType;
	private String receiptTitle;
	private String taxPhone;
	private String taxEmail;

	public String getReceiptType() {
		return receiptType;
	}

	public void setReceiptType(String receiptType) {
		this.receiptType = receiptType;
	}

	public String getReceiptTitle() {
		return receiptTitle;
	}

	public void setReceiptTitle(String receiptTitle) {
		this.receiptTitle = receiptTitle;
	}

	public String getTaxPhone() {
		return taxPhone;
	}

	public void setTaxPhone(String taxPhone) {
		this.taxPhone = taxPhone;
	}

	public String getTaxEmail() {
		return taxEmail;
	}

	public void setTaxEmail(String taxEmail) {
		this.taxEmail = taxEmail;
	}
}
