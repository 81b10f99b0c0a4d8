/*
 * Walks the password flow from account security. The retrieve screen opens titled for changing the
 * password, with the user's phone filled in. A code is requested and read back from the store with
 * lastCode, and after the check the retrieve screen finishes and starts the reset screen. The test
 * ends by comparing the stored password with the lowercase hex MD5 of the new one.
 */
package com.jalletor.taxwen.jingxuan.Activity.my;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.StandIn;
import com.jalletor.taxwen.jingxuan.Utils.Prefer;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RetrievepswActivityTest {

    @BeforeClass
    public static void server() {
        // Reading the static field makes StandIn's class initializer run before this class's test.
        StandIn.SERVER.getClass();
    }

    @Test
    public void aPasswordIsSetAfterTheCodeIsChecked() throws Exception {
        // issetpwd "0" opens the screen for a user with no password set.
        SecurityActivity security = SecurityActivityTest.open("13511005001", "0");
        security.findViewById(R.id.ll_setting_accountsecurity).performClick();
        // The retrieve screen is built from the intent security started, which carries the phone
        // shown below.
        RetrievepswActivity retrieve = Robolectric.buildActivity(RetrievepswActivity.class, shadowOf(security).getNextStartedActivity()).setup().get();
        assertEquals("修改密码", ((TextView) retrieve.findViewById(R.id.tv_retricvcpsw_title)).getText().toString());
        assertEquals("13511005001", ((EditText) retrieve.findViewById(R.id.et_kookfor_inputphone)).getText().toString());

        retrieve.findViewById(R.id.tv_kookfor_getyzm).performClick();
        // The toast names the full, unmasked number the code went to.
        StandIn.until(() -> "已发送验证码至：13511005001".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) retrieve.findViewById(R.id.et_kookfor_inputverification)).setText(StandIn.SERVER.store.lastCode("13511005001"));
        retrieve.findViewById(R.id.tv_lookfor_next).performClick();
        // The retrieve screen has to finish before its next intent is read, since the reset screen
        // is built from that intent.
        StandIn.until(retrieve::isFinishing);

        ResetPwdActivity reset = Robolectric.buildActivity(ResetPwdActivity.class, shadowOf(retrieve).getNextStartedActivity()).setup().get();
        ((EditText) reset.findViewById(R.id.et_reset_newpwd1)).setText("tax2024");
        ((EditText) reset.findViewById(R.id.et_reset_newpwd2)).setText("tax2024");
        reset.findViewById(R.id.tv_reset).performClick();
        StandIn.until(reset::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // BigInteger with signum 1 reads the 16 digest bytes as a positive number, and %032x pads
        // with leading zeros, so a digest that starts with a zero byte still gives 32 hex digits.
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest("tax2024".getBytes(StandardCharsets.UTF_8))));
        // The user is looked up by the id in Prefer, the one open stored.
        assertEquals(md5, StandIn.SERVER.store.find("user", "id", Prefer.getInstance().getUserid()).get("password"));
    }
}
