/*
 * Serializable holder for four String values: a receipt title, a receipt type, a tax email and a
 * tax phone, each with a getter and setter.
 */
package com.jalletor.taxwen.jingxuan.dengbao.entity;

import java.io.Serializable;

public class Kaipiaoentity implements Serializable{
	
	/**
	 * A fixed serialVersionUID keeps previously serialized instances readable after compatible
	 * edits to the class. Changing it makes those instances fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -7060210544600464481L;
	private String ReceiptTitle;// 发票抬头
	/**
	 * Fields start with a capital letter, so each setter assigns without a this prefix; the
	 * lower-case parameter name differs in case and does not shadow the field.
	 */
	private String ReceiptType;
	private String TaxEmail;
	private String TaxPhone;
	
	public String getReceiptTitle() {
		return ReceiptTitle;
	}
	public void setReceiptTitle(String receiptTitle) {
		ReceiptTitle = receiptTitle;
	}
	public String getReceiptType() {
		return ReceiptType;
	}
	public void setReceiptType(String receiptType) {
		ReceiptType = receiptType;
	}
	public String getTaxEmail() {
		return TaxEmail;
	}
	public void setTaxEmail(String taxEmail) {
		TaxEmail = taxEmail;
	}
	public String getTaxPhone() {
		return TaxPhone;
	}
	public void setTaxPhone(String taxPhone) {
		TaxPhone = taxPhone;
	}
	
	
}
