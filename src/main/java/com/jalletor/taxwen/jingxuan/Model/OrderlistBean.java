/*
 * Holds a page of order records as a list. Each DataBean carries ids, int type and status codes
 * with a status string, a long time with a string form, four name fields, one int price and
 * recipient fields. All values are stored and returned unchanged, and nothing ties the numeric
 * codes to their string forms.
 */
package com.jalletor.taxwen.jingxuan.Model;

import java.util.List;

/**
 * 我的订单（商品、话费、登报）的一页；价格以分为单位。
 */
public class OrderlistBean {
    /**
     * May be null when never set; getData returns the stored list itself, so edits through it
     * change this page.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String id;
        private String orderNo;
        private int type;
        /**
         * status and stringOrderStatus are set independently. Changing one doesn't update the
         * other, so both must be filled together to stay consistent.
         */
        private int status;
        private String stringOrderStatus;
        /**
         * A long next to stringCreateTime. The bean never formats one from the other, so a record
         * can carry them out of step.
         */
        private long createTime;
        private String stringCreateTime;
        private String productName;
        private String specName;
        private String productImg;
        /**
         * paperName and cateName sit beside productName and specName. All four are independent
         * strings, and any that isn't set stays null.
         */
        private String paperName;
        private String cateName;
        /**
         * The only money field in this record, an int in fen: 3498 shows as 34.98 after dividing
         * by 100 and keeping two decimals.
         */
        private int realPrice;
        /**
         * The recipient fields share the recieve spelling with OrderDetailBean, so the same
         * property names appear in both records.
         */
        private String recieveName;
        private String recievePhone;
        private String recieveAddress;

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

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getStringOrderStatus() {
            return stringOrderStatus;
        }

        public void setStringOrderStatus(String stringOrderStatus) {
            this.stringOrderStatus = stringOrderStatus;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public String getStringCreateTime() {
            return stringCreateTime;
        }

        public void setStringCreateTime(String stringCreateTime) {
            this.stringCreateTime = stringCreateTime;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getSpecName() {
            return specName;
        }

        public void setSpecName(String specName) {
            this.specName = specName;
        }

        public String getProductImg() {
            return productImg;
        }

        public void setProductImg(String productImg) {
            this.productImg = productImg;
        }

        public String getPaperName() {
            return paperName;
        }

        public void setPaperName(String paperName) {
            this.paperName = paperName;
        }

        public String getCateName() {
            return cateName;
        }

        public void setCateName(String cateName) {
            this.cateName = cateName;
        }

        public int getRealPrice() {
            return realPrice;
        }

        public void setRealPrice(int realPrice) {
            this.realPrice = realPrice;
        }

        public String getRecieveName() {
            return recieveName;
        }

        public void setRecieveName(String recieveName) {
            this.recieveName = recieveName;
        }

        public String getRecievePhone() {
            return recievePhone;
        }

        public void setRecievePhone(String recievePhone) {
            this.recievePhone = recievePhone;
        }

        public String getRecieveAddress() {
            return recieveAddress;
        }

        public void setRecieveAddress(String recieveAddress) {
            this.recieveAddress = recieveAddress;
        }
    }
}
