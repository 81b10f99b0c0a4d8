/*
 * Immutable holder of six string values, all set once in the constructor and never changed
 * afterwards.
 */
package com.jalletor.taxwen.jingxuan.utils;

/**
 * 从发票二维码读出的发票信息
 */
public class ReceiptInfo {
	private final String type;
	private final String code;
	private final String number;
	private final String amount;
	private final String date;
	private final String checkCode;

	public ReceiptInfo(String type, String code, String number, String amount, String date, String checkCode) {
		this.type = type;
		this.code = code;
		this.number = number;
		this.amount = amount;
		this.date = date;
		this.checkCode = checkCode;
	}
}
