/*
 * Checks the company screens of the invoice book against the company rows the server keeps. rows
 * reads the laid-out list children that carry a name field, after settle, and names maps them to
 * their texts, so each wait compares the order on screen. Adding goes through
 * startActivityForResult: the test builds the add screen from the captured intent and feeds its
 * result back with receiveResult. Renaming uses a plainly started activity. fill types a name and
 * a tax id and taps bt on either form.
 */
package com.jalletor.taxwen.jingxuan.old;

import static com.jalletor.taxwen.jingxuan.TicketInvoiceViews.*;
import static com.jalletor.taxwen.jingxuan.old.NoteViews.company;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.NoteAddgongsiActivity;
import com.jalletor.taxwen.jingxuan.NoteBianjiGongsiActivity;
import com.jalletor.taxwen.jingxuan.NoteGuanliGongsiActivity;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.StandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The companies of the invoice book: listed, added, renamed, made the main one, deleted. */
@RunWith(RobolectricTestRunner.class)
public class NoteGuanliGongsiActivityTest {

    @BeforeClass
    public static void server() {
        // Reading StandIn.SERVER initializes StandIn once before the first test.
        StandIn.SERVER.getClass();
    }

    /** The company rows the screen shows, top to bottom. */
    private static List<View> rows(NoteGuanliGongsiActivity screen) {
        // settle runs first so the list has laid out its latest data. Any child without a name
        // field is left out.
        settle();
        ListView list = screen.findViewById(R.id.listview);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            if (list.getChildAt(i).findViewById(R.id.name) != null) out.add(list.getChildAt(i));
        return out;
    }

    private static List<String> names(NoteGuanliGongsiActivity screen) {
        List<String> out = new ArrayList<>();
        for (View row : rows(screen)) out.add(((TextView) row.findViewById(R.id.name)).getText().toString());
        return out;
    }

    /**
     * Works for both the add and the edit form, as both use the same field and button ids.
     */
    private static void fill(android.app.Activity form, String name, String taxid) {
        ((EditText) form.findViewById(R.id.gongsimingcheng_et)).setText(name);
        ((EditText) form.findViewById(R.id.gognsishuihao_et)).setText(taxid);
        form.findViewById(R.id.bt).performClick();
    }

    @Test
    public void companiesAreAddedRenamedMadeMainAndDeleted() {
        String uid = newUser("公司管理");
        String first = company(uid, "甲公司", "1");
        String second = company(uid, "乙公司", "0");
        NoteGuanliGongsiActivity screen = Robolectric.buildActivity(NoteGuanliGongsiActivity.class).setup().get();
        // The main company first, then the other, in the order they were made.
        StandIn.until(() -> names(screen).equals(Arrays.asList("甲公司", "乙公司")));

        screen.findViewById(R.id.add_gongsiview).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        // The add screen is built from the intent the list started for a result. Handing back its
        // result code and intent makes the list reload and show the third company last.
        NoteAddgongsiActivity add = Robolectric.buildActivity(NoteAddgongsiActivity.class, asked.intent).setup().get();
        fill(add, "丙公司", "91330100MA2XYZ0001");
        StandIn.until(add::isFinishing);
        shadowOf(screen).receiveResult(asked.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        StandIn.until(() -> names(screen).equals(Arrays.asList("甲公司", "乙公司", "丙公司")));
        // A newly added company is not the main one.
        assertEquals("0", find("company", "name", "丙公司").get("main"));

        rows(screen).get(1).findViewById(R.id.bianji_lay).performClick();
        NoteBianjiGongsiActivity edit = OldViews.opened(screen, NoteBianjiGongsiActivity.class);
        assertEquals("乙公司", ((EditText) edit.findViewById(R.id.gongsimingcheng_et)).getText().toString());
        // The edit form opens filled with the old name. A new name and tax id are saved and read
        // back from the store by the company's id.
        fill(edit, "乙公司（上海）", "91330100MA2ABCDE1X");
        StandIn.until(edit::isFinishing);
        assertEquals("乙公司（上海）", find("company", "id", second).get("name"));

        // Making the second row main sets main "1" on it and "0" on the first. Once reloaded, the
        // list still shows the renamed company second.
        rows(screen).get(1).findViewById(R.id.setmoren_layout).performClick();
        StandIn.until(() -> "1".equals(value(find("company", "id", second), "main")));
        assertEquals("0", value(find("company", "id", first), "main"));
        StandIn.until(() -> names(screen).get(1).equals("乙公司（上海）"));

        // Deleting asks for confirmation, answered through the dialog's 确定 button. The first
        // company then leaves both the list and the store.
        rows(screen).get(0).findViewById(R.id.shanchu_lay).performClick();
        StandIn.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        StandIn.until(() -> names(screen).equals(Arrays.asList("乙公司（上海）", "丙公司")));
        assertNull(find("company", "id", first));
    }

    @Test
    public void aCompanyNeedsANameAndAnUnusedOneAndTheLastOneStays() {
        String uid = newUser("公司规则");
        company(uid, "唯一公司", "1");
        NoteAddgongsiActivity add = Robolectric.buildActivity(NoteAddgongsiActivity.class).setup().get();
        // An empty name is refused at once, with no server call.
        fill(add, "", "91330100MA2XYZ0002");
        assertEquals("请输入公司名称", ShadowToast.getTextOfLatestToast());
        // A name the user already has is refused by the server, so the toast is waited for.
        fill(add, "唯一公司", "91330100MA2XYZ0002");
        StandIn.until(() -> "公司已存在".equals(ShadowToast.getTextOfLatestToast()));

        NoteGuanliGongsiActivity screen = Robolectric.buildActivity(NoteGuanliGongsiActivity.class).setup().get();
        StandIn.until(() -> names(screen).size() == 1);
        // With one company left, delete is refused with a toast and no dialog.
        rows(screen).get(0).findViewById(R.id.shanchu_lay).performClick();
        assertEquals("请至少保留一个公司", ShadowToast.getTextOfLatestToast());
    }
}
