// Stand-in for the old WeChat SDK libammsdk (not served by any registry here): makes an IWXAPI
// that wraps the served WeChat OpenSDK's IWXAPI.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {
    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new OpenSdkWXAPI(com.tencent.mm.opensdk.openapi.WXAPIFactory.createWXAPI(context, appId));
    }
}
