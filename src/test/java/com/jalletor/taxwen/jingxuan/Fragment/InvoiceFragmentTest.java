/*
 * Drives the invoice tab of MainActivity against receipts inserted into the server store. It
 * covers sorting, filtering by amount, status, seller and start date, paging with load-more, and
 * switching between the issued and received sides. It also covers deleting in edit mode, exporting
 * to an email address, verifying a row with a captcha and keeping the chosen side and filter per
 * user. Each test inserts its own receipts for a new user from newUser and opens the tab through
 * invoiceTab or its own controller. The list is read back through numbers and ends.
 */
package com.jalletor.taxwen.jingxuan.Fragment;

import static com.jalletor.taxwen.jingxuan.TicketInvoiceViews.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.jalletor.taxwen.jingxuan.Activity.invoice.ExplainActivity;
import com.jalletor.taxwen.jingxuan.Activity.invoice.SalesActivity;
import com.jalletor.taxwen.jingxuan.Bean.CheckData;
import com.jalletor.taxwen.jingxuan.Bean.ScreenData;
import com.jalletor.taxwen.jingxuan.MainActivity;
import com.jalletor.taxwen.jingxuan.MyApplication;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.StandIn;
import com.jalletor.taxwen.jingxuan.Utils.Prefer;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import standin.server.Store;

@RunWith(RobolectricTestRunner.class)
public class InvoiceFragmentTest {

    @BeforeClass
    public static void server() {
        StandIn.SERVER.getClass();
    }

    private static Map<String, Object> invoice(String uid, String number, String date, String money, String status) {
        // Every receipt gets the same code and type and receiptOpen 0. The map returned by insert
        // is handed back to the caller. Tests later put the seller name on it and read the checked
        // status from it, so they rely on it being the row the server keeps.
        return insert("receipt", Store.row("userid", uid, "receiptCode", "3100171130", "receiptNumber", number,
                "receiptType", "01", "receiptDate", date, "receiptMoney", money, "receiptCheck", "", "receiptOpen", "0",
                "receiptCheckStatus", status, "area", "上海", "createTime", "2026-12-01 10:00:00"));
    }

    /** The invoice tab as the app shows it: MainActivity, bill tab, with its first loads answered. */
    private static View invoiceTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The bill tab is selected before the fragments are searched, so the InvoiceFragment the
        // loop looks for is attached by then.
        main.findViewById(R.id.rbtn_bill).performClick();
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof InvoiceFragment) {
                answered();
                return f.getView();
            }
        throw new AssertionError("no invoice tab");
    }

    /** The invoice numbers the list shows, top to bottom. */
    private static List<String> numbers(View tab) {
        settle();
        List<String> out = new ArrayList<>();
        ViewGroup rows = tab.findViewById(R.id.rl_invoice);
        // When the refresh layout is hidden, as it is when the empty view shows, an empty list is
        // returned and no rows are read.
        if (tab.findViewById(R.id.smartrefreshlayout).getVisibility() != View.VISIBLE) return out;
        // Only the row views attached to the RecyclerView are read, so rows scrolled out of view
        // are missing from the result.
        for (int i = 0; i < rows.getChildCount(); i++)
            out.add(((TextView) rows.getChildAt(i).findViewById(R.id.tv_screenresult_invoicecolor)).getText().toString());
        return out;
    }

    @Test
    public void theListIsSortedFilteredAndEditedToDeleteAnInvoice() {
        String uid = newUser("发票测试");
        Map<String, Object> a = invoice(uid, "61000001", "20261101", "100.00", "1");
        invoice(uid, "61000002", "20261201", "300.00", "0");
        invoice(uid, "61000003", "20261110", "50.00", "3");
        View tab = invoiceTab();
        // Three rows are waited for because all three receipts are on the issued side and none is
        // filtered out yet.
        StandIn.until(() -> numbers(tab).size() == 3);
        assertEquals("共3张发票", ((TextView) tab.findViewById(R.id.tv_invoice_nums)).getText().toString());

        tab.findViewById(R.id.ll_sort).performClick();
        tapText(popup(), "开票日期从远到进");
        // Oldest invoice date first puts the first receipt on top, the third in the middle and the
        // second last.
        StandIn.until(() -> numbers(tab).equals(Arrays.asList("61000001", "61000003", "61000002")));

        tab.findViewById(R.id.ll_screening).performClick();
        View filter = popup();
        ((EditText) filter.findViewById(R.id.et_screen_lowmoney)).setText("60");
        ((EditText) filter.findViewById(R.id.et_screen_highmoney)).setText("200");
        filter.findViewById(R.id.tv_screen_makesure).performClick();
        // Only the 100.00 invoice lies between 60 and 200; the 300.00 and 50.00 ones fall outside
        // the range.
        StandIn.until(() -> numbers(tab).equals(Arrays.asList("61000001")));

        tab.findViewById(R.id.ll_editing).performClick();
        settle();
        ((ViewGroup) tab.findViewById(R.id.rl_invoice)).getChildAt(0).findViewById(R.id.iv_screening_choose).performClick();
        // The row ticked just above is the only one left after the filter, so the delete removes
        // invoice a only.
        tab.findViewById(R.id.tv_invoice_delete).performClick();
        StandIn.until(() -> tab.findViewById(R.id.rl_empty).getVisibility() == View.VISIBLE);
        assertNull(find("receipt", "id", a.get("id")));
        // The user's other two receipts stay in the store; only the filtered view of the list
        // became empty.
        assertEquals(2, where("receipt", "userid", uid).size());
    }

    /** The invoice numbers of the list's first and last rows, scrolled into view. */
    private static List<String> ends(View tab) {
        RecyclerView rows = tab.findViewById(R.id.rl_invoice);
        // The list is scrolled to each end in turn because numbers sees only the rows that are
        // laid out on screen.
        rows.scrollToPosition(0);
        String first = numbers(tab).get(0);
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        List<String> shown = numbers(tab);
        return Arrays.asList(first, shown.get(shown.size() - 1));
    }

    @Test
    public void laterPagesKeepTheSortAndASwitchOfSideStartsAtPageOne() {
        String uid = newUser("发票测试");
        // Twelve issued invoices with amounts from 120.00 down to 10.00 (130 − 10 × i for i from 1
        // to 12), which is two more than a page of ten.
        for (int i = 1; i <= 12; i++) invoice(uid, String.valueOf(64000000 + i), "20261101", (130 - 10 * i) + ".00", "1");
        // This receipt has receiptOpen 1, which puts it on the received side; the twelve above
        // have receiptOpen 0.
        insert("receipt", Store.row("userid", uid, "receiptCode", "3100171130", "receiptNumber", "64000099", "receiptType", "01",
                "receiptDate", "20261101", "receiptMoney", "9.00", "receiptOpen", "1", "receiptCheckStatus", "1", "createTime", "2026-12-01 10:00:00"));
        View tab = invoiceTab();
        SmartRefreshLayout more = tab.findViewById(R.id.smartrefreshlayout);
        RecyclerView rows = tab.findViewById(R.id.rl_invoice);
        StandIn.until(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 10);

        tab.findViewById(R.id.ll_sort).performClick();
        tapText(popup(), "开票金额从高到低");
        // Highest amount first puts 64000001, at 120.00, on top.
        StandIn.until(() -> numbers(tab).get(0).equals("64000001"));
        more.autoLoadMore();
        StandIn.until(() -> rows.getAdapter().getItemCount() == 12);
        // After the load-more, 64000012 at 10.00 ends the list, so the second page kept the amount
        // order.
        assertEquals(Arrays.asList("64000001", "64000012"), ends(tab));

        tab.findViewById(R.id.ll_sort).performClick();
        tapText(popup(), "录入日期从进到远");
        answered();
        // A new sort reloads from page one. That gives ten rows from 64000012 down to 64000003,
        // not the twelve loaded before.
        assertEquals(Arrays.asList("64000012", "64000003"), ends(tab));
        more.autoLoadMore();
        StandIn.until(() -> rows.getAdapter().getItemCount() == 12);

        tab.findViewById(R.id.tv_invoice_title).performClick();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        tapText(popup(), "已收发票");
        // The received side shows only the receiptOpen 1 invoice.
        StandIn.until(() -> numbers(tab).equals(Arrays.asList("64000099")));
        tab.findViewById(R.id.tv_invoice_title).performClick(); // each tap on the title opens its popup
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        tapText(popup(), "已开发票");
        answered();
        // Switching back to the issued side starts again at page one, so there are ten rows and
        // not twelve.
        assertEquals(10, rows.getAdapter().getItemCount());
    }

    @Test
    public void theFilterSendsTheChosenSellerAndShowsTheChosenStatusAgain() {
        String uid = newUser("发票测试");
        // The seller names are put on the rows after they are inserted. The status 2 and status 3
        // rows share one seller, and the third row, also status 2, has another.
        invoice(uid, "65000001", "20261101", "100.00", "2").put("receiptXfmc", "上海云帆信息技术有限公司");
        invoice(uid, "65000002", "20261102", "100.00", "3").put("receiptXfmc", "上海云帆信息技术有限公司");
        invoice(uid, "65000003", "20261103", "100.00", "2").put("receiptXfmc", "杭州明远贸易有限公司");
        View tab = invoiceTab();
        StandIn.until(() -> numbers(tab).size() == 3);

        tab.findViewById(R.id.ll_screening).performClick();
        View filter = popup();
        tapText(filter, "票面不符");
        filter.findViewById(R.id.ll_screen_salesparty).performClick();
        Activity main = (Activity) tab.getContext();
        // The seller row starts SalesActivity for a result, and the intent it asked with is used
        // to build that screen here.
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        SalesActivity sellers = Robolectric.buildActivity(SalesActivity.class, asked.intent).setup().get();
        StandIn.until(() -> StandIn.withText(sellers.findViewById(R.id.rl_sales_data), "上海云帆信息技术有限公司") != null);
        StandIn.withText(sellers.findViewById(R.id.rl_sales_data), "上海云帆信息技术有限公司").performClick();
        // SalesActivity is built apart from MainActivity, so its result code and intent are handed
        // back by hand through receiveResult.
        shadowOf(main).receiveResult(asked.intent, shadowOf(sellers).getResultCode(), shadowOf(sellers).getResultIntent());
        filter.findViewById(R.id.tv_screen_makesure).performClick();
        // Only 65000001 has both the chosen status, 票面不符 (status 2), and the chosen seller.
        StandIn.until(() -> numbers(tab).equals(Arrays.asList("65000001")));

        tab.findViewById(R.id.ll_screening).performClick();
        TextView chosen = StandIn.withText(popup(), "票面不符"), other = StandIn.withText(popup(), "查无此票");
        int highlight = ContextCompat.getColor(main, R.color.maincolor);
        // On reopening the filter, the earlier status choice shows in the highlight colour and
        // another status does not.
        assertEquals(highlight, chosen.getCurrentTextColor());
        assertTrue(other.getCurrentTextColor() != highlight);
    }

    @Test
    public void theInvoicesWithinTheExportAmountsAndStatusAreSentToAnEmailAddressAndTheStatusShowsAgain() {
        String uid = newUser("发票测试");
        Map<String, Object> a = invoice(uid, "62000001", "20261101", "100.00", "2");
        Map<String, Object> b = invoice(uid, "62000002", "20261201", "300.00", "2");
        invoice(uid, "62000003", "20261110", "50.00", "2");
        invoice(uid, "62000004", "20261110", "120.00", "3");
        View tab = invoiceTab();
        StandIn.until(() -> numbers(tab).size() == 4);

        tab.findViewById(R.id.ll_exporting).performClick();
        View export = popup();
        tapText(export, "票面不符");
        ((EditText) export.findViewById(R.id.et_export_lowmoney)).setText("80");
        // 票面不符 keeps the three status 2 rows, and the lower bound of 80 drops the 50.00 one. That
        // leaves a at 100.00 and b at 300.00, while d is excluded by its status 3.
        export.findViewById(R.id.tv_export_makesure).performClick();
        View mail = popup();
        ((EditText) mail.findViewById(R.id.et_emailitempop_email)).setText("boss@example.com");
        mail.findViewById(R.id.tv_emailitempop_complete).performClick();
        // The export is complete only when the success toast shows, so the store is read after
        // that.
        StandIn.until(() -> "导出成功".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, Object> sent = find("receiptEmail", "userid", uid);
        assertEquals("boss@example.com", sent.get("email"));
        // The ids are joined with a comma in list order, a before b.
        assertEquals(a.get("id") + "," + b.get("id"), sent.get("receiptIds"));

        tab.findViewById(R.id.ll_exporting).performClick();
        TextView chosen = StandIn.withText(popup(), "票面不符"), other = StandIn.withText(popup(), "查无此票");
        int highlight = ContextCompat.getColor(tab.getContext(), R.color.maincolor);
        // The export popup, like the filter, shows its earlier status choice highlighted when it
        // opens again.
        assertEquals(highlight, chosen.getCurrentTextColor());
        assertTrue(other.getCurrentTextColor() != highlight);
    }

    @Test
    public void aRowIsVerifiedWithTheTaxOfficeCaptcha() {
        String uid = newUser("发票测试");
        // The invoice date lies 40 days back and is written as yyyyMMdd, like the literal dates
        // elsewhere in the file.
        String date = LocalDate.now().minusDays(40).format(DateTimeFormatter.BASIC_ISO_DATE);
        Map<String, Object> row = invoice(uid, "63000001", date, "880.00", "0");
        // The tax-office record matches the receipt on code, number, date and amount, and carries
        // the seller name that the check copies over.
        insert("taxReceipt", Store.row("receiptCode", "3100171130", "receiptNumber", "63000001", "receiptDate", date,
                "receiptMoney", "880.00", "checkCode", "", "void", false, "receiptXfmc", "上海云帆信息技术有限公司", "receiptGfmc", "发票测试",
                "je", "932.80", "se", "52.80", "sl", "0.06"));
        View tab = invoiceTab();
        StandIn.until(() -> numbers(tab).size() == 1);

        ((ViewGroup) tab.findViewById(R.id.rl_invoice)).getChildAt(0).findViewById(R.id.tv_screenresult_check).performClick();
        View captcha = popup();
        // The captcha image has to be visible before the code is typed.
        StandIn.until(() -> captcha.findViewById(R.id.iv_yamimg).getVisibility() == View.VISIBLE);
        ((EditText) captcha.findViewById(R.id.et_receiptitempop_email)).setText(lastCode("receipt:3100171130:63000001"));
        // The code typed just above comes from lastCode, looked up under a key built from the
        // receipt's code and number.
        captcha.findViewById(R.id.tv_receiptitempop_complete).performClick();
        StandIn.until(() -> "校验成功".equals(ShadowToast.getTextOfLatestToast()));
        // Verification sets the stored status to 1 and fills in the seller name from the
        // tax-office record.
        assertEquals("1", row.get("receiptCheckStatus"));
        assertEquals("上海云帆信息技术有限公司", row.get("receiptXfmc"));
    }

    @Test
    public void aReturnAfterALoadMoreShowsEachInvoiceOnceAndAllLoadedInvoicesCanBeExported() {
        String uid = newUser("发票测试");
        for (int i = 1; i <= 12; i++) invoice(uid, String.valueOf(67000000 + i), "20261101", "100.00", "1");
        // The test builds its own controller instead of calling invoiceTab, so that it can pause
        // and resume the activity later.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.rbtn_bill).performClick();
        View tab = null;
        for (Fragment f : main.get().getSupportFragmentManager().getFragments())
            if (f instanceof InvoiceFragment) tab = f.getView();
        SmartRefreshLayout more = tab.findViewById(R.id.smartrefreshlayout);
        RecyclerView rows = tab.findViewById(R.id.rl_invoice);
        StandIn.until(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 10);
        answered();
        more.autoLoadMore();
        StandIn.until(() -> rows.getAdapter().getItemCount() == 12);

        // The pause and resume reload the list from page one, so it holds ten rows. None of the
        // twelve loaded before is kept, and no row appears twice.
        main.pause().resume();
        answered();
        assertEquals(10, rows.getAdapter().getItemCount());

        more.autoLoadMore();
        StandIn.until(() -> rows.getAdapter().getItemCount() == 12);
        more.autoLoadMore(); // the third page is empty
        answered();
        tab.findViewById(R.id.ll_exporting).performClick();
        popup().findViewById(R.id.tv_export_makesure).performClick();
        // With every page loaded and the empty third page answered, confirming the export moves on
        // to the email popup.
        assertTrue(popup().findViewById(R.id.et_emailitempop_email) != null);
    }

    @Test
    public void theFilterFromAStartDateShowsTheInvoicesFromThatDayOn() {
        String uid = newUser("发票测试");
        DateTimeFormatter day = DateTimeFormatter.BASIC_ISO_DATE;
        // One invoice is dated three days before today and one three days after.
        invoice(uid, "68000001", LocalDate.now().minusDays(3).format(day), "100.00", "1");
        invoice(uid, "68000002", LocalDate.now().plusDays(3).format(day), "100.00", "1");
        View tab = invoiceTab();
        StandIn.until(() -> numbers(tab).size() == 2);

        tab.findViewById(R.id.ll_screening).performClick();
        View filter = popup();
        filter.findViewById(R.id.tv_screen_fardata).performClick();
        // pickToday sets today as the start date in the date dialog that the far-date field
        // opened.
        pickToday((Activity) tab.getContext());
        filter.findViewById(R.id.tv_screen_makesure).performClick();
        // Only the invoice dated after today remains.
        StandIn.until(() -> numbers(tab).equals(Arrays.asList("68000002")));
    }

    @Test
    public void theSideAndTheFilterChosenAgainAfterASignInAreKeptForTheUser() {
        String uid = newUser("发票测试");
        invoice(uid, "69000001", "20261101", "100.00", "1");
        View tab = invoiceTab();
        StandIn.until(() -> numbers(tab).size() == 1);
        answered();
        Prefer.getInstance().setfrist("0"); // as the sign-in leaves it
        // The side and the filter are chosen first while the flag reads 0 and then again after it
        // reads 1.
        tab.findViewById(R.id.tv_invoice_title).performClick();
        tapText(popup(), "已收发票");
        tab.findViewById(R.id.ll_screening).performClick();
        ((EditText) popup().findViewById(R.id.et_screen_lowmoney)).setText("60");
        popup().findViewById(R.id.tv_screen_makesure).performClick();
        answered();
        Prefer.getInstance().setfrist("1"); // as the news list leaves it once it has shown a row

        tab.findViewById(R.id.tv_invoice_title).performClick();
        tapText(popup(), "已开发票");
        tab.findViewById(R.id.ll_screening).performClick();
        ((EditText) popup().findViewById(R.id.et_screen_lowmoney)).setText("80");
        popup().findViewById(R.id.tv_screen_makesure).performClick();
        answered();

        List<String> sides = new ArrayList<>(), lows = new ArrayList<>();
        for (CheckData c : MyApplication.daoSession.loadAll(CheckData.class))
            if (uid.equals(c.getUserid())) sides.add(c.getInvoicechoose());
        for (ScreenData f : MyApplication.daoSession.loadAll(ScreenData.class))
            if (uid.equals(f.getUserid())) lows.add(f.getScreenlowmoney());
        // Each table holds a single row for the user, carrying the last choices: side 0 (issued)
        // and a lower bound of 80, not one row for each save.
        assertEquals(Arrays.asList("0"), sides);
        assertEquals(Arrays.asList("80"), lows);
        // The flag is cleared so that later tests don't start with it set.
        Prefer.getInstance().setfrist("");
    }

    @Test
    public void theExplainLinkOpensTheExplanation() {
        newUser("发票测试");
        View tab = invoiceTab();
        tab.findViewById(R.id.tv_invoice_explain).performClick();
        Intent asked = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ExplainActivity.class.getName(), asked.getComponent().getClassName());
        ExplainActivity explain = Robolectric.buildActivity(ExplainActivity.class, asked).setup().get();
        // The explanation screen must show its title and the section heading on the monthly free
        // quota.
        assertTrue(StandIn.texts(explain.getWindow().getDecorView()).containsAll(Arrays.asList("使用说明", "四、每月免费额度")));
    }
}
