/*
 * Builds the XML body for a WeChat Pay APP unified order and provides the MD5 signing that the
 * body embeds. MakeInfo and MakeInfoVip differ only in the notify URL they pass to makeInfo.
 * makeInfo collects the fields in a sorted map with a fresh nonce and the device's IPv4 address.
 * It then signs them with genAppSign, stores the result as "sign" and writes every field into
 * CDATA elements. genAppSign is public and accepts any map, skipping empty values and any existing
 * "sign" key.
 */
package com.jalletor.taxwen.jingxuan.Utils.alipay;

import com.jalletor.taxwen.jingxuan.Utils.RXUtils.RxEncryptUtils;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * 微信 APP 支付：统一下单请求体与调起支付签名
 */
public class WeiXinOrderInfoUtils {

    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    /** 商户号 */
    private static final String MCH_ID = "YOUR_WECHAT_PARTNER_ID";
    /** 商户平台设置的 API 密钥 */
    private static final String API_KEY = "YOUR_WECHAT_API_KEY";
    /** 商城、资讯等订单的支付结果通知地址 */
    private static final String NOTIFY_URL = "YOUR_WECHAT_NOTIFY_URL";
    /** 发票会员订单的支付结果通知地址 */
    private static final String NOTIFY_URL_VIP = "YOUR_WECHAT_VIP_NOTIFY_URL";

    /**
     * 统一下单（unifiedorder）的 XML 请求体
     *
     * @param body       商品描述
     * @param outTradeNo 商户订单号
     * @param totalFee   金额（分）
     */
    public static StringBuilder MakeInfo(String body, String outTradeNo, String totalFee) {
        return makeInfo(body, outTradeNo, totalFee, NOTIFY_URL);
    }

    /**
     * 发票会员订单的统一下单 XML 请求体
     */
    public static StringBuilder MakeInfoVip(String body, String outTradeNo, String totalFee) {
        return makeInfo(body, outTradeNo, totalFee, NOTIFY_URL_VIP);
    }

    private static StringBuilder makeInfo(String body, String outTradeNo, String totalFee, String notifyUrl) {
        // A TreeMap keeps the keys sorted, so the XML elements come out in ascending name order.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("appid", APP_ID);
        params.put("mch_id", MCH_ID);
        // A random UUID without its four dashes gives a 32-character hex nonce, which is new on
        // every call.
        params.put("nonce_str", UUID.randomUUID().toString().replace("-", ""));
        params.put("body", body);
        params.put("out_trade_no", outTradeNo);
        // The fee is in fen and passed through as text, so "100" means 1 yuan.
        params.put("total_fee", totalFee);
        params.put("spbill_create_ip", getIpAddress());
        params.put("notify_url", notifyUrl);
        params.put("trade_type", "APP");
        // The signature is computed before "sign" is added, and genAppSign would skip that key
        // anyway.
        params.put("sign", genAppSign(params));

        StringBuilder xml = new StringBuilder("<xml>");
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // CDATA lets values such as a body containing "&" or "<" go in without XML escaping.
            xml.append("<").append(entry.getKey()).append("><![CDATA[")
                    .append(entry.getValue())
                    .append("]]></").append(entry.getKey()).append(">");
        }
        xml.append("</xml>");
        return xml;
    }

    /**
     * 按参数名排序拼接 key=value&...&key=API 密钥，MD5 后转大写
     */
    public static String genAppSign(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        // Copying into a TreeMap sorts the keys even when the caller passes an unordered map.
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            // Null or empty values and the sign itself are left out of the signed text.
            if (entry.getValue() == null || entry.getValue().length() == 0 || "sign".equals(entry.getKey())) {
                continue;
            }
            // Every pair ends with "&", so {appid=a, body=b} gives "appid=a&body=b&key=..." once
            // the key is appended.
            sb.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        sb.append("key=").append(API_KEY);
        // The digest string returned by encryptMD5ToString is upper-cased before use.
        return RxEncryptUtils.encryptMD5ToString(sb.toString()).toUpperCase();
    }

    /**
     * 本机 IPv4 地址
     */
    private static String getIpAddress() {
        try {
            // The first matching address across all interfaces is returned; interface order comes
            // from the platform.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    // A four-byte raw address means IPv4, so IPv6 and loopback addresses are
                    // skipped.
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        // Returned when no address qualifies or enumeration throws.
        return "127.0.0.1";
    }
}
