/*
 * Stores a list of DataBean entries, each an id and a name string; the list and each field stay
 * null until set, and the getter returns the list without copying it.
 */
package com.jalletor.taxwen.jingxuan.Model;

import java.util.List;

/**
 * 登报业务的二级分类。
 */
public class DengbaochildBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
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
