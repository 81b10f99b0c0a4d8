/*
 * Groups records in two levels: the outer list holds DataBean groups, each with a long date and a
 * list of ListBean items, so a reader walks the groups and then each group's items. Nothing here
 * sorts the groups or checks that an item's startTime falls on its group's date.
 */
package com.jalletor.taxwen.jingxuan.Model;

import java.util.List;

public class InforHistoryBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * A primitive long, so a group without a date reads as 0.
         */
        private long date;
        /**
         * Null until setList runs; a null list and an empty list are distinct states that a reader
         * must handle separately.
         */
        private List<ListBean> list;

        public long getDate() {
            return date;
        }

        public void setDate(long date) {
            this.date = date;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {
            private long id;
            private long itemId;
            private String articleName;
            private String articleImg;
            /**
             * An int code stored without any range check.
             */
            private int purpose;
            private long startTime;
            /**
             * Starts false for every new item and changes only through setChecked; nothing here
             * resets it when the list is replaced.
             */
            private boolean checked;

            public long getId() {
                return id;
            }

            public void setId(long id) {
                this.id = id;
            }

            public long getItemId() {
                return itemId;
            }

            public void setItemId(long itemId) {
                this.itemId = itemId;
            }

            public String getArticleName() {
                return articleName;
            }

            public void setArticleName(String articleName) {
                this.articleName = articleName;
            }

            public String getArticleImg() {
                return articleImg;
            }

            public void setArticleImg(String articleImg) {
                this.articleImg = articleImg;
            }

            public int getPurpose() {
                return purpose;
            }

            public void setPurpose(int purpose) {
                this.purpose = purpose;
            }

            public long getStartTime() {
                return startTime;
            }

            public void setStartTime(long startTime) {
                this.startTime = startTime;
            }

            public boolean isChecked() {
                return checked;
            }

            public void setChecked(boolean checked) {
                this.checked = checked;
            }
        }
    }
}
