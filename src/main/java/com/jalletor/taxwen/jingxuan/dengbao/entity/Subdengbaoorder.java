/*
 * Write-mostly request object. Callers set each field, and Gson serializes by field name, so the
 * private field names become the JSON keys and renaming one changes the request. Only isExp has a
 * getter, so code can decide on delivery before sending.
 */
package com.jalletor.taxwen.jingxuan.dengbao.entity;

/**
 * 提交的登报订单（以 Gson 转成 JSON 发出）。金额以分计；isExp 为 1 时要寄送（报纸或发票）
 */
public class Subdengbaoorder {

	private String pid;
	private String infoImg;
	private String paperFrom;
	private String cityCode;
	private String couponId;
	private String userId;
	private int cateId;
	private int ruleId;
	private int sheetId;
	private String content;
	private int paperId;
	private String title;
	/**
	 * certNumber and paperNum are ints, so unset values go out as 0 rather than being left out.
	 */
	private int certNumber;
	private String expectDate;
	private int paperNum;
	private int isExp;
	/**
	 * Price is an int count of fen; for example, 12.50 yuan is sent as 1250.
	 */
	private int price;
	/**
	 * Nested object, written as a nested JSON object. Under Gson's default settings it is omitted
	 * when null.
	 */
	private ReceiptInfo receiptInfo;

	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setInfoImg(String infoImg) {
		this.infoImg = infoImg;
	}

	public void setPaperFrom(String paperFrom) {
		this.paperFrom = paperFrom;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public void setCouponId(String couponId) {
		this.couponId = couponId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setCateId(int cateId) {
		this.cateId = cateId;
	}

	public void setRuleId(int ruleId) {
		this.ruleId = ruleId;
	}

	public void setSheetId(int sheetId) {
		this.sheetId = sheetId;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setPaperId(int paperId) {
		this.paperId = paperId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setCertNumber(int certNumber) {
		this.certNumber = certNumber;
	}

	public void setExpectDate(String expectDate) {
		this.expectDate = expectDate;
	}

	public void setPaperNum(int paperNum) {
		this.paperNum = paperNum;
	}

	public int getIsExp() {
		return isExp;
	}

	public void setIsExp(int isExp) {
		this.isExp = isExp;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public void setReceiptInfo(ReceiptInfo receiptInfo) {
		this.receiptInfo = receiptInfo;
	}
}
