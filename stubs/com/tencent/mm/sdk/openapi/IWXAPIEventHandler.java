// Stand-in for the old WeChat SDK libammsdk (not served by any registry here): receives the
// requests and responses that IWXAPI.handleIntent finds in an intent from WeChat.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
