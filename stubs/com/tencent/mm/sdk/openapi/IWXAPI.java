// Stand-in for the old WeChat SDK libammsdk (not served by any registry here): the app's handle
// on WeChat; the implementation hands every call on to the served WeChat OpenSDK.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean sendReq(BaseReq req);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
