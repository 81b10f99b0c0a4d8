/*
 * Holds a list of note records, each pairing a long id and an int type with two strings, content
 * and articleContent.
 */
package com.jalletor.taxwen.jingxuan.Model;

import java.util.List;

public class NoteContentBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * A long; NoteContentDetailBean's record carries articleId instead, and nothing here links
         * the two.
         */
        private long id;
        /**
         * An int with no listed values; unset, it reads 0.
         */
        private int type;
        private String content;
        /**
         * Separate from content, so the two texts are stored side by side and neither is derived
         * from the other.
         */
        private String articleContent;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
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

        public String getArticleContent() {
            return articleContent;
        }

        public void setArticleContent(String articleContent) {
            this.articleContent = articleContent;
        }
    }
}
