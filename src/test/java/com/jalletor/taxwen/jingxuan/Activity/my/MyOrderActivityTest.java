/*
 * Checks the order list screen against order rows put into the StandIn store. It covers the status
 * tabs filtering shop and other orders, paying and cancelling an unpaid order, and the order-type
 * tab that switches to train ticket orders for the bound phone, including cancelling one. order
 * seeds a row and returns its map, which the tests read again after the screen acts on it. row
 * finds the list item holding a given text so its buttons can be tapped.
 */
package com.jalletor.taxwen.jingxuan.Activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.jalletor.taxwen.jingxuan.Activity.mail.PayResultActivity;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.ShopViews;
import com.jalletor.taxwen.jingxuan.StandIn;
import com.jalletor.taxwen.jingxuan.Utils.Prefer;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.server.Store;

@RunWith(RobolectricTestRunner.class)
public class MyOrderActivityTest {

    @BeforeClass
    public static void server() {
        StandIn.SERVER.getClass();
    }

    /**
     * orderNo joins 8, the user id and the time, so one user's seeded orders each need their own
     * time: user 42 at 1796000000000 gives 8421796000000000. Status 1003 gets the 订单取消 label and
     * every other status 待付款.
     */
    private static Map<String, Object> order(String user, int type, int status, String name, long time) {
        return StandIn.SERVER.store.insert("order", Store.row("orderNo", "8" + user + time, "userId", user, "type", type,
                "status", status, "stringOrderStatus", status == 1003 ? "订单取消" : "待付款", "payStatus", 0, "createTime", time,
                "stringCreateTime", "2026-12-01 10:00:00", "productName", name, "specName", "标准款", "productImg", "",
                "paperName", name, "cateName", "公章遗失", "realPrice", 4500, "recieveName", "钱多", "recievePhone", "13522223333",
                "recieveAddress", "北京市北京市海淀区知春路1号"));
    }

    /** The row of the order list that shows the text. */
    private static View row(RecyclerView list, String text) {
        // Climbs from the view holding the text up to the list's direct child, the whole order
        // item; the text must already be shown.
        View v = StandIn.withText(list, text);
        while (v.getParent() != list) v = (View) v.getParent();
        return v;
    }

    @Test
    public void ordersFilterByStatusAndUnpaidOnesCanBePaidOrCancelled() {
        String user = ShopViews.freshUser(0);
        Map<String, Object> shop = order(user, 0, 1001, "财务专用计算器 双电源", 1796000000000L);
        order(user, 0, 1003, "发票收纳夹 A4 10只装", 1795000000000L);
        Map<String, Object> notice = order(user, 2, 2001, "浙江日报", 1797000000000L);
        Prefer.getInstance().setUserid(user);
        MyOrderActivity screen = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rl_myorder);
        // The 1003 order is the one waited for, so the first status tab is expected to list
        // cancelled orders too.
        StandIn.until(() -> StandIn.texts(list).contains("发票收纳夹 A4 10只装"));
        assertTrue(StandIn.texts(list).contains("财务专用计算器 双电源"));
        assertTrue(StandIn.texts(list).contains("浙江日报"));

        ((TabLayout) screen.findViewById(R.id.tablayout)).getTabAt(1).select();
        // Status tab 1 drops the cancelled order but keeps both the 1001 shop row and the 2001
        // type 2 row.
        StandIn.until(() -> !StandIn.texts(list).contains("发票收纳夹 A4 10只装"));
        assertTrue(StandIn.texts(list).contains("财务专用计算器 双电源"));
        assertTrue(StandIn.texts(list).contains("浙江日报"));

        row(list, "财务专用计算器 双电源").findViewById(R.id.tv_orderitem_topay).performClick();
        Intent pay = ShopViews.started(screen);
        assertEquals(PayResultActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(shop.get("orderNo"), pay.getStringExtra("ordernum"));
        // ordermoney is realPrice as a string, so the seeded 4500 arrives as 4500.
        assertEquals("4500", pay.getStringExtra("ordermoney"));

        // Clearing the toasts keeps an earlier toast from satisfying the wait for 取消成功.
        ShadowToast.reset();
        row(list, "财务专用计算器 双电源").findViewById(R.id.tv_orderitem_cancel).performClick();
        StandIn.until(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
        // The status is read through String.valueOf, so the check holds whether the store keeps it
        // as a number or a string.
        assertEquals("1003", String.valueOf(shop.get("status")));
        // Once cancelled, the order leaves tab 1, as the other 1003 order did.
        StandIn.until(() -> !StandIn.texts(list).contains("财务专用计算器 双电源"));

        row(list, "浙江日报").findViewById(R.id.tv_orderitem_cancel).performClick();
        // The type 2 order is cancelled with the same button but ends at 2006, and the test checks
        // that it is not marked paid.
        StandIn.until(() -> "2006".equals(String.valueOf(notice.get("status"))));
        assertFalse("1".equals(String.valueOf(notice.get("payStatus"))));
    }

    @Test
    public void backFromTheTrainTicketTabTheChosenStatusStillFilters() {
        String user = ShopViews.freshUser(0);
        String phone = "13655500012";
        order(user, 0, 1001, "财务专用计算器 双电源", 1796000000000L);
        order(user, 0, 1003, "发票收纳夹 A4 10只装", 1795000000000L);
        StandIn.SERVER.store.insert("trainOrder", Store.row("orderid", "T20261209100000778", "phone", phone,
                "openid", user, "paystatus", "0", "status", "0", "remark", "", "handleRemark", null, "createTime", "2026-12-09 10:00:00"));
        Prefer.getInstance().setUserid(user);
        // The seeded train order carries this phone, so it is bound in Prefer beside the user id.
        Prefer.getInstance().setBindphone(phone);
        MyOrderActivity screen = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rl_myorder);
        StandIn.until(() -> StandIn.texts(list).contains("发票收纳夹 A4 10只装"));
        ((TabLayout) screen.findViewById(R.id.tablayout)).getTabAt(1).select();
        StandIn.until(() -> !StandIn.texts(list).contains("发票收纳夹 A4 10只装"));

        TabLayout type = screen.findViewById(R.id.tablayout_ordertype);
        type.getTabAt(1).select();
        StandIn.until(() -> StandIn.texts(list).contains("T20261209100000778"));
        // Back on type tab 0, the shop order shows while the cancelled one stays hidden, so the
        // status tab chosen earlier still applies.
        type.getTabAt(0).select();
        StandIn.until(() -> StandIn.texts(list).contains("财务专用计算器 双电源"));
        assertFalse(StandIn.texts(list).contains("发票收纳夹 A4 10只装"));
    }

    @Test
    public void theTrainTicketTabListsTheBoundPhonesOrdersAndCancelsOne() {
        String user = ShopViews.freshUser(0);
        String phone = "13655500011";
        Map<String, Object> train = StandIn.SERVER.store.insert("trainOrder", Store.row("orderid", "T20261209100000777", "phone", phone,
                "openid", user, "paystatus", "0", "status", "0", "remark", "周一前寄出", "handleRemark", null, "createTime", "2026-12-09 10:00:00"));
        Prefer.getInstance().setUserid(user);
        Prefer.getInstance().setBindphone(phone);
        MyOrderActivity screen = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        ((TabLayout) screen.findViewById(R.id.tablayout_ordertype)).getTabAt(1).select();
        RecyclerView list = screen.findViewById(R.id.rl_myorder);
        StandIn.until(() -> StandIn.texts(list).contains("T20261209100000777"));
        // A paystatus of 0 is expected to show as 未支付.
        assertTrue(StandIn.texts(list).contains("未支付"));

        ShadowToast.reset();
        // Train order items use tv_orderirem_cancel, a different id from the shop items'
        // tv_orderitem_cancel.
        row(list, "T20261209100000777").findViewById(R.id.tv_orderirem_cancel).performClick();
        StandIn.until(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
        // The train status is a string in the row, so it is compared directly with -1.
        assertEquals("-1", train.get("status"));
    }
}
