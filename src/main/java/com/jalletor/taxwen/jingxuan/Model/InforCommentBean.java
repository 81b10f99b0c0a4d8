/*
 * Holds a list of flat DataBean records, each combining article fields (articleId, articleTitle,
 * articleImg) with content, createTime, nickname and headImg; no field is derived from another.
 */
package com.jalletor.taxwen.jingxuan.Model;

import java.util.List;

public class InforCommentBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Shares the content, createTime, nickname and headImg names and types with
     * CommentBean.DataBean but is a separate class, so a change to one does not reach the other.
     */
    public static class DataBean {
        /**
         * Long ids default to 0 when unset, so 0 cannot be told apart from a real id of 0.
         */
        private long articleId;
        private String articleTitle;
        private String articleImg;
        private String content;
        /**
         * Never null; reads 0 when unset.
         */
        private long createTime;
        private String nickname;
        private String headImg;

        public long getArticleId() {
            return articleId;
        }

        public void setArticleId(long articleId) {
            this.articleId = articleId;
        }

        public String getArticleTitle() {
            return articleTitle;
        }

        public void setArticleTitle(String articleTitle) {
            this.articleTitle = articleTitle;
        }

        public String getArticleImg() {
            return articleImg;
        }

        public void setArticleImg(String articleImg) {
            this.articleImg = articleImg;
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
    }
}
