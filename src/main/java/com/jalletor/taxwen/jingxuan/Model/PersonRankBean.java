/*
 * Holds a status code and a DataBean with three rank records, one each for day, week and month.
 * The three nested classes have identical fields and accessors but are distinct types. A value of
 * one cannot be assigned to another, so code handling all three must repeat itself or copy fields
 * across. Each holds an int exp and rankNum, a long userId, and Object-typed today experience,
 * percent, image and name fields. Nothing computes or compares ranks here.
 */
package com.jalletor.taxwen.jingxuan.Model;

public class PersonRankBean {

    private int status;
    /**
     * Null until setData is called.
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
         * Declared day, week, month while the accessors below run week, month, day; the order has
         * no effect, and any of the three may be null independently.
         */
        private UserDayRankBean userDayRank;
        private UserWeekRankBean userWeekRank;
        private UserMonthRankBean userMonthRank;

        public UserWeekRankBean getUserWeekRank() {
            return userWeekRank;
        }

        public void setUserWeekRank(UserWeekRankBean userWeekRank) {
            this.userWeekRank = userWeekRank;
        }

        public UserMonthRankBean getUserMonthRank() {
            return userMonthRank;
        }

        public void setUserMonthRank(UserMonthRankBean userMonthRank) {
            this.userMonthRank = userMonthRank;
        }

        public UserDayRankBean getUserDayRank() {
            return userDayRank;
        }

        public void setUserDayRank(UserDayRankBean userDayRank) {
            this.userDayRank = userDayRank;
        }

        /**
         * Day rank record. exp and rankNum are primitive, so an unset rank reads as 0 rather than
         * null; callers cannot tell a missing rank from a zero one.
         */
        public static class UserDayRankBean {

            private int exp;
            private int rankNum;
            /**
             * todayExp, countryPercent and headImg are Object typed, so check their runtime type
             * before casting, for example before treating countryPercent as a number.
             */
            private Object todayExp;
            private Object countryPercent;
            private Object headImg;
            /**
             * A long, so identifiers above the int range fit; the Object-typed nickname and
             * username sit beside it.
             */
            private long userId;
            private Object nickname;
            private Object username;

            public int getExp() {
                return exp;
            }

            public void setExp(int exp) {
                this.exp = exp;
            }

            public int getRankNum() {
                return rankNum;
            }

            public void setRankNum(int rankNum) {
                this.rankNum = rankNum;
            }

            public Object getTodayExp() {
                return todayExp;
            }

            public void setTodayExp(Object todayExp) {
                this.todayExp = todayExp;
            }

            public Object getCountryPercent() {
                return countryPercent;
            }

            public void setCountryPercent(Object countryPercent) {
                this.countryPercent = countryPercent;
            }

            public Object getHeadImg() {
                return headImg;
            }

            public void setHeadImg(Object headImg) {
                this.headImg = headImg;
            }

            public long getUserId() {
                return userId;
            }

            public void setUserId(long userId) {
                this.userId = userId;
            }

            public Object getNickname() {
                return nickname;
            }

            public void setNickname(Object nickname) {
                this.nickname = nickname;
            }

            public Object getUsername() {
                return username;
            }

            public void setUsername(Object username) {
                this.username = username;
            }
        }

        /**
         * Same fields and defaults as UserDayRankBean but a separate type; a change to one of the
         * three rank classes must be repeated in the other two to keep them alike.
         */
        public static class UserWeekRankBean {

            private int exp;
            /**
             * The week record's own rank; nothing ties it to the day or month rankNum.
             */
            private int rankNum;
            private Object todayExp;
            private Object countryPercent;
            private Object headImg;
            private long userId;
            private Object nickname;
            private Object username;

            public int getExp() {
                return exp;
            }

            public void setExp(int exp) {
                this.exp = exp;
            }

            public int getRankNum() {
                return rankNum;
            }

            public void setRankNum(int rankNum) {
                this.rankNum = rankNum;
            }

            public Object getTodayExp() {
                return todayExp;
            }

            public void setTodayExp(Object todayExp) {
                this.todayExp = todayExp;
            }

            public Object getCountryPercent() {
                return countryPercent;
            }

            public void setCountryPercent(Object countryPercent) {
                this.countryPercent = countryPercent;
            }

            public Object getHeadImg() {
                return headImg;
            }

            public void setHeadImg(Object headImg) {
                this.headImg = headImg;
            }

            public long getUserId() {
                return userId;
            }

            public void setUserId(long userId) {
                this.userId = userId;
            }

            public Object getNickname() {
                return nickname;
            }

            public void setNickname(Object nickname) {
                this.nickname = nickname;
            }

            public Object getUsername() {
                return username;
            }

            public void setUsername(Object username) {
                this.username = username;
            }
        }

        /**
         * Third copy of the same shape, for the month record, and also a type separate from the
         * other two.
         */
        public static class UserMonthRankBean {

            private int exp;
            /**
             * Set independently of the day and week values; no ordering between the three ranks is
             * checked.
             */
            private int rankNum;
            private Object todayExp;
            private Object countryPercent;
            private Object headImg;
            private long userId;
            private Object nickname;
            private Object username;

            public int getExp() {
                return exp;
            }

            public void setExp(int exp) {
                this.exp = exp;
            }

            public int getRankNum() {
                return rankNum;
            }

            public void setRankNum(int rankNum) {
                this.rankNum = rankNum;
            }

            public Object getTodayExp() {
                return todayExp;
            }

            public void setTodayExp(Object todayExp) {
                this.todayExp = todayExp;
            }

            public Object getCountryPercent() {
                return countryPercent;
            }

            public void setCountryPercent(Object countryPercent) {
                this.countryPercent = countryPercent;
            }

            public Object getHeadImg() {
                return headImg;
            }

            public void setHeadImg(Object headImg) {
                this.headImg = headImg;
            }

            public long getUserId() {
                return userId;
            }

            public void setUserId(long userId) {
                this.userId = userId;
            }

            public Object getNickname() {
                return nickname;
            }

            public void setNickname(Object nickname) {
                this.nickname = nickname;
            }

            public Object getUsername() {
                return username;
            }

            public void setUsername(Object username) {
                this.username = username;
            }
        }
    }
}
