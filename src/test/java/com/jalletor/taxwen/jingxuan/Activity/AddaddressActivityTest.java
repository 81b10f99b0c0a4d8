/*
 * Drives the address-adding flow from start to finish. It opens the add screen from the address
 * list, fills in the receiver, picks a province, city and district in the region dialog, enters a
 * street and submits. It then checks the row in StandIn.SERVER.store for the user and opens a
 * fresh address list to see the new entry. The helpers pick and findList search the region
 * dialog's view tree for its ListView and click items by their text.
 */
package com.jalletor.taxwen.jingxuan.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.ShopViews;
import com.jalletor.taxwen.jingxuan.StandIn;
import com.jalletor.taxwen.jingxuan.Utils.Prefer;

import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddaddressActivityTest {

    /**
     * Reading StandIn.SERVER makes the JVM initialize StandIn once, before any test in the class
     * runs, so its static setup is already in place.
     */
    @BeforeClass
    public static void server() {
        StandIn.SERVER.getClass();
    }

    /**
     * Scans the adapter from position 0 and clicks the first item equal to name, passing null as
     * the view and the position as both position and id. If no item matches, it fails with an
     * AssertionError that names the missing text.
     */
    private static void pick(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (name.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(null, i, i);
                return;
            }
        throw new AssertionError("no " + name);
    }

    @Test
    public void aNewAddressWithAPickedRegionIsStored() {
        String user = ShopViews.freshUser(0);
        Prefer.getInstance().setUserid(user);
        AddressChooseActivity list = Robolectric.buildActivity(AddressChooseActivity.class).setup().get();
        list.findViewById(R.id.tv_address_add).performClick();
        // Under Robolectric the click only records the started intent, so the add screen is built
        // here from that intent.
        Intent add = ShopViews.started(list);
        AddaddressActivity screen = Robolectric.buildActivity(AddaddressActivity.class, add).setup().get();

        ((EditText) screen.findViewById(R.id.edit_consignee)).setText("赵敏");
        ((EditText) screen.findViewById(R.id.edit_phone)).setText("13612345678");
        screen.findViewById(R.id.ll_address).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView regions = findList(dialog.getWindow().getDecorView());
        // All three picks search the same ListView, so each click must refill it with the next
        // level before the next pick runs, or pick throws.
        pick(regions, "浙江");
        pick(regions, "杭州市");
        pick(regions, "西湖区");
        // The label joins the three picks with slashes and shows 浙江省, while the stored provinceId
        // checked below is the picked item 浙江.
        assertEquals("浙江省/杭州市/西湖区", ((TextView) screen.findViewById(R.id.text_address)).getText().toString());
        ((EditText) screen.findViewById(R.id.et_addaddress)).setText("天目山路181号");
        screen.findViewById(R.id.tv_addaddress_complete).performClick();

        // The screen finishes once the server has answered, so the test waits for isFinishing
        // before it reads the toast and the store.
        StandIn.until(screen::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        List<Map<String, Object>> rows = StandIn.SERVER.store.where("address", "userId", user);
        // Exactly one row for this user shows a single insert, and master is asserted as "1" for
        // that only address.
        assertEquals(1, rows.size());
        assertEquals("赵敏", rows.get(0).get("accepter"));
        assertEquals("浙江", rows.get(0).get("provinceId"));
        assertEquals("杭州市", rows.get(0).get("cityId"));
        assertEquals("西湖区", rows.get(0).get("distrectId"));
        assertEquals("1", rows.get(0).get("master"));

        AddressChooseActivity again = Robolectric.buildActivity(AddressChooseActivity.class).setup().get();
        // The new list joins region and street with no separator, as in 浙江杭州市西湖区天目山路181号, so the
        // wait matches that whole string.
        StandIn.until(() -> StandIn.texts(ShopViews.root(again)).contains("浙江杭州市西湖区天目山路181号"));
        assertTrue(StandIn.texts(ShopViews.root(again)).contains("13612345678"));
    }

    /**
     * Depth-first search: it returns the view itself if it is a ListView, otherwise the first
     * ListView found among its children in order, or null when the tree holds none.
     */
    private static ListView findList(android.view.View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                ListView l = findList(((android.view.ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        return null;
    }
}
