/*
 * Holds a list of DataBean entries, each with a nickname, an image string, text content and a long
 * creation time; the class has no logic beyond field access, so every value is whatever its setter
 * last stored.
 */
package com.jalletor.taxwen.jingxuan.Model;

import java.util.List;

public class CommentBean {
    private List<DataBean> data;

    /**
     * Returns the stored list itself, not a copy, so a caller that adds or removes items changes
     * this bean; returns null until setData runs.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String nickname;
        private String headImg;
        private String content;
        private long createTime;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getHeadImg() {
            return headImg;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }
    }
}
