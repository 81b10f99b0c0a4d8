package com.jalletor.taxwen.jingxuan.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import java.text.DecimalFormat;

/**
 * 旧版通用工具
 */
public class Util {

	/**
	 * 保留两位小数，如 19.9 得 "19.90"
	 */
	public static String getxiaoshu(double value) {
		return new DecimalFormat("0.00").format(value);
	}

	/**
	 * 为地址拼接参数连接符：没有 "?" 时加 "?"，否则加 "&"，调用方随后直接写 "key=value"
	 */
	public static String pingjieurl(String url) {
		return url.contains("?") ? url + "&" : url + "?";
	}

	/**
	 * 标题栏显示的地名：超过四个字时取前三个字加 "..."
	 */
	public static String getwords(String words) {
		return words.length() > 4 ? words.substring(0, 3) + "..." : words;
	}

	/**
	 * 是否为 11 位手机号（1 开头，第二位 3-9）
	 */
	public static boolean isMobileNO(String mobile) {
		return mobile.matches("^1[3-9]\\d{9}$");
	}

	/**
	 * 屏幕宽（像素）
	 */
	public static int getWindowsWidth(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	/**
	 * 屏幕高（像素）
	 */
	public static int getWindowsHeight(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}

	/**
	 * 一屏的高度（像素），列表滚过这个距离时显示返回顶部
	 */
	public static int getHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * 当前选择的省份编号（切换城市时保存）
	 */
	public static String getprov(Context context) {
		return SharedPreferencesUtil.getString(context, "prov", "prov");
	}

	/**
	 * 去掉空格、制表符和换行
	 */
	public static String replaceBlank(String str) {
		return str.replaceAll("\\s", "");
	}
}
