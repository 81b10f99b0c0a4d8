package com.jalletor.taxwen.jingxuan.Model;

/**
 * Reply of addNewTicket: data is the order id the tickets were added to.
 */
public class AddTicketBean {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
