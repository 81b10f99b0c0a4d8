package com.jalletor.taxwen.jingxuan.utils;

/**
 * 页面之间共用的当前选择：客服、商品、登报的报纸、版面与城市
 */
public class Constant {
	/** 客服账号：客服页面标为“客服人员”、群关闭后联系的账号；为空时客服中心不向服务器取身份 */
	public static String Custname = "13600136000";
	public static String GoodsId = "";
	/** 登报方式：1 或 2 */
	public static int Dengbao_type;
	public static String cityid = "";
	public static int paperid;
	public static int ruleid;
	public static int sheetid;
	/** 登报份数 */
	public static int CertNumber;
}
