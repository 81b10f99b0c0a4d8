/*
 * Holds one page of product records as a list of DataBean entries, each with an id, a name, an int
 * price, an image string and an int count. Values pass through unchanged.
 */
package com.jalletor.taxwen.jingxuan.Model;

import java.util.List;

/**
 * 商城商品列表的一页；price 以分为单位，productImg 是逗号分隔的图片路径。
 */
public class MallDataBean {
    /**
     * May be null, and it is stored and returned by reference rather than copied.
     */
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
        /**
         * An int in fen, so 1999 means 19.99, and one value tops out at 2,147,483,647 fen.
         */
        private int price;
        /**
         * Kept as one string. For example, "a.jpg,b.jpg" holds two paths once split on the comma,
         * but no splitting happens here.
         */
        private String productImg;
        /**
         * Unset, it reads 0, the same as a real count of 0.
         */
        private int sellNum;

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

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public String getProductImg() {
            return productImg;
        }

        public void setProductImg(String productImg) {
            this.productImg = productImg;
        }

        public int getSellNum() {
            return sellNum;
        }

        public void setSellNum(int sellNum) {
            this.sellNum = sellNum;
        }
    }
}
