// Stand-in for the old WeChat SDK libammsdk (not served by any registry here): a payment request;
// IWXAPI.sendReq hands it on as the served WeChat OpenSDK's PayReq.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;

    @Override
    public int getType() {
        return 5;
    }
}
