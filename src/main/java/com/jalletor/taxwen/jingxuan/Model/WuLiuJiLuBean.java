/*
 * Plain holder for one entry's content and time, both Strings; time is not parsed, so entries sort
 * only as text.
 */
package com.jalletor.taxwen.jingxuan.Model;

/**
 * 一条物流轨迹：内容与时间。
 */
public class WuLiuJiLuBean {
    private String content;
    private String time;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
