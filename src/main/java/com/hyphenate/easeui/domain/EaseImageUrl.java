/*
 * Holds process-wide static state: a phone string, local and web image path strings, an int flag
 * and a shared EaseUser list. Each field has a plain static getter and setter with no checks, so
 * every caller in the process reads and writes the same values.
 */
package com.hyphenate.easeui.domain;

import java.util.ArrayList;

public class EaseImageUrl {
    private static String phone;//用户账号
    private static String locurl;//存储本地图片路径
    private static String weburl;//网络图片路径
    /**
     * Starts at 1 and keeps that value until setBooflag is called.
     */
    private static int booflag=1;//判断环信是否登陆
    //聊天用的list
    public static ArrayList<EaseUser> mEaseUserArrayList=new ArrayList<com.hyphenate.easeui.domain.EaseUser>();
    public static String getLocurl() {
        return locurl;
    }

    public static void setLocurl(String locurl) {
        EaseImageUrl.locurl = locurl;
    }

    public static String getWeburl() {
        return weburl;
    }

    public static void setWeburl(String weburl) {
        EaseImageUrl.weburl = weburl;
    }

    public static int getBooflag() {
        return booflag;
    }

    public static void setBooflag(int booflag) {
        EaseImageUrl.booflag = booflag;
    }

    public static String getPhone() {
        return phone;
    }

    public static void setPhone(String phone) {
        EaseImageUrl.phone = phone;
    }
}
