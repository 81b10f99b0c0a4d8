/*
 * Tests code login. The screen asks the server for a code, and the test reads the issued code from
 * StandIn.SERVER.store by phone. A known phone logs in and finishes without opening anything else,
 * while an unknown phone is registered and sent on to RolechooseActivity.
 */
package com.jalletor.taxwen.jingxuan.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.StandIn;
import com.jalletor.taxwen.jingxuan.Utils.Prefer;
import com.jalletor.taxwen.jingxuan.utils.SharedPreferencesUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VerificationLoginActivityTest {

    @BeforeClass
    public static void server() {
        StandIn.SERVER.getClass();
    }

    @Test
    public void aWrongCodeIsRefusedAndTheIssuedCodeLogsIn() {
        // Clearing the saved id first lets the failed attempt be checked by the id staying empty.
        Prefer.getInstance().setUserid("");
        VerificationLoginActivity login = Robolectric.buildActivity(VerificationLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_phone)).setText("13800138000");
        login.findViewById(R.id.tv_login_getcode).performClick();
        StandIn.until(() -> "验证码已发送至：13800138000".equals(ShadowToast.getTextOfLatestToast()));
        // lastCode gives the most recent code the server issued for this phone.
        String code = StandIn.SERVER.store.lastCode("13800138000");

        ((EditText) login.findViewById(R.id.et_login_code)).setText(code.equals("000000") ? "111111" : "000000");
        // The wrong code is 000000, or 111111 when 000000 was the issued code, so it never matches
        // and the server answers 登录失败.
        login.findViewById(R.id.tv_login_submit).performClick();
        StandIn.until(() -> "登录失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", Prefer.getInstance().getUserid());

        ((EditText) login.findViewById(R.id.et_login_code)).setText(code);
        login.findViewById(R.id.tv_login_submit).performClick();
        StandIn.until(login::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // The saved id must be 101, and the phone is kept as username in the USERINFO preferences.
        assertEquals("101", Prefer.getInstance().getUserid());
        assertEquals("13800138000", SharedPreferencesUtil.getString(login, "USERINFO", "username"));
        // No next activity means a known user skips the role screen, unlike the new phone in the
        // test below.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void aNewPhoneRegistersAndChoosesARole() {
        VerificationLoginActivity login = Robolectric.buildActivity(VerificationLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_phone)).setText("13700137000");
        login.findViewById(R.id.tv_login_getcode).performClick();
        // Here the test waits on the store for the code instead of on the toast.
        StandIn.until(() -> StandIn.SERVER.store.lastCode("13700137000") != null);
        ((EditText) login.findViewById(R.id.et_login_code)).setText(StandIn.SERVER.store.lastCode("13700137000"));
        login.findViewById(R.id.tv_login_submit).performClick();
        StandIn.until(login::isFinishing);
        // The user row created for the new phone supplies the id the screen must have saved.
        assertEquals(StandIn.SERVER.store.find("user", "phone", "13700137000").get("id"), Prefer.getInstance().getUserid());
        assertEquals(RolechooseActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
