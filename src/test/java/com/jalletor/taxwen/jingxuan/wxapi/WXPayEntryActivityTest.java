package com.jalletor.taxwen.jingxuan.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.jalletor.taxwen.jingxuan.StandIn;
import com.jalletor.taxwen.jingxuan.Utils.BroadCastReceiverUtil;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {
    private static final String SUCCESS = "com.jalletor.taxwen.taxwenjingxuan.action.weixinpay.succress";
    private static final String CANCEL = "com.jalletor.taxwen.taxwenjingxuan.action.weixinpay.cancle";

    @BeforeClass
    public static void server() {
        StandIn.SERVER.getClass();
    }

    /** The intent WeChat sends back after a payment, built by the WeChat SDK's own channel. */
    private static Intent payResult(int errCode) {
        Application app = RuntimeEnvironment.getApplication();
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = app.getPackageName() + ".wxapi.WXPayEntryActivity";
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        MMessageActV2.send(app, args);
        // WeChat marks its messages with this token; the SDK's handleIntent checks it.
        return shadowOf(app).getNextStartedActivity().putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
    }

    /** Listens as the paying screens do (OrderPayActivity, VipActivity, ...). */
    private static List<String> payingScreen() {
        List<String> heard = new ArrayList<>();
        BroadCastReceiverUtil.registerBroadcastReceiver(RuntimeEnvironment.getApplication(), new String[]{SUCCESS, CANCEL},
                (Context context, Intent intent) -> heard.add(intent.getAction()));
        return heard;
    }

    @Test
    public void aPaidOrderIsBroadcastAsSuccess() {
        List<String> heard = payingScreen();
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, payResult(0)).setup().get();
        StandIn.until(() -> !heard.isEmpty());
        assertEquals("[" + SUCCESS + "]", heard.toString());
        assertTrue(entry.isFinishing());
    }

    @Test
    public void aCancelledPaymentIsBroadcastAsCancel() {
        List<String> heard = payingScreen();
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, payResult(-2)).setup().get();
        StandIn.until(() -> !heard.isEmpty());
        assertEquals("[" + CANCEL + "]", heard.toString());
        assertTrue(entry.isFinishing());
    }
}
