/*
 * Holds a ranking list in which each entry pairs a user's id, nickname and avatar with an
 * experience value and a rank number.
 */
package com.jalletor.taxwen.jingxuan.Model;

import java.util.List;

public class RankListBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * A long user id, so values past the int range are kept.
         */
        private long userId;
        private String nickname;
        private String headImg;
        /**
         * exp and rankNum are kept as set; nothing here sorts the list by either, so display order
         * is the list's own order.
         */
        private int exp;
        private int rankNum;

        public long getUserId() {
            return userId;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getHeadImg() {
            return headImg;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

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
    }
}
