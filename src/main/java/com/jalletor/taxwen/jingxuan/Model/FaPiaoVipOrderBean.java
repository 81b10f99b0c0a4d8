/*
 * Wraps one DataBean with a pid, a name, an amount string and a long creation time; there is no
 * logic beyond getters and setters.
 */
package com.jalletor.taxwen.jingxuan.Model;

public class FaPiaoVipOrderBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String pid;
        private String name;
        /**
         * Held as a String, so summing or comparing amounts needs a numeric parse first; for
         * example "9.90" and "9.9" differ as strings but not as numbers.
         */
        private String rechargeMoney;
        /**
         * A primitive long, so an unset value reads as 0 rather than null.
         */
        private long createTime;

        public String getPid() {
            return pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getRechargeMoney() {
            return rechargeMoney;
        }

        public void setRechargeMoney(String rechargeMoney) {
            this.rechargeMoney = rechargeMoney;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }
    }
}
