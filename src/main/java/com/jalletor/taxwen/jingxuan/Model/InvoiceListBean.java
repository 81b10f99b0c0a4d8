/*
 * Pairs a list of DataBean records with a PageBean holding totalCount; the two are set
 * independently, so the list may hold fewer items than totalCount, for example 20 items against a
 * count of 135.
 */
package com.jalletor.taxwen.jingxuan.Model;

import java.util.List;

public class InvoiceListBean {

    private List<DataBean> data;
    /**
     * Null until setPage runs, so getPage().getTotalCount() needs a null check on getPage() first.
     */
    private PageBean page;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public PageBean getPage() {
        return page;
    }

    public void setPage(PageBean page) {
        this.page = page;
    }

    public static class DataBean {

        /**
         * An int id, unlike the String ids in several other beans; an unset id reads 0.
         */
        private int id;
        private String receiptCode;
        private String receiptNumber;
        private String receiptType;
        private String receiptDate;
        /**
         * Kept as a String, so totals need a parse; "100.00" and "100" are different strings for
         * the same amount.
         */
        private String receiptMoney;
        /**
         * receiptCheck is a String while receiptCheckStatus is an int; the class keeps them
         * separate and does not derive one from the other.
         */
        private String receiptCheck;
        /**
         * An unchecked int code that reads 0 when unset.
         */
        private int receiptOpen;
        private int receiptCheckStatus;
        private String receiptXfmc;
        private String receiptGfmc;
        private String area;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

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

        public int getReceiptOpen() {
            return receiptOpen;
        }

        public void setReceiptOpen(int receiptOpen) {
            this.receiptOpen = receiptOpen;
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

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }
    }

    /**
     * Holds only totalCount; nothing here derives a page count from it.
     */
    public static class PageBean {

        /**
         * A primitive int, so an unset count reads 0, the same as a real count of zero.
         */
        private int totalCount;

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }
    }
}
