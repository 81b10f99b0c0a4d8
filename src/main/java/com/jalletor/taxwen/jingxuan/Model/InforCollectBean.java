/*
 * Holds a list of DataBean records, each with its own id, an articleId, the article's name and
 * image string, and a creation time; the class only stores these values.
 */
package com.jalletor.taxwen.jingxuan.Model;

import java.util.List;

public class InforCollectBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * id and articleId are separate long fields; nothing here requires them to match or to be
         * unique across the list, and both read 0 when unset.
         */
        private long id;
        private long articleId;
        private String articleName;
        private String articleImg;
        /**
         * A primitive long, so a missing value reads as 0 rather than null.
         */
        private long createTime;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public long getArticleId() {
            return articleId;
        }

        public void setArticleId(long articleId) {
            this.articleId = articleId;
        }

        public String getArticleName() {
            return articleName;
        }

        public void setArticleName(String articleName) {
            this.articleName = articleName;
        }

        public String getArticleImg() {
            return articleImg;
        }

        public void setArticleImg(String articleImg) {
            this.articleImg = articleImg;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }
    }
}
