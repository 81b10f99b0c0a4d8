/*
 * Wraps one DataBean that carries a single feedbackImg string; both the wrapper's data and that
 * string are null until their setters run.
 */
package com.jalletor.taxwen.jingxuan.Model;

public class FeedBackBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String feedbackImg;

        public String getFeedbackImg() {
            return feedbackImg;
        }

        public void setFeedbackImg(String feedbackImg) {
            this.feedbackImg = feedbackImg;
        }
    }
}
