/*
 * Holds a list of DataBean records, each mixing string ids (oid, pid), int codes (payStatus,
 * payType), a String amount, a type name and a long creation time; the class stores these as given
 * and interprets none of them.
 */
package com.jalletor.taxwen.jingxuan.Model;

import java.util.List;

/**
 * 发票会员购买记录的一页；rechargeMoney 以分为单位，payType 1001 为微信。
 */
public class GouMaiJiLuBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String oid;
        private String pid;
        /**
         * Primitive ints default to 0, so a record whose status or type was never set reads as
         * code 0, which cannot be told apart from a real 0.
         */
        private int payStatus;
        private int payType;
        /**
         * Kept as a String; any arithmetic needs a parse first, and a null or non-numeric value
         * throws at that parse, not here.
         */
        private String rechargeMoney;
        private String rechargeTypeName;
        private long createTime;

        public String getOid() {
            return oid;
        }

        public void setOid(String oid) {
            this.oid = oid;
        }

        public String getPid() {
            return pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public int getPayStatus() {
            return payStatus;
        }

        public void setPayStatus(int payStatus) {
            this.payStatus = payStatus;
        }

        public int getPayType() {
            return payType;
        }

        public void setPayType(int payType) {
            this.payType = payType;
        }

        public String getRechargeMoney() {
            return rechargeMoney;
        }

        public void setRechargeMoney(String rechargeMoney) {
            this.rechargeMoney = rechargeMoney;
        }

        public String getRechargeTypeName() {
            return rechargeTypeName;
        }

        public void setRechargeTypeName(String rechargeTypeName) {
            this.rechargeTypeName = rechargeTypeName;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }
    }
}
