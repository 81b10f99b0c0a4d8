/*
 * Holds one record with three strings: versionNo, content and downUrl. versionNo is a String, so
 * comparing versions means parsing it, because a plain string comparison puts "10" before "9".
 */
package com.jalletor.taxwen.jingxuan.Model;

public class UpdateBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String versionNo;
        private String content;
        private String downUrl;

        public String getVersionNo() {
            return versionNo;
        }

        public void setVersionNo(String versionNo) {
            this.versionNo = versionNo;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getDownUrl() {
            return downUrl;
        }

        public void setDownUrl(String downUrl) {
            this.downUrl = downUrl;
        }
    }
}
