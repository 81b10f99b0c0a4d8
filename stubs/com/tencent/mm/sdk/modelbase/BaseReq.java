// Stand-in for the old WeChat SDK libammsdk (not served by any registry here): a request to
// WeChat; handed on to the served WeChat OpenSDK.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public abstract int getType();
}
