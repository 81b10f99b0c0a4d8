/*
 * Holds a list of channels, each a numeric id with a name.
 */
package com.jalletor.taxwen.jingxuan.Model;

import java.util.List;

public class ChannelListBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * A primitive long, unlike the String ids in CitysBean, so an unset id reads as 0 rather
         * than null.
         */
        private long id;
        private String name;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
