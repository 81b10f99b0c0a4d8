/*
 * Wraps one DataBean holding a single headimg string; note the lowercase i in headimg, which
 * differs from the headImg field in CommentBean.
 */
package com.jalletor.taxwen.jingxuan.Model;

public class HaedImgBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String headimg;

        public String getHeadimg() {
            return headimg;
        }

        public void setHeadimg(String headimg) {
            this.headimg = headimg;
        }
    }
}
