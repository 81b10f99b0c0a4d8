/*
 * Base class for list items used by the index widgets. Subclasses supply the text to index, and
 * the tag stored here drives sorting, scrolling and group titles.
 */
package com.jalletor.taxwen.jingxuan.Utils.IndexBar.bean;

/**
 * 带索引的数据基类：IndexBar按getTarget()的首字母填入索引标签并排序，
 * SuspensionDecoration按getSuspensionTag()分组画悬停标题
 */
public abstract class BaseIndexPinyinBean {

    /** 索引标签（首字母A-Z或#） */
    private String baseIndexTag;

    public String getBaseIndexTag() {
        return baseIndexTag;
    }

    public void setBaseIndexTag(String baseIndexTag) {
        this.baseIndexTag = baseIndexTag;
    }

    /**
     * @return 用来取首字母排序的文字，如城市名
     */
    public abstract String getTarget();

    /**
     * @return false时IndexBar不改写索引标签，用于自己设好标签的头部数据
     */
    public boolean isNeedToPinyin() {
        return true;
    }

    /**
     * @return 悬停标题，默认即索引标签；为空时不画标题
     */
    public String getSuspensionTag() {
        // Overriding this lets a group title differ from the letter used for sorting and
        // scrolling.
        return baseIndexTag;
    }

    public boolean isShowSuspension() {
        return true;
    }
}
