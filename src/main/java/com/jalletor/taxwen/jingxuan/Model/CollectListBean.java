/*
 * Holds a list of collected items, each extending the InforCollectBean item with a purpose code
 * and a reference number.
 */
package com.jalletor.taxwen.jingxuan.Model;

import java.util.List;

public class CollectListBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean extends InforCollectBean.DataBean {
        /**
         * A primitive int that reads 0 when unset, while referenceNumber is a String that stays
         * null until set.
         */
        private int purpose;
        private String referenceNumber;

        public int getPurpose() {
            return purpose;
        }

        public void setPurpose(int purpose) {
            this.purpose = purpose;
        }

        public String getReferenceNumber() {
            return referenceNumber;
        }

        public void setReferenceNumber(String referenceNumber) {
            this.referenceNumber = referenceNumber;
        }
    }
}
