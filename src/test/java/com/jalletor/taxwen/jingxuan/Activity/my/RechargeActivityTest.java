/*
 * Checks that redeeming points for phone credit creates an unpaid order without yet taking points,
 * and that a WeChat cancel broadcast closes the screen with a failure toast. The test seeds a user
 * with 6000 points. It waits for the balance and the amount list to load, then picks the 50 amount
 * and WeChat and submits. It reads the order back from the store by user id.
 */
package com.jalletor.taxwen.jingxuan.Activity.my;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.StandIn;
import com.jalletor.taxwen.jingxuan.Utils.BroadCastReceiverUtil;
import com.jalletor.taxwen.jingxuan.Utils.Prefer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import standin.server.Store;

@RunWith(RobolectricTestRunner.class)
public class RechargeActivityTest {

    @BeforeClass
    public static void server() {
        // Reading the static field makes StandIn's class initializer run before this class's test.
        StandIn.SERVER.getClass();
    }

    /**
     * Returns the first direct child whose texts contain text, or null, which the wait below
     * treats as not loaded yet; list must be a ViewGroup or the cast throws.
     */
    private static View row(View list, String text) {
        for (int i = 0; i < ((ViewGroup) list).getChildCount(); i++)
            if (StandIn.texts(((ViewGroup) list).getChildAt(i)).contains(text)) return ((ViewGroup) list).getChildAt(i);
        return null;
    }

    @Test
    public void pointsAreRedeemedForPhoneCreditAsAnUnpaidOrder() {
        Store st = StandIn.SERVER.store;
        // The inserted row's id is turned into a String with valueOf, so its stored type does not
        // matter to the lookups below.
        String me = String.valueOf(st.insert("user", Store.row("phone", "13600136113", "nickname", "充值用户", "score", 6000)).get("id"));
        Prefer.getInstance().setUserid(me);

        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        StandIn.until(() -> "6000".equals(((TextView) recharge.findViewById(R.id.tv_recharge_jifen)).getText().toString()));
        ((EditText) recharge.findViewById(R.id.et_recharge_phone)).setText("13912345678");
        View amounts = recharge.findViewById(R.id.rl_rechare_money);
        // The amount rows arrive after the screen opens, so the click waits until the "50元" row
        // exists.
        StandIn.until(() -> row(amounts, "50元") != null);
        row(amounts, "50元").findViewById(R.id.tv_moneynum).performClick();
        recharge.findViewById(R.id.iv_order_weixinchoose).performClick();
        recharge.findViewById(R.id.tv_recharge_complete).performClick();

        StandIn.until(() -> !st.where("order", "userId", me).isEmpty());
        Map<String, Object> order = st.where("order", "userId", me).get(0);
        assertEquals("13912345678", order.get("recievePhone"));
        assertEquals("话费充值50元", order.get("productName"));
        // The 50 credit costs 5000 points in this case, that is 100 points per unit of the amount.
        assertEquals(5000L, ((Number) order.get("score")).longValue());
        assertEquals(0L, ((Number) order.get("payStatus")).longValue());
        // The balance is still 6000 because the order is unpaid (payStatus 0), so no points are
        // taken yet.
        assertEquals(6000L, ((Number) st.find("user", "id", me).get("score")).longValue());

        // WeChat reports the payment cancelled, as WXPayEntryActivity broadcasts it.
        BroadCastReceiverUtil.sendBroadcast(RuntimeEnvironment.getApplication(), "com.jalletor.taxwen.taxwenjingxuan.action.weixinpay.cancle");
        // After the cancel broadcast the screen finishes, and the latest toast reads "payment
        // failed".
        StandIn.until(recharge::isFinishing);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
    }
}
