package com.jalletor.taxwen.jingxuan.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期与时间戳的转换
 */
public class DateUtils {

	/** 今天，yyyy-MM-dd */
	public static String getCurrentDate() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	/** yyyy-MM-dd 的毫秒时间戳，无法解析时为 0 */
	public static long getStringToDate(String date) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd").parse(date).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	/** 毫秒时间戳显示为 yyyy-MM-dd HH:mm */
	public static String getDateToString(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
	}

	/** 日期（yyyyMMdd 或 yyyy-MM-dd）是否为今天 */
	public static boolean isToday(String date) {
		return date != null && date.replaceAll("\\D", "").equals(new SimpleDateFormat("yyyyMMdd").format(new Date()));
	}
}
