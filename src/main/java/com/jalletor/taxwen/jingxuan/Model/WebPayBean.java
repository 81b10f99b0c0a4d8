/*
 * Three levels lead to the order: data, then orderinfo, then four String fields. A caller reading
 * any of them must check data and orderinfo for null first, since either may be missing from the
 * decoded JSON.
 */
package com.jalletor.taxwen.jingxuan.Model;

/**
 * 网页发起支付时传来的订单（Base64解码后的JSON）：data.orderinfo的金额、标题、订单号、支付方式
 */
public class WebPayBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private OrderinfoBean orderinfo;

        public OrderinfoBean getOrderinfo() {
            return orderinfo;
        }

        public void setOrderinfo(OrderinfoBean orderinfo) {
            this.orderinfo = orderinfo;
        }

        public static class OrderinfoBean {
            /**
             * price is a String, so it must be parsed before any arithmetic; a malformed value
             * fails only then, e.g. Double.parseDouble on a non-number throws
             * NumberFormatException.
             */
            private String price;
            private String name;
            private String orderNo;
            /**
             * paytype is a free-form String, and nothing here limits it to known payment methods.
             */
            private String paytype;

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getOrderNo() {
                return orderNo;
            }

            public void setOrderNo(String orderNo) {
                this.orderNo = orderNo;
            }

            public String getPaytype() {
                return paytype;
            }

            public void setPaytype(String paytype) {
                this.paytype = paytype;
            }
        }
    }
}
