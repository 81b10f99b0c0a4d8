/*
 * Holds a list of DataBean rows whose three fields are all Strings, including the date and the
 * score, so sorting by date or summing scores needs parsing first; for example "10" sorts before
 * "9" as strings.
 */
package com.jalletor.taxwen.jingxuan.Model;

import java.util.List;

public class IntegralrecordBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String scoreWayName;
        private String stringDate;
        private String stringScore;

        public String getScoreWayName() {
            return scoreWayName;
        }

        public void setScoreWayName(String scoreWayName) {
            this.scoreWayName = scoreWayName;
        }

        public String getStringDate() {
            return stringDate;
        }

        public void setStringDate(String stringDate) {
            this.stringDate = stringDate;
        }

        public String getStringScore() {
            return stringScore;
        }

        public void setStringScore(String stringScore) {
            this.stringScore = stringScore;
        }
    }
}
