/*
 * Wraps a single DataBean of three strings rather than a list; every field stays null until set,
 * and nothing here checks or links them.
 */
package com.jalletor.taxwen.jingxuan.Model;

/**
 * 登报范文：ptypeid 是所属分类。
 */
public class DengbaoDetailBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String casename;
        private String casecontext;
        /**
         * Held as a String, so any numeric use needs parsing first; stays null until setPtypeid
         * runs.
         */
        private String ptypeid;

        public String getCasename() {
            return casename;
        }

        public void setCasename(String casename) {
            this.casename = casename;
        }

        public String getCasecontext() {
            return casecontext;
        }

        public void setCasecontext(String casecontext) {
            this.casecontext = casecontext;
        }

        public String getPtypeid() {
            return ptypeid;
        }

        public void setPtypeid(String ptypeid) {
            this.ptypeid = ptypeid;
        }
    }
}
