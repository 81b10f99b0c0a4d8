/*
 * Mutable holder of delivery and quantity values plus a nested ReceiptInfo object, all reached
 * through plain getters and setters. paperId, paperNum and expPrice are ints and read 0 until set;
 * the Strings and receiptInfo read null.
 */
package com.jalletor.taxwen.jingxuan.dengbao.entity;

public class SubPaperOrderAddr {
	
	private String expAccepter;
	private String expPhone;
	private int paperId;
	private String expAddress;
	private String expInfo;
	/**
	 * The reference is stored as given and the getter returns that same object, so edits made
	 * through it change this holder too.
	 */
	private ReceiptInfo receiptInfo;
	private int paperNum;
	private int expPrice;
	
	public String getExpAccepter() {
		return expAccepter;
	}
	public void setExpAccepter(String expAccepter) {
		this.expAccepter = expAccepter;
	}
	public String getExpPhone() {
		return expPhone;
	}
	public void setExpPhone(String expPhone) {
		this.expPhone = expPhone;
	}
	public int getPaperId() {
		return paperId;
	}
	public void setPaperId(int paperId) {
		this.paperId = paperId;
	}
	public String getExpAddress() {
		return expAddress;
	}
	public void setExpAddress(String expAddress) {
		this.expAddress = expAddress;
	}
	public String getExpInfo() {
		return expInfo;
	}
	public void setExpInfo(String expInfo) {
		this.expInfo = expInfo;
	}
	public ReceiptInfo getReceiptInfo() {
		return receiptInfo;
	}
	public void setReceiptInfo(ReceiptInfo receiptInfo) {
		this.receiptInfo = receiptInfo;
	}
	public int getPaperNum() {
		return paperNum;
	}
	public void setPaperNum(int paperNum) {
		this.paperNum = paperNum;
	}
	public int getExpPrice() {
		return expPrice;
	}
	public void setExpPrice(int expPrice) {
		this.expPrice = expPrice;
	}
	
	
	
	
	
}
