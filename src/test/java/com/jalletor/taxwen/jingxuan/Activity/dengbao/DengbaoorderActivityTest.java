/*
 * Robolectric tests of DengbaoorderActivity, opened with a notice text, a price string of 200.00
 * and typeId 12. The first test adds a copy, picks an address through AddressChooseActivity,
 * submits, and then reads back the single stored order. The second test repeats the repricing
 * under a German default locale. The first test uses a user of its own, so the order it finds can
 * only be its own.
 */
package com.jalletor.taxwen.jingxuan.Activity.dengbao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.jalletor.taxwen.jingxuan.Activity.AddressChooseActivity;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.ShopViews;
import com.jalletor.taxwen.jingxuan.StandIn;
import com.jalletor.taxwen.jingxuan.Utils.Prefer;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.server.Store;

@RunWith(RobolectricTestRunner.class)
public class DengbaoorderActivityTest {

    @BeforeClass
    public static void server() {
        // Reading the static field forces StandIn to initialize before the first test.
        StandIn.SERVER.getClass();
    }

    @Test
    public void copiesRepriceTheNoticeAndTheSubmittedOrderStaysUnpaid() {
        // A new user id keeps the address and order rows written here apart from every other test.
        String user = ShopViews.freshUser(0);
        // This is the only address row for the user, and the chooser lists it under its accepter
        // name, 林峰.
        StandIn.SERVER.store.insert("address", Store.row("userId", user, "accepter", "林峰", "phone", "13577778888",
                "provinceId", "浙江省", "cityId", "杭州市", "distrectId", "拱墅区", "address", "湖墅南路1号", "master", "1"));
        Prefer.getInstance().setUserid(user);
        String text = "杭州明远贸易有限公司遗失公章一枚，编号：3301060012345，声明作废。";
        DengbaoorderActivity screen = Robolectric.buildActivity(DengbaoorderActivity.class, DengbaoorderActivity.createIntent(
                RuntimeEnvironment.getApplication(), text, "", "200.00", "5", "12")).setup().get();
        View root = ShopViews.root(screen);
        assertTrue(StandIn.texts(root).contains("200.00"));

        // One tap raises the shown total from 200.00 to 400.00, which is two copies at 200.00
        // each.
        screen.findViewById(R.id.tv_makeorder_jia).performClick();
        StandIn.until(() -> StandIn.texts(root).contains("400.00"));

        screen.findViewById(R.id.tv_makeorder_people).performClick();
        // The screen asks for an address for a result. The chooser is built from that same intent,
        // and its result code and intent are handed back through receiveResult, as the system
        // would do.
        Intent ask = shadowOf(screen).getNextStartedActivityForResult().intent;
        AddressChooseActivity choose = Robolectric.buildActivity(AddressChooseActivity.class, ask).setup().get();
        StandIn.until(() -> StandIn.withText(ShopViews.root(choose), "林峰") != null);
        ShopViews.tap(ShopViews.root(choose), "林峰");
        shadowOf(screen).receiveResult(ask, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        // The shown address joins province, city, district and street with no separators.
        assertTrue(StandIn.texts(root).contains("浙江省杭州市拱墅区湖墅南路1号"));

        // Clearing earlier toasts makes sure the 支付失败 read below comes from this submit.
        ShadowToast.reset();
        screen.findViewById(R.id.tv_makeorder_topay).performClick();
        StandIn.until(screen::isFinishing);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        List<Map<String, Object>> orders = StandIn.SERVER.store.where("order", "userId", user);
        assertEquals(1, orders.size());
        Map<String, Object> order = orders.get(0);
        // The order stays in status 2001 with payStatus 0, because payment failed after the order
        // was created.
        assertEquals("2001", String.valueOf(order.get("status")));
        assertEquals("0", String.valueOf(order.get("payStatus")));
        // totalPrice is stored as a whole number a hundred times the shown amount, so 400.00
        // becomes 40000.
        assertEquals("40000", order.get("totalPrice"));
        assertEquals("杭州日报", order.get("paperName"));
        assertEquals("林峰", order.get("recieveName"));
        assertEquals(text, order.get("content"));
    }

    @Test
    public void theOrderOpensAndRepricesWhereNumbersWriteADecimalComma() {
        Locale before = Locale.getDefault();
        // In the German locale numbers are written with a decimal comma, yet the total must still
        // read 400.00. The finally block restores the previous default so other tests are
        // unaffected.
        Locale.setDefault(Locale.GERMANY);
        try {
            DengbaoorderActivity screen = Robolectric.buildActivity(DengbaoorderActivity.class, DengbaoorderActivity.createIntent(
                    RuntimeEnvironment.getApplication(), "某公司遗失公章一枚，声明作废。", "", "200.00", "5", "12")).setup().get();
            screen.findViewById(R.id.tv_makeorder_jia).performClick();
            StandIn.until(() -> StandIn.texts(ShopViews.root(screen)).contains("400.00"));
        } finally {
            Locale.setDefault(before);
        }
    }
}
