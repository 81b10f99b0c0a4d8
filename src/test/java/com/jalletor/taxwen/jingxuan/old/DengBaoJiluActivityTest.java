/*
 * Covers the notice-order record list and an order's detail screen. The list shows orders with
 * their status and publishing day, loads a further page, and reloads on a pull. The detail screen
 * adds a real price and moves on to payment, republishes a completed order as a new notice, and
 * opens delivery tracking. detail builds the detail screen and waits for its data, and unpaid
 * seeds orders straight into the store.
 */
package com.jalletor.taxwen.jingxuan.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.jalletor.taxwen.jingxuan.Activity.mail.Dengbao_FollowWuliuActivity;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.StandIn;
import com.jalletor.taxwen.jingxuan.dengbao.DengBaoJiluActivity;
import com.jalletor.taxwen.jingxuan.dengbao.Dengbao_PayActivity;
import com.jalletor.taxwen.jingxuan.dengbao.SubDengbaoActivity;
import com.jalletor.taxwen.jingxuan.dengbao.SubDengbao_DetailActivity;
import com.jalletor.taxwen.jingxuan.utils.Constant;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.Store;

/** The notice records and an order's detail: pay, edit, republish, add to the price. */
@RunWith(RobolectricTestRunner.class)
public class DengBaoJiluActivityTest extends OldViews {

    /**
     * fflag carries the order status. Polling until submore has a click listener waits for the
     * order's data, since the tests read the fields only after that.
     */
    private static SubDengbao_DetailActivity detail(String pid, String status) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubDengbao_DetailActivity.class).putExtra("pid", pid).putExtra("fflag", status);
        SubDengbao_DetailActivity screen = Robolectric.buildActivity(SubDengbao_DetailActivity.class, intent).setup().get();
        StandIn.until(() -> screen.findViewById(R.id.submore).hasOnClickListeners());
        return screen;
    }

    @Test
    public void theRecordsOpenAnOrderWhoseRealPriceIsAddedAndLeftToPay() {
        DengBaoJiluActivity records = Robolectric.buildActivity(DengBaoJiluActivity.class).setup().get();
        StandIn.until(() -> records.findViewById(R.id.dengbao_jilu_listview) instanceof ListView
                && ((ListView) records.findViewById(R.id.dengbao_jilu_listview)).getAdapter() != null);
        ListView list = records.findViewById(R.id.dengbao_jilu_listview);
        List<String> rows = new ArrayList<>();
        // Starts at adapter position 1, so rows index k is adapter position k + 1; tapRow below
        // adds one for this reason.
        for (int i = 1; i < list.getAdapter().getCount(); i++) rows.add(StandIn.texts(list.getAdapter().getView(i, null, list)).toString());
        int done = rows.indexOf("[身份证遗失, 实际刊登日期:, 2026-10-20, 已完成]"), open = rows.indexOf("[公章遗失, 预期刊登日期:, 2026-11-08, 待办理]");
        // The open order must be listed directly above the completed one.
        assertTrue(open >= 0 && done == open + 1);

        OldViews.tapRow(list, open + 1);
        SubDengbao_DetailActivity order = OldViews.opened(records, SubDengbao_DetailActivity.class);
        StandIn.until(() -> order.findViewById(R.id.submore).hasOnClickListeners());
        assertEquals("本公司公章不慎遗失，声明作废。", OldViews.text(order, R.id.subdengbao_context));
        assertEquals("200.0", OldViews.text(order, R.id.dingdan_price));
        assertEquals("再次登报", OldViews.text(order, R.id.submore));
        // For this order the update button is hidden and the more button reads as republish.
        assertEquals(View.GONE, order.findViewById(R.id.subupdate).getVisibility());

        order.findViewById(R.id.subaddprice).performClick();
        Dialog box = ShadowDialog.getLatestDialog();
        ((EditText) box.findViewById(R.id.addeditprice)).setText("12.5");
        box.findViewById(R.id.confirm_button).performClick();
        StandIn.until(() -> !box.isShowing());
        Dengbao_PayActivity pay = OldViews.opened(order, Dengbao_PayActivity.class);
        // The typed 12.5 reaches the pay screen formatted to two decimals, as 12.50, together with
        // the order id.
        assertEquals("12.50", OldViews.text(pay, R.id.dengbaopay_price));
        assertEquals("DB202611020002", OldViews.text(pay, R.id.dengbaopay_pid));
        pay.findViewById(R.id.dengbaopay_submit).performClick();
        // Payment is not available, so tapping submit only reports that the order stays unpaid.
        assertEquals("支付未开通，订单仍待付款", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDoneOrderShowsItsCopiesAndItsPublishingDay() {
        SubDengbao_DetailActivity order = detail("DB202610150001", "2005");
        assertEquals("1", OldViews.text(order, R.id.dingdan_baozhicount));
        assertEquals("2026-10-20", OldViews.text(order, R.id.dingdan_Ftime));
    }

    @Test
    public void anOrderTheServerNoLongerHasClosesTheLoadingBox() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubDengbao_DetailActivity.class).putExtra("pid", "DB-gone").putExtra("fflag", "2005");
        Robolectric.buildActivity(SubDengbao_DetailActivity.class, intent).setup();
        // For an id the server does not have, the loading dialog must still close.
        Dialog loading = ShadowDialog.getLatestDialog();
        StandIn.until(() -> !loading.isShowing());
    }

    /** An order of the user waiting to be paid, to be published on the day of December. */
    private static void unpaid(String uid, int day) {
        // The insert is made while holding the store's monitor, so any code that locks the same
        // store sees the row whole.
        synchronized (StandIn.SERVER.store) {
            // The pid joins the uid and day, and expectDate pads the day to two digits with %02d
            // (day 3 gives 03). createTime grows with day, and the assertions below expect later
            // days to be listed first.
            StandIn.SERVER.store.insert("noticeOrder", Store.row("pid", "DB" + uid + "-" + day, "userId", uid, "status", "2001",
                    "stringOrderStatus", "待付款", "cateName", "身份证遗失", "logo", "", "realDate", null,
                    "expectDate", String.format("2026-12-%02d", day), "createTime", 1796000000000L + day));
        }
    }

    @Test
    public void moreRecordsLoadIntoTheListTheirRowsOpenThemAndARefreshShowsANewOrder() {
        String uid = (String) newUser("13600136000").get("id");
        // Eleven orders are seeded, and the first page shows only ten of them.
        for (int day = 1; day <= 11; day++) unpaid(uid, day);
        DengBaoJiluActivity records = Robolectric.buildActivity(DengBaoJiluActivity.class).setup().get();
        StandIn.until(() -> records.findViewById(R.id.dengbao_jilu_listview) instanceof ListView
                && ((ListView) records.findViewById(R.id.dengbao_jilu_listview)).getAdapter() != null);
        ListView list = records.findViewById(R.id.dengbao_jilu_listview);
        assertEquals(10, OldViews.rows(list).size());

        // Scrolling to the last item brings up the load-more footer, and its click must add the
        // eleventh, oldest order (day 1).
        list.setSelection(list.getCount() - 1);
        StandIn.until(() -> StandIn.withText(list, "查看更多") != null);
        StandIn.withText(list, "查看更多").performClick();
        StandIn.until(() -> OldViews.rows(list).size() == 11);
        assertTrue(OldViews.rows(list).get(10).contains("2026-12-01"));
        OldViews.tapRow(list, 11);
        // Adapter position 11 is rows index 10, the day 1 order, so its pid ends in -1.
        assertEquals("DB" + uid + "-1", shadowOf(records).getNextStartedActivity().getStringExtra("pid"));

        unpaid(uid, 12);
        list.setSelection(0);
        StandIn.until(() -> list.getFirstVisiblePosition() == 0);
        OldViews.pullDown(list);
        // After a twelfth order is added, a pull from the top reloads the first page: ten rows
        // with day 12 first.
        StandIn.until(() -> OldViews.rows(list).size() == 10 && OldViews.rows(list).get(0).contains("2026-12-12"));
    }

    @Test
    public void aZeroRealPriceIsRefused() {
        SubDengbao_DetailActivity order = detail("DB202610150001", "2005");
        assertEquals("张伟", OldViews.text(order, R.id.dingdan_username));
        order.findViewById(R.id.subaddprice).performClick();
        Dialog box = ShadowDialog.getLatestDialog();
        // Confirming with nothing typed in the price field gets the failure toast.
        box.findViewById(R.id.confirm_button).performClick();
        StandIn.until(() -> "失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aDoneOrderIsPublishedAgainAsANewNoticeAndItsDeliveryFollowed() {
        SubDengbao_DetailActivity order = detail("DB202610150001", "2005");
        order.findViewById(R.id.submore).performClick();
        // Republishing sets Constant.Dengbao_type to 1 and opens the notice form with the category
        // filled in.
        assertEquals(1, Constant.Dengbao_type);
        assertEquals("身份证遗失", OldViews.text(OldViews.opened(order, SubDengbaoActivity.class), R.id.subdengbao_name));

        order.findViewById(R.id.dengbao_detailwuliuL).performClick();
        Dengbao_FollowWuliuActivity follow = OldViews.opened(order, Dengbao_FollowWuliuActivity.class);
        assertNotNull(follow);
        // The tracking screen receives the order id as its orderNo extra.
        assertEquals("DB202610150001", follow.getIntent().getStringExtra("orderNo"));
    }
}
