/*
 * Stores a list of DataBean entries, each holding one term string; the list keeps whatever order
 * and duplicates it was given.
 */
package com.jalletor.taxwen.jingxuan.Model;

import java.util.List;

public class HotSearchWordBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String term;

        public String getTerm() {
            return term;
        }

        public void setTerm(String term) {
            this.term = term;
        }
    }
}
