/*
 * Follows a train-ticket mailing order from MakeOrderTActivity through address choice, submission
 * and a WeChat pay response to the result screen. An order row and its ticket detail are seeded
 * first. The screen opens with price, count and order id and shows the ticket price plus postage
 * chosen by province. Submitting writes the receipt fields and postage into the order row. A
 * hand-built response then goes through WXPayEntryActivity, which must finish the order screen and
 * open the result screen.
 */
package com.jalletor.taxwen.jingxuan.Activity.ticket;

import static com.jalletor.taxwen.jingxuan.TicketInvoiceViews.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.StandIn;
import com.jalletor.taxwen.jingxuan.Utils.Prefer;
import com.jalletor.taxwen.jingxuan.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import standin.server.Store;

@RunWith(RobolectricTestRunner.class)
public class MakeOrderTActivityTest {

    @BeforeClass
    public static void server() {
        StandIn.SERVER.getClass();
    }

    /** Waits for the region list to offer the name, then picks it. */
    private static void pick(String name) {
        StandIn.until(() -> StandIn.texts(popup().findViewById(R.id.rlv_listdata)).contains(name));
        for (View v : popup().findViewById(R.id.rlv_listdata).getTouchables())
            if (name.contentEquals(((TextView) v).getText())) {
                v.performClick();
                return;
            }
    }

    /**
     * Reads the total currently shown on the order screen.
     */
    private static String price(MakeOrderTActivity order) {
        return ((TextView) order.findViewById(R.id.tv_makeorder_price)).getText().toString();
    }

    @Test
    public void theMailingAddressAddsPostageIsStoredAndACancelledPaymentShowsTheFailure() {
        // nanoTime remainders give a phone and an order id unlikely to clash with rows other tests
        // add to the same store.
        String phone = "13655" + System.nanoTime() % 1000000;
        String orderid = "T20261216090000" + System.nanoTime() % 100000;
        // The returned row map is kept, and the checks after submission read what was written into
        // it.
        Map<String, Object> stored = insert("trainOrder", Store.row("orderid", orderid, "phone", phone,
                "openid", "101", "paystatus", "0", "status", "0", "createTime", "2026-12-16 09:00:00"));
        insert("trainDetail", Store.row("orderid", orderid, "tickettradeno", "E223344556", "idcardname", "吴昊",
                "idcardcode", "330106199001012222", "havechildren", "0", "ticketnum", "1", "tradedate", "2026-12-14"));
        Prefer.getInstance().setUserid("101");
        Prefer.getInstance().setBindphone(phone);

        // the Intent TicketListActivity builds for an order of one ticket (1000 fen)
        MakeOrderTActivity order = Robolectric.buildActivity(MakeOrderTActivity.class,
                MakeOrderTActivity.createIntent(RuntimeEnvironment.getApplication(), "10.00", "1", orderid)).setup().get();
        StandIn.until(() -> price(order).equals("¥16.00")); // postage to Zhejiang, 600 fen

        // Each pick waits for the next level's list before clicking, in the order province, city,
        // district.
        order.findViewById(R.id.tv_order_address1).performClick();
        pick("广东省");
        pick("深圳市");
        pick("南山区");
        assertEquals("广东省 深圳市 南山区", ((TextView) order.findViewById(R.id.tv_order_address1)).getText().toString());
        StandIn.until(() -> price(order).equals("¥22.00")); // postage elsewhere, 1200 fen

        ((EditText) order.findViewById(R.id.et_order_name)).setText("吴昊");
        ((EditText) order.findViewById(R.id.et_order_phone)).setText("13712345678");
        ((EditText) order.findViewById(R.id.et_order_address2)).setText("建国路88号");
        order.findViewById(R.id.tv_makeorder_ok).performClick();
        // Submission is complete once the payment popup shows, and only then are the order fields
        // checked.
        StandIn.until(() -> popup().findViewById(R.id.ll_order_weixin) != null);
        assertEquals("吴昊", stored.get("receiptname"));
        // Province and city are stored as codes, and the district is stored by its name.
        assertEquals("440000", stored.get("province"));
        assertEquals("440300", stored.get("city"));
        assertEquals("南山区", stored.get("area"));
        // Postage is in fen: ¥22.00 minus the ¥10.00 ticket is 12.00, that is 1200.
        assertEquals(1200, stored.get("postage"));

        popup().findViewById(R.id.ll_order_weixin).performClick();
        // No payment app answers in a Robolectric run, so the test builds the entry activity
        // itself and calls onResp directly.
        WXPayEntryActivity wechat = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        // The getType override and the errCode set below are what the test treats as a cancelled
        // WeChat payment.
        BaseResp cancelled = new BaseResp() {
            @Override
            public int getType() {
                return 5;
            }
        };
        cancelled.errCode = -2;
        wechat.onResp(cancelled);
        // The order screen must finish and start MyPayResultActivity, which shows the failure
        // message.
        StandIn.until(order::isFinishing);
        Intent result = shadowOf(order).getNextStartedActivity();
        MyPayResultActivity shown = Robolectric.buildActivity(MyPayResultActivity.class, result).setup().get();
        assertEquals("很抱歉，支付未成功，请稍后重试", ((TextView) shown.findViewById(R.id.tv_payresult_tip)).getText().toString());
        // paystatus stays "0" because no success was reported.
        assertEquals("0", stored.get("paystatus"));
    }
}
