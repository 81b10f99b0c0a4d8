// Stand-in for the old Umeng push UmengRegistrar (not served by any registry here): asks the
// served push SDK's PushAgent for the device's registration id.
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {
    public static String getRegistrationId(Context context) {
        return PushAgent.getInstance(context).getRegistrationId();
    }
}
