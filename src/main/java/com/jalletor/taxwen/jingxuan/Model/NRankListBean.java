/*
 * Nests a rankList inside a data wrapper; the list's element type reuses another bean's record by
 * subclassing it.
 */
package com.jalletor.taxwen.jingxuan.Model;

import java.util.List;

public class NRankListBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private List<RankListBean> rankList;

        public List<RankListBean> getRankList() {
            return rankList;
        }

        public void setRankList(List<RankListBean> rankList) {
            this.rankList = rankList;
        }

        /**
         * Adds nothing of its own: it inherits every field and accessor of RankListBean.DataBean,
         * so entries in this list have the same shape as that bean's records.
         */
        public static class RankListBean extends com.jalletor.taxwen.jingxuan.Model.RankListBean.DataBean {
        }
    }
}
