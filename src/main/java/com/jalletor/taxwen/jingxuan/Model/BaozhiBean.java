/*
 * Holds a list of newspaper entries, each with an id, image path, name, price and level.
 */
package com.jalletor.taxwen.jingxuan.Model;

import java.util.List;

/**
 * 可刊登的报纸：price 为元，priv 0 国家级、1 省级、2 市级。
 */
public class BaozhiBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String id;
        private String imgpath;
        private String name;
        /**
         * Kept as text, so arithmetic needs parsing first, for example "12.50" to 12.5.
         */
        private String price;
        /**
         * A primitive int that defaults to 0, which is the same value as the national level. An
         * entry with no priv set therefore reads as national.
         */
        private int priv;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getImgpath() {
            return imgpath;
        }

        public void setImgpath(String imgpath) {
            this.imgpath = imgpath;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public int getPriv() {
            return priv;
        }

        public void setPriv(int priv) {
            this.priv = priv;
        }
    }
}
