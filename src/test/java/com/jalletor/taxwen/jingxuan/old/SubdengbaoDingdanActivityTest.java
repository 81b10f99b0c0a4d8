/*
 * Tests the notice order screen, the screens it opens for results (addresses, publishing-day
 * calendar, invoice form, coupons) and the pay screen. order() builds the screen from an intent
 * holding the notice and its prices, and back() hands each opened screen's result to it, so the
 * total can be checked after every choice. The totals follow 150 a publishing day, 0.50 a copy a
 * day, 10 postage counted once while anything is mailed, minus any coupon. The noticeOrder row
 * kept by the server is checked too.
 */
package com.jalletor.taxwen.jingxuan.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.jalletor.taxwen.jingxuan.DizhiActivity;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.StandIn;
import com.jalletor.taxwen.jingxuan.dengbao.Dengbao_ChiocetimeActivity;
import com.jalletor.taxwen.jingxuan.dengbao.Dengbao_PayActivity;
import com.jalletor.taxwen.jingxuan.dengbao.SubDengbao_youhuiquanActivity;
import com.jalletor.taxwen.jingxuan.dengbao.SubdenbaoKaipiao_Activity;
import com.jalletor.taxwen.jingxuan.dengbao.SubdengbaoDingdanActivity;
import com.jalletor.taxwen.jingxuan.dengbao.adapter.Dengbao_choicetimeadapter;
import com.jalletor.taxwen.jingxuan.utils.Constant;
import com.jalletor.taxwen.jingxuan.utils.SharedPreferencesUtil;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.server.Store;

/** Confirming a notice order (address, publish dates, copies, coupon, invoice) and paying, which stays unpaid. */
@RunWith(RobolectricTestRunner.class)
public class SubdengbaoDingdanActivityTest extends OldViews {

    @Before
    public void paper() {
        // The Constant fields are static and one test sets Dengbao_type to 2, so every test resets
        // them before building an order.
        Constant.Dengbao_type = 1;
        Constant.paperid = 3;
        Constant.ruleid = 1;
        Constant.sheetid = 1;
    }

    /** The order of an ID-card notice at 150 yuan a publishing day, 0.50 a copy a day and 10 yuan postage. */
    private static SubdengbaoDingdanActivity order(String content) {
        // With no day given, the publishing dates stay empty until they are picked on the
        // calendar.
        return order(content, "");
    }

    /** The order, its publishing day already given. */
    private static SubdengbaoDingdanActivity order(String content, String day) {
        // postprice 1000 and everprice 50 are in hundredths, which gives the totals below: one
        // copy on one day is 150 + 10 + 0.50 = 160.5.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubdengbaoDingdanActivity.class)
                .putExtra("imageurl", "card.png,").putExtra("dengbaoflag", "身份证遗失").putExtra("dengbaotitle", "")
                .putExtra("dengbaocontent", content).putExtra("dengbaotime", day).putExtra("dengbaoprice", "150")
                .putExtra("postprice", "1000").putExtra("everprice", "50").putExtra("cid", 330100).putExtra("fid", 111)
                .putExtra("timecut", 1).putExtra("everrealprice", 150f).putExtra("pid", "");
        SubdengbaoDingdanActivity screen = Robolectric.buildActivity(SubdengbaoDingdanActivity.class, intent).setup().get();
        // The tests tap submit later, so the screen is returned only once that button has a click
        // listener.
        StandIn.until(() -> screen.findViewById(R.id.subdengbaogop).hasOnClickListeners());
        return screen;
    }

    /** Hands the result of the screen that the order screen opened back to it. */
    private static void back(Activity from, Activity opened) {
        // The opened screen's own intent serves as the request, and its recorded result code and
        // result data are delivered to the order screen.
        shadowOf(from).receiveResult(opened.getIntent(), shadowOf(opened).getResultCode(), shadowOf(opened).getResultIntent());
    }

    /** Opens the calendar of publishing days from the order screen, once it shows its month. */
    private static Dengbao_ChiocetimeActivity calendar(SubdengbaoDingdanActivity order) {
        order.findViewById(R.id.jumpchoicetime).performClick();
        Dengbao_ChiocetimeActivity calendar = OldViews.opened(order, Dengbao_ChiocetimeActivity.class);
        // The calendar's month is ready once its grid has an adapter.
        StandIn.until(() -> ((GridView) calendar.findViewById(R.id.hfgridview)).getAdapter() != null);
        return calendar;
    }

    /** The cell of the day of the month that the calendar shows. */
    private static View day(Dengbao_ChiocetimeActivity calendar, int day) {
        GridView grid = calendar.findViewById(R.id.hfgridview);
        Dengbao_choicetimeadapter month = (Dengbao_choicetimeadapter) grid.getAdapter();
        // The cell index is getStartPositon() - 7 + day - 1. With a start position s, day 1 sits
        // at s - 7 and day 10 at s + 2.
        return month.getView(month.getStartPositon() - 7 + day - 1, null, grid);
    }

    /** Picks the given days of the shown month on the calendar and confirms them. */
    private static void pickDays(SubdengbaoDingdanActivity order, int... days) {
        Dengbao_ChiocetimeActivity calendar = calendar(order);
        for (int day : days) day(calendar, day).performClick();
        // Confirming sets the calendar's result, and back then delivers it to the order screen.
        calendar.findViewById(R.id.dengbaotime_commit_advise).performClick();
        back(order, calendar);
    }

    private static Map<String, Object> stored(String pid) {
        // Finds the noticeOrder row the server holds for the given pid.
        return StandIn.SERVER.store.find("noticeOrder", "pid", pid);
    }

    @Test
    public void anOrderWithAddressDatesACopyAndAnInvoiceIsKeptAndLeftUnpaid() {
        SubdengbaoDingdanActivity order = order("张伟遗失身份证，声明作废。");
        // Before any choice, the default address shows 张伟 and the total is one day at 150.
        assertEquals("张伟", OldViews.text(order, R.id.subdingdanusername));
        assertEquals("150", OldViews.text(order, R.id.subdengbaoprice));

        order.findViewById(R.id.userinformation).performClick();
        DizhiActivity addresses = OldViews.opened(order, DizhiActivity.class);
        ListView list = addresses.findViewById(R.id.listview);
        StandIn.until(() -> StandIn.withText(list, "李娜") != null);
        OldViews.tapRow(list, 1);
        back(order, addresses);
        assertEquals("李娜", OldViews.text(order, R.id.subdingdanusername));
        assertEquals("北京市 北京市 海淀区 中关村大街27号1106室", OldViews.text(order, R.id.subdingdanuseradress));

        order.findViewById(R.id.add).performClick();
        // One copy adds 0.50 and the 10 postage: 150 + 0.5 + 10 = 160.5.
        assertEquals("160.5", OldViews.text(order, R.id.subdengbaoprice));
        pickDays(order, 10, 11);
        // The dates read year-month-day with no zero padding. Calendar.MONTH counts from 0, hence
        // the + 1.
        String month = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) + "-" + (java.util.Calendar.getInstance().get(java.util.Calendar.MONTH) + 1);
        assertEquals(month + "-10," + month + "-11", OldViews.text(order, R.id.suredingdantime));
        // Two days with one copy give 2 × 150 + 2 × 0.50 + 10 = 311.0.
        assertEquals("311.0", OldViews.text(order, R.id.subdengbaoprice));

        order.findViewById(R.id.jumpchoicefapiao).performClick();
        SubdenbaoKaipiao_Activity invoice = OldViews.opened(order, SubdenbaoKaipiao_Activity.class);
        invoice.findViewById(R.id.subdengbaokaipiao_kai).performClick();
        ((EditText) invoice.findViewById(R.id.kaipiao_title)).setText("杭州某某科技有限公司");
        ((EditText) invoice.findViewById(R.id.kaipiao_phone)).setText("13800138000");
        invoice.findViewById(R.id.subdengbao_kaipianaddsubmit).performClick();
        back(order, invoice);
        // The invoice choice is shown as "开票" and does not change the total here.
        assertEquals("开票", OldViews.text(order, R.id.suredingdanfapiao));

        order.findViewById(R.id.subdengbaogop).performClick();
        // Submitting sends the order to the server first, and the pay screen starts only after
        // that answer.
        StandIn.until(() -> shadowOf(order).peekNextStartedActivity() != null);
        Dengbao_PayActivity pay = OldViews.opened(order, Dengbao_PayActivity.class);
        // The pay screen shows the same total with two decimals.
        assertEquals("311.00", OldViews.text(pay, R.id.dengbaopay_price));
        Map<String, Object> kept = stored(OldViews.text(pay, R.id.dengbaopay_pid));
        // The stored order carries the content, category, mailing address and invoice title chosen
        // above.
        assertEquals("张伟遗失身份证，声明作废。", kept.get("content"));
        assertEquals("身份证遗失", kept.get("cateName"));
        Map<?, ?> delivery = (Map<?, ?>) kept.get("expOrder");
        assertEquals("李娜", delivery.get("expAccepter"));
        assertEquals("北京市 北京市 海淀区 中关村大街27号1106室", delivery.get("expAddress"));
        assertEquals("杭州某某科技有限公司", ((Map<?, ?>) delivery.get("receiptInfo")).get("receiptTitle"));

        pay.findViewById(R.id.dengbaopay_submit).performClick();
        // Paying is refused with a toast, and the stored order keeps status 2001.
        assertEquals("支付未开通，订单仍待付款", ShadowToast.getTextOfLatestToast());
        assertEquals("2001", kept.get("status"));
    }

    @Test
    public void daysPickedShowPickedOnAMonthPagedBackToAndNotOnTheNextCalendar() {
        SubdengbaoDingdanActivity order = order("张伟遗失身份证，声明作废。");
        Dengbao_ChiocetimeActivity calendar = calendar(order);
        day(calendar, 10).performClick();
        day(calendar, 11).performClick();
        // Paging to the next month and back must keep this month's picks.
        calendar.findViewById(R.id.btn_next_month).performClick();
        calendar.findViewById(R.id.btn_prev_month).performClick();
        int picked = calendar.getResources().getColor(R.color.title_bg);
        // A picked day is drawn in the title_bg color.
        assertEquals(picked, ((ColorDrawable) day(calendar, 10).getBackground()).getColor());
        // Tapping a picked day again unpicks it, so only day 10 comes back and the total is one
        // day with no copies, 150.0.
        day(calendar, 11).performClick();
        calendar.findViewById(R.id.dengbaotime_commit_advise).performClick();
        back(order, calendar);
        String month = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) + "-" + (java.util.Calendar.getInstance().get(java.util.Calendar.MONTH) + 1);
        assertEquals(month + "-10", OldViews.text(order, R.id.suredingdantime));
        assertEquals("150.0", OldViews.text(order, R.id.subdengbaoprice));

        // The calendar opened again starts without picks, so tapping day 10 picks it rather than
        // unpicking it.
        pickDays(order, 10);
        assertEquals(month + "-10", OldViews.text(order, R.id.suredingdantime));
    }

    @Test
    public void theInvoiceDetailsTypedOnceAreOfferedAgainFromTheDevice() {
        // The invoice form is built on its own, with no order screen behind it.
        SubdenbaoKaipiao_Activity first = Robolectric.buildActivity(SubdenbaoKaipiao_Activity.class).setup().get();
        first.findViewById(R.id.subdengbaokaipiao_kai).performClick();
        ((EditText) first.findViewById(R.id.kaipiao_title)).setText("宁波某某贸易有限公司");
        ((EditText) first.findViewById(R.id.kaipiao_email)).setText("tax@example.com");
        first.findViewById(R.id.subdengbao_kaipianaddsubmit).performClick();

        SubdenbaoKaipiao_Activity again = Robolectric.buildActivity(SubdenbaoKaipiao_Activity.class).setup().get();
        ListView saved = again.findViewById(R.id.kaipiao_list);
        // Details submitted once appear as the last row of the list on a later form.
        assertNotNull(StandIn.withText(saved.getAdapter().getView(saved.getCount() - 1, null, saved), "宁波某某贸易有限公司"));
        OldViews.tapRow(saved, saved.getCount() - 1);
        // Tapping that row fills the form again, email included.
        assertEquals("tax@example.com", OldViews.text(again, R.id.kaipiao_email));
    }

    @Test
    public void aCouponTakesItsValueOffAndIsNotOfferedOnceUsed() {
        // User 102 is the one whose coupons the order screen counts here.
        SharedPreferencesUtil.saveString(RuntimeEnvironment.getApplication(), "USERINFO", "uid", "102");
        SubdengbaoDingdanActivity order = order("李娜遗失营业执照，声明作废。");
        assertEquals("1张可用", OldViews.text(order, R.id.suredingdanyouhuiquancount));

        order.findViewById(R.id.jumpchoiceyouhuiquan).performClick();
        SubDengbao_youhuiquanActivity coupons = OldViews.opened(order, SubDengbao_youhuiquanActivity.class);
        ListView list = coupons.findViewById(R.id.youhuiquanlist);
        assertNotNull(StandIn.withText(list.getAdapter().getView(0, null, list), "登报满100减10"));
        // The other tab lists a different coupon by name, and the test switches back to the usable
        // tab before picking.
        coupons.findViewById(R.id.unuseryouhuiquan).performClick();
        assertEquals("登报满1000减100", StandIn.texts(list.getAdapter().getView(0, null, list)).get(2));
        coupons.findViewById(R.id.useryouhuiquan).performClick();
        OldViews.tapRow(list, 0);
        back(order, coupons);
        // The coupon takes 10 off one day: 150 - 10 = 140.0.
        assertEquals("140.0", OldViews.text(order, R.id.subdengbaoprice));

        pickDays(order, 12);
        // One picked day still means one publishing day, so 140.0 holds.
        assertEquals("140.0", OldViews.text(order, R.id.subdengbaoprice));
        order.findViewById(R.id.subdengbaogop).performClick();
        StandIn.until(() -> shadowOf(order).peekNextStartedActivity() != null);
        Dengbao_PayActivity pay = OldViews.opened(order, Dengbao_PayActivity.class);
        assertEquals("140.00", OldViews.text(pay, R.id.dengbaopay_price));
        // Nothing is mailed in this order, so no expOrder is stored.
        assertNull(stored(OldViews.text(pay, R.id.dengbaopay_pid)).get("expOrder"));

        // The coupon this order used is no longer counted on a new order.
        assertEquals("0张可用", OldViews.text(order("李娜遗失营业执照，声明作废。"), R.id.suredingdanyouhuiquancount));
    }

    /** Picks the first usable coupon on the coupon screen that the order opens. */
    private static void pickCoupon(SubdengbaoDingdanActivity order) {
        order.findViewById(R.id.jumpchoiceyouhuiquan).performClick();
        SubDengbao_youhuiquanActivity coupons = OldViews.opened(order, SubDengbao_youhuiquanActivity.class);
        // Row 0 is the first coupon the usable list offers.
        OldViews.tapRow((ListView) coupons.findViewById(R.id.youhuiquanlist), 0);
        back(order, coupons);
    }

    @Test
    public void aNewUsersMailedOrderGoesToTheirAddressAndTakesTheCouponOffTheTotal() {
        order("张伟遗失身份证，声明作废。");
        String uid = (String) newUser("13700137000").get("id");
        synchronized (StandIn.SERVER.store) {
            // Rows are inserted while holding the store's lock. The order below shows this address
            // as soon as it is built.
            StandIn.SERVER.store.insert("address", Store.row("userId", uid, "accepter", "王芳", "phone", "13700137000", "provinceId", "江苏省",
                    "cityId", "南京市", "distrectId", "鼓楼区", "address", "中山路1号", "master", "1"));
            // couponval 1000 and limitval 10000 are in hundredths, 10 off and 100. The total drops
            // by exactly 10 at 672.
            StandIn.SERVER.store.insert("coupon", Store.row("userId", uid, "name", "登报满100减10", "couponval", 1000, "limitval", 10000,
                    "outTime", 4102416000000L, "used", "0"));
        }
        // The day comes in the intent, so this order can be submitted without opening the
        // calendar.
        SubdengbaoDingdanActivity order = order("王芳遗失身份证，声明作废。", "2026-12-12");
        assertEquals("王芳", OldViews.text(order, R.id.subdingdanusername));
        assertEquals("江苏省 南京市 鼓楼区 中山路1号", OldViews.text(order, R.id.subdingdanuseradress));

        order.findViewById(R.id.add).performClick();
        assertEquals("160.5", OldViews.text(order, R.id.subdengbaoprice));
        pickCoupon(order);
        // 160.5 - 10 = 150.5, with the copy and postage kept and the coupon taken off.
        assertEquals("150.5", OldViews.text(order, R.id.subdengbaoprice));
        order.findViewById(R.id.subdengbaogop).performClick();
        StandIn.until(() -> shadowOf(order).peekNextStartedActivity() != null);
        Dengbao_PayActivity pay = OldViews.opened(order, Dengbao_PayActivity.class);
        assertEquals("150.50", OldViews.text(pay, R.id.dengbaopay_price));
        assertEquals("王芳", ((Map<?, ?>) stored(OldViews.text(pay, R.id.dengbaopay_pid)).get("expOrder")).get("expAccepter"));
    }

    /** Chooses on the invoice screen that the order opens whether an invoice is mailed. */
    private static void invoice(SubdengbaoDingdanActivity order, boolean mailed) {
        order.findViewById(R.id.jumpchoicefapiao).performClick();
        SubdenbaoKaipiao_Activity invoice = OldViews.opened(order, SubdenbaoKaipiao_Activity.class);
        // The kai choice mails an invoice and bukai does not, and submitting either one sets the
        // form's result.
        invoice.findViewById(mailed ? R.id.subdengbaokaipiao_kai : R.id.subdengbaokaipiao_bukai).performClick();
        invoice.findViewById(R.id.subdengbao_kaipianaddsubmit).performClick();
        back(order, invoice);
    }

    @Test
    public void thePostageIsInTheTotalOnceWhileCopiesOrAnInvoiceAreMailed() {
        SubdengbaoDingdanActivity order = order("张伟遗失身份证，声明作废。");
        invoice(order, true);
        // A mailed invoice adds postage alone: 150 + 10 = 160.0.
        assertEquals("160.0", OldViews.text(order, R.id.subdengbaoprice));
        invoice(order, true);
        // Choosing a mailed invoice again does not add postage a second time.
        assertEquals("160.0", OldViews.text(order, R.id.subdengbaoprice));
        order.findViewById(R.id.add).performClick();
        // The copy then adds only its 0.50, since postage is already counted.
        assertEquals("160.5", OldViews.text(order, R.id.subdengbaoprice));
        order.findViewById(R.id.cut).performClick();
        // Removing the copy returns to 160.0, because the invoice is still mailed.
        assertEquals("160.0", OldViews.text(order, R.id.subdengbaoprice));
        invoice(order, false);
        // With nothing mailed any more, postage leaves the total: 150.0.
        assertEquals("150.0", OldViews.text(order, R.id.subdengbaoprice));
    }

    @Test
    public void anOrderWithoutDatesOrOfAnotherStateIsRefused() {
        SubdengbaoDingdanActivity order = order("张伟遗失身份证，声明作废。");
        order.findViewById(R.id.subdengbaogop).performClick();
        StandIn.until(() -> true);
        // An order with no publishing dates is not submitted, so no screen starts.
        assertNull(shadowOf(order).peekNextStartedActivity());

        // Type 2 together with the pid of an existing order makes this screen work on that stored
        // order.
        Constant.Dengbao_type = 2;
        Intent edit = new Intent(order.getIntent()).putExtra("pid", "DB202611020002");
        SubdengbaoDingdanActivity change = Robolectric.buildActivity(SubdengbaoDingdanActivity.class, edit).setup().get();
        StandIn.until(() -> change.findViewById(R.id.subdengbaogop).hasOnClickListeners());
        pickDays(change, 12);
        change.findViewById(R.id.subdengbaogop).performClick();
        StandIn.until(() -> true);
        assertNull(shadowOf(change).peekNextStartedActivity());
        // The order is refused even with a day picked, and its stored status stays "2004".
        assertEquals("2004", stored("DB202611020002").get("status"));
    }
}
