/*
 * Wraps a user's point balance together with the percentage used to turn points into a deduction.
 */
package com.jalletor.taxwen.jingxuan.Model;

/**
 * 用户积分与积分抵扣比例（scorePercent 为百分数）。
 */
public class PointdeductionBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private int userScore;
        /**
         * Held as a percent, not a fraction: 5.0 means five percent, so divide by 100 to get the
         * 0.05 ratio.
         */
        private double scorePercent;

        public int getUserScore() {
            return userScore;
        }

        public void setUserScore(int userScore) {
            this.userScore = userScore;
        }

        public double getScorePercent() {
            return scorePercent;
        }

        public void setScorePercent(double scorePercent) {
            this.scorePercent = scorePercent;
        }
    }
}
