/*
 * Holds a list of start page entries, each with text content, a duration, an image URL and a type
 * code.
 */
package com.jalletor.taxwen.jingxuan.Model;

import java.util.List;

public class StartPageBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String content;
        /**
         * An int with no unit applied here; it reads as 0 until set, which callers may need to
         * tell apart from a real zero.
         */
        private int durationTime;
        private String imgUrl;
        /**
         * A plain int code; this class keeps no mapping from it to behaviour.
         */
        private int type;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getDurationTime() {
            return durationTime;
        }

        public void setDurationTime(int durationTime) {
            this.durationTime = durationTime;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
