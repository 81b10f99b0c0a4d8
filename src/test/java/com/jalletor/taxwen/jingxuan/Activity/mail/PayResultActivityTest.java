/*
 * Opens the payment result screen directly from an intent describing a failed payment and checks
 * what it shows. It then checks that a WeChat retry reports failure again in a toast, and that the
 * order detail button opens OrderDetailsActivity for the same order.
 */
package com.jalletor.taxwen.jingxuan.Activity.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.ShopViews;
import com.jalletor.taxwen.jingxuan.StandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayResultActivityTest {

    @BeforeClass
    public static void server() {
        StandIn.SERVER.getClass();
    }

    @Test
    public void aFailedPaymentShowsTheOrderARetryFailsAgainAndTheOrderOpens() {
        // Status "0" is the failed case, shown as 支付失败. The amount arrives in cents, so "5800" is
        // displayed as ¥58.00.
        Intent intent = PayResultActivity.createIntent(RuntimeEnvironment.getApplication(), "0", "orderpayactivity",
                "2024年版个人所得税实务指南", "202611101016401", "2026-11-10 10:16:40", "5800", "浙江省杭州市西湖区文三路90号3幢501室",
                "张伟", "13800138000", "1", "202611101016401", "0");
        PayResultActivity result = Robolectric.buildActivity(PayResultActivity.class, intent).setup().get();
        View root = ShopViews.root(result);
        assertTrue(StandIn.texts(root).contains("支付失败"));
        assertTrue(StandIn.texts(root).contains("202611101016401"));
        assertTrue(StandIn.texts(root).contains("¥58.00"));

        // Resetting the toast record means the later check can only pass on a toast raised by this
        // retry.
        ShadowToast.reset();
        result.findViewById(R.id.ll_payresult_weixin).performClick();
        result.findViewById(R.id.tv_payresult_topay).performClick();
        StandIn.until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));

        result.findViewById(R.id.tv_payresult_orderdetail).performClick();
        Intent detail = ShopViews.started(result);
        assertEquals(OrderDetailsActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen receives the order id and number taken from the intent this screen was
        // opened with.
        assertEquals("1", detail.getStringExtra("orderid"));
        assertEquals("202611101016401", detail.getStringExtra("orderNo"));
    }
}
