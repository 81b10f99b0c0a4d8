/*
 * Wraps one order string in a nested record.
 */
package com.jalletor.taxwen.jingxuan.Model;

/**
 * 支付宝下单串（订单尚未支付）。
 */
public class AlipayBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Starts null. Reaching it through getData().getOrderStr() throws if data itself was never
         * set.
         */
        private String orderStr;

        public String getOrderStr() {
            return orderStr;
        }

        public void setOrderStr(String orderStr) {
            this.orderStr = orderStr;
        }
    }
}
