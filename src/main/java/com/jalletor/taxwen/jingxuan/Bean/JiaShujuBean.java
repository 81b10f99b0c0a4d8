/*
 * Holds one placeholder row's title, number and date, all set in the constructor and exposed only
 * through getters.
 */
package com.jalletor.taxwen.jingxuan.Bean;

/**
 * 列表无数据时显示的占位条目：标题、文号、日期
 */
public class JiaShujuBean {

    private String title;
    private String number;
    private String date;

    public JiaShujuBean(String title, String number, String date) {
        this.title = title;
        this.number = number;
        this.date = date;
    }

    public String getTitle() {
        return title;
    }

    public String getNumber() {
        return number;
    }

    public String getDate() {
        return date;
    }
}
