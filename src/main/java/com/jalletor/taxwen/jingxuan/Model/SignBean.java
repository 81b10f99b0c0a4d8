/*
 * Holds sign-in data: a list of weekly scores, a log of score entries that each have a reason
 * name, an amount and a time, and a day-sign list. The three lists sit side by side under DataBean
 * with no link between them, and each stays null until set.
 */
package com.jalletor.taxwen.jingxuan.Model;

import java.io.Serializable;
import java.util.List;

public class SignBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Boxed Integers, so an element can be null, and unboxing a null into an int throws
         * NullPointerException.
         */
        private List<Integer> weekScoreList;
        private List<UserScoreLogListBean> userScoreLogList;
        private List<DaySignListBean> daySignList;

        public List<Integer> getWeekScoreList() {
            return weekScoreList;
        }

        public void setWeekScoreList(List<Integer> weekScoreList) {
            this.weekScoreList = weekScoreList;
        }

        public List<UserScoreLogListBean> getUserScoreLogList() {
            return userScoreLogList;
        }

        public void setUserScoreLogList(List<UserScoreLogListBean> userScoreLogList) {
            this.userScoreLogList = userScoreLogList;
        }

        public List<DaySignListBean> getDaySignList() {
            return daySignList;
        }

        public void setDaySignList(List<DaySignListBean> daySignList) {
            this.daySignList = daySignList;
        }

        /**
         * Serializable, and its fields are only a String, an int and a long, so serializing an
         * entry needs no other class.
         */
        public static class UserScoreLogListBean implements Serializable {
            private String scoreWayName;
            /**
             * An int that reads as 0 until set.
             */
            private int score;
            private long createTime;

            public String getScoreWayName() {
                return scoreWayName;
            }

            public void setScoreWayName(String scoreWayName) {
                this.scoreWayName = scoreWayName;
            }

            public int getScore() {
                return score;
            }

            public void setScore(int score) {
                this.score = score;
            }

            public long getCreateTime() {
                return createTime;
            }

            public void setCreateTime(long createTime) {
                this.createTime = createTime;
            }
        }

        public static class DaySignListBean implements Serializable {
        }
    }
}
