package com.jalletor.taxwen.jingxuan.old;

import static com.jalletor.taxwen.jingxuan.TicketInvoiceViews.answered;
import static com.jalletor.taxwen.jingxuan.TicketInvoiceViews.insert;
import static com.jalletor.taxwen.jingxuan.TicketInvoiceViews.settle;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.NoteMainActivity;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.StandIn;
import com.jalletor.taxwen.jingxuan.utils.SharedPreferencesUtil;
import com.jalletor.taxwen.jingxuan.views.SlidingDeleteSlideView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.server.Store;

/** Helpers of the old invoice book's tests: companies and invoices in the stand-in, the book on a company, its rows. */
final class NoteViews {
    private NoteViews() {
    }

    /** A company of the user in the stand-in; returns its id. */
    static String company(String uid, String name, String main) {
        return (String) insert("company", Store.row("userid", uid, "name", name, "taxid", "91330100MA2ABCDE1X", "main", main)).get("id");
    }

    /** An invoice of the company in the stand-in (a special VAT invoice of Shanghai unless the code says otherwise). */
    static Map<String, Object> invoice(String uid, String companyId, String number, String date, String money, String open, String status) {
        return insert("receipt", Store.row("userid", uid, "companyId", companyId, "receiptCode", "3100171130", "receiptNumber", number,
                "receiptType", "01", "receiptDate", date, "receiptMoney", money, "receiptCheck", "", "receiptOpen", open,
                "receiptCheckStatus", status, "area", "上海", "createTime", "2026-01-05 10:00:00"));
    }

    /** The day so many days from today, as invoices carry it (yyyyMMdd). */
    static String day(int fromToday) {
        return LocalDate.now().plusDays(fromToday).format(DateTimeFormatter.BASIC_ISO_DATE);
    }

    /** Picks today in the date picker that the view opens. */
    static void pickToday(View opensPicker) {
        opensPicker.performClick();
        StandIn.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
    }

    /** Chooses the company as the book's current one (as a pick in its company popup leaves it). */
    static void choose(String companyId, String name) {
        SharedPreferencesUtil.saveString(RuntimeEnvironment.getApplication(), "NOTE", "companyid", companyId);
        SharedPreferencesUtil.saveString(RuntimeEnvironment.getApplication(), "NOTE", "companyname", name);
    }

    private static final List<ActivityController<NoteMainActivity>> OPENED = new ArrayList<>();

    /** Opens the invoice book, as the tools screen does. */
    static ActivityController<NoteMainActivity> open() {
        ActivityController<NoteMainActivity> book = Robolectric.buildActivity(NoteMainActivity.class).setup();
        OPENED.add(book);
        return book;
    }

    /** The invoice book on the company, its first page shown. */
    static NoteMainActivity book(String companyId, String name) {
        choose(companyId, name);
        NoteMainActivity book = open().get();
        StandIn.until(() -> !total(book).isEmpty());
        return book;
    }

    /** Leaves the books opened (their lists and events are shared), once their answers are in. */
    static void closeBooks() {
        answered();
        for (ActivityController<NoteMainActivity> book : OPENED) book.pause().stop().destroy();
        OPENED.clear();
    }

    static String total(NoteMainActivity book) {
        return ((TextView) book.findViewById(R.id.totalCount_tv)).getText().toString();
    }

    /** The rows the book's list shows, top to bottom. */
    static List<View> rows(NoteMainActivity book) {
        settle();
        ListView list = book.findViewById(R.id.mListView);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            if (list.getChildAt(i) instanceof SlidingDeleteSlideView) out.add(list.getChildAt(i));
        return out;
    }

    /** The invoice numbers the book's list shows, top to bottom. */
    static List<String> numbers(NoteMainActivity book) {
        List<String> out = new ArrayList<>();
        for (View row : rows(book)) out.add(((TextView) row.findViewById(R.id.fapiaohaoma_tv)).getText().toString());
        return out;
    }
}
