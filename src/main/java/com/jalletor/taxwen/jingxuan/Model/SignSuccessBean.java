/*
 * Wraps one nested pay response object holding a code, a timestamp and a total amount; the
 * underscored field and class names are kept as they stand.
 */
package com.jalletor.taxwen.jingxuan.Model;

public class SignSuccessBean {
    private Alipay_trade_app_pay_responseBean alipay_trade_app_pay_response;

    public Alipay_trade_app_pay_responseBean getAlipay_trade_app_pay_response() {
        return alipay_trade_app_pay_response;
    }

    public void setAlipay_trade_app_pay_response(Alipay_trade_app_pay_responseBean alipay_trade_app_pay_response) {
        this.alipay_trade_app_pay_response = alipay_trade_app_pay_response;
    }

    public static class Alipay_trade_app_pay_responseBean {
        /**
         * A String, so a status check compares text, and it is null until set.
         */
        private String code;
        /**
         * timestamp and total_amount are strings, so the amount must be parsed before any
         * arithmetic and the time before any comparison.
         */
        private String timestamp;
        private String total_amount;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public String getTotal_amount() {
            return total_amount;
        }

        public void setTotal_amount(String total_amount) {
            this.total_amount = total_amount;
        }
    }
}
