/*
 * Wraps one user record that holds a user id and a job id, both kept as strings.
 */
package com.jalletor.taxwen.jingxuan.Model;

public class PersonalInfoBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String userid;
        /**
         * Has a getter but no setter, so this class offers no method to change it.
         */
        private String jobId;

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getJobId() {
            return jobId;
        }
    }
}
