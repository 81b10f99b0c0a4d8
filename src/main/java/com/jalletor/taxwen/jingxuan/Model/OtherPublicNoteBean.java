/*
 * Holds a list of named groups, each with its own list of note entries made of text and a creation
 * time, all reached through plain getters and setters. The outer data list and each inner
 * userArticleNoteList are separate references that stay null until set, so a reader walks data and
 * then each group's notes, checking for null at both levels.
 */
package com.jalletor.taxwen.jingxuan.Model;

import java.util.List;

public class OtherPublicNoteBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * A long, so ids beyond the int range are kept intact; it reads as 0 until set.
         */
        private long id;
        private String name;
        private List<UserArticleNoteListBean> userArticleNoteList;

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

        public List<UserArticleNoteListBean> getUserArticleNoteList() {
            return userArticleNoteList;
        }

        public void setUserArticleNoteList(List<UserArticleNoteListBean> userArticleNoteList) {
            this.userArticleNoteList = userArticleNoteList;
        }

        public static class UserArticleNoteListBean {
            private String content;
            private long createTime;

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public long getCreateTime() {
                return createTime;
            }

            public void setCreateTime(long createTime) {
                this.createTime = createTime;
            }
        }
    }
}
