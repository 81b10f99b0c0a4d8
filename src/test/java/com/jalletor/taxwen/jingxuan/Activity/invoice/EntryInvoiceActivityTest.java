/*
 * Two tests of entering an invoice by hand. The first reaches EntryInvoiceActivity from the
 * ErWeiMaActivity scan screen for a user with a paid receiptOrder, fills in code, number, date and
 * check code, then checks the stored receipt row. The second starts the entry screen directly,
 * submits a code the screen rejects, corrects it, and checks that exactly one receipt row results.
 * newUser, insert, find, where, answered, pickToday and popup come from the TicketInvoiceViews
 * static import.
 */
package com.jalletor.taxwen.jingxuan.Activity.invoice;

import static com.jalletor.taxwen.jingxuan.TicketInvoiceViews.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.jalletor.taxwen.jingxuan.Activity.ErWeiMaActivity;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.StandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;

import standin.server.Store;

@RunWith(RobolectricTestRunner.class)
public class EntryInvoiceActivityTest {

    @BeforeClass
    public static void server() {
        // Reading the static SERVER field forces StandIn to initialize before any test runs.
        StandIn.SERVER.getClass();
    }

    @Test
    public void aMemberEntersAnInvoiceByHandAndItsCodeAsksForTheCheckCode() {
        String uid = newUser("录入测试");
        // Gives the user a paid receiptOrder with payStatus 1, the membership the test name refers
        // to.
        insert("receiptOrder", Store.row("userid", uid, "rechargeId", "2", "payStatus", 1,
                "payTime", System.currentTimeMillis()));
        // The camera permission is granted before the scan screen is built, so its setup does not
        // stop at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ErWeiMaActivity scan = Robolectric.buildActivity(ErWeiMaActivity.class,
                ErWeiMaActivity.createIntent(RuntimeEnvironment.getApplication(), "invoicefragment")).setup().get();
        answered();
        scan.findViewById(R.id.tv_capture_intent).performClick();
        Intent asked = shadowOf(scan).getNextStartedActivity();
        assertEquals(EntryInvoiceActivity.class.getName(), asked.getComponent().getClassName());

        EntryInvoiceActivity entry = Robolectric.buildActivity(EntryInvoiceActivity.class, asked).setup().get();
        ((EditText) entry.findViewById(R.id.et_entryinvoice_code)).setText("3300193320");
        // Once this code is typed, the amount row is hidden and the check-code row is shown, so
        // this invoice is entered with a check code instead of an amount.
        assertEquals(View.GONE, entry.findViewById(R.id.ll_invoice_money).getVisibility());
        assertEquals(View.VISIBLE, entry.findViewById(R.id.ll_invoice_jiaoyancode).getVisibility());
        ((EditText) entry.findViewById(R.id.et_entryinvoice_num)).setText("65000001");
        entry.findViewById(R.id.tv_entryinvoice_date).performClick();
        // pickToday fills the date chosen through the date picker; it is stored as eight digits,
        // year then month then day, which is what BASIC_ISO_DATE produces on the last assertion.
        pickToday(entry);
        ((EditText) entry.findViewById(R.id.et_entryinvoice_jiaoyancode)).setText("123456");
        entry.findViewById(R.id.tv_entryinvoice_complete).performClick();
        // The screen finishes only after a successful save, so the stored row is read after this
        // point.
        StandIn.until(entry::isFinishing);

        assertEquals("录入成功", ShadowToast.getTextOfLatestToast());
        Map<String, Object> saved = find("receipt", "receiptNumber", "65000001");
        assertEquals(uid, saved.get("userid"));
        assertEquals("04", saved.get("receiptType"));
        assertEquals("123456", saved.get("receiptCheck"));
        assertEquals(LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE), saved.get("receiptDate"));
    }

    @Test
    public void aCodeOfNoKnownTypeIsNotSentAndTheCorrectedOneIsStoredOnce() {
        newUser("录入更正");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EntryInvoiceActivity.class).putExtra("receiptOpen", "0");
        EntryInvoiceActivity entry = Robolectric.buildActivity(EntryInvoiceActivity.class, intent).setup().get();
        EditText code = entry.findViewById(R.id.et_entryinvoice_code);
        code.setText("3300193320");
        // The code is edited from an accepted value to one the screen rejects, so the check at
        // submit time must use the last text in the field.
        code.setText("3300193020");
        ((EditText) entry.findViewById(R.id.et_entryinvoice_num)).setText("67000001");
        entry.findViewById(R.id.tv_entryinvoice_date).performClick();
        pickToday(entry);
        ((EditText) entry.findViewById(R.id.et_entryinvoice_jiaoyancode)).setText("123456");
        entry.findViewById(R.id.tv_entryinvoice_complete).performClick();
        answered();
        // The rejected submit shows this toast and the screen stays open.
        assertEquals("发票格式有误，请重新输入", ShadowToast.getTextOfLatestToast());

        code.setText("3300193320");
        entry.findViewById(R.id.tv_entryinvoice_complete).performClick();
        StandIn.until(entry::isFinishing);
        answered();
        List<Map<String, Object>> saved = where("receipt", "receiptNumber", "67000001");
        // Only one row for this number shows the rejected submit stored nothing, and the corrected
        // submit stored once with the corrected code.
        assertEquals(1, saved.size());
        assertEquals("3300193320", saved.get(0).get("receiptCode"));
    }
}
