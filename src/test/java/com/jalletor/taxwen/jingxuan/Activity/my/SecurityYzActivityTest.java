/*
 * Walks a phone number change. The verify screen shows the masked old number and sends a code to
 * the full old number. With the right code it finishes and starts the new-number screen. There a
 * code is sent to the new number, and submitting stores it on the user.
 */
package com.jalletor.taxwen.jingxuan.Activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.StandIn;
import com.jalletor.taxwen.jingxuan.Utils.Prefer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SecurityYzActivityTest {

    @BeforeClass
    public static void server() {
        // Reading the static field makes StandIn's class initializer run before this class's test.
        StandIn.SERVER.getClass();
    }

    @Test
    public void theOldNumberIsVerifiedThenTheNewOneIsSet() {
        SecurityActivity security = SecurityActivityTest.open("13511003001", "1");
        security.findViewById(R.id.ll_setting_changmobil).performClick();
        SecurityYzActivity verify = Robolectric.buildActivity(SecurityYzActivity.class, shadowOf(security).getNextStartedActivity()).setup().get();
        // The old number appears masked: 13511003001 becomes 135****3001.
        assertEquals("135****3001", ((TextView) verify.findViewById(R.id.et_sv_inputphone)).getText().toString());

        verify.findViewById(R.id.tv_sv_getyzm).performClick();
        // The toast repeats the masked number, while the code itself is read from the store under
        // the full number.
        StandIn.until(() -> "验证码已发送至：135****3001".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) verify.findViewById(R.id.et_sv_inputverification)).setText(StandIn.SERVER.store.lastCode("13511003001"));
        verify.findViewById(R.id.tv_sv_next).performClick();
        // The next intent is read only after the verify screen finishes, because that is when it
        // has been started.
        StandIn.until(verify::isFinishing);
        Intent next = shadowOf(verify).getNextStartedActivity();

        ResetPhoneActivity reset = Robolectric.buildActivity(ResetPhoneActivity.class, next).setup().get();
        ((EditText) reset.findViewById(R.id.et_reset_newpwd1)).setText("13511003999");
        reset.findViewById(R.id.tv_reset_getphoneyzm).performClick();
        // Unlike the verify screen, this toast shows the new number in full.
        StandIn.until(() -> "验证码已发送至：13511003999".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) reset.findViewById(R.id.et_kookfor_inputverification)).setText(StandIn.SERVER.store.lastCode("13511003999"));
        reset.findViewById(R.id.tv_reset).performClick();
        StandIn.until(reset::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The user found by the id in Prefer now carries the new number.
        assertEquals("13511003999", StandIn.SERVER.store.find("user", "id", Prefer.getInstance().getUserid()).get("phone"));
    }
}
