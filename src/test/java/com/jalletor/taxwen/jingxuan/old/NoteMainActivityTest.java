/*
 * Drives NoteMainActivity, the invoice book, through its list, sorting, type tabs, filter, edit
 * mode, export, swipe delete, captcha check and detail screen. Each test seeds a user, companies
 * and invoices with the NoteViews helpers and opens the book with book. It then waits with
 * StandIn.until for the reload each action starts, before it reads numbers, rows or store rows.
 * filter, amounts, loadAll and captcha wrap the steps that take several taps. Two tests swap the
 * TaxServer handler of a route and put it back in finally, so later tests see the usual replies.
 */
package com.jalletor.taxwen.jingxuan.old;

import static com.jalletor.taxwen.jingxuan.TicketInvoiceViews.*;
import static com.jalletor.taxwen.jingxuan.old.NoteViews.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.NoteAddgongsiActivity;
import com.jalletor.taxwen.jingxuan.NoteDaochuActivity;
import com.jalletor.taxwen.jingxuan.NoteDetailActivity;
import com.jalletor.taxwen.jingxuan.NoteMainActivity;
import com.jalletor.taxwen.jingxuan.NoteShaixuanActivity;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.ShareMainActivity;
import com.jalletor.taxwen.jingxuan.StandIn;
import com.jalletor.taxwen.jingxuan.Utils.Prefer;
import com.jalletor.taxwen.jingxuan.views.YanZhengDialog;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.server.Store;
import standin.server.TaxServer;

/** The invoice book of a company: list, sort, type, filter, select, delete, export, check with a captcha. */
@RunWith(RobolectricTestRunner.class)
public class NoteMainActivityTest {

    @BeforeClass
    public static void server() {
        // Reading StandIn.SERVER initializes StandIn once before the first test.
        StandIn.SERVER.getClass();
    }

    @After
    public void leave() {
        closeBooks();
    }

    /** Opens the filter screen from the book, lets the user act on it, and hands its answer back. */
    private static void filter(NoteMainActivity book, java.util.function.Consumer<NoteShaixuanActivity> act) {
        // The book starts the filter screen for a result. The test builds that screen from the
        // captured intent and lets act fill it. Tapping wancheng_layout sets the result, and the
        // book gets the answer only when receiveResult passes it on.
        book.findViewById(R.id.shaixuan_lay).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(book).getNextStartedActivityForResult();
        NoteShaixuanActivity screen = Robolectric.buildActivity(NoteShaixuanActivity.class, asked.intent).setup().get();
        act.accept(screen);
        screen.findViewById(R.id.wancheng_layout).performClick();
        shadowOf(book).receiveResult(asked.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    @Test
    public void aCompanysInvoicesAreListedSortedByTypeAndFiltered() {
        String uid = newUser("发票夹测试");
        String c = company(uid, "云帆测试公司", "1");
        // The three invoices listed first pass "1" as the last-but-one argument. 71000004 passes
        // "0" and shows only on the other tab, and 71000005 belongs to another company.
        invoice(uid, c, "71000001", day(-30), "300.00", "1", "0");
        invoice(uid, c, "71000002", day(-10), "100.00", "1", "1");
        invoice(uid, c, "71000003", day(-20), "200.00", "1", "0");
        invoice(uid, c, "71000004", day(-5), "50.00", "0", "0");
        invoice(uid, company(uid, "别的公司", "0"), "71000005", day(-5), "80.00", "1", "0");
        NoteMainActivity book = book(c, "云帆测试公司");
        // The default order is the reverse of insertion: 03, 02, 01. 共3张 counts neither 71000004
        // nor the other company's invoice.
        assertEquals(Arrays.asList("71000003", "71000002", "71000001"), numbers(book));
        assertEquals("共3张", total(book));
        assertEquals("云帆测试公司", ((TextView) book.findViewById(R.id.supplier_list_campany_tv)).getText().toString());

        book.findViewById(R.id.supplier_list_lay).performClick();
        // Sort row 1, 金额从低到高, orders the amounts 100, 200, 300 as 02, 03, 01.
        OldViews.tapRow((ListView) popup().findViewById(R.id.popwin_supplier_list_lv), 1);
        StandIn.until(() -> numbers(book).equals(Arrays.asList("71000002", "71000003", "71000001")));
        assertEquals("金额从低到高", ((TextView) book.findViewById(R.id.supplier_list_tv)).getText().toString());

        // The project tab lists only 71000004, and the note tab brings back the three others.
        book.findViewById(R.id.click_view_project).performClick();
        StandIn.until(() -> numbers(book).equals(Collections.singletonList("71000004")));
        book.findViewById(R.id.click_view_note).performClick();
        StandIn.until(() -> numbers(book).size() == 3);

        // Amounts 150 to 400 keep 200 and 300 and drop 02 at 100, so the total reads 共2张.
        filter(book, screen -> {
            ((EditText) screen.findViewById(R.id.jine_start_et)).setText("150");
            ((EditText) screen.findViewById(R.id.jine_end_et)).setText("400");
            screen.findViewById(R.id.jiaoyan_lay).performClick();
        });
        StandIn.until(() -> numbers(book).equals(Arrays.asList("71000003", "71000001")));
        assertEquals("共2张", total(book));
    }

    @Test
    public void theDatesBoundTheInvoiceDateOrTheEntryDate() {
        String uid = newUser("日期筛选");
        String c = company(uid, "日期公司", "1");
        invoice(uid, c, "72000001", day(0), "10.00", "1", "0");
        // Dated 40 days back but entered now: createTime is overwritten with the current time as
        // yyyy-MM-dd HH:mm:ss.
        Map<String, Object> enteredToday = invoice(uid, c, "72000002", day(-40), "20.00", "1", "0");
        enteredToday.put("createTime", java.time.LocalDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        NoteMainActivity book = book(c, "日期公司");
        assertEquals(2, numbers(book).size());

        // Today to today bounds the invoice date by default, so only 72000001 passes.
        filter(book, screen -> {
            pickToday(screen.findViewById(R.id.date_select_lay1));
            pickToday(screen.findViewById(R.id.date_select_lay2));
        });
        StandIn.until(() -> numbers(book).equals(Collections.singletonList("72000001")));

        filter(book, screen -> {
            // lururiqi switches the bounds to the entry date, and only 72000002 falls on today.
            screen.findViewById(R.id.lururiqi).performClick();
            pickToday(screen.findViewById(R.id.date_select_lay1));
            pickToday(screen.findViewById(R.id.date_select_lay2));
        });
        StandIn.until(() -> numbers(book).equals(Collections.singletonList("72000002")));
    }

    @Test
    public void aReopenedFilterKeepsTheEntryDateKind() {
        String uid = newUser("日期种类");
        String c = company(uid, "种类公司", "1");
        invoice(uid, c, "72100001", day(0), "10.00", "1", "0");
        Map<String, Object> enteredToday = invoice(uid, c, "72100002", day(-40), "20.00", "1", "0");
        enteredToday.put("createTime", java.time.LocalDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        NoteMainActivity book = book(c, "种类公司");
        filter(book, screen -> {
            screen.findViewById(R.id.lururiqi).performClick();
            pickToday(screen.findViewById(R.id.date_select_lay1));
            pickToday(screen.findViewById(R.id.date_select_lay2));
        });
        StandIn.until(() -> numbers(book).equals(Collections.singletonList("72100002")));
        // The filter is reopened and finished untouched. It must keep the entry-date kind, or
        // 72100001 would be listed instead.
        filter(book, screen -> { });
        answered();
        assertEquals(Collections.singletonList("72100002"), numbers(book));
    }

    @Test
    public void theChosenSortStaysWhenAnAddedCompanyReloadsTheCompanies() {
        String uid = newUser("排序保留");
        String c = company(uid, "排序公司", "1");
        invoice(uid, c, "71100001", day(-30), "300.00", "1", "0");
        invoice(uid, c, "71100002", day(-10), "100.00", "1", "0");
        invoice(uid, c, "71100003", day(-20), "200.00", "1", "0");
        NoteMainActivity book = book(c, "排序公司");
        // Sorting by amount gives 100, 200, 300, which is 02, 03, 01.
        book.findViewById(R.id.supplier_list_lay).performClick();
        OldViews.tapRow((ListView) popup().findViewById(R.id.popwin_supplier_list_lv), 1);
        List<String> byAmount = Arrays.asList("71100002", "71100003", "71100001");
        StandIn.until(() -> numbers(book).equals(byAmount));

        // Adding a company on another screen makes the book reload its companies. After answered,
        // the list must still be in amount order.
        NoteAddgongsiActivity add = Robolectric.buildActivity(NoteAddgongsiActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.gongsimingcheng_et)).setText("后加公司");
        ((EditText) add.findViewById(R.id.gognsishuihao_et)).setText("91330100MA2XYZ0003");
        add.findViewById(R.id.bt).performClick();
        StandIn.until(add::isFinishing);
        answered();
        assertEquals(byAmount, numbers(book));
    }

    @Test
    public void selectedInvoicesAreDeletedAndOthersExportedToAnEmailAddress() {
        String uid = newUser("删除导出");
        String c = company(uid, "导出公司", "1");
        Map<String, Object> kept = invoice(uid, c, "73000001", day(-4), "20.00", "1", "0");
        Map<String, Object> gone = invoice(uid, c, "73000002", day(-3), "10.00", "1", "0");
        NoteMainActivity book = book(c, "导出公司");

        // Edit mode, tick the first row (73000002, entered last), delete. The toast counts one,
        // and the row leaves the store.
        book.findViewById(R.id.note_bianji_lay).performClick();
        rows(book).get(0).findViewById(R.id.checkimg).performClick();
        book.findViewById(R.id.delete_lay).performClick();
        StandIn.until(() -> "已删除1张发票".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(find("receipt", "id", gone.get("id")));
        StandIn.until(() -> numbers(book).equals(Collections.singletonList("73000001")));

        // After leaving edit mode, export mode selects all that is left and opens the export
        // screen.
        book.findViewById(R.id.note_wancheng_lay).performClick();
        book.findViewById(R.id.note_daochu_lay).performClick();
        book.findViewById(R.id.daochu_quanxuan_lay).performClick();
        book.findViewById(R.id.daochu_daochu_lay).performClick();
        NoteDaochuActivity export = OldViews.opened(book, NoteDaochuActivity.class);
        ((EditText) export.findViewById(R.id.edit)).setText("caiwu@example.com");
        export.findViewById(R.id.bt_daochu).performClick();
        StandIn.until(export::isFinishing);
        // The export screen finishes with result code 2. The receiptEmail row holds the address
        // and the id of the one invoice left.
        assertEquals(2, shadowOf(export).getResultCode());
        Map<String, Object> sent = find("receiptEmail", "userid", uid);
        assertEquals("caiwu@example.com", sent.get("email"));
        assertEquals(kept.get("id"), sent.get("receiptIds"));
    }

    @Test
    public void aRowSlidOpenIsDeletedByItsButton() {
        String uid = newUser("滑动删除");
        String c = company(uid, "滑动公司", "1");
        Map<String, Object> row = invoice(uid, c, "77700001", day(-3), "30.00", "1", "0");
        NoteMainActivity book = book(c, "滑动公司");
        ListView list = book.findViewById(R.id.mListView);
        View slid = rows(book).get(0);
        // The drag runs along the row's vertical middle, where y is measured in list coordinates
        // through getTop.
        float y = slid.getTop() + slid.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        // A leftward drag from x 600 through 500 to 300, released there: 300 pixels in all, every
        // event with the same time stamp.
        for (float[] e : new float[][] {{MotionEvent.ACTION_DOWN, 600}, {MotionEvent.ACTION_MOVE, 500}, {MotionEvent.ACTION_MOVE, 300},
                {MotionEvent.ACTION_UP, 300}})
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, (int) e[0], e[1], y, 0));
        // The row's first child is the sliding content. A positive scrollX shows the drag slid it
        // open.
        View content = ((ViewGroup) slid).getChildAt(0);
        assertTrue(content.getScrollX() > 0);

        content.findViewById(R.id.bt_delete).performClick();
        StandIn.until(() -> find("receipt", "id", row.get("id")) == null);
        StandIn.until(() -> numbers(book).isEmpty());
    }

    /** Sets the amount filter of the book to the range. */
    private static void amounts(NoteMainActivity book, String low, String high) {
        filter(book, screen -> {
            ((EditText) screen.findViewById(R.id.jine_start_et)).setText(low);
            ((EditText) screen.findViewById(R.id.jine_end_et)).setText(high);
        });
    }

    @Test
    public void aRefreshRepeatsNoFilterThatADeleteOrAnotherCompanyLeftBehind() {
        String uid = newUser("筛选之后");
        // a's amounts are 300, 100 and 350. b has one invoice of 50.
        String a = company(uid, "甲公司", "1"), b = company(uid, "乙公司", "0");
        invoice(uid, a, "81000001", day(-3), "300.00", "1", "0");
        invoice(uid, a, "81000002", day(-2), "100.00", "1", "0");
        invoice(uid, a, "81000003", day(-1), "350.00", "1", "0");
        invoice(uid, b, "81000004", day(-1), "50.00", "1", "0");
        NoteMainActivity book = book(a, "甲公司");
        // Amounts 200 to 400 keep 350 (03) and 300 (01).
        amounts(book, "200", "400");
        StandIn.until(() -> numbers(book).equals(Arrays.asList("81000003", "81000001")));
        // Deleting 03 reloads the list without the range: 02 at 100 comes back beside 01, and the
        // refresh must not restore the range.
        book.findViewById(R.id.note_bianji_lay).performClick();
        rows(book).get(0).findViewById(R.id.checkimg).performClick();
        book.findViewById(R.id.delete_lay).performClick();
        StandIn.until(() -> numbers(book).equals(Arrays.asList("81000002", "81000001")));
        book.onRefresh();
        answered();
        assertEquals(Arrays.asList("81000002", "81000001"), numbers(book));

        // With the range set again only 01 remains. Company b is then chosen from the popup, once
        // its two rows have loaded.
        amounts(book, "200", "400");
        StandIn.until(() -> numbers(book).equals(Collections.singletonList("81000001")));
        book.findViewById(R.id.supplier_list_campany_lay).performClick();
        ListView companies = popup().findViewById(R.id.popwin_supplier_list_lv);
        StandIn.until(() -> companies.getCount() == 2);
        answered();
        OldViews.tapRow(companies, 1);
        // b's only invoice is 50.00, outside the range, so its listing shows the filter was not
        // carried to the other company, also after a refresh.
        StandIn.until(() -> numbers(book).equals(Collections.singletonList("81000004")));
        book.onRefresh();
        answered();
        assertEquals(Collections.singletonList("81000004"), numbers(book));
    }

    @Test
    public void loadingMoreStopsAtTheLastPageWithOrWithoutAFilter() {
        String uid = newUser("翻到底");
        String c = company(uid, "翻页公司", "1");
        // 12 invoices, amounts 10.00 to 120.00, dated 1 to 12 days back.
        for (int i = 1; i <= 12; i++) invoice(uid, c, String.valueOf(82000000 + i), day(-i), i + "0.00", "1", "0");
        List<Integer> pages = new CopyOnWriteArrayList<>();
        TaxServer.Handler[] normal = new TaxServer.Handler[1];
        // Wraps the route to record the page number each request for this company asks for, then
        // hands the request to the handler on returned. The array lets the lambda reach that
        // handler, which is only known once on has returned.
        normal[0] = StandIn.SERVER.on("/v3/tools/receipt/receipt_list", r -> {
            if (c.equals(r.get("companyId"))) pages.add(r.getInt("pageNo", 1));
            return normal[0].handle(r);
        });
        try {
            NoteMainActivity book = book(c, "翻页公司");
            loadAll(book);
            assertEquals(12, shown(book));
            // All 12 arrive in two pages, and no third page is asked for.
            assertEquals(2, (int) Collections.max(pages));

            // Amounts 15 to 200 keep 20.00 through 120.00, 11 invoices. pages is cleared after the
            // refresh, so only the filtered loading is counted, and it too stops at page 2.
            amounts(book, "15", "200");
            answered();
            settle();
            answered();
            book.onRefresh();
            pages.clear();
            loadAll(book);
            assertEquals(11, shown(book));
            assertEquals(2, (int) Collections.max(pages));
        } finally {
            StandIn.SERVER.on("/v3/tools/receipt/receipt_list", normal[0]);
        }
    }

    /** Scrolls to the end of the book and taps 查看更多 until it shows 已全部加载. */
    private static void loadAll(NoteMainActivity book) {
        ListView list = book.findViewById(R.id.mListView);
        // Each pass calls answered, scrolls to the last item so the footer is laid out, and taps
        // 查看更多 if it shows. The wait ends when 已全部加载 appears.
        StandIn.until(() -> {
            answered();
            list.setSelection(list.getCount() - 1);
            settle();
            TextView more = StandIn.withText(list, "查看更多");
            if (more != null) more.performClick();
            return StandIn.withText(list, "已全部加载") != null;
        });
        answered();
    }

    /** How many invoices the book's list holds, shown or scrolled to. */
    private static int shown(NoteMainActivity book) {
        ListView list = book.findViewById(R.id.mListView);
        // getCount includes header and footer views, so they are subtracted. Rows loaded but not
        // laid out are counted too.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Opens the captcha box of the first row and waits for its image. */
    private static YanZhengDialog captcha(NoteMainActivity book) {
        // ll on the first row opens the captcha dialog. Its image is set only after the captcha
        // arrives, hence the wait for a drawable.
        rows(book).get(0).findViewById(R.id.ll).performClick();
        YanZhengDialog box = (YanZhengDialog) ShadowDialog.getLatestDialog();
        StandIn.until(() -> ((ImageView) box.getCodeView()).getDrawable() != null);
        return box;
    }

    private static void confirm(YanZhengDialog box, String code) {
        ((EditText) box.getCheckText()).setText(code);
        StandIn.withText(box.getWindow().getDecorView(), "确定").performClick();
    }

    @Test
    public void anInvoiceIsCheckedWithTheCaptchaTheStandInMakes() {
        String uid = newUser("查验测试");
        String c = company(uid, "查验公司", "1");
        Map<String, Object> row = invoice(uid, c, "74000001", day(-15), "500.00", "1", "0");
        // The record the check is matched against: code 3100171130, and the same number, date and
        // amount as the invoice, with an empty checkCode.
        insert("taxReceipt", Store.row("receiptCode", "3100171130", "receiptNumber", "74000001", "receiptDate", day(-15),
                "receiptMoney", "500.00", "checkCode", "", "void", false, "receiptXfmc", "上海云帆信息技术有限公司",
                "receiptGfmc", "查验公司", "je", "565.00", "se", "65.00", "sl", "0.13", "content", Collections.singletonList("*服务*咨询费")));
        NoteMainActivity book = book(c, "查验公司");

        YanZhengDialog box = captcha(book);
        assertEquals("输入验证码中全部文字", ((EditText) box.getCheckText()).getHint().toString());
        // lastCode gives the captcha last issued under this key, so the answer is right.
        confirm(box, lastCode("yzm:3100171130"));
        // A passed check sets receiptCheckStatus to "1". After a refresh the row shows img and
        // hides ll.
        StandIn.until(() -> "1".equals(value(row, "receiptCheckStatus")));
        StandIn.until(() -> StandIn.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "校验成功") != null);
        book.onRefresh();
        StandIn.until(() -> rows(book).get(0).findViewById(R.id.img).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, rows(book).get(0).findViewById(R.id.ll).getVisibility());
    }

    @Test
    public void aWrongCaptchaIsRefusedAndTodaysInvoiceWaitsUntilTomorrow() {
        String uid = newUser("验证码错");
        String c = company(uid, "验证公司", "1");
        Map<String, Object> row = invoice(uid, c, "75000001", day(-2), "80.00", "1", "0");
        NoteMainActivity book = book(c, "验证公司");
        YanZhengDialog box = captcha(book);
        String right = lastCode("yzm:3100171130");
        // Whichever of 000000 and 111111 differs from the issued code is sent, so the answer is
        // wrong whatever was issued.
        confirm(box, right.equals("000000") ? "111111" : "000000");
        StandIn.until(() -> StandIn.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "验证码错误或已失效") != null);
        // The refusal leaves receiptCheckStatus at "0".
        assertEquals("0", value(row, "receiptCheckStatus"));
        answered();

        // An invoice dated today, listed first after the refresh, is refused with a toast at the
        // tap, before any dialog.
        invoice(uid, c, "75000002", day(0), "90.00", "1", "0");
        book.onRefresh();
        StandIn.until(() -> numbers(book).get(0).equals("75000002"));
        rows(book).get(0).findViewById(R.id.ll).performClick();
        assertEquals("当日开具发票最快可于次日进行查验", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNewUserGetsADefaultCompanyAndTheScannerNeedsALogin() {
        String uid = newUser("新用户");
        // Opening the book for a user with no company makes 默认公司 and sets it as the main one.
        ActivityController<NoteMainActivity> opened = open();
        StandIn.until(() -> find("company", "userid", uid) != null);
        assertEquals("默认公司", find("company", "userid", uid).get("name"));
        assertEquals("1", find("company", "userid", uid).get("main"));
        // The book is paused and resumed before its header is waited for.
        opened.pause().resume();
        NoteMainActivity book = opened.get();
        StandIn.until(() -> "默认公司".equals(((TextView) book.findViewById(R.id.supplier_list_campany_tv)).getText().toString()));

        // With a user id the scan button starts CaptureActivity. Once Prefer's user id is empty,
        // it starts VerificationLoginActivity instead.
        book.findViewById(R.id.composer_buttons_show_hide_button_icon).performClick();
        assertEquals("com.jalletor.taxwen.jingxuan.CaptureActivity", shadowOf(book).getNextStartedActivity().getComponent().getClassName());
        Prefer.getInstance().setUserid("");
        book.findViewById(R.id.composer_buttons_show_hide_button_icon).performClick();
        assertEquals("com.jalletor.taxwen.jingxuan.Activity.VerificationLoginActivity",
                shadowOf(book).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRowOpensTheInvoicesDetailWhichIsCopiedAndShared() {
        String uid = newUser("详情测试");
        String c = company(uid, "详情公司", "1");
        // The last argument "1" makes a checked invoice, and seller, buyer, amounts, rate and
        // content are written into its row.
        Map<String, Object> row = invoice(uid, c, "76000001", day(-8), "1000.00", "1", "1");
        row.putAll(Store.row("receiptXfmc", "上海云帆信息技术有限公司", "receiptGfmc", "详情公司", "je", "1060.00", "se", "60.00",
                "sl", "0.06", "content", Collections.singletonList("*信息技术服务*软件维护费")));
        NoteMainActivity book = book(c, "详情公司");
        // Position 1 of the list opens this only invoice's detail.
        OldViews.tapRow((ListView) book.findViewById(R.id.mListView), 1);
        NoteDetailActivity detail = OldViews.opened(book, NoteDetailActivity.class);
        StandIn.until(() -> text(detail, R.id.xiaoshoufang_tv).equals("上海云帆信息技术有限公司"));
        assertEquals("增值税专用发票", text(detail, R.id.name));
        assertEquals("¥1060.00", text(detail, R.id.jiashuiheji_tv));
        // sl 0.06 shows as 6.0%, and je as the 价税合计 with a ¥ sign. A checked invoice hides
        // jiaoyan_lay.
        assertEquals("6.0%", text(detail, R.id.shuilv_tv));
        assertEquals("*信息技术服务*软件维护费", text(detail, R.id.fapiaotext_tv));
        assertEquals(View.GONE, detail.findViewById(R.id.jiaoyan_lay).getVisibility());

        detail.findViewById(R.id.detail_note_copy).performClick();
        String copied = ((ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
        // The copied text writes the 价税合计 with a full-width ￥, unlike the screen.
        assertTrue(copied, copied.contains("发票号码:76000001") && copied.contains("价税合计:￥1060.00"));
        detail.findViewById(R.id.detail_note_share).performClick();
        ShareMainActivity share = OldViews.opened(detail, ShareMainActivity.class);
        // The weixin share finds no app to handle it, and the share screen toasts 未安装相应软件…….
        share.findViewById(R.id.weixin_lay).performClick();
        StandIn.until(() -> "未安装相应软件……".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anUncheckedInvoicesDetailIsCopiedWithItsOwnNumber() {
        String uid = newUser("未查验详情");
        String c = company(uid, "未查验公司", "1");
        invoice(uid, c, "76100001", day(-8), "500.00", "1", "0");
        NoteMainActivity book = book(c, "未查验公司");
        OldViews.tapRow((ListView) book.findViewById(R.id.mListView), 1);
        NoteDetailActivity detail = OldViews.opened(book, NoteDetailActivity.class);
        StandIn.until(() -> text(detail, R.id.fapiaohaoma_tv).equals("76100001"));
        detail.findViewById(R.id.detail_note_copy).performClick();
        // String.valueOf turns a null clipboard text into "null", so the assert reports it instead
        // of throwing.
        String copied = String.valueOf(((ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE)).getText());
        assertTrue(copied, copied.contains("发票号码:76100001"));
    }

    @Test
    public void aCheckFromADetailThatFailedToLoadShowsItsResult() {
        String uid = newUser("详情未载");
        String c = company(uid, "未载公司", "1");
        invoice(uid, c, "76200001", day(-8), "500.00", "1", "0");
        NoteMainActivity book = book(c, "未载公司");
        // The detail route is made to fail with 服务器繁忙. on returns the usual handler, which finally
        // puts back.
        TaxServer.Handler normal = StandIn.SERVER.on("/v3/tools/receipt/receipt_detail", r -> TaxServer.fail("服务器繁忙"));
        try {
            OldViews.tapRow((ListView) book.findViewById(R.id.mListView), 1);
            NoteDetailActivity detail = OldViews.opened(book, NoteDetailActivity.class);
            StandIn.until(() -> "服务器繁忙".equals(ShadowToast.getTextOfLatestToast()));
            // Even without loaded details, jiaoyan_lay opens the captcha, and the right code still
            // gives 校验成功.
            detail.findViewById(R.id.jiaoyan_lay).performClick();
            YanZhengDialog box = (YanZhengDialog) ShadowDialog.getLatestDialog();
            StandIn.until(() -> ((ImageView) box.getCodeView()).getDrawable() != null);
            confirm(box, lastCode("yzm:3100171130"));
            StandIn.until(() -> StandIn.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "校验成功") != null);
        } finally {
            StandIn.SERVER.on("/v3/tools/receipt/receipt_detail", normal);
        }
    }

    private static String text(android.app.Activity screen, int id) {
        // Reads the text of a TextView by id. An id that names another kind of view fails the
        // cast.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
