/*
 * Tests the address list screen against rows put straight into StandIn.SERVER.store. One test
 * moves the default flag to another address and deletes one; the other opens the list from the
 * order payment screen and picks a row, whose address then appears there. The address helper
 * inserts a row with a fixed phone and region and the given receiver and master flag, and row
 * waits for a receiver's text and returns its item view. The tests read the maps the store
 * returned after the screen acts, so they rely on those maps being the stored rows.
 */
package com.jalletor.taxwen.jingxuan.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jalletor.taxwen.jingxuan.Activity.mail.OrderPayActivity;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.ShopViews;
import com.jalletor.taxwen.jingxuan.StandIn;
import com.jalletor.taxwen.jingxuan.TicketInvoiceViews;
import com.jalletor.taxwen.jingxuan.Utils.Prefer;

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
public class AddressChooseActivityTest {

    @BeforeClass
    public static void server() {
        StandIn.SERVER.getClass();
    }

    /**
     * Every row inserted here has the region 江苏省/南京市/鼓楼区 and a street made of the receiver's name
     * plus 家. That is why text like 江苏省南京市鼓楼区吴昊家 identifies one receiver.
     */
    private static Map<String, Object> address(String user, String name, String master) {
        return StandIn.SERVER.store.insert("address", Store.row("userId", user, "accepter", name, "phone", "13511113333",
                "provinceId", "江苏省", "cityId", "南京市", "distrectId", "鼓楼区", "address", name + "家", "master", master));
    }

    /** The row of the list that shows the given receiver. */
    private static View row(AddressChooseActivity screen, String name) {
        RecyclerView list = screen.findViewById(R.id.rl_address);
        StandIn.until(() -> StandIn.withText(list, name) != null);
        // The view is fetched again after the wait because the lambda cannot hand its result out.
        // The found view is a text inside an item, so the loop climbs parents until it reaches the
        // RecyclerView's direct child, which is the row itself.
        View v = StandIn.withText(list, name);
        while (v.getParent() != list) v = (View) v.getParent();
        return v;
    }

    @Test
    public void theDefaultMovesAndADeletedAddressLeavesTheList() {
        String user = ShopViews.freshUser(0);
        // 孙立 starts as the default (master "1") and 周婷 does not, so clicking 周婷's default button
        // must flip both flags.
        Map<String, Object> first = address(user, "孙立", "1");
        Map<String, Object> second = address(user, "周婷", "0");
        Prefer.getInstance().setUserid(user);
        AddressChooseActivity screen = Robolectric.buildActivity(AddressChooseActivity.class).setup().get();

        row(screen, "周婷").findViewById(R.id.tv_addressitem_moren).performClick();
        StandIn.until(() -> {
            synchronized (StandIn.SERVER.store) { // the server moves the default under this lock
                return "1".equals(second.get("master"));
            }
        });
        // Once second reads "1", first must already be cleared to "0", which leaves a single
        // default.
        assertEquals("0", first.get("master"));
        TicketInvoiceViews.answered(); // the list reloaded after the default moved

        row(screen, "孙立").findViewById(R.id.tv_addressitem_delete).performClick();
        StandIn.until(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // The deletion is checked in the store by the deleted row's id and then on screen, where
        // 孙立 must vanish while 周婷 stays.
        assertNull(StandIn.SERVER.store.find("address", "id", first.get("id")));
        StandIn.until(() -> StandIn.withText(screen.findViewById(R.id.rl_address), "孙立") == null);
        assertTrue(StandIn.texts(screen.findViewById(R.id.rl_address)).contains("周婷"));
    }

    @Test
    public void aRowPickedForAnOrderBecomesItsAddress() {
        String user = ShopViews.freshUser(0);
        // 吴昊 is the default, so the payment screen shows that address before anything is picked.
        address(user, "吴昊", "1");
        address(user, "郑洁", "0");
        Prefer.getInstance().setUserid(user);
        Intent intent = OrderPayActivity.createIntent(RuntimeEnvironment.getApplication(), "1", "平装本书", "58.0", "2", "平装本", "3", "");
        OrderPayActivity pay = Robolectric.buildActivity(OrderPayActivity.class, intent).setup().get();
        StandIn.until(() -> StandIn.texts(ShopViews.root(pay)).contains("江苏省南京市鼓楼区吴昊家"));

        pay.findViewById(R.id.ll_order_choseadress).performClick();
        // Robolectric records the startActivityForResult request instead of launching it, so the
        // chooser is built from that recorded intent.
        Intent ask = shadowOf(pay).getNextStartedActivityForResult().intent;
        AddressChooseActivity screen = Robolectric.buildActivity(AddressChooseActivity.class, ask).setup().get();
        row(screen, "郑洁").performClick();
        // No wait comes before this check, so a row click in this mode must finish the chooser
        // synchronously.
        assertTrue(screen.isFinishing());

        // Separately built activities are not linked in Robolectric, so the chooser's result code
        // and intent are handed to the payment screen by hand.
        shadowOf(pay).receiveResult(ask, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertTrue(StandIn.texts(ShopViews.root(pay)).contains("江苏省南京市鼓楼区郑洁家"));
    }
}
