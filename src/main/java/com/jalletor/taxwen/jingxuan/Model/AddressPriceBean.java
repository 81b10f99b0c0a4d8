/*
 * Wraps one postage price in a nested record.
 */
package com.jalletor.taxwen.jingxuan.Model;

/**
 * 火车票邮寄费，price 以分为单位。
 */
public class AddressPriceBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * An int that reads 0 when never set. A value of 1500 means 15.00 yuan.
         */
        private int price;

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }
    }
}
