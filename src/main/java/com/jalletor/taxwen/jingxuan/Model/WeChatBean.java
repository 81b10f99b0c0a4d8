/*
 * Holds four strings from a WeChat Pay prepay response: a nonce string, prepay_id, a signature and
 * a timestamp, all wrapped in a single data object that stays null until set.
 */
package com.jalletor.taxwen.jingxuan.Model;

/**
 * 微信支付预下单数据（订单尚未支付）。
 */
public class WeChatBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String nonceStr;
        /**
         * prepay_id keeps the underscore of its response key, unlike the camelCase fields beside
         * it.
         */
        private String prepay_id;
        private String sign;
        /**
         * timeStamp is a String rather than a number, so it is passed on exactly as received with
         * no reformatting.
         */
        private String timeStamp;

        public String getNonceStr() {
            return nonceStr;
        }

        public void setNonceStr(String nonceStr) {
            this.nonceStr = nonceStr;
        }

        public String getPrepay_id() {
            return prepay_id;
        }

        public void setPrepay_id(String prepay_id) {
            this.prepay_id = prepay_id;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public String getTimeStamp() {
            return timeStamp;
        }

        public void setTimeStamp(String timeStamp) {
            this.timeStamp = timeStamp;
        }
    }
}
