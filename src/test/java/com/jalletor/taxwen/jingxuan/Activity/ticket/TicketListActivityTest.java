/*
 * Checks the ticket list of one train order against what the server store holds. The test inserts
 * an order with two detail rows, opens TicketListActivity for that order and reads the screen back
 * as text. On that one activity instance it then confirms the order, deletes one passenger's row
 * and then the other. After each delete it queries the store to see which detail rows are left and
 * whether the order itself remains.
 */
package com.jalletor.taxwen.jingxuan.Activity.ticket;

import static com.jalletor.taxwen.jingxuan.TicketInvoiceViews.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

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

import standin.server.Store;

@RunWith(RobolectricTestRunner.class)
public class TicketListActivityTest {

    @BeforeClass
    public static void server() {
        // Reading StandIn.SERVER makes the JVM initialise StandIn once before any test in the
        // class runs; the getClass() call only gives that read a statement to sit in.
        StandIn.SERVER.getClass();
    }

    private static List<String> shown(TicketListActivity list) {
        // settle() runs first, so pending work on the screen lands before the texts are collected.
        settle();
        return StandIn.texts(list.getWindow().getDecorView());
    }

    private static void deleteRowOf(TicketListActivity list, String name) {
        ViewGroup rows = list.findViewById(R.id.rt_ticlist);
        // Clicks the delete control of every row whose texts include the passenger label for the
        // name; with the two distinct names used here, that is one row.
        for (int i = 0; i < rows.getChildCount(); i++)
            if (StandIn.texts(rows.getChildAt(i)).contains("乘车人：" + name))
                rows.getChildAt(i).findViewById(R.id.tv_ticlistitem_delete).performClick();
    }

    @Test
    public void theTicketsOfAnOrderAreListedOrderedAndDeletedUntilTheOrderIsGone() {
        // The nanoTime suffix gives each run its own order id, so detail rows inserted by earlier
        // runs into the same store don't join this order.
        String orderid = "T20261216080000" + System.nanoTime() % 100000;
        insert("trainOrder", Store.row("orderid", orderid, "phone", "13800138000", "openid", "101",
                "paystatus", "0", "status", "0", "createTime", "2026-12-16 08:00:00"));
        for (String[] t : new String[][]{{"孙悦", "1", "2"}, {"周杰", "0", "1"}})
            insert("trainDetail", Store.row("orderid", orderid, "tickettradeno", "E112233445", "idcardname", t[0],
                    "idcardcode", "33010619900101000" + t[1], "havechildren", t[1], "ticketnum", t[2], "tradedate", "2026-12-15",
                    "screenshot", "", "ticketphone", "13800138000", "isgoback", "0", "scene", "android", "isdeleted", "0"));

        TicketListActivity list = Robolectric.buildActivity(TicketListActivity.class,
                TicketListActivity.createIntent(RuntimeEnvironment.getApplication(), orderid, "fragment")).setup().get();
        // The child note comes from the one detail row inserted with havechildren 1.
        StandIn.until(() -> shown(list).containsAll(Arrays.asList("乘车人：孙悦", "乘车人：周杰", "备注：有1名随行儿童")));
        // The count 3 is the sum of the two rows' ticketnum values, 2 and 1.
        assertEquals("3", ((TextView) list.findViewById(R.id.tv_ticket_ticnum)).getText().toString());
        assertEquals("¥30.00", ((TextView) list.findViewById(R.id.tv_ticlist_allprice)).getText().toString());

        list.findViewById(R.id.tv_ticlist_ok).performClick();
        // getNextStartedActivity removes the intent it returns, so the check at the end sees only
        // activities started after this one.
        Intent order = shadowOf(list).getNextStartedActivity();
        assertEquals(MakeOrderTActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(orderid, order.getStringExtra("orderid"));
        assertEquals("30.00", order.getStringExtra("price"));

        deleteRowOf(list, "孙悦");
        StandIn.until(() -> !shown(list).contains("乘车人：孙悦"));
        assertTrue(shown(list).contains("乘车人：周杰"));
        // After the first delete, exactly one detail row of the order is left in the store.
        assertEquals(1, where("trainDetail", "orderid", orderid).size());

        deleteRowOf(list, "周杰");
        // Deleting the last ticket removes the order row itself, and none of its detail rows
        // remain.
        StandIn.until(() -> find("trainOrder", "orderid", orderid) == null);
        assertTrue(where("trainDetail", "orderid", orderid).isEmpty());
        assertNull(shadowOf(list).getNextStartedActivity());
    }
}
