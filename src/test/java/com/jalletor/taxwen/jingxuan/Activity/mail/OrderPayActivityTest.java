/*
 * Exercises the order confirmation screen reached after spec selection: the points discount, the
 * count stepper, the payment channel and what is stored or opened after paying. Each test gets a
 * fresh user with a chosen points balance, a default address in the store and a screen opened for
 * product 1 at ¥268.00. Screen amounts are in yuan while stored amounts are in cents, so 268.00 on
 * screen matches 26800 in the order row. Some tests swap the order endpoint's handler for a
 * failing one and put the original back.
 */
package com.jalletor.taxwen.jingxuan.Activity.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.ShopViews;
import com.jalletor.taxwen.jingxuan.StandIn;
import com.jalletor.taxwen.jingxuan.Utils.Prefer;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.server.Store;
import standin.server.TaxServer;

@RunWith(RobolectricTestRunner.class)
public class OrderPayActivityTest {

    @BeforeClass
    public static void server() {
        StandIn.SERVER.getClass();
    }

    /**
     * Returns only the activity, for tests that need no lifecycle control.
     */
    private static OrderPayActivity confirm(String user) {
        return screen(user).get();
    }

    /** The order screen as SkuActivity opens it, for a fresh user with a default address. */
    private static ActivityController<OrderPayActivity> screen(String user) {
        // Setting master to "1" makes this the default address. The wait at the end depends on the
        // screen joining its province, city, district and street into one string.
        StandIn.SERVER.store.insert("address", Store.row("userId", user, "accepter", "王强", "phone", "13511112222",
                "provinceId", "浙江省", "cityId", "杭州市", "distrectId", "滨江区", "address", "江南大道100号", "master", "1"));
        Prefer.getInstance().setUserid(user);
        // The price extra is the yuan amount as a string, 26800 cents times 0.01.
        Intent intent = OrderPayActivity.createIntent(RuntimeEnvironment.getApplication(), "1", "西湖龙井明前特级绿茶 250g",
                String.valueOf(26800 * 0.01), "1", "罐装 250g", "1", "");
        // setup() runs the activity through create, start and resume, so the screen has asked for
        // its data before the wait below begins.
        ActivityController<OrderPayActivity> screen = Robolectric.buildActivity(OrderPayActivity.class, intent).setup();
        View root = ShopViews.root(screen.get());
        StandIn.until(() -> StandIn.texts(root).contains("浙江省杭州市滨江区江南大道100号"));
        return screen;
    }

    @Test
    public void pointsLowerThePriceAndAWeChatOrderIsStoredUnpaid() {
        String user = ShopViews.freshUser(500);
        OrderPayActivity pay = confirm(user);
        View root = ShopViews.root(pay);
        // With 500 points the offer is the whole balance, worth ¥5.00, so 100 points count as one
        // yuan.
        StandIn.until(() -> StandIn.texts(root).contains("可用500积分抵扣¥5.00"));
        assertTrue(StandIn.texts(root).contains("268.00"));

        // Three taps on the points row toggle it on, off and on again. The total falls from 268.00
        // to 263.00, which is 26800 minus 500 cents.
        pay.findViewById(R.id.ll_order_jifen).performClick();
        pay.findViewById(R.id.ll_order_jifen).performClick();
        pay.findViewById(R.id.ll_order_jifen).performClick();
        assertTrue(StandIn.texts(root).contains("263.00"));
        pay.findViewById(R.id.ll_order_weixin).performClick();
        boolean[] refused = {false};
        // on() returns the handler it replaces, kept here so the normal order endpoint can be
        // restored after the refusal.
        TaxServer.Handler normal = StandIn.SERVER.on("/order/addOrder", r -> {
            refused[0] = true;
            return TaxServer.fail("系统繁忙");
        });
        // The first pay tap is refused with an error reply; the second tap must still go through
        // after that failure.
        pay.findViewById(R.id.tv_order_topay).performClick();
        StandIn.until(() -> refused[0]);
        StandIn.SERVER.on("/order/addOrder", normal);
        pay.findViewById(R.id.tv_order_topay).performClick();

        // The stored row keeps the points discount, with realPrice 26300 and score 500. Choosing
        // WeChat leaves it unpaid, with status 1001 and payStatus 0.
        Map<String, Object> order = ShopViews.storedOrder(user);
        assertEquals(1001, ((Number) order.get("status")).intValue());
        assertEquals(0, ((Number) order.get("payStatus")).intValue());
        assertEquals(26300L, ((Number) order.get("realPrice")).longValue());
        assertEquals(500L, ((Number) order.get("score")).longValue());
        assertEquals("王强", order.get("recieveName"));
    }

    @Test
    public void theCountChosenOnTheConfirmScreenIsTheCountOrdered() {
        String user = ShopViews.freshUser(0);
        OrderPayActivity pay = confirm(user);
        // One tap on the plus button makes the count 2, so the total is 2 × 268.00 = 536.00,
        // stored as 53600 cents.
        pay.findViewById(R.id.tv_order_jia).performClick();
        assertTrue(StandIn.texts(ShopViews.root(pay)).contains("536.00"));
        pay.findViewById(R.id.ll_order_weixin).performClick();
        pay.findViewById(R.id.tv_order_topay).performClick();

        Map<String, Object> order = ShopViews.storedOrder(user);
        assertEquals(2, ((Number) order.get("num")).intValue());
        assertEquals(53600L, ((Number) order.get("realPrice")).longValue());
    }

    @Test
    public void thePointsOfferAndTheTotalFollowTheCount() {
        String user = ShopViews.freshUser(20000);
        OrderPayActivity pay = confirm(user);
        View root = ShopViews.root(pay);
        // With 20000 points the offer is not the whole balance: 5360 points is a fifth of 26800.
        // The asserted figures match offering the smaller of the balance and 20% of the total.
        StandIn.until(() -> StandIn.texts(root).contains("可用5360积分抵扣¥53.60"));
        pay.findViewById(R.id.tv_order_jia).performClick();
        // Count 2 doubles the price base, so the offer becomes a fifth of 53600, which is 10720.
        assertTrue(StandIn.texts(root).contains("可用10720积分抵扣¥107.20"));

        pay.findViewById(R.id.ll_order_jifen).performClick();
        // Using the points gives 536.00 − 107.20 = 428.80.
        assertTrue(StandIn.texts(root).contains("428.80"));
        pay.findViewById(R.id.tv_order_jia).performClick();
        // At count 3 a fifth of 804.00 is 160.80, leaving 643.20; the minus button then brings
        // back the count-2 figures.
        assertTrue(StandIn.texts(root).containsAll(Arrays.asList("可用16080积分抵扣¥160.80", "-¥160.80", "643.20")));
        pay.findViewById(R.id.tv_order_jian).performClick();
        assertTrue(StandIn.texts(root).containsAll(Arrays.asList("可用10720积分抵扣¥107.20", "-¥107.20", "428.80")));
        pay.findViewById(R.id.ll_order_weixin).performClick();
        pay.findViewById(R.id.tv_order_topay).performClick();

        // The stored order uses the count at the moment of paying, which is 2, not the highest
        // count reached.
        Map<String, Object> order = ShopViews.storedOrder(user);
        assertEquals(10720L, ((Number) order.get("score")).longValue());
        assertEquals(42880L, ((Number) order.get("realPrice")).longValue());
    }

    @Test
    public void aClosedOrderScreenNoLongerAnswersAPayResult() {
        ActivityController<OrderPayActivity> screen = screen(ShopViews.freshUser(0));
        // The screen is destroyed before the WeChat cancel broadcast is sent. Idling the main
        // looper delivers the broadcast before the check, and the closed screen must start nothing
        // in response.
        screen.pause().stop().destroy();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.jalletor.taxwen.taxwenjingxuan.action.weixinpay.cancle"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(screen.get()).getNextStartedActivity());
    }

    @Test
    public void anAlipayOrderStaysUnpaidAndTheResultSaysSo() {
        String user = ShopViews.freshUser(0);
        OrderPayActivity pay = confirm(user);
        pay.findViewById(R.id.ll_order_ali).performClick();
        pay.findViewById(R.id.tv_order_topay).performClick();

        // Choosing Alipay stores exactly one unpaid order (status 1001), and the screen finishes
        // itself. The result screen receives status "0", the stored order number and the amount in
        // cents as "26800".
        StandIn.until(pay::isFinishing);
        List<Map<String, Object>> orders = StandIn.SERVER.store.where("order", "userId", user);
        assertEquals(1, orders.size());
        assertEquals(1001, ((Number) orders.get(0).get("status")).intValue());
        Intent result = ShopViews.started(pay);
        assertEquals(PayResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("0", result.getStringExtra("status"));
        assertEquals(orders.get(0).get("orderNo"), result.getStringExtra("orderNo"));
        assertEquals("26800", result.getStringExtra("ordermoney"));
    }
}
