/*
 * Carries a list of DataBean entries, each with four string fields; the class only stores and
 * returns them, with no validation and no defaults beyond null.
 */
package com.jalletor.taxwen.jingxuan.Model;

import java.util.List;

/**
 * 登报业务的一级分类。
 */
public class DengbaoListBean {
    private List<DataBean> data;

    /**
     * Hands back the stored list reference unchanged; null if setData was never called, empty only
     * if an empty list was set.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String id;
        private String name;
        private String content;
        /**
         * A plain String; nothing here checks that it is non-null or well formed.
         */
        private String jisuImgUrl;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getJisuImgUrl() {
            return jisuImgUrl;
        }

        public void setJisuImgUrl(String jisuImgUrl) {
            this.jisuImgUrl = jisuImgUrl;
        }
    }
}
