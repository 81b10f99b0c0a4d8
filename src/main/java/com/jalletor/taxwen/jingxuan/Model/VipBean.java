/*
 * One data object carries an int status, a status message, a note string, a signing state held
 * twice (as the int isSigned and the String signStatus), and a list of recharge options. Each
 * option keeps two int amounts, a discount string and a long limit date, all unchanged from what
 * was set.
 */
package com.jalletor.taxwen.jingxuan.Model;

import java.util.List;

public class VipBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private int status;
        private String statusMessage;
        private String ticksnote;
        /**
         * isSigned and signStatus are stored separately, one as int and one as String, and nothing
         * here keeps them consistent.
         */
        private int isSigned;
        private String signStatus;
        private List<RechargeTypesBean> rechargeTypes;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getStatusMessage() {
            return statusMessage;
        }

        public void setStatusMessage(String statusMessage) {
            this.statusMessage = statusMessage;
        }

        public String getTicksnote() {
            return ticksnote;
        }

        public void setTicksnote(String ticksnote) {
            this.ticksnote = ticksnote;
        }

        public int getIsSigned() {
            return isSigned;
        }

        public void setIsSigned(int isSigned) {
            this.isSigned = isSigned;
        }

        public String getSignStatus() {
            return signStatus;
        }

        public void setSignStatus(String signStatus) {
            this.signStatus = signStatus;
        }

        public List<RechargeTypesBean> getRechargeTypes() {
            return rechargeTypes;
        }

        public void setRechargeTypes(List<RechargeTypesBean> rechargeTypes) {
            this.rechargeTypes = rechargeTypes;
        }

        /**
         * currentMoney and originalMoney are kept side by side, and discount is a String held as
         * given rather than computed from them, so a shown discount and the two amounts can
         * disagree.
         */
        public static class RechargeTypesBean {
            /**
             * id is a String while type is an int, so the two identify an option in different
             * ways.
             */
            private String id;
            private int type;
            private int currentMoney;
            private int originalMoney;
            private String discount;
            /**
             * A long, wide enough for a millisecond epoch timestamp, where an int would overflow
             * past 2147483647.
             */
            private long limitDate;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public int getCurrentMoney() {
                return currentMoney;
            }

            public void setCurrentMoney(int currentMoney) {
                this.currentMoney = currentMoney;
            }

            public int getOriginalMoney() {
                return originalMoney;
            }

            public void setOriginalMoney(int originalMoney) {
                this.originalMoney = originalMoney;
            }

            public String getDiscount() {
                return discount;
            }

            public void setDiscount(String discount) {
                this.discount = discount;
            }

            public long getLimitDate() {
                return limitDate;
            }

            public void setLimitDate(long limitDate) {
                this.limitDate = limitDate;
            }
        }
    }
}
