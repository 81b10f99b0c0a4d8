/*
 * Wraps one new-order record: two id strings, a name, a price string and a long creation time.
 */
package com.jalletor.taxwen.jingxuan.Model;

/**
 * 新建订单（商品或话费充值）的应答：price 是应付金额（元），createTime 为毫秒。
 */
public class OrderBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String id;
        /**
         * id and orderNo are separate strings; nothing here derives one from the other.
         */
        private String orderNo;
        private String name;
        /**
         * A String here, unlike the int fen values in OrderDetailBean and OrderlistBean, so 19.99
         * yuan arrives as text while the same sum is 1999 in those beans.
         */
        private String price;
        /**
         * Millisecond counts pass the int limit about 24.8 days after the epoch, so this has to be
         * a long.
         */
        private long createTime;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }
    }
}
