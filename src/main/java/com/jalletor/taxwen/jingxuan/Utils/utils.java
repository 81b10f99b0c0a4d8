/*
 * Static helpers with no shared state: dp conversion, two ways of reading version strings,
 * flattening a JSON object into a map, naming the active network type, reading the device model
 * and checking a password pattern. Each method can be called on its own, in any order.
 */
package com.jalletor.taxwen.jingxuan.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 通用工具类
 */
public class utils {

    /**
     * dp 转 px
     */
    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel instead of truncating; 11 dp at
        // density 1.5 is 16.5, which becomes 17.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 版本号去掉非数字字符，如 "1.2.3" 转为 "123"，用于比较新旧版本
     */
    public static String format(String version) {
        // Segment boundaries are lost here: "1.2.10" becomes "1210" and "1.3.0" becomes "130".
        return version.replaceAll("[^0-9]", "");
    }

    /**
     * 按点分的各段数值比较版本号，如 "1.3.0" 新于 "1.2.10"；a 新于 b 时大于 0
     */
    public static int compareVersions(String a, String b) {
        // String.valueOf turns a null argument into the text null, which has no digits and so
        // compares as all zeros.
        String[] x = String.valueOf(a).split("\\."), y = String.valueOf(b).split("\\.");
        // Runs to the longer version, and a missing segment counts as 0, so "1.2" equals "1.2.0".
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            // Non-digits inside a segment are dropped, so "2beta" is read as 2 and an all-letter
            // segment as 0.
            String p = i < x.length ? x[i].replaceAll("\\D", "") : "";
            String q = i < y.length ? y[i].replaceAll("\\D", "") : "";
            // For "1.3.0" against "1.2.10", segment 0 ties at 1 and segment 1 gives 3 against 2,
            // so the result is 1.
            int c = Long.compare(p.isEmpty() ? 0 : Long.parseLong(p), q.isEmpty() ? 0 : Long.parseLong(q));
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    /**
     * JSON 对象字符串转 Map
     */
    public static Map<String, Object> getMapForJson(String json) {
        Map<String, Object> map = new HashMap<>();
        try {
            // Malformed input fails here before any key is copied, so the caller then gets an
            // empty map, never null.
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Values keep the types org.json gives them: nested objects stay JSONObject,
                // arrays stay JSONArray, and a JSON null stays JSONObject.NULL.
                map.put(key, jsonObject.get(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * 当前网络类型：WIFI、2G、3G、4G、5G，无网络返回 NONE
     */
    public static String getNetworkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and the absence of an active network both end in NONE.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        // Connected networks that are neither Wi-Fi nor mobile report OTHER.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return "OTHER";
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
            // Every mobile subtype not listed above, including unknown ones, is reported as 3G.
            default:
                return "3G";
        }
    }

    /**
     * 设备型号
     */
    public static String getdevicetype() {
        return Build.MODEL;
    }

    /**
     * 密码校验：6-18 位，只含字母和数字且两者都有
     */
    public static boolean isLetterDigit(String str) {
        // The two lookaheads demand at least one digit and one letter, and the class allows only
        // ASCII letters and digits, 6 to 18 of them; "abc123" passes, "abcdef" and "abc_123" fail.
        return str.matches("^(?=.*[0-9])(?=.*[a-zA-Z])[a-zA-Z0-9]{6,18}$");
    }
}
