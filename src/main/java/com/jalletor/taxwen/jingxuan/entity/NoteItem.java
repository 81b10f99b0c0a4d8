/*
 * Serializable invoice record that keeps the invoice id, owning company, check status, type, code,
 * number, issue date, total amount, check code, buyer and seller names and region, all as strings.
 * A second, manually entered check code is stored apart from checkCode, so the two can differ.
 * Every getter and setter passes values through without validation, so null or empty strings are
 * kept as given.
 */
package com.jalletor.taxwen.jingxuan.entity;

import com.jalletor.taxwen.jingxuan.views.SlidingDeleteSlideView;

import java.io.Serializable;

public class NoteItem implements Serializable {

	/**
	 * Fixed serialVersionUID, so serialized instances stay readable as long as field changes
	 * remain compatible.
	 */
	private static final long serialVersionUID = 5411401955714480885L;

	private String id;// 发票ID
	private String companyId;// 所属公司ID
	private String receiptCheckStatus;// 发票是否查验
	private String fapiaoType;// 发票类型
	private String fapiaodaima;// 发票代码
	private String fapiaohaoma;// 发票号码
	private String fapiaoDate;// 开票日期
	private String fapiaoMoney;// 合计金额
	private String checkCode;// 校验码
	private String SPCompanyName;// 收票方名称
	private String KPCompanyName;// 开票方名称
	private String area;// 地区，如“全国”或“北京”
	/**
	 * Public reference to a SlidingDeleteSlideView carried with the item; unlike the other fields
	 * it has no getter or setter.
	 */
	public SlidingDeleteSlideView slideView;
	/**
	 * 手动输入的校验码
	 */
	private String jiaoyanma;

	public String getJiaoyanma() {
		return jiaoyanma;
	}

	public void setJiaoyanma(String jiaoyanma) {
		this.jiaoyanma = jiaoyanma;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getKPCompanyName() {
		return KPCompanyName;
	}

	/**
	 * The parameter differs from the field only in its first letter's case, so the plain
	 * assignment still writes the field.
	 */
	public void setKPCompanyName(String kPCompanyName) {
		KPCompanyName = kPCompanyName;
	}

	public String getSPCompanyName() {
		return SPCompanyName;
	}

	public void setSPCompanyName(String sPCompanyName) {
		SPCompanyName = sPCompanyName;
	}

	/**
	 * Leaves every field null.
	 */
	public NoteItem() {
		super();
	}

	/**
	 * Fills only the six invoice fields passed in; note that money comes before date in the
	 * argument order. The id, company, status, names, area and manual check code stay null until
	 * set.
	 */
	public NoteItem(String fapiaoType, String fapiaodaima, String fapiaohaoma,
			String fapiaoMoney, String fapiaoDate, String checkCode) {
		super();
		this.fapiaoType = fapiaoType;
		this.fapiaodaima = fapiaodaima;
		this.fapiaohaoma = fapiaohaoma;
		this.fapiaoMoney = fapiaoMoney;
		this.fapiaoDate = fapiaoDate;
		this.checkCode = checkCode;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getReceiptCheckStatus() {
		return receiptCheckStatus;
	}

	public void setReceiptCheckStatus(String receiptCheckStatus) {
		this.receiptCheckStatus = receiptCheckStatus;
	}

	/**
	 * The code supplied to this constructor, kept separate from jiaoyanma.
	 */
	public String getCheckCode() {
		return checkCode;
	}

	public void setCheckCode(String checkCode) {
		this.checkCode = checkCode;
	}

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public String getFapiaodaima() {
		return fapiaodaima;
	}

	public void setFapiaodaima(String fapiaodaima) {
		this.fapiaodaima = fapiaodaima;
	}

	public String getFapiaohaoma() {
		return fapiaohaoma;
	}

	public void setFapiaohaoma(String fapiaohaoma) {
		this.fapiaohaoma = fapiaohaoma;
	}

	public String getFapiaoType() {
		return fapiaoType;
	}

	public void setFapiaoType(String fapiaoType) {
		this.fapiaoType = fapiaoType;
	}

	public String getFapiaoDate() {
		return fapiaoDate;
	}

	public void setFapiaoDate(String fapiaoDate) {
		this.fapiaoDate = fapiaoDate;
	}

	public String getFapiaoMoney() {
		return fapiaoMoney;
	}

	public void setFapiaoMoney(String fapiaoMoney) {
		this.fapiaoMoney = fapiaoMoney;
	}

}
