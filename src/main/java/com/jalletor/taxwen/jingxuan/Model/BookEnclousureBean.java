/*
 * Holds a list of entries, each pairing a numeric attid with a title.
 */
package com.jalletor.taxwen.jingxuan.Model;

import java.util.List;

public class BookEnclousureBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * A primitive long, so an entry with no attid set reads as 0 rather than null.
         */
        private long attid;
        private String title;

        public long getAttid() {
            return attid;
        }

        public void setAttid(long attid) {
            this.attid = attid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
