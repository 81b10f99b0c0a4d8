/*
 * Drives the invoice-title list screen and its add and edit screen under Robolectric, then checks
 * the receiptTitle rows kept in the StandIn.SERVER store. Each test makes a user through newUser
 * with two titles: one is master "1" and one is "0". It waits with StandIn.until for the list to
 * fill, then clicks row buttons found by their visible text. It reads the rows back by user and by
 * name. newUser, insert, where, value and settle come from the static import of
 * TicketInvoiceViews.
 */
package com.jalletor.taxwen.jingxuan.Activity.my;

import static com.jalletor.taxwen.jingxuan.TicketInvoiceViews.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.StandIn;
import com.jalletor.taxwen.jingxuan.Utils.SwitchView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import standin.server.Store;

@RunWith(RobolectricTestRunner.class)
public class RaiseticketActivityTest {

    @BeforeClass
    public static void server() {
        // Reading the static field makes StandIn's class initializer run before the first test of
        // this class; the getClass result is dropped.
        StandIn.SERVER.getClass();
    }

    /**
     * The first title inserted is master "1" and the second "0", so the tests can see the default
     * move from one to the other.
     */
    private static String newUserWithTitles() {
        String uid = newUser("抬头测试");
        insert("receiptTitle", Store.row("userId", uid, "name", "甲方科技有限公司", "taxNum", "91330106MA27Y8QK3A", "master", "1"));
        insert("receiptTitle", Store.row("userId", uid, "name", "乙方贸易有限公司", "taxNum", "91330203MA2GQ5XW8B", "master", "0"));
        return uid;
    }

    /**
     * Scans the user's titles for an exact name match and returns null when none matches, which
     * the edit test relies on to show that the old name is gone; if two rows share a name, the
     * first that where yields is returned.
     */
    private static Map<String, Object> title(String uid, String name) {
        for (Map<String, Object> t : where("receiptTitle", "userId", uid))
            if (name.equals(t.get("name"))) return t;
        return null;
    }

    /**
     * settle is called before the texts are read, and every text under rl_raiseticket comes back
     * in one list, so a name or tax number matches whichever row holds it.
     */
    private static List<String> shown(RaiseticketActivity list) {
        settle();
        return StandIn.texts(list.findViewById(R.id.rl_raiseticket));
    }

    /**
     * Looks only at direct children of the list and takes the first whose texts include name; it
     * throws instead of returning null, so a missing row fails at the lookup.
     */
    private static View rowOf(RaiseticketActivity list, String name) {
        ViewGroup rows = list.findViewById(R.id.rl_raiseticket);
        for (int i = 0; i < rows.getChildCount(); i++)
            if (StandIn.texts(rows.getChildAt(i)).contains(name)) return rows.getChildAt(i);
        throw new AssertionError("no row of " + name);
    }

    @Test
    public void titlesAreListedMadeDefaultAndDeleted() {
        String uid = newUserWithTitles();
        RaiseticketActivity list = Robolectric.buildActivity(RaiseticketActivity.class).setup().get();
        // The second title's name and the first title's tax number must both appear, so both rows
        // are drawn before any button is clicked.
        StandIn.until(() -> shown(list).contains("乙方贸易有限公司") && shown(list).contains("91330106MA27Y8QK3A"));

        rowOf(list, "乙方贸易有限公司").findViewById(R.id.tv_raiseticket_moren).performClick();
        Map<String, Object> second = title(uid, "乙方贸易有限公司");
        // The wait polls the row fetched once above until its master reads "1"; the former default
        // must then read "0", leaving one default.
        StandIn.until(() -> "1".equals(value(second, "master")));
        assertEquals("0", title(uid, "甲方科技有限公司").get("master"));

        rowOf(list, "甲方科技有限公司").findViewById(R.id.tv_raiseticket_delete).performClick();
        // The success toast is awaited first, then the list refresh that drops the deleted row.
        StandIn.until(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        StandIn.until(() -> !shown(list).contains("甲方科技有限公司") && shown(list).contains("乙方贸易有限公司"));
        // Two seeded titles minus the deleted one leave one row for this user.
        assertEquals(1, where("receiptTitle", "userId", uid).size());
    }

    @Test
    public void aTitleIsAddedAndAnotherEditedThroughTheAddScreen() {
        String uid = newUserWithTitles();
        RaiseticketActivity list = Robolectric.buildActivity(RaiseticketActivity.class).setup().get();
        StandIn.until(() -> shown(list).contains("乙方贸易有限公司"));

        list.findViewById(R.id.tv_raise_add).performClick();
        // The add screen is built from the intent the list started, so the extras the list put on
        // it reach the screen.
        AddRaiseActivity add = Robolectric.buildActivity(AddRaiseActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        ((EditText) add.findViewById(R.id.et_addraise_company)).setText("丙方咨询有限公司");
        ((EditText) add.findViewById(R.id.et_addraise_number)).setText("91310115ma1h7lj20c");
        add.findViewById(R.id.tv_addraise_complete).performClick();
        StandIn.until(add::isFinishing);
        Map<String, Object> added = title(uid, "丙方咨询有限公司");
        // The tax number was typed in lower case and is stored upper-cased; the new title is
        // stored as master "1" although the test never touches the switch.
        assertEquals("91310115MA1H7LJ20C", added.get("taxNum"));
        assertEquals("1", added.get("master"));

        rowOf(list, "乙方贸易有限公司").findViewById(R.id.tv_raiseticket_edit).performClick();
        Intent editing = shadowOf(list).getNextStartedActivity();
        // The edit screen is built from the started intent, whose "id" extra is checked against
        // the stored row below.
        AddRaiseActivity edit = Robolectric.buildActivity(AddRaiseActivity.class, editing).setup().get();
        EditText name = edit.findViewById(R.id.et_addraise_company);
        assertEquals("乙方贸易有限公司", name.getText().toString());
        // The switch starts closed because this title is master "0" since the default moved to the
        // new one.
        assertFalse(((SwitchView) edit.findViewById(R.id.switch_raise)).isOpened());
        name.setText("乙方国际贸易有限公司");
        edit.findViewById(R.id.tv_addraise_complete).performClick();
        StandIn.until(edit::isFinishing);
        assertNull(title(uid, "乙方贸易有限公司"));
        // The renamed row keeps the id passed in the intent, so the edit changes the row in place.
        assertEquals(editing.getStringExtra("id"), title(uid, "乙方国际贸易有限公司").get("id"));
        assertEquals("0", title(uid, "乙方国际贸易有限公司").get("master"));
        // Two seeded titles plus the added one give 3, so the edit added no row.
        assertEquals(3, where("receiptTitle", "userId", uid).size());
    }
}
