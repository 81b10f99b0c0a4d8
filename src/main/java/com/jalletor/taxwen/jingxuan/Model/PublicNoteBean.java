/*
 * Each note is built once through the constructor and read through getters only; with no setters,
 * an instance stays as it was created.
 */
package com.jalletor.taxwen.jingxuan.Model;

/**
 * 正文中的一条公开笔记（取自详情接口的userArticleNoteList），
 * 用于在正文中插入公开笔记图标和列出公开笔记
 */
public class PublicNoteBean {

    private int id;
    private String content;
    /**
     * The two positions are stored exactly as passed; nothing here orders them or checks their
     * bounds.
     */
    private int startNumber;
    private int endNumber;
    /**
     * isPublic and manageId are stored but have no getter, so nothing outside this class can read
     * them.
     */
    private int isPublic;
    /**
     * Typed as Object, so any value, including null, is accepted.
     */
    private Object manageId;
    private String userid;
    private long createTime;
    private String nicename;
    private String userimg;

    public PublicNoteBean(int id, String content, int startNumber, int endNumber, int isPublic, Object manageId,
                          String userid, long createTime, String nicename, String userimg) {
        this.id = id;
        this.content = content;
        this.startNumber = startNumber;
        this.endNumber = endNumber;
        this.isPublic = isPublic;
        this.manageId = manageId;
        this.userid = userid;
        this.createTime = createTime;
        this.nicename = nicename;
        this.userimg = userimg;
    }

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public int getStartNumber() {
        return startNumber;
    }

    public int getEndNumber() {
        return endNumber;
    }

    public String getUserid() {
        return userid;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getNicename() {
        return nicename;
    }

    public String getUserimg() {
        return userimg;
    }
}
