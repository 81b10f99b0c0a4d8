/*
 * Holds one page of order rows as plain data; each row keeps an order id, a payment status, a
 * handling status, a phone, a trade number, two remarks and a price, with no logic between them.
 */
package com.jalletor.taxwen.jingxuan.Model;

import java.util.List;

/**
 * 火车票打印订单的一页；paystatus 含 "0" 为未支付，price 以分为单位。
 */
public class TrinaOrderListBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String orderid;
        /**
         * paystatus is a String checked by its content, while status is a separate int, so the two
         * states are read and compared differently.
         */
        private String paystatus;
        private int status;
        private String phone;
        private String ticketTradeNo;
        /**
         * remark and handleRemark are independent strings; neither is derived from the other.
         */
        private String remark;
        private String handleRemark;
        /**
         * Stored as a double and not converted here; for display the caller divides by 100, e.g.
         * 1250 becomes 12.5 and is shown as 12.50.
         */
        private double price;

        public String getOrderid() {
            return orderid;
        }

        public void setOrderid(String orderid) {
            this.orderid = orderid;
        }

        public String getPaystatus() {
            return paystatus;
        }

        public void setPaystatus(String paystatus) {
            this.paystatus = paystatus;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getTicketTradeNo() {
            return ticketTradeNo;
        }

        public void setTicketTradeNo(String ticketTradeNo) {
            this.ticketTradeNo = ticketTradeNo;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getHandleRemark() {
            return handleRemark;
        }

        public void setHandleRemark(String handleRemark) {
            this.handleRemark = handleRemark;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }
    }
}
