/*
 * Wraps one DataBean whose only field is an id kept as a String; both levels are null until their
 * setters are called.
 */
package com.jalletor.taxwen.jingxuan.Model;

public class HelpArticalBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
