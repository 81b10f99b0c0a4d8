/*
 * Wraps a list of banner records. Each DataBean has three strings and two int switches, stored and
 * returned unchanged.
 */
package com.jalletor.taxwen.jingxuan.Model;

import java.util.List;

/**
 * 商城横幅与活动入口：shopType 为 0 的进顶部轮播，其余进活动列表；type 为 0 时 content 是含商品 id 的 JSON。
 */
public class MallBannerBean {
    /**
     * May be null; getData returns the stored list itself, not a copy.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String id;
        private String imgUrl;
        /**
         * Kept as a raw String; any JSON inside is not parsed by this class.
         */
        private String content;
        /**
         * shopType and type are primitive ints, so a record that never sets them reads 0 and
         * matches the 0 cases the class comment names.
         */
        private int shopType;
        private int type;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getShopType() {
            return shopType;
        }

        public void setShopType(int shopType) {
            this.shopType = shopType;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
