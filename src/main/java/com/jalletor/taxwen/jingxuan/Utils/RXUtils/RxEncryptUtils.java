/*
 * Hashes the UTF-8 bytes of a string with MD5 and writes each digest byte as two uppercase hex
 * characters, high nibble first. If the algorithm is unavailable it returns an empty string.
 */
package com.jalletor.taxwen.jingxuan.Utils.RXUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 加密工具
 */
public class RxEncryptUtils {

    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    /** MD5 加密，返回大写的 32 位十六进制串 */
    public static String encryptMD5ToString(String data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data.getBytes(StandardCharsets.UTF_8));
            char[] out = new char[digest.length * 2];
            for (int i = 0; i < digest.length; i++) {
                // `>>> 4` on the sign-extended byte followed by `& 0x0f` keeps only the high
                // nibble. For example, byte 0xAB (−85) becomes 0xFFFFFFAB, then 0x0FFFFFFA, then
                // 0xA, which maps to 'A'.
                out[i * 2] = HEX_DIGITS[(digest[i] >>> 4) & 0x0f];
                out[i * 2 + 1] = HEX_DIGITS[digest[i] & 0x0f];
            }
            return new String(out);
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }
}
