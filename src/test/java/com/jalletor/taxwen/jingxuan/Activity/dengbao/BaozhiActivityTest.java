/*
 * Tests the newspaper choice screen for a notice. The place is set in Prefer, and the screen is
 * opened with a type id and the notice text. The paper list must show national, provincial and
 * city papers with prices, while 广州日报 must be absent. Submitting without a pick shows a toast and
 * starts nothing; after a paper is tapped, submit opens DengbaoorderActivity with the paper id,
 * price, type id and text.
 */
package com.jalletor.taxwen.jingxuan.Activity.dengbao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.ShopViews;
import com.jalletor.taxwen.jingxuan.StandIn;
import com.jalletor.taxwen.jingxuan.Utils.Prefer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BaozhiActivityTest {

    @BeforeClass
    public static void server() {
        StandIn.SERVER.getClass();
    }

    @Test
    public void thePapersOfTheChosenPlaceShowWithPricesAndTheTappedOneIsOrdered() {
        // Province and city go into Prefer before the screen is built, since the list depends on
        // the chosen place.
        Prefer.getInstance().setDengbaoWeiSheng("浙江省");
        Prefer.getInstance().setDengbaoWeiShi("杭州市");
        String text = "杭州明远贸易有限公司遗失公章一枚，编号：3301060012345，声明作废。";
        BaozhiActivity screen = Robolectric.buildActivity(BaozhiActivity.class,
                BaozhiActivity.createIntent(RuntimeEnvironment.getApplication(), "12", text)).setup().get();
        View list = screen.findViewById(R.id.rv_baozhi_data);
        StandIn.until(() -> StandIn.texts(list).contains("杭州日报"));
        assertTrue(StandIn.texts(list).contains("人民日报"));
        assertTrue(StandIn.texts(list).contains("浙江日报"));
        assertTrue(StandIn.texts(list).contains("200.00"));
        // 广州日报 must stay out, which shows the list follows the place set above.
        assertFalse(StandIn.texts(list).contains("广州日报"));

        screen.findViewById(R.id.tv_baozhi_choose).performClick();
        assertEquals("请选择报纸", ShadowToast.getTextOfLatestToast());
        // Without a selection nothing is started, so started returns null.
        assertNull(ShopViews.started(screen));

        ShopViews.tap(list, "杭州日报");
        screen.findViewById(R.id.tv_baozhi_choose).performClick();
        Intent order = ShopViews.started(screen);
        assertEquals(DengbaoorderActivity.class.getName(), order.getComponent().getClassName());
        // The order intent carries the tapped paper's id 5 and its price as the text 200.00.
        // ptyprid and content pass through unchanged from createIntent.
        assertEquals("5", order.getStringExtra("baozhiid"));
        assertEquals("200.00", order.getStringExtra("price"));
        assertEquals("12", order.getStringExtra("ptyprid"));
        assertEquals(text, order.getStringExtra("content"));
    }
}
