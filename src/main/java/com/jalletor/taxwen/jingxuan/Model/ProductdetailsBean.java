/*
 * Describes one product with its price, images, sales count and a list of specifications, each of
 * which carries its own price. DataBean itself is not Serializable, so only the SpecListBean
 * entries, not the whole product, can go into an Intent as Serializable extras.
 */
package com.jalletor.taxwen.jingxuan.Model;

import java.io.Serializable;
import java.util.List;

/**
 * 商品详情与规格；价格以分为单位。规格经 Intent 传给 SkuActivity，所以可序列化。
 */
public class ProductdetailsBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String id;
        private String name;
        /**
         * Worked example: a price of 1990 is 19.90 yuan, so divide by 100 only for display and
         * keep sums in int to avoid rounding.
         */
        private int price;
        private String productImg;
        private String detailImg;
        /**
         * Reads as 0 until set, the same as a real zero.
         */
        private int sellNum;
        /**
         * Null until set, so check it before iterating.
         */
        private List<SpecListBean> specList;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public String getProductImg() {
            return productImg;
        }

        public void setProductImg(String productImg) {
            this.productImg = productImg;
        }

        public String getDetailImg() {
            return detailImg;
        }

        public void setDetailImg(String detailImg) {
            this.detailImg = detailImg;
        }

        public int getSellNum() {
            return sellNum;
        }

        public void setSellNum(int sellNum) {
            this.sellNum = sellNum;
        }

        public List<SpecListBean> getSpecList() {
            return specList;
        }

        public void setSpecList(List<SpecListBean> specList) {
            this.specList = specList;
        }

        /**
         * Its fields are only Strings and an int, so serializing a spec pulls in no other object.
         */
        public static class SpecListBean implements Serializable {
            private String id;
            private String productId;
            private String specName;
            /**
             * Same unit as price: a specPrice of 500 shows as 5.00.
             */
            private int specPrice;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getProductId() {
                return productId;
            }

            public void setProductId(String productId) {
                this.productId = productId;
            }

            public String getSpecName() {
                return specName;
            }

            public void setSpecName(String specName) {
                this.specName = specName;
            }

            public int getSpecPrice() {
                return specPrice;
            }

            public void setSpecPrice(int specPrice) {
                this.specPrice = specPrice;
            }
        }
    }
}
