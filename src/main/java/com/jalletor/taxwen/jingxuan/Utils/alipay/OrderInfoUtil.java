package com.jalletor.taxwen.jingxuan.Utils.alipay;

/**
 * 支付宝移动支付（mobile.securitypay.pay）订单信息构造与签名
 */
public class OrderInfoUtil {

    /** 合作者身份 ID */
    private static final String PARTNER = "YOUR_ALIPAY_PID";
    /** 收款支付宝账号 */
    private static final String SELLER = "YOUR_ALIPAY_SELLER_ID";
    /** PKCS8 格式的商户 RSA 私钥（Base64） */
    private static final String RSA_PRIVATE = "YOUR_RSA_PRIVATE_KEY";
    /** 商城、资讯等订单的支付结果通知地址 */
    private static final String NOTIFY_URL = "YOUR_ALIPAY_NOTIFY_URL";
    /** 登报订单的支付结果通知地址 */
    private static final String NOTIFY_URL_DB = "YOUR_DENGBAO_ALIPAY_NOTIFY_URL";

    /**
     * 订单信息
     *
     * @param subject    商品名称
     * @param outTradeNo 商户订单号
     * @param price      金额（元）
     */
    public static String getOrderInfo(String subject, String outTradeNo, String price) {
        return buildOrderInfo(subject, outTradeNo, price, NOTIFY_URL);
    }

    /**
     * 登报订单信息，通知地址为登报服务
     */
    public static String getOrderInfoDB(String subject, String outTradeNo, String price) {
        return buildOrderInfo(subject, outTradeNo, price, NOTIFY_URL_DB);
    }

    private static String buildOrderInfo(String subject, String outTradeNo, String price, String notifyUrl) {
        return "partner=\"" + PARTNER + "\""
                + "&seller_id=\"" + SELLER + "\""
                + "&out_trade_no=\"" + outTradeNo + "\""
                + "&subject=\"" + subject + "\""
                + "&body=\"" + subject + "\""
                + "&total_fee=\"" + price + "\""
                + "&notify_url=\"" + notifyUrl + "\""
                + "&service=\"mobile.securitypay.pay\""
                + "&payment_type=\"1\""
                + "&_input_charset=\"utf-8\""
                + "&it_b_pay=\"30m\""
                + "&return_url=\"m.alipay.com\"";
    }

    /**
     * 用商户私钥对订单信息做 RSA 签名（Base64，未做 URL 编码）
     */
    public static String sign(String content) {
        return OrderInfoUtil2_0.sign(content, RSA_PRIVATE, false);
    }

    /**
     * 签名方式参数
     */
    public static String getSignType() {
        return "sign_type=\"RSA\"";
    }
}
