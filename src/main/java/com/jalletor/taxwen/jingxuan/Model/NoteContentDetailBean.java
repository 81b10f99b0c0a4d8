/*
 * Wraps one note record in data: a long articleId, an int type, text and a long createTime, all
 * plain properties.
 */
package com.jalletor.taxwen.jingxuan.Model;

public class NoteContentDetailBean {
    /**
     * Null until setData runs, so reads through getData() must allow for a missing record.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * A long like NoteContentBean's id; an unset value reads 0.
         */
        private long articleId;
        private int type;
        private String content;
        /**
         * A long, so values above 2,147,483,647 fit; the class doesn't fix its unit.
         */
        private long createTime;

        public long getArticleId() {
            return articleId;
        }

        public void setArticleId(long articleId) {
            this.articleId = articleId;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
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
