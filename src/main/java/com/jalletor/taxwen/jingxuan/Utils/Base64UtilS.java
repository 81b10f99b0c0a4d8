package com.jalletor.taxwen.jingxuan.Utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Base64 编解码
 */
public class Base64UtilS {

    /**
     * 编码（不换行，可直接拼接到链接中）
     */
    public static String encodedString(String str) {
        return Base64.encodeToString(str.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /**
     * 解码
     */
    public static String decodedString(String str) {
        return new String(Base64.decode(str, Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}
