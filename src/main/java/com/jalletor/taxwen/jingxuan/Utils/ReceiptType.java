/*
 * Invoice types, each pairing a display name with a two-digit code string.
 */
package com.jalletor.taxwen.jingxuan.utils;

/**
 * 发票类型枚举
 */
public enum ReceiptType {
	
	ZYFP("增值税专用发票","01"),
	YUNSHU("货运运输业增值税专用发票","02"),
	JDC("机动车销售统一发票","03"),
	PTFP("增值税普通发票","04"),
	PTFPDZ("增值税普通发票(电子)","10"),
	PTFPJS("增值税普通发票(卷式)","11"),;

	private String name;
	private String index;

	private ReceiptType(String name,String index) {
		this.name=name;
		this.index=index;
	}
	
	/**
	 * Linear scan by code that returns "" when nothing matches; for example, getName("10") gives
	 * the PTFPDZ name.
	 */
	public static String getName (String index)
	{
		for(ReceiptType c:ReceiptType.values())
		{
			if(c.getIndex().equals(index))
				return c.name;
		}
		return "";
	}
	public String getName()
	{
		return this.name;
	}
	public String getIndex()
	{
		return this.index;
	}
}
