/*
 * Wraps the result of an image upload as one object whose only field, imgsrc, is kept as the
 * string received; data is null until set.
 */
package com.jalletor.taxwen.jingxuan.Model;

public class UpLoadImageBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String imgsrc;

        public String getImgsrc() {
            return imgsrc;
        }

        public void setImgsrc(String imgsrc) {
            this.imgsrc = imgsrc;
        }
    }
}
