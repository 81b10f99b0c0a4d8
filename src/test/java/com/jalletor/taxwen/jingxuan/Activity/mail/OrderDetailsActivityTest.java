/*
 * Checks the order detail screen for an unpaid order and its cancel action. The test writes an
 * order row straight into the server store for a fresh user and opens the screen with that row's
 * id and number. It waits for the detail to load, then reads the amounts, address and remark
 * shown. Cancelling must change both the screen's status text and the stored row.
 */
package com.jalletor.taxwen.jingxuan.Activity.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.ShopViews;
import com.jalletor.taxwen.jingxuan.StandIn;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.server.Store;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailsActivityTest {

    @BeforeClass
    public static void server() {
        StandIn.SERVER.getClass();
    }

    @Test
    public void anUnpaidOrderShowsItsDetailAndCancels() {
        String user = ShopViews.freshUser(0);
        // Amounts are stored in cents. Two copies at 8800 give a product total of 17600 (¥176.00),
        // and a discount of 300 (¥3.00) leaves 17300 (¥173.00). Status 1001 is the unpaid state
        // the screen labels 待付款.
        Map<String, Object> order = StandIn.SERVER.store.insert("order", Store.row("orderNo", "7" + user, "userId", user, "type", 0,
                "status", 1001, "stringOrderStatus", "待付款", "payStatus", 0, "createTime", 1796000000000L,
                "stringCreateTime", "2026-12-01 08:53:20", "productId", "2", "specId", "4", "productName", "2024年版个人所得税实务指南",
                "specName", "精装本", "productImg", "/upload/shop/book1.jpg", "num", 2, "score", 300, "originPrice", 8800,
                "productTotalPrice", 17600, "discountPrice", 300, "realPrice", 17300, "recieveName", "冯军", "recievePhone", "13544445555",
                "recieveAddress", "上海市上海市徐汇区漕溪北路88号", "clientRemark", "放门卫", "receiptInfo", ""));
        OrderDetailsActivity detail = Robolectric.buildActivity(OrderDetailsActivity.class, OrderDetailsActivity.createIntent(
                RuntimeEnvironment.getApplication(), (String) order.get("id"), (String) order.get("orderNo"), "0")).setup().get();
        View root = ShopViews.root(detail);
        // The spec name appears only once the detail has arrived, so waiting on it guards every
        // assertion that follows.
        StandIn.until(() -> StandIn.texts(root).contains("精装本"));
        assertTrue(StandIn.texts(root).contains("待付款"));
        assertTrue(StandIn.texts(root).contains("x2"));
        assertTrue(StandIn.texts(root).contains("¥176.00"));
        assertTrue(StandIn.texts(root).contains("¥3.00"));
        assertTrue(StandIn.texts(root).contains("¥173.00"));
        assertTrue(StandIn.texts(root).contains("上海市上海市徐汇区漕溪北路88号"));
        assertTrue(StandIn.texts(root).contains("放门卫"));

        // Cancel must raise the 取消成功 toast, switch the status text to 订单取消 and move the stored
        // status from 1001 to 1003.
        detail.findViewById(R.id.tv_orderd_cancel).performClick();
        StandIn.until(() -> StandIn.texts(root).contains("订单取消"));
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        assertTrue("1003".equals(String.valueOf(order.get("status"))));
    }
}
