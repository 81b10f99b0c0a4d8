/*
 * Tests the account security screen reached from settings: the masked phone, the password state,
 * the names of third-party bindings, unbinding WeChat, and the logout item. The open helper is
 * shared with the password and phone tests in this package. Each call inserts a new user with two
 * bindings, sets that user in Prefer, and opens settings. It then clicks through to security via
 * the intent that settings started.
 */
package com.jalletor.taxwen.jingxuan.Activity.my;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.MainActivity;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.StandIn;
import com.jalletor.taxwen.jingxuan.Utils.Prefer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.server.Store;

@RunWith(RobolectricTestRunner.class)
public class SecurityActivityTest {

    @BeforeClass
    public static void server() {
        // Reading the static field makes StandIn's class initializer run before the first test of
        // this class.
        StandIn.SERVER.getClass();
    }

    /** Logs in a new user of this test; opens account security from the settings screen. */
    static SecurityActivity open(String phone, String issetpwd) {
        String id;
        // The user and both bindings go in under the store's monitor, so other code synchronizing
        // on the store sees them together; each binding's nickName is what the security screen
        // shows.
        synchronized (StandIn.SERVER.store) {
            id = (String) StandIn.SERVER.store.insert("user", Store.row("phone", phone, "password", "", "nickname", "小吴", "headimg", "",
                    "score", 0)).get("id");
            StandIn.SERVER.store.insert("thirdBind", Store.row("userId", id, "type", "1005", "thirdUserId", "wx_" + phone, "nickName", "小吴的微信"));
            StandIn.SERVER.store.insert("thirdBind", Store.row("userId", id, "type", "1007", "thirdUserId", "qq_" + phone, "nickName", "小吴的QQ"));
        }
        Prefer.getInstance().setUserid(id);
        // Every profile argument is the text "null" except the nickname, the phone and issetpwd;
        // with issetpwd "0" the screen below shows the password as not set.
        SetingActivity seting = Robolectric.buildActivity(SetingActivity.class, SetingActivity.createIntent(RuntimeEnvironment.getApplication(),
                "null", "小吴", "null", "null", "null", "null", "null", "null", phone, issetpwd)).setup().get();
        seting.findViewById(R.id.ll_setting_accountsecurity).performClick();
        // The security screen is built from the intent settings started on the click.
        Intent next = shadowOf(seting).getNextStartedActivity();
        return Robolectric.buildActivity(SecurityActivity.class, next).setup().get();
    }

    /**
     * Reads a TextView's text; a view of another type makes the cast throw.
     */
    private static String text(SecurityActivity s, int id) {
        return ((TextView) s.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheAccountAndUnbindsWeChat() {
        SecurityActivity security = open("13511002001", "0");
        // The middle four digits are masked, so 13511002001 shows as 135****2001.
        assertEquals("135****2001", text(security, R.id.tv_security_mb_state));
        assertEquals("未设置", text(security, R.id.tv_security_psw_state));
        // Binding names arrive after the screen opens, so the wait is on WeChat; QQ is then set
        // too, and Weibo, with no row, reads not bound.
        StandIn.until(() -> "小吴的微信".equals(text(security, R.id.tv_security_wechat_state)));
        assertEquals("小吴的QQ", text(security, R.id.tv_security_qq_state));
        assertEquals("未绑定", text(security, R.id.tv_security_weibo_state));

        security.findViewById(R.id.ll_setting_wechatbound).performClick();
        StandIn.until(() -> "未绑定".equals(text(security, R.id.tv_security_wechat_state)));
        assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
        assertEquals("小吴的QQ", text(security, R.id.tv_security_qq_state));
        // Only the QQ binding row is left, so unbinding deleted the WeChat row alone.
        assertEquals(1, StandIn.SERVER.store.where("thirdBind", "userId", Prefer.getInstance().getUserid()).size());
    }

    @Test
    public void loggingOutHereForgetsTheUser() {
        SecurityActivity security = open("13511002002", "1");
        security.findViewById(R.id.ll_setting_zhuxiao).performClick();
        // No wait is needed: the click empties the user id in Prefer at once, then shows the
        // logout toast and starts MainActivity.
        assertEquals("", Prefer.getInstance().getUserid());
        assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), shadowOf(security).getNextStartedActivity().getComponent().getClassName());
    }
}
