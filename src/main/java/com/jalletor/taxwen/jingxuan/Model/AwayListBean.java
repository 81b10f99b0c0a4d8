/*
 * Holds a status code and a DataBean wrapping a list of award entries. Each entry has an int id,
 * score and received flag and two display strings, alongside Object-typed rank, owner and time
 * values. Only accessors exist; nothing filters, sorts or computes over the list.
 */
package com.jalletor.taxwen.jingxuan.Model;

import java.util.List;

public class AwayListBean {

    private int status;
    /**
     * Null until setData, so reaching the list through getData().getUserAwardList() needs two null
     * checks.
     */
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * The list is stored and returned by reference; setUserAwardList does not copy it, so
         * changes made through either holder are shared, and a null or empty list is kept as
         * given.
         */
        private List<UserAwardListBean> userAwardList;

        public List<UserAwardListBean> getUserAwardList() {
            return userAwardList;
        }

        public void setUserAwardList(List<UserAwardListBean> userAwardList) {
            this.userAwardList = userAwardList;
        }

        public static class UserAwardListBean {

            private int id;
            /**
             * type, rankNum, userid and the three time fields are Object typed, so check their
             * runtime types before casting.
             */
            private Object type;
            private Object rankNum;
            private int score;
            private Object userid;
            private Object createTime;
            private Object validTime;
            private Object scoreTime;
            /**
             * Typed int rather than boolean; the class gives no meaning to any value, and an unset
             * entry reads as 0.
             */
            private int isReceived;
            /**
             * rankNumName and validTimeStr are text companions to rankNum and validTime; each is
             * set on its own and nothing keeps them in step.
             */
            private String rankNumName;
            private String validTimeStr;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public Object getType() {
                return type;
            }

            public void setType(Object type) {
                this.type = type;
            }

            public Object getRankNum() {
                return rankNum;
            }

            public void setRankNum(Object rankNum) {
                this.rankNum = rankNum;
            }

            public int getScore() {
                return score;
            }

            public void setScore(int score) {
                this.score = score;
            }

            public Object getUserid() {
                return userid;
            }

            public void setUserid(Object userid) {
                this.userid = userid;
            }

            public Object getCreateTime() {
                return createTime;
            }

            public void setCreateTime(Object createTime) {
                this.createTime = createTime;
            }

            public Object getValidTime() {
                return validTime;
            }

            public void setValidTime(Object validTime) {
                this.validTime = validTime;
            }

            public Object getScoreTime() {
                return scoreTime;
            }

            public void setScoreTime(Object scoreTime) {
                this.scoreTime = scoreTime;
            }

            public int getIsReceived() {
                return isReceived;
            }

            public void setIsReceived(int isReceived) {
                this.isReceived = isReceived;
            }

            public String getRankNumName() {
                return rankNumName;
            }

            public void setRankNumName(String rankNumName) {
                this.rankNumName = rankNumName;
            }

            public String getValidTimeStr() {
                return validTimeStr;
            }

            public void setValidTimeStr(String validTimeStr) {
                this.validTimeStr = validTimeStr;
            }
        }
    }
}
