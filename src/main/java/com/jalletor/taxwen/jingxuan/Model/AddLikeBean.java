/*
 * Wraps a reply whose only content is one string in data, which is null until set.
 */
package com.jalletor.taxwen.jingxuan.Model;

public class AddLikeBean {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
