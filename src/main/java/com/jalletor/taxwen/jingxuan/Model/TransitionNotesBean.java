/*
 * Read-only record of one note or underline: every value enters through the constructor and there
 * are no setters, so changing a note means building a new instance and handing that to whatever
 * draws it.
 */
package com.jalletor.taxwen.jingxuan.Model;

/**
 * 正文中的一条划线或笔记（取自详情接口的userArticleNoteList），
 * 由JCRichEditText按起止位置画下划线并插入图标
 */
public class TransitionNotesBean {

    private int id;
    private String userid;
    private String articleId;
    private String content;
    /**
     * createTime is a long, so it can hold a millisecond timestamp without the overflow an int
     * would hit.
     */
    private long createTime;
    /** 1 笔记，其他为划线 */
    private int type;
    /**
     * Start and end positions of the marked range; nothing here checks that start is at most end
     * or that both fall inside the text.
     */
    private int startNumber;
    private int endNumber;
    /** 1 公开 */
    private int isPublic;
    /**
     * Typed as Object, so it holds whatever the constructor was given, including null, and callers
     * must cast it themselves.
     */
    private Object manageId;
    private int noteFolderId;
    private String nickname;
    private String headimg;

    /**
     * Arguments are positional, with adjacent ints (type, startNumber, endNumber, isPublic) and
     * several Strings, so swapping two of the same type still compiles but mislabels the note.
     */
    public TransitionNotesBean(int id, String userid, String articleId, String content, long createTime, int type,
                               int startNumber, int endNumber, int isPublic, Object manageId, int noteFolderId,
                               String nickname, String headimg) {
        this.id = id;
        this.userid = userid;
        this.articleId = articleId;
        this.content = content;
        this.createTime = createTime;
        this.type = type;
        this.startNumber = startNumber;
        this.endNumber = endNumber;
        this.isPublic = isPublic;
        this.manageId = manageId;
        this.noteFolderId = noteFolderId;
        this.nickname = nickname;
        this.headimg = headimg;
    }

    public int getId() {
        return id;
    }

    public String getUserid() {
        return userid;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getType() {
        return type;
    }

    public int getStartNumber() {
        return startNumber;
    }

    public int getEndNumber() {
        return endNumber;
    }

    public int getIsPublic() {
        return isPublic;
    }

    public Object getManageId() {
        return manageId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimg() {
        return headimg;
    }
}
