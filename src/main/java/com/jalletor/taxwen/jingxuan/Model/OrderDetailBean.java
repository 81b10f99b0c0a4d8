/*
 * Wraps one order's full detail in data: identifiers, int type and status codes, recipient and
 * receipt strings, product text, and five int money and quantity fields. Every field is a plain
 * property, so no total is recomputed and no field is checked against another.
 */
package com.jalletor.taxwen.jingxuan.Model;

/**
 * 商品或话费订单详情；价格以分为单位。
 */
public class OrderDetailBean {
    /**
     * Null until setData runs; no default record is built.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String id;
        private String orderNo;
        /**
         * type and status are int codes with no values listed here; unset, they read 0.
         */
        private int type;
        private int status;
        /**
         * The recieve spelling is carried into the accessor names, so renaming a field also
         * changes its getter and setter names.
         */
        private String recieveName;
        private String recievePhone;
        private String recieveAddress;
        /**
         * Held as one string; any structure inside it is left unparsed.
         */
        private String receiptInfo;
        private String productImg;
        private String productName;
        private String specName;
        /**
         * An int in fen, so originPrice 1999 is 19.99, and int caps any one value at 2,147,483,647
         * fen.
         */
        private int originPrice;
        /**
         * None of the int money and count fields is derived from another. originPrice, num,
         * productTotalPrice, discountPrice and realPrice are each stored as set, so a total such
         * as 1999 times 2 giving 3998 is never recomputed or checked here.
         */
        private int num;
        private int productTotalPrice;
        /**
         * An int like the other prices, so 500 means 5.00 in the units the class comment gives.
         */
        private int discountPrice;
        /**
         * Same name and int type as realPrice in OrderlistBean, and both class comments give fen
         * as the unit, so the two values compare directly.
         */
        private int realPrice;
        /**
         * May be null or empty; no trimming or length limit is applied.
         */
        private String clientRemark;
        /**
         * Only a string creation time is kept here, while OrderlistBean has both a long createTime
         * and stringCreateTime; this bean does no conversion.
         */
        private String stringCreateTime;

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

        public String getReceiptInfo() {
            return receiptInfo;
        }

        public void setReceiptInfo(String receiptInfo) {
            this.receiptInfo = receiptInfo;
        }

        public String getProductImg() {
            return productImg;
        }

        public void setProductImg(String productImg) {
            this.productImg = productImg;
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

        public int getOriginPrice() {
            return originPrice;
        }

        public void setOriginPrice(int originPrice) {
            this.originPrice = originPrice;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public int getProductTotalPrice() {
            return productTotalPrice;
        }

        public void setProductTotalPrice(int productTotalPrice) {
            this.productTotalPrice = productTotalPrice;
        }

        public int getDiscountPrice() {
            return discountPrice;
        }

        public void setDiscountPrice(int discountPrice) {
            this.discountPrice = discountPrice;
        }

        public int getRealPrice() {
            return realPrice;
        }

        public void setRealPrice(int realPrice) {
            this.realPrice = realPrice;
        }

        public String getClientRemark() {
            return clientRemark;
        }

        public void setClientRemark(String clientRemark) {
            this.clientRemark = clientRemark;
        }

        public String getStringCreateTime() {
            return stringCreateTime;
        }

        public void setStringCreateTime(String stringCreateTime) {
            this.stringCreateTime = stringCreateTime;
        }
    }
}
