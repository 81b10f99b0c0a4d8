/*
 * Drives the wallet screens against the StandIn server. Each test seeds rows into
 * StandIn.SERVER.store, builds an activity with Robolectric, then waits with StandIn.until for the
 * asynchronous load before it asserts on views, toasts or store rows. withWallet and coupon are
 * the seeding helpers, and the inserts here hold the store's monitor while they write. Users come
 * from newUser in OldViews, and a screen started by a click is taken up with opened. A test can
 * therefore walk one path, from the wallet to the coupons, the exchange or the orders, and check
 * the store at the end.
 */
package com.jalletor.taxwen.jingxuan.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.jalletor.taxwen.jingxuan.ChargeOrderActivity;
import com.jalletor.taxwen.jingxuan.ChongzhiActivity;
import com.jalletor.taxwen.jingxuan.ChongzhiSuccessActivity;
import com.jalletor.taxwen.jingxuan.MyqianbaoActivity;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.StandIn;
import com.jalletor.taxwen.jingxuan.VipCenterActivity;
import com.jalletor.taxwen.jingxuan.YouhuiquanActivity;
import com.jalletor.taxwen.jingxuan.utils.SharedPreferencesUtil;
import com.jalletor.taxwen.jingxuan.views.XListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.server.Store;

/** The wallet's balance, coins and coupons, a phone-credit exchange that stays pending, the exchange orders, points. */
@RunWith(RobolectricTestRunner.class)
public class MyqianbaoActivityTest extends OldViews {

    /**
     * Epoch milliseconds used as an outTime far enough ahead that a coupon stays in date. The same
     * value, formatted as yyyy-MM-dd, builds the expected 有效期至 text.
     */
    private static final long YEAR_2100 = 4102416000000L;

    /** A new signed-in user with a wallet (in fen and hundredths of a coin). */
    private static Map<String, Object> withWallet(String phone, long wallet, long chargecoin) {
        // The wallet row is tied to the user's id: wallet in fen and chargecoin in hundredths of a
        // coin, so 12850 and 5699 are expected to show as 128.50 and 56.
        Map<String, Object> user = newUser(phone);
        // The insert holds the store's monitor, as the other direct store writes in this class do.
        synchronized (StandIn.SERVER.store) {
            StandIn.SERVER.store.insert("wallet", Store.row("userId", user.get("id"), "wallet", wallet, "chargecoin", chargecoin));
        }
        return user;
    }

    /**
     * Inserts one coupon row for the user. value and limit are in fen, outTime is epoch
     * milliseconds, and used "1" marks a spent coupon while "0" marks an unspent one.
     */
    private static void coupon(Map<String, Object> user, String name, long value, long limit, long outTime, String used) {
        synchronized (StandIn.SERVER.store) {
            StandIn.SERVER.store.insert("coupon", Store.row("userId", user.get("id"), "name", name, "couponval", value, "limitval", limit,
                    "outTime", outTime, "used", used));
        }
    }

    @Test
    public void theWalletShowsBalanceCoinsAndUsableCoupons() {
        // 12850 fen is expected as 128.50, and 5699 hundredths as 56: the coins are cut to whole
        // coins, not rounded to 57.
        Map<String, Object> user = withWallet("13511011001", 12850, 5699);
        // Only the unspent coupon counts, so the coupon total waited for below is "1" although the
        // user holds two.
        coupon(user, "满50减5", 500, 5000, YEAR_2100, "0");
        coupon(user, "立减10元", 1000, 0, YEAR_2100, "1");
        MyqianbaoActivity wallet = Robolectric.buildActivity(MyqianbaoActivity.class).setup().get();
        // Both fields fill after the load, so the wait ends only once the coins no longer read "0"
        // and the coupon count reads "1".
        StandIn.until(() -> !"0".equals(text(wallet, R.id.jinbi_tv)) && "1".equals(text(wallet, R.id.youhuiqian_tv)));
        assertEquals("128.50", text(wallet, R.id.qiaobao_tv));
        assertEquals("56", text(wallet, R.id.jinbi_tv));
    }

    @Test
    public void couponsSplitIntoUsableAndUsedOrExpired() {
        Map<String, Object> user = withWallet("13511011011", 0, 0);
        // 1250 fen is expected split into "12" and ".50", and the 5000 fen limit as 限额:50.00.
        coupon(user, "满50减5", 1250, 5000, YEAR_2100, "0");
        coupon(user, "立减10元", 1000, 0, YEAR_2100, "1");
        // This coupon is unspent, yet the test expects its outTime to put it among the unusable
        // ones, next to the spent coupon.
        coupon(user, "国庆满100减15", 1500, 10000, 1601481600000L, "0");
        MyqianbaoActivity wallet = Robolectric.buildActivity(MyqianbaoActivity.class).setup().get();
        // opened returns the YouhuiquanActivity that this click on the wallet's coupon entry
        // started.
        wallet.findViewById(R.id.qianbaolay).performClick();
        YouhuiquanActivity coupons = opened(wallet, YouhuiquanActivity.class);
        View usable = coupons.findViewById(R.id.listview_ky);
        StandIn.until(() -> StandIn.withText(usable, "满50减5") != null);
        assertEquals("可用优惠券(1)", text(coupons, R.id.tv_tab_activity));
        assertNotNull(StandIn.withText(usable, "12"));
        assertNotNull(StandIn.withText(usable, ".50"));
        assertNotNull(StandIn.withText(usable, "限额:50.00"));
        // The first argument is only the failure message: every text the list holds, so a
        // mismatched date shows what was there.
        assertNotNull(StandIn.texts(usable).toString(), StandIn.withText(usable, "有效期至" + new SimpleDateFormat("yyyy-MM-dd").format(new Date(YEAR_2100))));

        // Switching tabs fills the second list. The spent and the expired coupons appear there,
        // the usable one does not, and the tab title counts both.
        coupons.findViewById(R.id.tv_tab_groups).performClick();
        View other = coupons.findViewById(R.id.listview_bky);
        StandIn.until(() -> StandIn.withText(other, "国庆满100减15") != null);
        assertNotNull(StandIn.withText(other, "立减10元"));
        assertNull(StandIn.withText(other, "满50减5"));
        assertEquals("不可用优惠券(2)", text(coupons, R.id.tv_tab_groups));
    }

    @Test
    public void moreCouponsLoadUpToTheLastPage() {
        Map<String, Object> user = withWallet("13511011041", 0, 0);
        // 12 unspent and 11 spent coupons, more than the first page of either tab shows.
        for (int i = 1; i <= 12; i++) coupon(user, "立减" + i + "元", i * 100, 0, YEAR_2100, "0");
        for (int i = 1; i <= 11; i++) coupon(user, "已用" + i + "元", i * 100, 0, YEAR_2100, "1");
        YouhuiquanActivity coupons = Robolectric.buildActivity(YouhuiquanActivity.class).setup().get();
        XListView usable = coupons.findViewById(R.id.listview_ky);
        // The adapter count rises from 12 to 14 here and from 12 to 13 below. The load-more tap
        // adds the two of twelve and the one of eleven coupons left after the first page, while
        // the tab titles count all of them from the start.
        StandIn.until(() -> usable.getAdapter().getCount() == 12);
        loadMore(usable, "查看更多");
        StandIn.until(() -> usable.getAdapter().getCount() == 14);
        assertEquals("可用优惠券(12)", text(coupons, R.id.tv_tab_activity));

        coupons.findViewById(R.id.tv_tab_groups).performClick();
        XListView other = coupons.findViewById(R.id.listview_bky);
        StandIn.until(() -> other.getAdapter().getCount() == 12);
        loadMore(other, "查看更多");
        StandIn.until(() -> other.getAdapter().getCount() == 13);
        assertEquals("不可用优惠券(11)", text(coupons, R.id.tv_tab_groups));
    }

    @Test
    public void aRefreshAfterTheLastCouponIsUsedEmptiesTheList() {
        Map<String, Object> user = withWallet("13511011061", 0, 0);
        coupon(user, "满30减3", 300, 3000, YEAR_2100, "0");
        YouhuiquanActivity coupons = Robolectric.buildActivity(YouhuiquanActivity.class).setup().get();
        XListView usable = coupons.findViewById(R.id.listview_ky);
        StandIn.until(() -> StandIn.withText(usable, "满30减3") != null);
        // The only coupon is marked spent straight in the store, so only a reload can show the
        // change.
        synchronized (StandIn.SERVER.store) {
            StandIn.SERVER.store.where("coupon", "userId", user.get("id")).get(0).put("used", "1");
        }
        // The pull-down must fetch the list again and drop the row, not keep the page it already
        // had.
        pullDown(usable);
        StandIn.until(() -> StandIn.withText(usable, "满30减3") == null);
    }

    @Test
    public void moreExchangeOrdersLoadUpToTheLastPage() {
        Map<String, Object> user = withWallet("13511011051", 0, 0);
        synchronized (StandIn.SERVER.store) {
            for (int i = 1; i <= 11; i++)
                StandIn.SERVER.store.insert("chargeOrder", Store.row("userId", user.get("id"), "type", "0", "content", "兑换" + i + "0话费-13600000003",
                        "phone", "13600000003", "price", i * 10L, "status", "0", "createtime", String.valueOf(System.currentTimeMillis())));
        }
        ChargeOrderActivity orders = Robolectric.buildActivity(ChargeOrderActivity.class).setup().get();
        XListView list = orders.findViewById(R.id.listview);
        // As with the coupons, the count rises from 12 to 13 when the one order past the first
        // page is loaded.
        StandIn.until(() -> list.getAdapter().getCount() == 12);
        loadMore(list, "查看更多");
        StandIn.until(() -> list.getAdapter().getCount() == 13);
    }

    @Test
    public void aPhoneCreditExchangeIsOrderedAndStaysPending() {
        // 5000 hundredths of a coin, expected as 50 coins on both the wallet and the exchange
        // screen.
        Map<String, Object> user = withWallet("13511011021", 0, 5000);
        ChargeOrderActivity none = Robolectric.buildActivity(ChargeOrderActivity.class).setup().get();
        // With no orders yet, the order list shows its empty layout instead of rows.
        StandIn.until(() -> none.findViewById(R.id.emptylayout).getVisibility() == View.VISIBLE);

        MyqianbaoActivity wallet = Robolectric.buildActivity(MyqianbaoActivity.class).setup().get();
        StandIn.until(() -> "50".equals(text(wallet, R.id.jinbi_tv)));
        wallet.findViewById(R.id.chongzhilay).performClick();
        ChongzhiActivity exchange = opened(wallet, ChongzhiActivity.class);
        assertEquals("50", text(exchange, R.id.chongzhibi_tv));
        ((EditText) exchange.findViewById(R.id.shoujihao_et)).setText("13600000003");
        GridView amounts = exchange.findViewById(R.id.gridView);
        // The fourth amount, tapped first, leaves no amount chosen, as the toast after the button
        // shows. Only the third amount then leads to an order.
        tapRow(amounts, 3);
        exchange.findViewById(R.id.bt).performClick();
        assertEquals("请选择充值金额", ShadowToast.getTextOfLatestToast());
        tapRow(amounts, 2);
        exchange.findViewById(R.id.bt).performClick();
        // The order goes through the server before the success screen starts, so the test waits
        // for a started activity before it checks that screen.
        StandIn.until(() -> org.robolectric.Shadows.shadowOf(exchange).peekNextStartedActivity() != null);
        opened(exchange, ChongzhiSuccessActivity.class);

        // The third amount costs 50 coins. The order keeps status "0", which the order list shows
        // as 待处理.
        Map<String, Object> order = StandIn.SERVER.store.find("chargeOrder", "userId", user.get("id"));
        assertEquals(50L, order.get("price"));
        assertEquals("0", order.get("status"));
        ChargeOrderActivity orders = Robolectric.buildActivity(ChargeOrderActivity.class).setup().get();
        View list = orders.findViewById(R.id.listview);
        StandIn.until(() -> StandIn.withText(list, "兑换50话费-13600000003") != null);
        assertNotNull(StandIn.withText(list, "待处理"));
    }

    @Test
    public void thePointsCentreShowsTheUsersPoints() {
        Map<String, Object> user = newUser("13511011031");
        // The score is set on the user map after the user is made. The points screen is expected
        // to read it back as "88".
        user.put("score", 88);
        // The nickname comes from USERINFO in the shared preferences, not from the server.
        SharedPreferencesUtil.saveString(org.robolectric.RuntimeEnvironment.getApplication(), "USERINFO", "nickname", "小孙");
        VipCenterActivity points = Robolectric.buildActivity(VipCenterActivity.class).setup().get();
        StandIn.until(() -> "88".equals(text(points, R.id.jifen_tv)));
        assertEquals("小孙", text(points, R.id.nickname_tv));
    }

    @Test
    public void anExchangeWhoseBalanceCouldNotBeHadStillTakesAPhoneNumber() {
        // signed out: the stand-in refuses the balance
        SharedPreferencesUtil.saveString(org.robolectric.RuntimeEnvironment.getApplication(), "USERINFO", "uid", "");
        // The 用户不存在 toast marks the balance request as refused, and the test waits for it before
        // it types a number.
        ChongzhiActivity exchange = Robolectric.buildActivity(ChongzhiActivity.class).setup().get();
        StandIn.until(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) exchange.findViewById(R.id.shoujihao_et)).setText("13600000003");
        // The button stays enabled although no balance was loaded.
        assertTrue(exchange.findViewById(R.id.bt).isEnabled());
    }
}
