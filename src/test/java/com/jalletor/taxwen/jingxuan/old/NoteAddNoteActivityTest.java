/*
 * Exercises the hand-entry and edit forms of the invoice book and the project screen that gathers
 * a company's invoices. Each test makes a user and a company with the NoteViews and
 * TicketInvoiceViews helpers and chooses the company. It then builds a screen, acts on its views
 * and checks the receipt or projectReceipt rows through find, value and where. The type a code
 * implies decides which fields the form shows (amount or check code) and which receiptType is
 * saved. closeBooks runs after every test, so each starts without the books the last one opened.
 */
package com.jalletor.taxwen.jingxuan.old;

import static com.jalletor.taxwen.jingxuan.TicketInvoiceViews.*;
import static com.jalletor.taxwen.jingxuan.old.NoteViews.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.NoteAddNoteActivity;
import com.jalletor.taxwen.jingxuan.NoteMainActivity;
import com.jalletor.taxwen.jingxuan.NoteProjectAddNoteActivity;
import com.jalletor.taxwen.jingxuan.NoteUpdateNoteActivity;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.StandIn;
import com.jalletor.taxwen.jingxuan.entity.ProjectItem;
import com.jalletor.taxwen.jingxuan.utils.SharedPreferencesUtil;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.server.Store;

/** An invoice entered and edited by hand (its form follows the type its code implies), and gathered into a project. */
@RunWith(RobolectricTestRunner.class)
public class NoteAddNoteActivityTest {

    @BeforeClass
    public static void server() {
        // Reading StandIn.SERVER initializes StandIn once, before the first test; getClass only
        // turns the read into a statement.
        StandIn.SERVER.getClass();
    }

    @After
    public void leave() {
        closeBooks();
    }

    /** Types the invoice code and moves on, as the form reads the code's type when it loses focus. */
    private static void code(NoteAddNoteActivity form, String code) {
        EditText field = form.findViewById(R.id.fapiaodaima_et);
        // The field must hold focus before its text changes, or moving focus to the number field
        // would be no focus loss for it.
        field.requestFocus();
        field.setText(code);
        form.findViewById(R.id.fapiaohaoma_et).requestFocus();
    }

    private static void type(NoteAddNoteActivity form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    @Test
    public void anInvoiceEnteredByHandIsKeptInTheChosenCompany() {
        String uid = newUser("手动录入");
        String c = company(uid, "录入公司", "1");
        choose(c, "录入公司");
        NoteAddNoteActivity form = Robolectric.buildActivity(NoteAddNoteActivity.class).setup().get();
        // The test expects 3300171130 to give a form with an amount field and no check-code field,
        // later saved as receiptType "01".
        code(form, "3300171130");
        assertEquals(View.VISIBLE, form.findViewById(R.id.kaipiaojine_view).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.jiaoyanma_view).getVisibility());
        type(form, R.id.fapiaohaoma_et, "77000001");
        // pickToday sets the date field to today, which is asserted below as day(0).
        pickToday(form.findViewById(R.id.kaipiaoriqi_et));
        type(form, R.id.kaipiaojine_et, "880.00");
        form.findViewById(R.id.bt_add).performClick();

        // Adding first opens a confirmation dialog that names the type. Only sure_lay saves and
        // finishes the form.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("增值税专用发票", ((TextView) confirm.findViewById(R.id.name)).getText().toString());
        confirm.findViewById(R.id.sure_lay).performClick();
        StandIn.until(form::isFinishing);
        Map<String, Object> row = find("receipt", "receiptNumber", "77000001");
        assertEquals(c, row.get("companyId"));
        assertEquals("01", row.get("receiptType"));
        assertEquals("880.00", row.get("receiptMoney"));
        assertEquals(day(0), row.get("receiptDate"));
        assertEquals("1", row.get("receiptOpen"));
    }

    @Test
    public void aCodeWithoutATypeIsClearedAndAnOrdinaryInvoiceNeedsSixDigitsOfItsCheckCode() {
        String uid = newUser("代码有错");
        choose(company(uid, "代码公司", "1"), "代码公司");
        NoteAddNoteActivity form = Robolectric.buildActivity(NoteAddNoteActivity.class).setup().get();
        // This code is expected to imply no type: the form toasts 发票代码有错 and empties the code
        // field.
        code(form, "4403191900");
        assertEquals("发票代码有错", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((EditText) form.findViewById(R.id.fapiaodaima_et)).getText().toString());

        // This code shows the check-code field, and the number and date are filled in. With only
        // three digits of check code, the add is refused with 输入校验码不符 before any confirmation.
        code(form, "4403193320");
        assertEquals(View.VISIBLE, form.findViewById(R.id.jiaoyanma_view).getVisibility());
        type(form, R.id.fapiaohaoma_et, "77000002");
        pickToday(form.findViewById(R.id.kaipiaoriqi_et));
        type(form, R.id.jiaoyanma_et, "123");
        form.findViewById(R.id.bt_add).performClick();
        assertEquals("输入校验码不符", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCodeChangedRightBeforeAddingGivesTheTypeItImplies() {
        String uid = newUser("改代码录入");
        choose(company(uid, "改代码公司", "1"), "改代码公司");
        NoteAddNoteActivity form = Robolectric.buildActivity(NoteAddNoteActivity.class).setup().get();
        code(form, "3300171130");
        type(form, R.id.fapiaohaoma_et, "77000003");
        pickToday(form.findViewById(R.id.kaipiaoriqi_et));
        type(form, R.id.kaipiaojine_et, "90.00");
        // Focus returns to the code field and the new code is typed without leaving it, so no
        // focus loss reads its type. The save must still store "02", the type of 3300171230, not
        // "01" from the first code.
        form.findViewById(R.id.fapiaodaima_et).requestFocus();
        type(form, R.id.fapiaodaima_et, "3300171230");
        form.findViewById(R.id.bt_add).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sure_lay).performClick();
        StandIn.until(form::isFinishing);
        assertEquals("02", find("receipt", "receiptNumber", "77000003").get("receiptType"));
    }

    @Test
    public void anUncheckedInvoiceIsEditedFromItsRowAndACheckedOneIsNot() {
        String uid = newUser("修改发票");
        String c = company(uid, "修改公司", "1");
        // 78000001 gets the last argument "1" and its row refuses editing. 78000002 gets "0", and
        // then a code, type "04" and check code 651234 are written into its row.
        invoice(uid, c, "78000001", day(-6), "60.00", "1", "1");
        Map<String, Object> row = invoice(uid, c, "78000002", day(-5), "", "1", "0");
        row.putAll(Store.row("receiptCode", "4403193320", "receiptType", "04", "receiptCheck", "651234"));
        NoteMainActivity book = book(c, "修改公司");
        // The book lists the later invoice first, so row 1 is 78000001, and its edit button starts
        // no activity.
        rows(book).get(1).findViewById(R.id.bt_update).performClick();
        assertNull(shadowOf(book).getNextStartedActivity());

        rows(book).get(0).findViewById(R.id.bt_update).performClick();
        NoteUpdateNoteActivity edit = OldViews.opened(book, NoteUpdateNoteActivity.class);
        EditText check = edit.findViewById(R.id.jiaoyanma_et);
        assertEquals(View.VISIBLE, edit.findViewById(R.id.jiaoyanma_view).getVisibility());
        assertEquals("651234", check.getText().toString());
        check.setText("999999");
        edit.findViewById(R.id.bt).performClick();
        StandIn.until(edit::isFinishing);
        // value reads the field from the row again, so the new check code and the unchanged
        // company are seen after the save.
        assertEquals("999999", value(row, "receiptCheck"));
        assertEquals(c, value(row, "companyId"));
    }

    @Test
    public void anEditedCodeIsSavedWithTheTypeItImplies() {
        String uid = newUser("修改代码");
        String c = company(uid, "修改代码公司", "1");
        Map<String, Object> row = invoice(uid, c, "78000003", day(-6), "60.00", "1", "0");
        NoteMainActivity book = book(c, "修改代码公司");
        rows(book).get(0).findViewById(R.id.bt_update).performClick();
        NoteUpdateNoteActivity edit = OldViews.opened(book, NoteUpdateNoteActivity.class);
        // The code is typed while its field holds focus and saved without a focus loss. The saved
        // type must follow the new code anyway.
        edit.findViewById(R.id.fapiaodaima_et).requestFocus();
        ((EditText) edit.findViewById(R.id.fapiaodaima_et)).setText("3100171230");
        edit.findViewById(R.id.bt).performClick();
        StandIn.until(edit::isFinishing);
        assertEquals("02", value(row, "receiptType"));
    }

    /** The project screen of a new project over the company's invoices, as they are listed. */
    private static NoteProjectAddNoteActivity project(String uid, String companyId, String name, int invoices) {
        // The company is chosen and receiptOpen 1 is saved under NOTE before the screen is built,
        // so the screen finds both when it starts.
        choose(companyId, name);
        SharedPreferencesUtil.saveInteger(RuntimeEnvironment.getApplication(), "NOTE", "receiptOpen", 1);
        ProjectItem project = new ProjectItem();
        // The id P-<uid> is what the projectReceipt rows are searched by in the tests below.
        project.setId("P-" + uid);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoteProjectAddNoteActivity.class).putExtra("projectItem", project);
        NoteProjectAddNoteActivity screen = Robolectric.buildActivity(NoteProjectAddNoteActivity.class, intent).setup().get();
        // Returns only once the load has drawn the expected number of invoices.
        StandIn.until(() -> listed(screen).size() == invoices);
        return screen;
    }

    @Test
    public void anInvoiceOfTheProjectScreenOpensFilledInTheEditForm() {
        String uid = newUser("项目里修改");
        String c = company(uid, "项目修改公司", "1");
        invoice(uid, c, "79100001", day(-7), "60.00", "1", "0");
        NoteProjectAddNoteActivity screen = project(uid, c, "项目修改公司", 1);
        ListView list = screen.findViewById(R.id.listview);
        // The first row after the header views. bianji_lay is tapped first, then the row's update
        // button.
        View row = list.getChildAt(list.getHeaderViewsCount());
        row.findViewById(R.id.bianji_lay).performClick();
        row.findViewById(R.id.bt_update).performClick();
        NoteUpdateNoteActivity edit = OldViews.opened(screen, NoteUpdateNoteActivity.class);
        // The form is filled from the listed invoice, including code 3100171130, though the test
        // passed no code to invoice.
        assertEquals("3100171130", ((EditText) edit.findViewById(R.id.fapiaodaima_et)).getText().toString());
        assertEquals("79100001", ((EditText) edit.findViewById(R.id.fapiaohaoma_et)).getText().toString());
        assertEquals("60.00", ((EditText) edit.findViewById(R.id.kaipiaojine_et)).getText().toString());
        assertEquals(day(-7), ((TextView) edit.findViewById(R.id.kaipiaoriqi_et)).getText().toString());
    }

    /** The invoice numbers the project screen lists. */
    private static List<String> listed(NoteProjectAddNoteActivity screen) {
        // Only laid-out children are read, so all the rows must fit on screen. Children without a
        // number field are skipped, and each text keeps its 发票号码: prefix.
        settle();
        ListView list = screen.findViewById(R.id.listview);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView number = list.getChildAt(i).findViewById(R.id.fapiaohaoma_tv);
            if (number != null) out.add(number.getText().toString());
        }
        return out;
    }

    @Test
    public void theCompanysInvoicesAreAddedToAProject() {
        String uid = newUser("项目测试");
        String c = company(uid, "项目公司", "1");
        // Both invoices are listed whatever their last argument. The later one comes first.
        invoice(uid, c, "79000001", day(-9), "10.00", "1", "0");
        invoice(uid, c, "79000002", day(-8), "20.00", "1", "1");
        NoteProjectAddNoteActivity screen = project(uid, c, "项目公司", 2);
        assertEquals("发票号码:79000002", listed(screen).get(0));

        // Select-all and then add moves both invoices into the project: the list empties, the
        // toast counts 2, and two projectReceipt rows carry the project id.
        screen.findViewById(R.id.add_note_quanxuan_lay).performClick();
        screen.findViewById(R.id.add_note_add_lay).performClick();
        StandIn.until(() -> listed(screen).isEmpty());
        assertEquals("已添加2张发票", ShadowToast.getTextOfLatestToast());
        assertEquals(2, where("projectReceipt", "projectId", "P-" + uid).size());
    }

    @Test
    public void anInvoiceTakenOffTheProjectScreenIsNotAddedWithTheSelection() {
        String uid = newUser("项目移除");
        String c = company(uid, "项目移除公司", "1");
        invoice(uid, c, "79200001", day(-9), "10.00", "1", "0");
        invoice(uid, c, "79200002", day(-8), "20.00", "1", "0");
        NoteProjectAddNoteActivity screen = project(uid, c, "项目移除公司", 2);
        // After select-all, the first row is removed from the screen through its edit controls.
        // answered is called after the delete and after the add, and only the remaining invoice
        // becomes a projectReceipt row.
        screen.findViewById(R.id.add_note_quanxuan_lay).performClick();
        settle();
        ListView list = screen.findViewById(R.id.listview);
        View row = list.getChildAt(list.getHeaderViewsCount());
        row.findViewById(R.id.bianji_lay).performClick();
        row.findViewById(R.id.bt_delete).performClick();
        answered();
        screen.findViewById(R.id.add_note_add_lay).performClick();
        answered();
        assertEquals(1, where("projectReceipt", "projectId", "P-" + uid).size());
    }
}
