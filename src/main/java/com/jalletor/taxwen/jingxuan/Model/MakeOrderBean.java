/*
 * Wraps a single String data value with a plain getter and setter; it is null until set.
 */
package com.jalletor.taxwen.jingxuan.Model;

/**
 * 火车票订单填写地址后的应答：data 是用于支付的订单号。
 */
public class MakeOrderBean {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
