/*
 * Holds a list of DataBean pairs with an int id and a String name; unlike the String id in
 * DistrictBean, an unset id here reads as 0, not null.
 */
package com.jalletor.taxwen.jingxuan.Model;

import java.util.List;

public class IdTypeListBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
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
