/*
 * One test seeds a receipt for a new user plus a matching taxReceipt with the same code, number
 * and date. It opens InvoicedetailsActivity by the receipt's id, verifies the invoice through the
 * captcha popup, then checks the filled fields, the stored check status and the copied text. Two
 * helpers read text out of the screen.
 */
package com.jalletor.taxwen.jingxuan.Activity.invoice;

import static com.jalletor.taxwen.jingxuan.TicketInvoiceViews.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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
import java.util.Map;

import standin.server.Store;

@RunWith(RobolectricTestRunner.class)
public class InvoicedetailsActivityTest {

    @BeforeClass
    public static void server() {
        // Reading the static SERVER field forces StandIn to initialize before the test runs.
        StandIn.SERVER.getClass();
    }

    private static String text(InvoicedetailsActivity detail, int id) {
        // The cast throws ClassCastException if the id does not name a TextView.
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    /** The value shown in the row with this label. */
    private static String row(InvoicedetailsActivity detail, String label) {
        // Looks up the label's view, moves to its parent row and returns the second text there, so
        // the label must be the row's first text and the value its second.
        return StandIn.texts((View) StandIn.withText(detail.findViewById(android.R.id.content), label).getParent()).get(1);
    }

    @Test
    public void anInvoiceIsVerifiedOnItsDetailAndItsTextCopied() {
        String uid = newUser("详情测试");
        String date = LocalDate.now().minusDays(20).format(DateTimeFormatter.BASIC_ISO_DATE);
        // The test later reads receiptCheckStatus from this same map after verifying, expecting
        // "1" there in place of the seeded "0".
        Map<String, Object> row = insert("receipt", Store.row("userid", uid, "receiptCode", "3300171130",
                "receiptNumber", "66000001", "receiptType", "01", "receiptDate", date, "receiptMoney", "500.00", "receiptCheck", "",
                "receiptOpen", "1", "receiptCheckStatus", "0", "area", "浙江", "createTime", "2026-12-01 10:00:00"));
        // taxReceipt carries what verification reveals: seller and buyer names, je 565.00 as the
        // total, se 65.00 as the tax, sl 0.13 as the rate, and two content lines.
        insert("taxReceipt", Store.row("receiptCode", "3300171130", "receiptNumber", "66000001", "receiptDate", date,
                "receiptMoney", "500.00", "checkCode", "", "void", false, "receiptXfmc", "杭州西溪文具有限公司", "receiptGfmc", "详情测试公司",
                "je", "565.00", "se", "65.00", "sl", "0.13", "content", java.util.Arrays.asList("*纸制品*打印纸", "*文具*签字笔")));

        // the Intent an invoice row of the list builds
        InvoicedetailsActivity detail = Robolectric.buildActivity(InvoicedetailsActivity.class,
                InvoicedetailsActivity.createIntent(RuntimeEnvironment.getApplication(), (String) row.get("id"))).setup().get();
        StandIn.until(() -> text(detail, R.id.tv_invoicedetails_invoicenum).equals("66000001"));
        assertEquals("增值税专用发票", text(detail, R.id.tv_invoicedetails_billname));
        // Before verification the seller field shows "无".
        assertEquals("无", text(detail, R.id.tv_invoicedetails_salesparty));

        detail.findViewById(R.id.tv_screenresult_check).performClick();
        View captcha = popup();
        StandIn.until(() -> captcha.findViewById(R.id.iv_yamimg).getVisibility() == View.VISIBLE);
        ((EditText) captcha.findViewById(R.id.et_receiptitempop_email)).setText(lastCode("receipt:3300171130:66000001"));
        captcha.findViewById(R.id.tv_receiptitempop_complete).performClick();
        StandIn.until(() -> text(detail, R.id.tv_invoicedetails_salesparty).equals("杭州西溪文具有限公司"));
        assertEquals("1", row.get("receiptCheckStatus"));
        assertEquals("详情测试公司", text(detail, R.id.tv_invoicedetails_purchaser));
        // The rate 0.13 is shown as a percentage: 0.13 × 100 = 13, displayed as "13%".
        assertEquals("13%", text(detail, R.id.tv_invoicedetails_taxrate));
        // "500.00" comes from receiptMoney and "565.00" from je.
        assertEquals("500.00", row(detail, "金额（不含税）"));
        assertEquals("565.00", row(detail, "价税合计"));
        // The two entries of the content list are joined with a newline.
        assertEquals("*纸制品*打印纸\n*文具*签字笔", text(detail, R.id.tv_invoicedetails_ticketcontent));

        detail.findViewById(R.id.tv_invoicederail_copy).performClick();
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        String copied = ((ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
        // The copied text is passed as the assertion message, so a failure prints what was
        // actually copied.
        assertTrue(copied, copied.contains("发票号码：66000001\n") && copied.contains("销售方：杭州西溪文具有限公司\n")
                && copied.contains("价税合计：¥565.00\n"));
    }
}
