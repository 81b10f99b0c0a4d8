/*
 * Wraps one nested record whose only field, an int count, reads 0 when unset; the outer data stays
 * null until setData runs.
 */
package com.jalletor.taxwen.jingxuan.Model;

public class IsAwayBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private int count;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }
}
