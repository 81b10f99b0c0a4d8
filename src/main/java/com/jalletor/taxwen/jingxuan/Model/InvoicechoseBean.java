package com.jalletor.taxwen.jingxuan.Model;

import java.util.List;

/**
 * Seller or buyer names found on the user's invoices.
 */
public class InvoicechoseBean {

    private List<String> data;

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }
}
