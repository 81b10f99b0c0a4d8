/*
 * Wraps a single object, not a list, holding two strings, remark and timequantum, which are kept
 * exactly as set with no parsing or checks; data stays null until set.
 */
package com.jalletor.taxwen.jingxuan.Model;

public class TicketMarkBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String remark;
        private String timequantum;

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getTimequantum() {
            return timequantum;
        }

        public void setTimequantum(String timequantum) {
            this.timequantum = timequantum;
        }
    }
}
