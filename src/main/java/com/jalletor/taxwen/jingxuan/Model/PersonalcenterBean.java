/*
 * Holds one user's profile page data: identity and location text, level and score figures, total
 * and per-day reading time, and a block of activity counters. Everything sits under a single
 * DataBean reached through data, with the counters in RelationNumBean and the week's reading
 * figures in a list of WeekReadTimeBean entries. Text fields start as null and number fields as 0
 * until set, so a screen can show a 0 count but must guard every string and both nested objects.
 */
package com.jalletor.taxwen.jingxuan.Model;

import java.util.List;

public class PersonalcenterBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String username;
        private String nickname;
        private String headimg;
        /**
         * gender and birthday stay as raw strings with no format or parsing applied, so display
         * code must handle whatever text arrives, including null.
         */
        private String gender;
        private String birthday;
        private String provinceName;
        private String cityName;
        private String districtName;
        private String jobName;
        /**
         * A String rather than a boolean, so callers test its text, and it can be null.
         */
        private String noPwd;
        private String levelName;
        /**
         * curScore and totalReadTime read as 0 until set, which looks the same as a real zero.
         */
        private int curScore;
        private int totalReadTime;
        /**
         * Null until set, so check it before reading any counter.
         */
        private RelationNumBean relationNum;
        /**
         * One entry per element in the order stored; nothing here sorts the list or pads it to
         * seven days.
         */
        private List<WeekReadTimeBean> weekReadTime;

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getHeadimg() {
            return headimg;
        }

        public void setHeadimg(String headimg) {
            this.headimg = headimg;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getProvinceName() {
            return provinceName;
        }

        public void setProvinceName(String provinceName) {
            this.provinceName = provinceName;
        }

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public String getDistrictName() {
            return districtName;
        }

        public void setDistrictName(String districtName) {
            this.districtName = districtName;
        }

        public String getJobName() {
            return jobName;
        }

        public void setJobName(String jobName) {
            this.jobName = jobName;
        }

        public String getNoPwd() {
            return noPwd;
        }

        public void setNoPwd(String noPwd) {
            this.noPwd = noPwd;
        }

        public String getLevelName() {
            return levelName;
        }

        public void setLevelName(String levelName) {
            this.levelName = levelName;
        }

        public int getCurScore() {
            return curScore;
        }

        public void setCurScore(int curScore) {
            this.curScore = curScore;
        }

        public int getTotalReadTime() {
            return totalReadTime;
        }

        public void setTotalReadTime(int totalReadTime) {
            this.totalReadTime = totalReadTime;
        }

        public RelationNumBean getRelationNum() {
            return relationNum;
        }

        public void setRelationNum(RelationNumBean relationNum) {
            this.relationNum = relationNum;
        }

        public List<WeekReadTimeBean> getWeekReadTime() {
            return weekReadTime;
        }

        public void setWeekReadTime(List<WeekReadTimeBean> weekReadTime) {
            this.weekReadTime = weekReadTime;
        }

        /**
         * Four activity counters, each an int that defaults to 0, so a counter that was never set
         * shows as zero.
         */
        public static class RelationNumBean {
            private int readNum;
            private int collectNum;
            private int commentNum;
            private int downloadNum;

            public int getReadNum() {
                return readNum;
            }

            public void setReadNum(int readNum) {
                this.readNum = readNum;
            }

            public int getCollectNum() {
                return collectNum;
            }

            public void setCollectNum(int collectNum) {
                this.collectNum = collectNum;
            }

            public int getCommentNum() {
                return commentNum;
            }

            public void setCommentNum(int commentNum) {
                this.commentNum = commentNum;
            }

            public int getDownloadNum() {
                return downloadNum;
            }

            public void setDownloadNum(int downloadNum) {
                this.downloadNum = downloadNum;
            }
        }

        public static class WeekReadTimeBean {
            /**
             * The day label and its reading time are both strings, so any chart built from them
             * has to parse dayTime into a number first.
             */
            private String weekDay;
            private String dayTime;

            public String getWeekDay() {
                return weekDay;
            }

            public void setWeekDay(String weekDay) {
                this.weekDay = weekDay;
            }

            public String getDayTime() {
                return dayTime;
            }

            public void setDayTime(String dayTime) {
                this.dayTime = dayTime;
            }
        }
    }
}
