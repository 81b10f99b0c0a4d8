/*
 * Holds a list response whose items reuse every field of InformationlistBean.DataBean by
 * subclassing it without adding any.
 */
package com.jalletor.taxwen.jingxuan.Model;

import java.util.List;

public class TagListsBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean extends InformationlistBean.DataBean {
    }
}
