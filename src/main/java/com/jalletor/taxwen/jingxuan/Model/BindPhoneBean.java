/*
 * Wraps the bound phone number as a string inside a nested data record. Both data and userPhone
 * are null until set.
 */
package com.jalletor.taxwen.jingxuan.Model;

public class BindPhoneBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String userPhone;

        public String getUserPhone() {
            return userPhone;
        }

        public void setUserPhone(String userPhone) {
            this.userPhone = userPhone;
        }
    }
}
