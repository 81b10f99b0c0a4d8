/*
 * Builds the Alipay app-pay and account-auth request parameters, turns them into a URL-encoded
 * query string and signs them with RSA or RSA2. A caller first fills a map with buildOrderParamMap
 * (using Biz_content for its biz_content) or with buildAuthInfoMap. It then passes that same map
 * to buildOrderParam for the encoded query and to getSign for the "sign=" pair. The two outputs
 * are built differently. The query keeps the map's iteration order and URL-encodes values. The
 * signature covers the keys sorted by name with raw, unencoded values. The rsa2 flag must be the
 * same in the map builder and in getSign, so that the declared sign_type matches the algorithm
 * used.
 */
package com.jalletor.taxwen.jingxuan.Utils.alipay;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 支付宝开放平台新版接口（alipay.trade.app.pay、授权）的订单参数构造与签名
 */
public class OrderInfoUtil2_0 {

    /**
     * Sent as notify_url in every pay order map; the auth map does not carry it.
     */
    private static final String NOTIFY_URL = "YOUR_ALIPAY_NOTIFY_URL";

    /**
     * 构造 biz_content
     *
     * @param subject     商品名称
     * @param outTradeNo  商户订单号
     * @param totalAmount 金额（元）
     */
    public static String Biz_content(String subject, String outTradeNo, String totalAmount) {
        // A JSONException from put is only printed, so the JSON built up to that point is still
        // returned.
        JSONObject json = new JSONObject();
        try {
            // The order expires 30 minutes after creation.
            json.put("timeout_express", "30m");
            json.put("product_code", "QUICK_MSECURITY_PAY");
            // The amount is passed through as given, e.g. "0.01", with no formatting or checking
            // here.
            json.put("total_amount", totalAmount);
            json.put("subject", subject);
            // The body field repeats the subject.
            json.put("body", subject);
            json.put("out_trade_no", outTradeNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * 构造支付订单参数
     *
     * @param timestamp yyyy-MM-dd HH:mm:ss
     */
    public static Map<String, String> buildOrderParamMap(String appId, String bizContent, boolean rsa2, String timestamp) {
        // HashMap iteration order is unspecified, so buildOrderParam emits keys in no fixed order;
        // getSign does its own sorting.
        Map<String, String> keyValues = new HashMap<>();
        keyValues.put("app_id", appId);
        keyValues.put("biz_content", bizContent);
        keyValues.put("charset", "utf-8");
        keyValues.put("method", "alipay.trade.app.pay");
        // The declared algorithm must agree with the rsa2 flag later given to getSign.
        keyValues.put("sign_type", rsa2 ? "RSA2" : "RSA");
        keyValues.put("timestamp", timestamp);
        keyValues.put("version", "1.0");
        keyValues.put("notify_url", NOTIFY_URL);
        return keyValues;
    }

    /**
     * 构造授权参数
     *
     * @param targetId 商户标识该次用户授权请求的 ID，需唯一
     */
    public static Map<String, String> buildAuthInfoMap(String pid, String appId, String targetId, boolean rsa2) {
        // The keys and order rules are the same as for the pay map; this map has no notify_url or
        // timestamp.
        Map<String, String> keyValues = new HashMap<>();
        keyValues.put("app_id", appId);
        keyValues.put("pid", pid);
        keyValues.put("apiname", "com.alipay.account.auth");
        keyValues.put("method", "alipay.open.auth.sdk.code.get");
        keyValues.put("app_name", "mc");
        keyValues.put("biz_type", "openservice");
        keyValues.put("product_id", "APP_FAST_LOGIN");
        keyValues.put("scope", "kuaijie");
        keyValues.put("target_id", targetId);
        keyValues.put("auth_type", "AUTHACCOUNT");
        keyValues.put("sign_type", rsa2 ? "RSA2" : "RSA");
        return keyValues;
    }

    /**
     * 参数拼接为 key=value&...，value 经 URL 编码
     */
    public static String buildOrderParam(Map<String, String> map) {
        // The "&" goes only between entries, so the result has no leading or trailing separator;
        // an empty map yields "".
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (sb.length() > 0) {
                sb.append("&");
            }
            // Only values are encoded; URLEncoder turns a space into "+", so {subject=a b} becomes
            // "subject=a+b".
            sb.append(buildKeyValue(entry.getKey(), entry.getValue(), true));
        }
        return sb.toString();
    }

    /**
     * 对参数签名，返回 "sign=" 加 URL 编码后的签名
     *
     * @param privateKey PKCS8 格式的商户私钥（Base64）
     */
    public static String getSign(Map<String, String> map, String privateKey, boolean rsa2) {
        // The keys are copied and sorted by natural String order, so the signed text does not
        // depend on the map's order; e.g. app_id comes before biz_content, which comes before
        // charset.
        List<String> keys = new ArrayList<>(map.keySet());
        Collections.sort(keys);
        StringBuilder authInfo = new StringBuilder();
        for (String key : keys) {
            if (authInfo.length() > 0) {
                authInfo.append("&");
            }
            // Values are signed raw, e.g. biz_content keeps its braces and quotes, while the query
            // carries the encoded form.
            authInfo.append(buildKeyValue(key, map.get(key), false));
        }
        // The Base64 signature may contain "+", "/" and "=", so it is URL-encoded. If signing
        // fails, the result is just "sign=".
        return "sign=" + urlEncode(sign(authInfo.toString(), privateKey, rsa2));
    }

    private static String buildKeyValue(String key, String value, boolean encode) {
        return key + "=" + (encode ? urlEncode(value) : value);
    }

    /**
     * UTF-8 is always supported on Java, so the fallback to the raw value is not expected to run.
     */
    private static String urlEncode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * RSA（SHA1WithRSA）或 RSA2（SHA256WithRSA）签名，结果为 Base64；私钥无效时返回空串
     */
    static String sign(String content, String privateKey, boolean rsa2) {
        try {
            // The key is Base64 text of a PKCS#8 DER key. Malformed Base64 throws
            // IllegalArgumentException, which is caught below.
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT));
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(keySpec);
            // rsa2 selects SHA-256 and otherwise SHA-1; both use PKCS#1 v1.5 RSA.
            Signature signature = Signature.getInstance(rsa2 ? "SHA256WithRSA" : "SHA1WithRSA");
            signature.initSign(key);
            signature.update(content.getBytes(StandardCharsets.UTF_8));
            // NO_WRAP keeps line breaks out of the signature, which is then put into a single
            // query value.
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            e.printStackTrace();
            // Any key or algorithm failure yields an empty string, not an exception.
            return "";
        }
    }
}
