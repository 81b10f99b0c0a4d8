// Stand-in for the Scandit legacy SDK (com.scandit.barcodepicker, not served by any registry here): holds the app key.
package com.scandit.barcodepicker;

public final class ScanditLicense {
    private static String appKey;

    private ScanditLicense() {
    }

    public static void setAppKey(String key) {
        appKey = key;
    }
}
