/*
 * Carries a nested record of three int quota values behind a data wrapper, all plain properties
 * with no checks.
 */
package com.jalletor.taxwen.jingxuan.Model;

/**
 * Invoice-tool quota: vip 0 means no paid membership; monthenter of monthlimit free entries used this month.
 */
public class IsInVoiceVipBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private int vip;
        private int monthlimit;
        /**
         * Nothing here ties monthenter to monthlimit. With monthlimit 5 and monthenter 3 the gap
         * is 2, but this class does no subtraction and no bound check, and any unset value reads
         * 0.
         */
        private int monthenter;

        public int getVip() {
            return vip;
        }

        public void setVip(int vip) {
            this.vip = vip;
        }

        public int getMonthlimit() {
            return monthlimit;
        }

        public void setMonthlimit(int monthlimit) {
            this.monthlimit = monthlimit;
        }

        public int getMonthenter() {
            return monthenter;
        }

        public void setMonthenter(int monthenter) {
            this.monthenter = monthenter;
        }
    }
}
