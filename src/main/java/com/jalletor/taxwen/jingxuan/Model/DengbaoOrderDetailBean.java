/*
 * Holds a status code and an order DataBean with identifiers, recipient details, quantities and
 * prices, timestamps, display strings and an optional nested ExpOrderBean for shipment data.
 * Prices are kept twice, as int fields and as String totals, and the creation time both as a long
 * and as preformatted text. Each of these is set on its own, and nothing derives one from another.
 * Every member is a plain getter and setter pair with no validation, and both levels have a field
 * named status.
 */
package com.jalletor.taxwen.jingxuan.Model;

public class DengbaoOrderDetailBean {

    /**
     * Outer status, separate from DataBean.status below; changing one leaves the other as it was.
     */
    private int status;
    /**
     * Null until setData is called.
     */
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Order detail. Numeric fields default to 0 and object fields to null, so an order read before
     * being filled shows zero prices and no expOrder.
     */
    public static class DataBean {

        private String orderNo;
        /**
         * Order-level status as an int, distinct from payStatus and from the text in
         * stringOrderStatus; the three are stored separately and may disagree.
         */
        private int status;
        private int type;
        /**
         * Recipient name, phone and address for the order; ExpOrderBean holds its own expAccepter,
         * expPhone and expAddress, stored independently of these.
         */
        private String recieveName;
        private String recievePhone;
        private String recieveAddress;
        private String receiptInfo;
        private int num;
        /**
         * originPrice, realPrice and discountPrice are ints, so fractional amounts cannot be held;
         * no relation such as originPrice minus discountPrice equals realPrice is enforced.
         */
        private int originPrice;
        private int realPrice;
        private int discountPrice;
        /**
         * A long, so values beyond the int range fit; stringCreateTime is a separate text form and
         * is not derived from it.
         */
        private long createTime;
        private String stringCreateTime;
        private String clientRemark;
        private int payStatus;
        private String tip;
        private String stringOrderStatus;
        private String paperName;
        private String cateName;
        private String content;
        private String expectDate;
        private String realDate;
        private String infoImg;
        private String title;
        /**
         * A String, not a boolean, so checks must compare text and allow null.
         */
        private String hasAddr;
        /**
         * Null when no shipment data is set; check it before calling its getters.
         */
        private ExpOrderBean expOrder;
        /**
         * The totals are Strings, unlike the int price fields; no arithmetic links them to num or
         * to the int prices.
         */
        private String totalPrice;
        private String totalRealPrice;
        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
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

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public int getOriginPrice() {
            return originPrice;
        }

        public void setOriginPrice(int originPrice) {
            this.originPrice = originPrice;
        }

        public int getRealPrice() {
            return realPrice;
        }

        public void setRealPrice(int realPrice) {
            this.realPrice = realPrice;
        }

        public int getDiscountPrice() {
            return discountPrice;
        }

        public void setDiscountPrice(int discountPrice) {
            this.discountPrice = discountPrice;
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

        public String getClientRemark() {
            return clientRemark;
        }

        public void setClientRemark(String clientRemark) {
            this.clientRemark = clientRemark;
        }

        public int getPayStatus() {
            return payStatus;
        }

        public void setPayStatus(int payStatus) {
            this.payStatus = payStatus;
        }

        public String getTip() {
            return tip;
        }

        public void setTip(String tip) {
            this.tip = tip;
        }

        public String getStringOrderStatus() {
            return stringOrderStatus;
        }

        public void setStringOrderStatus(String stringOrderStatus) {
            this.stringOrderStatus = stringOrderStatus;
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

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getExpectDate() {
            return expectDate;
        }

        public void setExpectDate(String expectDate) {
            this.expectDate = expectDate;
        }

        public String getRealDate() {
            return realDate;
        }

        public void setRealDate(String realDate) {
            this.realDate = realDate;
        }

        public String getInfoImg() {
            return infoImg;
        }

        public void setInfoImg(String infoImg) {
            this.infoImg = infoImg;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getHasAddr() {
            return hasAddr;
        }

        public void setHasAddr(String hasAddr) {
            this.hasAddr = hasAddr;
        }

        public ExpOrderBean getExpOrder() {
            return expOrder;
        }

        public void setExpOrder(ExpOrderBean expOrder) {
            this.expOrder = expOrder;
        }

        /**
         * Accessors for totalRealPrice come before those for totalPrice; the order has no effect.
         */
        public String getTotalRealPrice() {
            return totalRealPrice;
        }

        public void setTotalRealPrice(String totalRealPrice) {
            this.totalRealPrice = totalRealPrice;
        }

        public String getTotalPrice() {
            return totalPrice;
        }

        public void setTotalPrice(String totalPrice) {
            this.totalPrice = totalPrice;
        }
        /**
         * Shipment record. It has its own receiptInfo, realPrice and createTime, which are kept
         * apart from the same-named DataBean fields; setting one does not update the other.
         */
        public static class ExpOrderBean {

            private String expid;
            private String pid;
            private int expType;
            /**
             * expStatus is a String while the order-level status is an int, so the two cannot be
             * compared directly.
             */
            private String expStatus;
            private String expAccepter;
            private String expPhone;
            private String expAddress;
            /**
             * expSf, expPay and isOrigin are ints this class gives no meaning to; each reads 0
             * until set.
             */
            private int expSf;
            private int expPay;
            private String expInfo;
            /**
             * paperId and paperNum are ints; paperNum is kept apart from the order-level num.
             */
            private int paperId;
            private int paperNum;
            private String receiptInfo;
            /**
             * expPrice and realPrice are ints with no enforced relation to each other or to the
             * outer order's prices.
             */
            private int expPrice;
            private int realPrice;
            private long createTime;
            private int isOrigin;

            public String getExpid() {
                return expid;
            }

            public void setExpid(String expid) {
                this.expid = expid;
            }

            public String getPid() {
                return pid;
            }

            public void setPid(String pid) {
                this.pid = pid;
            }

            public int getExpType() {
                return expType;
            }

            public void setExpType(int expType) {
                this.expType = expType;
            }

            public String getExpStatus() {
                return expStatus;
            }

            public void setExpStatus(String expStatus) {
                this.expStatus = expStatus;
            }

            public String getExpAccepter() {
                return expAccepter;
            }

            public void setExpAccepter(String expAccepter) {
                this.expAccepter = expAccepter;
            }

            public String getExpPhone() {
                return expPhone;
            }

            public void setExpPhone(String expPhone) {
                this.expPhone = expPhone;
            }

            public String getExpAddress() {
                return expAddress;
            }

            public void setExpAddress(String expAddress) {
                this.expAddress = expAddress;
            }

            public int getExpSf() {
                return expSf;
            }

            public void setExpSf(int expSf) {
                this.expSf = expSf;
            }

            public int getExpPay() {
                return expPay;
            }

            public void setExpPay(int expPay) {
                this.expPay = expPay;
            }

            public String getExpInfo() {
                return expInfo;
            }

            public void setExpInfo(String expInfo) {
                this.expInfo = expInfo;
            }

            public int getPaperId() {
                return paperId;
            }

            public void setPaperId(int paperId) {
                this.paperId = paperId;
            }

            public int getPaperNum() {
                return paperNum;
            }

            public void setPaperNum(int paperNum) {
                this.paperNum = paperNum;
            }

            public String getReceiptInfo() {
                return receiptInfo;
            }

            public void setReceiptInfo(String receiptInfo) {
                this.receiptInfo = receiptInfo;
            }

            public int getExpPrice() {
                return expPrice;
            }

            public void setExpPrice(int expPrice) {
                this.expPrice = expPrice;
            }

            public int getRealPrice() {
                return realPrice;
            }

            public void setRealPrice(int realPrice) {
                this.realPrice = realPrice;
            }

            public long getCreateTime() {
                return createTime;
            }

            public void setCreateTime(long createTime) {
                this.createTime = createTime;
            }

            public int getIsOrigin() {
                return isOrigin;
            }

            public void setIsOrigin(int isOrigin) {
                this.isOrigin = isOrigin;
            }
        }
    }
}
