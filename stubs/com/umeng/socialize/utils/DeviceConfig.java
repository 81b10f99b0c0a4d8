// Stand-in for Umeng U-Share (not served by any registry here): holds the application context,
// filled by UMShareAPI.get and new ShareAction.
package com.umeng.socialize.utils;

import android.content.Context;

public class DeviceConfig {
    public static Context context;
}
