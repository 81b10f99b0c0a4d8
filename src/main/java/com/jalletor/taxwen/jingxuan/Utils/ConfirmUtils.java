package com.jalletor.taxwen.jingxuan.Utils;

/**
 * 输入校验工具类
 */
public class ConfirmUtils {

    /**
     * 是否为 11 位手机号（1 开头，第二位 3-9）
     */
    public static boolean isMobileNO(String mobile) {
        return mobile != null && mobile.matches("^1[3-9]\\d{9}$");
    }

    /**
     * 是否全部为数字
     */
    public static boolean isNumeric(String str) {
        return str != null && str.matches("\\d+");
    }
}
