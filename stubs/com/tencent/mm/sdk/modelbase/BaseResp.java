// Stand-in for the old WeChat SDK libammsdk (not served by any registry here): a response from
// WeChat, filled from the served WeChat OpenSDK's response.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public int errCode;

    public abstract int getType();
}
