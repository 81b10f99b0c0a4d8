/*
 * Holds one item as four values that are set once in the constructor and only read through
 * getters, so an instance never changes after it is built.
 */
package com.jalletor.taxwen.jingxuan.Model;

/**
 * 商城轮播和活动列表的一项：id、图片地址、内容（链接或JSON）、类型（1为网页链接）
 */
public class ActivityBean {

    private String id;
    private String imgurl;
    private String context;
    private int type;

    public ActivityBean(String id, String imgurl, String context, int type) {
        this.id = id;
        this.imgurl = imgurl;
        this.context = context;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getContext() {
        return context;
    }

    public int getType() {
        return type;
    }
}
