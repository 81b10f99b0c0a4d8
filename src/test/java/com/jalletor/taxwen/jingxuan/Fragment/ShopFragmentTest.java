/*
 * Opens the mall tab of MainActivity for user 101 and waits for the product list. It then checks
 * one product's price and sales text, and checks that tapping a product starts
 * CommoditydetailsActivity with that product's id. Finally it checks that the second entry in
 * linearrecyclerview starts TicketFristActivity.
 */
package com.jalletor.taxwen.jingxuan.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.jalletor.taxwen.jingxuan.Activity.mail.CommoditydetailsActivity;
import com.jalletor.taxwen.jingxuan.Activity.ticket.TicketFristActivity;
import com.jalletor.taxwen.jingxuan.MainActivity;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.ShopViews;
import com.jalletor.taxwen.jingxuan.StandIn;
import com.jalletor.taxwen.jingxuan.Utils.Prefer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShopFragmentTest {

    @BeforeClass
    public static void server() {
        StandIn.SERVER.getClass();
    }

    @Test
    public void mallListsProductsWithPriceAndOpensAProductAndTheTicketEntry() {
        Prefer.getInstance().setUserid("101");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rbtn_mall).performClick();
        Fragment shop = null;
        // Keeps the last ShopFragment found; if the tab click attached none, shop stays null and
        // getView throws.
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof ShopFragment) shop = f;
        View root = shop.getView();
        StandIn.until(() -> StandIn.texts(root).contains("会计凭证装订机"));
        assertTrue(StandIn.texts(root).contains("¥58.00"));
        assertTrue(StandIn.texts(root).contains("已售1205"));

        // This first started() result is dropped; only the intent read after the tap is checked.
        ShopViews.started(main);
        ShopViews.tap(root, "2024年版个人所得税实务指南");
        Intent detail = ShopViews.started(main);
        assertEquals(CommoditydetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2", detail.getStringExtra("id"));

        RecyclerView entries = root.findViewById(R.id.linearrecyclerview);
        // Waits for exactly two entry rows, since the click reads child index 1, the second row.
        StandIn.until(() -> entries.getChildCount() == 2);
        entries.getChildAt(1).findViewById(R.id.iv_data_item).performClick();
        assertEquals(TicketFristActivity.class.getName(), ShopViews.started(main).getComponent().getClassName());
    }
}
