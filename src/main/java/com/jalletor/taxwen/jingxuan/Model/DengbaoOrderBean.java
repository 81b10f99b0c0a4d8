/*
 * Wraps one DataBean holding a single orderId string; getData and getOrderId each return null
 * until their setters run, so a reader must check both levels.
 */
package com.jalletor.taxwen.jingxuan.Model;

/**
 * 登报下单应答：orderId 是订单号。
 */
public class DengbaoOrderBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String orderId;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }
    }
}
