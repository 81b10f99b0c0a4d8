/*
 * Nests three levels: data holds an int count, one draw setup with an image URL and six fixed
 * integer scores, and a list of per-user records that each pair a nickname with one score. All
 * parts are plain fields, and each stays null or 0 until set.
 */
package com.jalletor.taxwen.jingxuan.Model;

import java.util.List;

public class TurnaroundBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * A plain int with no lower bound enforced here, so zero or a negative value passes
         * through unchanged.
         */
        private int drawingNum;
        private TurntableDrawBean turntableDraw;
        /**
         * Null until set, so a missing list and an empty list are two separate cases the caller
         * has to handle.
         */
        private List<UserTurntableDrawListBean> userTurntableDrawList;

        public int getDrawingNum() {
            return drawingNum;
        }

        public void setDrawingNum(int drawingNum) {
            this.drawingNum = drawingNum;
        }

        public TurntableDrawBean getTurntableDraw() {
            return turntableDraw;
        }

        public void setTurntableDraw(TurntableDrawBean turntableDraw) {
            this.turntableDraw = turntableDraw;
        }

        public List<UserTurntableDrawListBean> getUserTurntableDrawList() {
            return userTurntableDrawList;
        }

        public void setUserTurntableDrawList(List<UserTurntableDrawListBean> userTurntableDrawList) {
            this.userTurntableDrawList = userTurntableDrawList;
        }

        /**
         * The six scores are separate fields rather than an array, so code that needs them by
         * position must map index 0 to getScore1() through index 5 to getScore6() itself, and
         * adding a seventh takes a new field and accessor pair.
         */
        public static class TurntableDrawBean {
            private String imgUrl;
            private int score1;
            private int score2;
            private int score3;
            private int score4;
            private int score5;
            private int score6;

            public String getImgUrl() {
                return imgUrl;
            }

            public void setImgUrl(String imgUrl) {
                this.imgUrl = imgUrl;
            }

            public int getScore1() {
                return score1;
            }

            public void setScore1(int score1) {
                this.score1 = score1;
            }

            public int getScore2() {
                return score2;
            }

            public void setScore2(int score2) {
                this.score2 = score2;
            }

            public int getScore3() {
                return score3;
            }

            public void setScore3(int score3) {
                this.score3 = score3;
            }

            public int getScore4() {
                return score4;
            }

            public void setScore4(int score4) {
                this.score4 = score4;
            }

            public int getScore5() {
                return score5;
            }

            public void setScore5(int score5) {
                this.score5 = score5;
            }

            public int getScore6() {
                return score6;
            }

            public void setScore6(int score6) {
                this.score6 = score6;
            }
        }

        /**
         * Each record's score is a lone int; nothing ties it to one of the six values in
         * TurntableDrawBean, so any matching check is left to the caller.
         */
        public static class UserTurntableDrawListBean {
            private String nickname;
            private int score;

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public int getScore() {
                return score;
            }

            public void setScore(int score) {
                this.score = score;
            }
        }
    }
}
