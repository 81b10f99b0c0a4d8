/*
 * Holds a list of book entries, each with a numeric bookid, a title and an image URL.
 */
package com.jalletor.taxwen.jingxuan.Model;

import java.util.List;

public class BookListBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * A primitive long that reads 0 when never set. title and imgurl, by contrast, stay null
         * until set.
         */
        private long bookid;
        private String title;
        private String imgurl;

        public long getBookid() {
            return bookid;
        }

        public void setBookid(long bookid) {
            this.bookid = bookid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImgurl() {
            return imgurl;
        }

        public void setImgurl(String imgurl) {
            this.imgurl = imgurl;
        }
    }
}
