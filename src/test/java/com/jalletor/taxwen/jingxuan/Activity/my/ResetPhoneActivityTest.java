/*
 * Checks that the new-number screen refuses a number the store already has registered and leaves
 * the user's phone unchanged. The user is seeded with oldPhoneChecked "1", as the existing comment
 * explains.
 */
package com.jalletor.taxwen.jingxuan.Activity.my;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.jalletor.taxwen.jingxuan.R;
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
public class ResetPhoneActivityTest {

    @BeforeClass
    public static void server() {
        // Reading the static field makes StandIn's class initializer run before this class's test.
        StandIn.SERVER.getClass();
    }

    @Test
    public void aNumberThatIsRegisteredAlreadyIsRefused() {
        Map<String, Object> user;
        // Holding the store's monitor keeps this insert from overlapping other code that
        // synchronizes on the same store.
        synchronized (StandIn.SERVER.store) {
            // The old number was verified on SecurityYzActivity just before.
            user = StandIn.SERVER.store.insert("user", Store.row("phone", "13511004001", "password", "", "nickname", "小郑", "headimg", "",
                    "score", 0, "oldPhoneChecked", "1"));
        }
        // The screen acts for the user whose id is set in Prefer.
        Prefer.getInstance().setUserid((String) user.get("id"));
        ResetPhoneActivity reset = Robolectric.buildActivity(ResetPhoneActivity.class).setup().get();
        ((EditText) reset.findViewById(R.id.et_reset_newpwd1)).setText("13800138000");
        ((EditText) reset.findViewById(R.id.et_kookfor_inputverification)).setText("123456");
        reset.findViewById(R.id.tv_reset).performClick();
        // The refusal arrives as a toast meaning "number already registered", so the test waits
        // for it.
        StandIn.until(() -> "手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        // The row returned by insert still holds the old number after the refusal.
        assertEquals("13511004001", user.get("phone"));
    }
}
