/*
 * Checks through PackageManager whether the QQ app's package is installed on the device.
 */
package com.jalletor.taxwen.jingxuan.Utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 第三方客户端检测
 */
public class PlatformUtil {

    /**
     * 是否安装了 QQ 客户端
     */
    public static boolean isQQClientAvailable(Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            // A package that is found returns normally; a missing one throws
            // NameNotFoundException, which is read as not installed.
            packageManager.getPackageInfo("com.tencent.mobileqq", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
