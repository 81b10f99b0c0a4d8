// Stand-in for the old WeChat SDK libammsdk (not served by any registry here): IWXAPI over the
// served WeChat OpenSDK, converting the old PayReq into OpenSDK's and OpenSDK's requests and
// responses into the old types.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

class OpenSdkWXAPI implements IWXAPI {
    private final com.tencent.mm.opensdk.openapi.IWXAPI api;

    OpenSdkWXAPI(com.tencent.mm.opensdk.openapi.IWXAPI api) {
        this.api = api;
    }

    @Override
    public boolean registerApp(String appId) {
        return api.registerApp(appId);
    }

    @Override
    public boolean sendReq(BaseReq req) {
        // Any request other than PayReq gives false here and never reaches WeChat, unlike the
        // WeChat SDK, which sends every request type.
        if (!(req instanceof PayReq)) {
            return false;
        }
        PayReq old = (PayReq) req;
        com.tencent.mm.opensdk.modelpay.PayReq pay = new com.tencent.mm.opensdk.modelpay.PayReq();
        pay.appId = old.appId;
        pay.partnerId = old.partnerId;
        pay.prepayId = old.prepayId;
        pay.packageValue = old.packageValue;
        pay.nonceStr = old.nonceStr;
        pay.timeStamp = old.timeStamp;
        pay.sign = old.sign;
        return api.sendReq(pay);
    }

    @Override
    public boolean handleIntent(Intent intent, final IWXAPIEventHandler handler) {
        return api.handleIntent(intent, new com.tencent.mm.opensdk.openapi.IWXAPIEventHandler() {
            @Override
            public void onReq(final com.tencent.mm.opensdk.modelbase.BaseReq req) {
                handler.onReq(new BaseReq() {
                    @Override
                    public int getType() {
                        return req.getType();
                    }
                });
            }

            @Override
            public void onResp(final com.tencent.mm.opensdk.modelbase.BaseResp resp) {
                // Only the type and errCode are passed on, unlike the WeChat SDK's responses,
                // which also carry errStr.
                BaseResp old = new BaseResp() {
                    @Override
                    public int getType() {
                        return resp.getType();
                    }
                };
                old.errCode = resp.errCode;
                handler.onResp(old);
            }
        });
    }
}
