/*
 * Drives a non-member through buying the yearly membership, with StandIn's server answering every
 * request. The path runs from the scan screen's join popup to VipActivity, through picking the
 * yearly price row and the WeChat option, then checks the stored receiptOrder row and the purchase
 * records screen. Views fill from asynchronous replies, so each check polls with StandIn.until
 * before it acts.
 */
package com.jalletor.taxwen.jingxuan.Activity.my;

import static com.jalletor.taxwen.jingxuan.TicketInvoiceViews.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.ViewGroup;

import com.jalletor.taxwen.jingxuan.Activity.ErWeiMaActivity;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.StandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.Map;


@RunWith(RobolectricTestRunner.class)
public class VipActivityTest {

    @BeforeClass
    public static void server() {
        // Reading the static field forces StandIn's class initialisation once, before any test;
        // the returned class is discarded.
        StandIn.SERVER.getClass();
    }

    /**
     * Calls settle() first and then collects every text under the window's decor view, so the
     * lists reflect the latest replies.
     */
    private static List<String> shown(android.app.Activity screen) {
        settle();
        return StandIn.texts(screen.getWindow().getDecorView());
    }

    @Test
    public void aNonMemberOrdersTheYearlyMembershipThatStaysUnpaidInThePurchaseRecords() {
        String uid = newUser("会员测试");
        // The camera permission is granted up front because the scan screen is built next.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ErWeiMaActivity scan = Robolectric.buildActivity(ErWeiMaActivity.class,
                ErWeiMaActivity.createIntent(RuntimeEnvironment.getApplication(), "invoicefragment")).setup().get();
        answered();
        scan.findViewById(R.id.tv_capture_intent).performClick();
        popup().findViewById(R.id.tv_vippop_join).performClick();
        Intent asked = shadowOf(scan).getNextStartedActivity();
        assertEquals(VipActivity.class.getName(), asked.getComponent().getClassName());

        VipActivity vip = Robolectric.buildActivity(VipActivity.class, asked).setup().get();
        // Waits until the not-activated status, the continuous-yearly option and its 98.00 price
        // are all on screen.
        StandIn.until(() -> shown(vip).containsAll(Arrays.asList("未开通", "连续包年", "98.00")));
        vip.findViewById(R.id.tv_viplianxu).performClick();
        ViewGroup prices = vip.findViewById(R.id.rv_pricelist);
        StandIn.until(() -> shown(vip).contains("年度会员"));
        // A price row is chosen by its text, not its position, and only its content area takes the
        // click.
        for (int i = 0; i < prices.getChildCount(); i++)
            if (StandIn.texts(prices.getChildAt(i)).contains("年度会员"))
                prices.getChildAt(i).findViewById(R.id.ll_pricelist_content).performClick();
        vip.findViewById(R.id.tv_vip_kaitongbaoyue).performClick();
        popup().findViewById(R.id.ll_order_weixin).performClick();
        // The order row is written after an asynchronous call, so the test polls until find stops
        // returning null.
        StandIn.until(() -> find("receiptOrder", "userid", uid) != null);
        Map<String, Object> order = find("receiptOrder", "userid", uid);
        assertEquals("2", order.get("rechargeId"));
        assertEquals(1001, order.get("payType"));

        vip.findViewById(R.id.ll_buyhistory).performClick();
        GouMaiJiLuActivity records = Robolectric.buildActivity(GouMaiJiLuActivity.class, shadowOf(vip).getNextStartedActivity()).setup().get();
        // The records screen is built from the Intent VipActivity started, and the test waits for
        // the order's pid. The order must then read unpaid, ¥98.00 and WeChat, and payStatus is
        // still 0 because no pay response is ever delivered.
        StandIn.until(() -> shown(records).contains(order.get("pid")));
        assertTrue(shown(records).containsAll(Arrays.asList("发票查验年度会员", "未支付", "¥98.00", "微信交易")));
        assertEquals(0, order.get("payStatus"));
    }
}
