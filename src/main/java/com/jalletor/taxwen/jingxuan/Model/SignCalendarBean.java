/*
 * Holds sign-in calendar state: a signed value, a score, a sevenDate time, and a list of dated
 * entries that each carry an isSevenScore code. signed and each isSevenScore are int codes, not
 * booleans, so callers compare them against numbers.
 */
package com.jalletor.taxwen.jingxuan.Model;

import java.util.List;

public class SignCalendarBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private int signed;
        private int score;
        /**
         * sevenDate and createDate are long values with no unit or time zone applied here, so
         * conversion is up to the caller.
         */
        private long sevenDate;
        /**
         * Null until set, so iterate only after a null check.
         */
        private List<DateSignScoreListBean> dateSignScoreList;

        public int getSigned() {
            return signed;
        }

        public void setSigned(int signed) {
            this.signed = signed;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public long getSevenDate() {
            return sevenDate;
        }

        public void setSevenDate(long sevenDate) {
            this.sevenDate = sevenDate;
        }

        public List<DateSignScoreListBean> getDateSignScoreList() {
            return dateSignScoreList;
        }

        public void setDateSignScoreList(List<DateSignScoreListBean> dateSignScoreList) {
            this.dateSignScoreList = dateSignScoreList;
        }

        public static class DateSignScoreListBean {
            private long createDate;
            private int isSevenScore;

            public long getCreateDate() {
                return createDate;
            }

            public void setCreateDate(long createDate) {
                this.createDate = createDate;
            }

            public int getIsSevenScore() {
                return isSevenScore;
            }

            public void setIsSevenScore(int isSevenScore) {
                this.isSevenScore = isSevenScore;
            }
        }
    }
}
