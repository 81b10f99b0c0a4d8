/*
 * Holds a list of records, each with a long id, a name, a reference number, a long publishTime and
 * an int validType, all stored and returned unchanged.
 */
package com.jalletor.taxwen.jingxuan.Model;

import java.util.List;

public class NoteFileDetailBean {
    /**
     * May be null when never set; it is stored and returned by reference.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private long id;
        private String name;
        private String referenceNumber;
        /**
         * Has the same name and long type as JudgmentCaseBean's publishTime, so it holds values
         * beyond the int range.
         */
        private long publishTime;
        /**
         * An int with no listed values here; unset entries read 0, the same as an explicit 0.
         */
        private int validType;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getReferenceNumber() {
            return referenceNumber;
        }

        public void setReferenceNumber(String referenceNumber) {
            this.referenceNumber = referenceNumber;
        }

        public long getPublishTime() {
            return publishTime;
        }

        public void setPublishTime(long publishTime) {
            this.publishTime = publishTime;
        }

        public int getValidType() {
            return validType;
        }

        public void setValidType(int validType) {
            this.validType = validType;
        }
    }
}
