/*
 * Mutable holder for one order record with twenty-five fields, each read and written through a
 * plain getter and setter with no checks or conversion. Three fields are ints (certNumber,
 * paperNum and price), so an unset one reads as 0. Every other field is a String and reads as null
 * until set. Dates, times and the total price stay text exactly as supplied, so any parsing or
 * arithmetic falls to the caller.
 */
package com.jalletor.taxwen.jingxuan.dengbao.entity;

public class DengbaoOrder {
		
		private String cateName;
		private String title;
		private String content;
		private String infoImg;
		private String userCouponsname;
		private String msg;
		/**
		 * expectDate and realDate are independent strings; nothing here fills one from the other
		 * or compares them.
		 */
		private String expectDate;
		private String realDate;
		private String receiptType;
		private String receiptTitle;
		private String taxPhone;
		private String taxEmail;
		private String pid;
		private String createTime;
		/**
		 * totalPrice is text while price is an int, and this class never keeps them in step. A
		 * caller combining them must parse totalPrice first.
		 */
		private String totalPrice;
		private String userCouponsid;
		/**
		 * Reads 0 when never set, which cannot be told apart from an explicit zero.
		 */
		private int certNumber;
		private String expCompany;
		private String expCompanyNo;
		private String expAddress;
		private String expPhone;
		private String expAccepter;
		/**
		 * Status held as free text; nothing in this class maps it to codes or checks its values.
		 */
		private String stringExpStatus;
		/**
		 * Like price, defaults to 0 until a setter runs.
		 */
		private int paperNum;
		private int price;
		
		
		
		public String getStringExpStatus() {
			return stringExpStatus;
		}
		public void setStringExpStatus(String stringExpStatus) {
			this.stringExpStatus = stringExpStatus;
		}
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
		public String getExpAddress() {
			return expAddress;
		}
		public void setExpAddress(String expAddress) {
			this.expAddress = expAddress;
		}
		public int getPaperNum() {
			return paperNum;
		}
		public void setPaperNum(int paperNum) {
			this.paperNum = paperNum;
		}
		public String getCateName() {
			return cateName;
		}
		public void setCateName(String cateName) {
			this.cateName = cateName;
		}
		public String getTitle() {
			return title;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public String getContent() {
			return content;
		}
		public void setContent(String content) {
			this.content = content;
		}
		public String getInfoImg() {
			return infoImg;
		}
		public void setInfoImg(String infoImg) {
			this.infoImg = infoImg;
		}
		public String getUserCouponsname() {
			return userCouponsname;
		}
		public void setUserCouponsname(String userCouponsname) {
			this.userCouponsname = userCouponsname;
		}
		public String getMsg() {
			return msg;
		}
		public void setMsg(String msg) {
			this.msg = msg;
		}
		public String getExpectDate() {
			return expectDate;
		}
		public void setExpectDate(String expectDate) {
			this.expectDate = expectDate;
		}
		public String getRealDate() {
			return realDate;
		}
		public void setRealDate(String realDate) {
			this.realDate = realDate;
		}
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
		public String getPid() {
			return pid;
		}
		public void setPid(String pid) {
			this.pid = pid;
		}
		public String getCreateTime() {
			return createTime;
		}
		public void setCreateTime(String createTime) {
			this.createTime = createTime;
		}
		public String getTotalPrice() {
			return totalPrice;
		}
		public void setTotalPrice(String totalPrice) {
			this.totalPrice = totalPrice;
		}
		public String getUserCouponsid() {
			return userCouponsid;
		}
		public void setUserCouponsid(String userCouponsid) {
			this.userCouponsid = userCouponsid;
		}
		public int getCertNumber() {
			return certNumber;
		}
		public void setCertNumber(int certNumber) {
			this.certNumber = certNumber;
		}
		public String getExpCompany() {
			return expCompany;
		}
		public void setExpCompany(String expCompany) {
			this.expCompany = expCompany;
		}
		public String getExpCompanyNo() {
			return expCompanyNo;
		}
		public void setExpCompanyNo(String expCompanyNo) {
			this.expCompanyNo = expCompanyNo;
		}
		public int getPrice() {
			return price;
		}
		public void setPrice(int price) {
			this.price = price;
		}
		
		
}
