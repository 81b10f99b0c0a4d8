package com.jalletor.taxwen.jingxuan.Model;

/**
 * 登报价格（元）。
 */
public class OrderPriceBean {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
