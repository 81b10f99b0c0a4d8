/*
 * Mirrors the unified-order response nested under an xml key, keeping the snake_case names
 * return_code, return_msg, result_code and prepay_id exactly as the response spells them.
 */
package com.jalletor.taxwen.jingxuan.Model;

/**
 * 微信统一下单 XML 应答转成 JSON 后的内容。
 */
public class XmlToJsonBean {
    private XmlBean xml;

    public XmlBean getXml() {
        return xml;
    }

    public void setXml(XmlBean xml) {
        this.xml = xml;
    }

    public static class XmlBean {
        /**
         * return_code and result_code are separate checks: the first says whether the call itself
         * went through, the second whether the business operation succeeded, so prepay_id is
         * meaningful only when both read SUCCESS.
         */
        private String return_code;
        private String return_msg;
        private String result_code;
        private String prepay_id;

        public String getReturn_code() {
            return return_code;
        }

        public void setReturn_code(String return_code) {
            this.return_code = return_code;
        }

        public String getReturn_msg() {
            return return_msg;
        }

        public void setReturn_msg(String return_msg) {
            this.return_msg = return_msg;
        }

        public String getResult_code() {
            return result_code;
        }

        public void setResult_code(String result_code) {
            this.result_code = result_code;
        }

        public String getPrepay_id() {
            return prepay_id;
        }

        public void setPrepay_id(String prepay_id) {
            this.prepay_id = prepay_id;
        }
    }
}
