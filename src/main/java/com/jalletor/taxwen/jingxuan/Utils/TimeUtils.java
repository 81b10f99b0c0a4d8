/*
 * Formats and parses times with a new SimpleDateFormat built for every call, in Locale.CHINA and
 * the default time zone, so no formatter instance is shared between threads. Methods taking Long
 * unbox their argument and need it non-null. Most parsing helpers catch ParseException and return
 * 0; IsToday throws it instead. Calendar-based helpers derive boundaries such as month, year and
 * quarter starts and ends, past dates and day differences. TimeCompare turns an age into a
 * relative Chinese phrase.
 */
package com.jalletor.taxwen.jingxuan.Utils;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具类
 */
public class TimeUtils {

    private static final String DATE = "yyyy-MM-dd";
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    private static final String DATE_MINUTE = "yyyy-MM-dd HH:mm";
    private static final String DATE_NUM = "yyyyMMdd";

    /**
     * Millisecond lengths of a minute, an hour and a day, used for differences and relative-time
     * thresholds.
     */
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    private static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    private static String format(String pattern, Calendar calendar) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(calendar.getTime());
    }

    private static Date parse(String pattern, String time) throws ParseException {
        return new SimpleDateFormat(pattern, Locale.CHINA).parse(time);
    }

    /**
     * 毫秒值转 yyyy-MM-dd HH:mm
     */
    public static String getDateTimeFromMillisecond(Long millisecond) {
        return format(DATE_MINUTE, millisecond);
    }

    /**
     * 毫秒值转 yyyy-MM-dd HH:mm:ss
     */
    public static String getDateTimeFromMillisecondb(Long millisecond) {
        return format(DATE_TIME, millisecond);
    }

    /**
     * 毫秒值转 yyyy年MM月dd日
     */
    public static String getDateTimeFromMillisecondbc(Long millisecond) {
        return format("yyyy年MM月dd日", millisecond);
    }

    /**
     * 毫秒值转 yyyy.MM.dd HH:mm
     */
    public static String getDateTimeFromMillisecondbd(Long millisecond) {
        return format("yyyy.MM.dd HH:mm", millisecond);
    }

    /**
     * 毫秒值转 yyyy-MM-dd HH:mm:ss（支付宝 timestamp 参数的格式）
     */
    public static String getDateTimeFromMillisecondbda(Long millisecond) {
        return format(DATE_TIME, millisecond);
    }

    /**
     * 毫秒值转 yyyy-MM-dd
     */
    public static String getDateTimeFromMillisecondd(Long millisecond) {
        return format(DATE, millisecond);
    }

    /**
     * 毫秒值转 MM月dd日
     */
    public static String getDateTimeFromMilliseconddaa(Long millisecond) {
        return format("MM月dd日", millisecond);
    }

    /**
     * 毫秒值转 MM-dd HH:mm
     */
    public static String getDateTimeFromMillisecondds(Long millisecond) {
        return format("MM-dd HH:mm", millisecond);
    }

    /**
     * 毫秒值转 yyyy.MM.dd
     */
    public static String getDateTimeFromMilliseconddss(Long millisecond) {
        return format("yyyy.MM.dd", millisecond);
    }

    /**
     * 毫秒值按给定格式，如 yyyy-MM-dd
     */
    public static String getTime(long millis, String pattern) {
        return format(pattern, millis);
    }

    /**
     * 当前时间 yyyy-MM-dd HH:mm:ss
     */
    public static String getNowTime() {
        return format(DATE_TIME, System.currentTimeMillis());
    }

    /**
     * 一年前的今天 yyyyMMdd，早于它的发票无法查验
     */
    public static String getNowTimess() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add pins the day to the last valid day of the month when the same day doesn't
        // exist one year earlier.
        calendar.add(Calendar.YEAR, -1);
        return format(DATE_NUM, calendar);
    }

    /**
     * 今天 yyyyMMdd
     */
    public static String getNowTimescopy() {
        return format(DATE_NUM, System.currentTimeMillis());
    }

    /**
     * 系统当前时间 yyyy-MM-dd HH:mm:ss
     */
    public static String getSystemTimes() {
        return format(DATE_TIME, System.currentTimeMillis());
    }

    /**
     * 系统当前日期 yyyy-MM-dd
     */
    public static String getSystemTimesc() {
        return format(DATE, System.currentTimeMillis());
    }

    /**
     * 今天是当月第几天（不补零）
     */
    public static String getSystemTimesign() {
        return String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
    }

    /**
     * yyyy-MM-dd HH:mm:ss 转秒级时间戳
     */
    public static long getTimeToStamp(String time) {
        try {
            // parse reads from the start of the text and may ignore trailing characters. Dividing
            // by 1000 turns milliseconds into seconds, and a parse failure gives 0.
            return parse(DATE_TIME, time).getTime() / 1000;
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * yyyy-MM-dd 转秒级时间戳
     */
    public static long getTimeToStamps(String time) {
        try {
            return parse(DATE, time).getTime() / 1000;
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 毫秒时间戳转当月第几天（不补零）
     */
    public static String getStampToTimes(String millisecond) {
        Calendar calendar = Calendar.getInstance();
        // Long.parseLong throws NumberFormatException for non-numeric text, and this method
        // doesn't catch it.
        calendar.setTimeInMillis(Long.parseLong(millisecond));
        return String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * past 天前的日期 yyyy-MM-dd
     */
    public static String getPastDatei(int past) {
        Calendar calendar = Calendar.getInstance();
        // Adding a negative DAY_OF_YEAR crosses month and year boundaries, so past = 3 on the
        // first day of a year gives a day in the previous December.
        calendar.add(Calendar.DAY_OF_YEAR, -past);
        return format(DATE, calendar);
    }

    /**
     * 本月第一天（"frist"）或最后一天（"end"） yyyy-MM-dd
     */
    public static String getFritEndDate(String type) {
        return monthEdge(Calendar.getInstance(), type);
    }

    /**
     * 上月第一天（"frist"）或最后一天（"end"） yyyy-MM-dd
     */
    public static String getFritEndDate2(String type) {
        Calendar calendar = Calendar.getInstance();
        // Pinning to day 1 before going back a month guarantees the calendar lands inside the
        // previous month; monthEdge then moves it to that month's edge.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MONTH, -1);
        return monthEdge(calendar, type);
    }

    private static String monthEdge(Calendar calendar, String type) {
        // Any value other than "frist", including null, gives the last day of the month.
        if ("frist".equals(type)) {
            calendar.set(Calendar.DAY_OF_MONTH, 1);
        } else {
            // getActualMaximum gives this month's real length, from 28 to 31.
            calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        }
        return format(DATE, calendar);
    }

    /**
     * 本年第一天（"frist"）或最后一天（"end"） yyyy-MM-dd
     */
    public static String getYearFritEndDate(String type) {
        Calendar calendar = Calendar.getInstance();
        if ("frist".equals(type)) {
            calendar.set(Calendar.MONTH, Calendar.JANUARY);
            calendar.set(Calendar.DAY_OF_MONTH, 1);
        } else {
            calendar.set(Calendar.MONTH, Calendar.DECEMBER);
            calendar.set(Calendar.DAY_OF_MONTH, 31);
        }
        return format(DATE, calendar);
    }

    /**
     * 本季度第一天 yyyy-MM-dd
     */
    public static String getThisQuarterStart() {
        Calendar calendar = Calendar.getInstance();
        int month = calendar.get(Calendar.MONTH);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // MONTH is zero-based, so subtracting month % 3 gives the quarter's first month; for
        // example month 7 gives 7 − 1 = 6.
        calendar.set(Calendar.MONTH, month - month % 3);
        return format(DATE, calendar);
    }

    /**
     * 两个时间（yyyy-MM-dd HH:mm 开头）之间相差的整小时数，end 减 start
     */
    public static long getTimeDifferenceHour(String startTime, String endTime) {
        try {
            // Integer division truncates toward zero, so 10:00 to 12:59 gives 2. An end before the
            // start gives a negative result.
            return (parse(DATE_MINUTE, endTime).getTime() - parse(DATE_MINUTE, startTime).getTime()) / HOUR;
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 两个日期（yyyyMMdd）之间相差的小时数，end 减 start
     */
    public static float getTimeDifferenceHours(String startTime, String endTime) {
        try {
            // Both values parse to midnight, so two days apart gives 48.0. Float division keeps
            // any fraction, such as a daylight-saving shift.
            return (parse(DATE_NUM, endTime).getTime() - parse(DATE_NUM, startTime).getTime()) / (float) HOUR;
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 今天是星期几，如"星期一"
     */
    public static String getWeek() {
        String[] weeks = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 indexes the array, which starts
        // at Sunday.
        return weeks[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * 时间（yyyy-MM-dd 开头）是否在今天
     */
    public static boolean IsToday(String day) throws ParseException {
        // Unlike the other parsing helpers, a ParseException here reaches the caller.
        Calendar target = Calendar.getInstance();
        target.setTime(parse(DATE, day));
        Calendar now = Calendar.getInstance();
        return target.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && target.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * 发布时间与当前时间比较：刚刚、N分钟前、N小时前、N天前，超过一周显示日期
     */
    public static String TimeCompare(Context context, Long millisecond) {
        // A future time gives a negative difference, which is below MINUTE and shows as "刚刚". 90
        // minutes shows "1小时前", and 7 days or more shows the yyyy-MM-dd date.
        long diff = System.currentTimeMillis() - millisecond;
        if (diff < MINUTE) {
            return "刚刚";
        } else if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        } else if (diff < DAY) {
            return diff / HOUR + "小时前";
        } else if (diff < 7 * DAY) {
            return diff / DAY + "天前";
        }
        return format(DATE, millisecond);
    }
}
