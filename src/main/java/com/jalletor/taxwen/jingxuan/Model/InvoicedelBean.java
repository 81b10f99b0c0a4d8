/*
 * Holds the detail reply for one invoice as a wrapper whose data field points to a nested DataBean
 * record, where every invoice attribute is a private field with a plain getter and setter. Nothing
 * is computed or validated: values are stored and returned exactly as set. The nested record
 * repeats all seven fields of InvoicedelBeanC.DataBean by name and type, and adds six more:
 * receiptXfmc, receiptGfmc, je, se, sl and the content list.
 */
package com.jalletor.taxwen.jingxuan.Model;

import java.util.List;

/**
 * Detail of a checked invoice (the reply carries receiptGfmc).
 */
public class InvoicedelBean {

    /**
     * Null until setData runs, because nothing here builds a default DataBean, so any read through
     * getData() must allow for a missing record.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so a DataBean can be created without an outer InvoicedelBean. Its fields are
     * a superset of InvoicedelBeanC.DataBean, but the two classes share no supertype, so one can't
     * be assigned to the other.
     */
    public static class DataBean {

        private String receiptCode;
        private String receiptNumber;
        private String receiptType;
        private String receiptDate;
        /**
         * receiptMoney is kept as text, so any arithmetic needs parsing first, and an empty or
         * non-numeric string is stored unchanged.
         */
        private String receiptMoney;
        private String receiptCheck;
        /**
         * A primitive int reads 0 when never set, so an unset status looks the same as a reported
         * status of 0.
         */
        private int receiptCheckStatus;
        private String receiptXfmc;
        private String receiptGfmc;
        private String je;
        private String se;
        private String sl;
        /**
         * The list reference is stored as given and may be null. getContent returns that same
         * list, so changes made through it show in this bean.
         */
        private List<String> content;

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

        public String getReceiptXfmc() {
            return receiptXfmc;
        }

        public void setReceiptXfmc(String receiptXfmc) {
            this.receiptXfmc = receiptXfmc;
        }

        public String getReceiptGfmc() {
            return receiptGfmc;
        }

        public void setReceiptGfmc(String receiptGfmc) {
            this.receiptGfmc = receiptGfmc;
        }

        public String getJe() {
            return je;
        }

        public void setJe(String je) {
            this.je = je;
        }

        public String getSe() {
            return se;
        }

        public void setSe(String se) {
            this.se = se;
        }

        public String getSl() {
            return sl;
        }

        public void setSl(String sl) {
            this.sl = sl;
        }

        public List<String> getContent() {
            return content;
        }

        public void setContent(List<String> content) {
            this.content = content;
        }
    }
}
