/*
 * Wraps one string value under data, with no other fields.
 */
package com.jalletor.taxwen.jingxuan.Model;

/**
 * 开始阅读日志的应答：data 是日志 id，结束阅读时传回。
 */
public class ReadLogBean {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
