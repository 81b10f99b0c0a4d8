/*
 * Wraps one invoice detail record in its data field, with the record's seven attributes as plain
 * get/set properties on the nested DataBean. The fields match the first seven of
 * InvoicedelBean.DataBean by name and type, yet the two types share no supertype, so code handling
 * both must treat them separately.
 */
package com.jalletor.taxwen.jingxuan.Model;

/**
 * Detail of an invoice not yet checked (the reply has no receiptGfmc).
 */
public class InvoicedelBeanC {

    /**
     * Null until setData is called; no default record is built.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String receiptCode;
        private String receiptNumber;
        private String receiptType;
        private String receiptDate;
        private String receiptMoney;
        private String receiptCheck;
        /**
         * Defaults to 0 when never set, so 0 can't tell an unset status from a reported one.
         */
        private int receiptCheckStatus;

        public String getReceiptCode() {
            return receiptCode;
        }

        public void setReceiptCode(String receiptCode) {
            this.receiptCode = receiptCode;
        }

        public String getReceiptNumber() {
            return receiptNumber;
        }

        public void setReceiptNumber(String receiptNumber) {
            this.receiptNumber = receiptNumber;
        }

        public String getReceiptType() {
            return receiptType;
        }

        public void setReceiptType(String receiptType) {
            this.receiptType = receiptType;
        }

        public String getReceiptDate() {
            return receiptDate;
        }

        public void setReceiptDate(String receiptDate) {
            this.receiptDate = receiptDate;
        }

        public String getReceiptMoney() {
            return receiptMoney;
        }

        public void setReceiptMoney(String receiptMoney) {
            this.receiptMoney = receiptMoney;
        }

        public String getReceiptCheck() {
            return receiptCheck;
        }

        public void setReceiptCheck(String receiptCheck) {
            this.receiptCheck = receiptCheck;
        }

        public int getReceiptCheckStatus() {
            return receiptCheckStatus;
        }

        public void setReceiptCheckStatus(int receiptCheckStatus) {
            this.receiptCheckStatus = receiptCheckStatus;
        }
    }
}
