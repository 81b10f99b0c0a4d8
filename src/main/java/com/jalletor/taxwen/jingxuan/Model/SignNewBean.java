/*
 * Wraps one sign-in result as a score and an isSevenScore code, both ints that read as 0 until
 * set, the same as a real zero.
 */
package com.jalletor.taxwen.jingxuan.Model;

public class SignNewBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private int score;
        private int isSevenScore;

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public int getIsSevenScore() {
            return isSevenScore;
        }

        public void setIsSevenScore(int isSevenScore) {
            this.isSevenScore = isSevenScore;
        }
    }
}
