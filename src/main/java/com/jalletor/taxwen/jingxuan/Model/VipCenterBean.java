/*
 * Holds an integer status and one DataBean of score counters and display strings. Every field is a
 * private member behind a plain getter and setter with no validation or derived values, so the
 * figures agree with each other only if whatever sets them keeps them in step.
 */
package com.jalletor.taxwen.jingxuan.Model;

public class VipCenterBean {

    /**
     * Defaults to 0 until set, which a reader cannot tell apart from a real status of 0.
     */
    private int status;
    /**
     * Null until set, so callers must check it before reading any score.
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

    /**
     * Static, so it can be created without an enclosing VipCenterBean instance.
     */
    public static class DataBean {

        /**
         * None of the score fields is computed from the others. For example, with curScore 120 and
         * nextLevelScore 200, leftUpScore reads 80 only if something set it to 80; otherwise it
         * keeps its own stored value, or 0.
         */
        private int keepScore;
        private int curScore;
        private int topScore;
        private int nextLevelScore;
        private int leftUpScore;
        private int leftKeepScore;
        /**
         * The counters from here on are plain ints with no lower bound, so negative values are
         * stored as given and no overflow is guarded.
         */
        private int finishInfoNum;
        private int daySignNum;
        private int shareNum;
        private int commentNum;
        private int debugNum;
        /**
         * scoreLevel and levelName are set separately; nothing here keeps the name in step with
         * the number.
         */
        private int scoreLevel;
        private String levelName;
        private String levelUpTip;
        private String keepTip;
        private String headImg;
        /**
         * Held as a raw String; no date parsing or format check happens here, so any text is
         * accepted.
         */
        private String socreLimitDate;
        private int drawingNum;

        public int getKeepScore() {
            return keepScore;
        }

        public void setKeepScore(int keepScore) {
            this.keepScore = keepScore;
        }

        public int getCurScore() {
            return curScore;
        }

        public void setCurScore(int curScore) {
            this.curScore = curScore;
        }

        public int getTopScore() {
            return topScore;
        }

        public void setTopScore(int topScore) {
            this.topScore = topScore;
        }

        public int getNextLevelScore() {
            return nextLevelScore;
        }

        public void setNextLevelScore(int nextLevelScore) {
            this.nextLevelScore = nextLevelScore;
        }

        public int getLeftUpScore() {
            return leftUpScore;
        }

        public void setLeftUpScore(int leftUpScore) {
            this.leftUpScore = leftUpScore;
        }

        public int getLeftKeepScore() {
            return leftKeepScore;
        }

        public void setLeftKeepScore(int leftKeepScore) {
            this.leftKeepScore = leftKeepScore;
        }

        public int getFinishInfoNum() {
            return finishInfoNum;
        }

        public void setFinishInfoNum(int finishInfoNum) {
            this.finishInfoNum = finishInfoNum;
        }

        public int getDaySignNum() {
            return daySignNum;
        }

        public void setDaySignNum(int daySignNum) {
            this.daySignNum = daySignNum;
        }

        public int getShareNum() {
            return shareNum;
        }

        public void setShareNum(int shareNum) {
            this.shareNum = shareNum;
        }

        public int getCommentNum() {
            return commentNum;
        }

        public void setCommentNum(int commentNum) {
            this.commentNum = commentNum;
        }

        public int getDebugNum() {
            return debugNum;
        }

        public void setDebugNum(int debugNum) {
            this.debugNum = debugNum;
        }

        public int getScoreLevel() {
            return scoreLevel;
        }

        public void setScoreLevel(int scoreLevel) {
            this.scoreLevel = scoreLevel;
        }

        public String getLevelName() {
            return levelName;
        }

        public void setLevelName(String levelName) {
            this.levelName = levelName;
        }

        public String getLevelUpTip() {
            return levelUpTip;
        }

        public void setLevelUpTip(String levelUpTip) {
            this.levelUpTip = levelUpTip;
        }

        public String getKeepTip() {
            return keepTip;
        }

        public void setKeepTip(String keepTip) {
            this.keepTip = keepTip;
        }

        public String getHeadImg() {
            return headImg;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        public String getSocreLimitDate() {
            return socreLimitDate;
        }

        public void setSocreLimitDate(String socreLimitDate) {
            this.socreLimitDate = socreLimitDate;
        }

        public int getDrawingNum() {
            return drawingNum;
        }

        public void setDrawingNum(int drawingNum) {
            this.drawingNum = drawingNum;
        }
    }
}
