/*
 * Holds one achievement reply as a single nested record whose four values (head image, rank
 * number, today's exp and country percent) are all kept as strings.
 */
package com.jalletor.taxwen.jingxuan.Model;

public class AchievementBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Every field is a String and stays null until set. Numeric-looking values such as rankNum or
     * countryPercent must be parsed by the caller, and a missing one gives null, not zero.
     */
    public static class DataBean {
        private String headImg;
        private String rankNum;
        private String todayExp;
        private String countryPercent;

        public String getHeadImg() {
            return headImg;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        public String getRankNum() {
            return rankNum;
        }

        public void setRankNum(String rankNum) {
            this.rankNum = rankNum;
        }

        public String getTodayExp() {
            return todayExp;
        }

        public void setTodayExp(String todayExp) {
            this.todayExp = todayExp;
        }

        public String getCountryPercent() {
            return countryPercent;
        }

        public void setCountryPercent(String countryPercent) {
            this.countryPercent = countryPercent;
        }
    }
}
