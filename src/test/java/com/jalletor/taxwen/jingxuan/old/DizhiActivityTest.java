/*
 * Drives the address book screen and its add and edit forms against StandIn.SERVER, checking both
 * what the list shows and what the server's address table keeps. Addresses are seeded straight
 * into the store. The book is built and waited on until a known row appears. Each form is built
 * from the intent the book asked for, saved, and its result handed back by hand so the book
 * reloads its list. The tests cover picking a region on three wheels, moving the default flag
 * between addresses, deleting after a confirm dialog, and the form's field checks before and after
 * the server answers.
 */
package com.jalletor.taxwen.jingxuan.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.jalletor.taxwen.jingxuan.Activity.my.InformationActivityTest;
import com.jalletor.taxwen.jingxuan.AddAdressActivity;
import com.jalletor.taxwen.jingxuan.DizhiActivity;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.StandIn;
import com.jalletor.taxwen.jingxuan.UpdateDizhiActivity;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.Store;

/** The user's addresses, with regions from the local city database: add, edit, default, delete. */
@RunWith(RobolectricTestRunner.class)
public class DizhiActivityTest extends OldViews {

    /**
     * Inserts under the store's lock, which is the monitor other readers of StandIn.SERVER.store
     * also hold. Every seeded address has the same province, city and district, so the book shows
     * it as those three names followed by the street. The returned map is the stored row, which a
     * test reads again after an edit to see the server's change.
     */
    private static Map<String, Object> address(Map<String, Object> user, String accepter, String street, String master) {
        synchronized (StandIn.SERVER.store) {
            return StandIn.SERVER.store.insert("address", Store.row("userId", user.get("id"), "accepter", accepter, "phone", "13600000000",
                    "provinceId", "北京市", "cityId", "北京市", "distrectId", "海淀区", "address", street, "master", master));
        }
    }

    /**
     * The list fills asynchronously, so the book is returned only once a row showing the given
     * text is present; without this wait, lookups of rows would find nothing.
     */
    private static DizhiActivity book(String shown) {
        DizhiActivity book = Robolectric.buildActivity(DizhiActivity.class).setup().get();
        StandIn.until(() -> StandIn.withText(book.findViewById(R.id.listview), shown) != null);
        return book;
    }

    /** The row of the address book that shows the text. */
    private static View row(DizhiActivity book, String text) {
        ListView list = book.findViewById(R.id.listview);
        View view = StandIn.withText(list, text);
        while (view.getParent() != list) view = (View) view.getParent();
        return view;
    }

    /** Saves the form that the book opened and hands its result back; the book then asks for the list again. */
    private static void saveAndReturn(DizhiActivity book, ShadowActivity.IntentForResult asked, Activity form, String shown) {
        // The save button has the id bt on both the add and the edit form. The form finishes only
        // after the save goes through, and that is awaited before its result code is read.
        form.findViewById(R.id.bt).performClick();
        StandIn.until(form::isFinishing);
        // Robolectric does not pass a finished activity's result back by itself, so it is
        // delivered here with the form's result code and no data. The book's reload is then
        // awaited through the new text.
        shadowOf(book).receiveResult(asked.intent, shadowOf(form).getResultCode(), null);
        StandIn.until(() -> StandIn.withText(book.findViewById(R.id.listview), shown) != null);
    }

    @Test
    public void anAddressWithARegionFromTheCityDatabaseIsAdded() {
        Map<String, Object> user = newUser("13511009001");
        address(user, "张三", "中关村大街1号", "1");
        DizhiActivity book = book("北京市 北京市 海淀区 中关村大街1号");

        // The add form is started for a result; its recorded intent is used both to build the form
        // and later to deliver the result back.
        book.findViewById(R.id.add_addressview).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(book).getNextStartedActivityForResult();
        AddAdressActivity add = Robolectric.buildActivity(AddAdressActivity.class, asked.intent).setup().get();
        ((EditText) add.findViewById(R.id.shoujianren_et)).setText("李四");
        ((EditText) add.findViewById(R.id.dianhua_et)).setText("13600000001");
        ((EditText) add.findViewById(R.id.xiangxi_et)).setText("中山东路2号");
        add.findViewById(R.id.diqu_lay).performClick();
        // The region dialog holds three wheels for province, city and district. The first province
        // offered is checked to show that the choices come from the local city data.
        List<NumberPicker> region = InformationActivityTest.wheels(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertEquals("浙江省", region.get(0).getDisplayedValues()[0]);
        // Setting the city wheel to index 1 and the district wheel to index 2 picks the pair
        // asserted on the label below, after the OK tap in the dialog.
        region.get(1).setValue(1);
        region.get(2).setValue(2);
        ShezhiActivityTest.tapInDialog("确定");
        assertEquals("浙江省 宁波市 鄞州区", text(add, R.id.diqu_tv));
        // Marks the new address as the default before saving, so the store's master flags can be
        // checked afterwards.
        add.findViewById(R.id.setmoren_layout).performClick();
        saveAndReturn(book, asked, add, "浙江省 宁波市 鄞州区 中山东路2号");

        // The server keeps the chosen city name in cityId. Saving a new default clears the flag on
        // the earlier default, as the last assert shows.
        Map<String, Object> kept = StandIn.SERVER.store.find("address", "accepter", "李四");
        assertEquals("宁波市", kept.get("cityId"));
        assertEquals("1", kept.get("master"));
        assertEquals("0", StandIn.SERVER.store.find("address", "accepter", "张三").get("master"));
    }

    @Test
    public void anAddressIsEditedMadeTheDefaultAndDeleted() {
        Map<String, Object> user = newUser("13511009011");
        address(user, "王五", "学院路5号", "1");
        // Two addresses for the same user, the first of them the default; the second's row is kept
        // to watch its changes.
        Map<String, Object> other = address(user, "赵六", "知春路6号", "0");
        // Waits on the second street, since both rows share the same region prefix.
        DizhiActivity book = book("北京市 北京市 海淀区 知春路6号");

        row(book, "赵六").findViewById(R.id.bianji_lay).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(book).getNextStartedActivityForResult();
        UpdateDizhiActivity edit = Robolectric.buildActivity(UpdateDizhiActivity.class, asked.intent).setup().get();
        // The edit form is filled from the book's intent, so its region label already shows the
        // stored region before anything is typed.
        assertEquals("北京市 北京市 海淀区", text(edit, R.id.diqu_tv));
        ((EditText) edit.findViewById(R.id.xiangxi_et)).setText("知春路8号");
        saveAndReturn(book, asked, edit, "北京市 北京市 海淀区 知春路8号");
        // The stored row itself now holds the new street, so the edit reached the server and not
        // only the list.
        assertEquals("知春路8号", other.get("address"));

        // Making the second address the default moves the flag: its own becomes 1 and the first
        // address's falls to 0.
        row(book, "赵六").findViewById(R.id.setmoren_layout).performClick();
        StandIn.until(() -> "已设为默认地址".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", other.get("master"));
        assertEquals("0", StandIn.SERVER.store.find("address", "accepter", "王五").get("master"));

        // Delete asks for confirmation first. Both the row leaving the list and the row leaving
        // the store are checked.
        row(book, "赵六").findViewById(R.id.shanchu_lay).performClick();
        ShezhiActivityTest.tapInDialog("确定");
        StandIn.until(() -> StandIn.withText(book.findViewById(R.id.listview), "赵六") == null);
        assertNull(StandIn.SERVER.store.find("address", "id", other.get("id")));
    }

    @Test
    public void theFormChecksItsFieldsAndTheServerTheRegion() {
        newUser("13511009021");
        // Built without the book's intent, so the form starts empty with no region chosen.
        AddAdressActivity add = Robolectric.buildActivity(AddAdressActivity.class).setup().get();
        // With every field empty, the recipient is reported first, before the phone.
        add.findViewById(R.id.bt).performClick();
        assertEquals("请输入收件人", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.shoujianren_et)).setText("李四");
        ((EditText) add.findViewById(R.id.dianhua_et)).setText("1360000");
        add.findViewById(R.id.bt).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.dianhua_et)).setText("13600000001");
        ((EditText) add.findViewById(R.id.xiangxi_et)).setText("中山东路2号");
        // With every field filled but no region chosen, the save gets past the form's own checks
        // and the server rejects the missing provinceId. Its message appears as a toast and the
        // form stays open.
        add.findViewById(R.id.bt).performClick();
        StandIn.until(() -> "缺少 provinceId".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(add.isFinishing());
    }
}
