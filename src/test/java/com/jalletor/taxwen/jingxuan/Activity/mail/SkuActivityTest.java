/*
 * Follows a product from its detail screen into spec selection, then checks the spec, price and
 * count sent on to the order screen. SkuActivity is built from the very intent the detail screen
 * started, so the extras it reads are the ones the detail screen really sends. The buy button's
 * intent is then checked extra by extra.
 */
package com.jalletor.taxwen.jingxuan.Activity.mail;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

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

@RunWith(RobolectricTestRunner.class)
public class SkuActivityTest {

    @BeforeClass
    public static void server() {
        StandIn.SERVER.getClass();
    }

    @Test
    public void theChosenSpecAndCountGoToTheOrder() {
        Prefer.getInstance().setUserid(ShopViews.freshUser(0));
        CommoditydetailsActivity detail = Robolectric.buildActivity(CommoditydetailsActivity.class,
                CommoditydetailsActivity.createIntent(RuntimeEnvironment.getApplication(), "1")).setup().get();
        // Waiting on the product title makes sure the product has loaded before the specs row is
        // tapped.
        StandIn.until(() -> StandIn.texts(ShopViews.root(detail)).contains("西湖龙井明前特级绿茶 250g"));
        detail.findViewById(R.id.ll_detail_specifications).performClick();

        SkuActivity sku = Robolectric.buildActivity(SkuActivity.class, ShopViews.started(detail)).setup().get();
        View root = ShopViews.root(sku);
        // The first spec shows 268.00; picking the 500g gift box switches the price to 498.00.
        assertEquals("268.00", ((TextView) sku.findViewById(R.id.tv_skuprice)).getText().toString());
        ShopViews.tap(root, "礼盒装 500g");
        assertEquals("498.00", ((TextView) sku.findViewById(R.id.tv_skuprice)).getText().toString());
        sku.findViewById(R.id.tv_add).performClick();
        // One tap on the plus button takes the count from 1 to 2.
        assertEquals("2", ((TextView) sku.findViewById(R.id.tv_num)).getText().toString());

        sku.findViewById(R.id.tv_buy).performClick();
        Intent order = ShopViews.started(sku);
        assertEquals(OrderPayActivity.class.getName(), order.getComponent().getClassName());
        // All extras are strings. The price is parsed and compared within 0.001 because it travels
        // as a decimal string whose exact text is not fixed here.
        assertEquals("2", order.getStringExtra("intnum"));
        assertEquals("礼盒装 500g", order.getStringExtra("intksu"));
        assertEquals("2", order.getStringExtra("intskuid"));
        assertEquals("1", order.getStringExtra("intshopid"));
        assertEquals(498.0, Double.parseDouble(order.getStringExtra("intprice")), 0.001);
    }
}
