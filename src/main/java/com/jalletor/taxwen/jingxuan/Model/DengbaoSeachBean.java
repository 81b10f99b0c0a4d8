/*
 * Nests three levels: the outer bean wraps one DataBean, which holds a list of SearchListBean
 * results, each with an id, a name and a typeName string.
 */
package com.jalletor.taxwen.jingxuan.Model;

import java.util.List;

/**
 * 登报业务搜索结果：typeName 是所属一级分类名。
 */
public class DengbaoSeachBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Null until setSearchList runs; the getter returns this same list object, so edits
         * through it change the bean.
         */
        private List<SearchListBean> searchList;

        public List<SearchListBean> getSearchList() {
            return searchList;
        }

        public void setSearchList(List<SearchListBean> searchList) {
            this.searchList = searchList;
        }

        public static class SearchListBean {
            /**
             * Kept as a String; two results with the same id are neither merged nor rejected here.
             */
            private String id;
            private String name;
            private String typeName;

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

            public String getTypeName() {
                return typeName;
            }

            public void setTypeName(String typeName) {
                this.typeName = typeName;
            }
        }
    }
}
