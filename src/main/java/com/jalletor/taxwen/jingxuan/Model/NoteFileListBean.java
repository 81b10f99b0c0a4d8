/*
 * Lists records that each pair an int noteFolderId and a name with an int count.
 */
package com.jalletor.taxwen.jingxuan.Model;

import java.util.List;

public class NoteFileListBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * An int, matching the int noteFolderId in JudgmentCaseBean's note records, so the two can
         * be compared without conversion.
         */
        private int noteFolderId;
        private String name;
        /**
         * Not checked against anything; unset, it reads 0.
         */
        private int count;

        public int getNoteFolderId() {
            return noteFolderId;
        }

        public void setNoteFolderId(int noteFolderId) {
            this.noteFolderId = noteFolderId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }
}
