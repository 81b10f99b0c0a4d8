/*
 * Pairs a list of items, each reusing InformationlistBean.DataBean unchanged, with a page object
 * holding totalCount; the two are filled independently and neither is checked against the other.
 */
package com.jalletor.taxwen.jingxuan.Model;

import java.util.List;

public class VagueStatuteBean {
    private List<DataBean> data;
    private PageBean page;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public PageBean getPage() {
        return page;
    }

    public void setPage(PageBean page) {
        this.page = page;
    }

    public static class DataBean extends InformationlistBean.DataBean {
    }

    /**
     * totalCount is an int, so it reads 0 when never set.
     */
    public static class PageBean {
        private int totalCount;

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }
    }
}
