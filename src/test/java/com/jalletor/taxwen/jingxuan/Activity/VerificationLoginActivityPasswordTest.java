/*
 * Tests password login. A user with a stored password hash is inserted and the screen is switched
 * to password mode. A wrong password is refused with the server's message and leaves no saved user
 * id; the right one logs in and saves the id.
 */
package com.jalletor.taxwen.jingxuan.Activity;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.StandIn;
import com.jalletor.taxwen.jingxuan.Utils.Prefer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.server.Store;

/** The password login of VerificationLoginActivity (its code login is in VerificationLoginActivityTest). */
@RunWith(RobolectricTestRunner.class)
public class VerificationLoginActivityPasswordTest {

    @BeforeClass
    public static void server() {
        StandIn.SERVER.getClass();
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndTheRightOneLogsIn() {
        String id;
        synchronized (StandIn.SERVER.store) {
            // MD5 of "abc123", as ResetPwdActivity sets it.
            id = (String) StandIn.SERVER.store.insert("user", Store.row("phone", "13511006001", "password", "e9a5b934db6905019371cfe0d9a9ede8",
                    "nickname", "小钱", "headimg", "", "score", 0, "jobId", "1")).get("id");
        }
        // Starting from an empty id means the check after the wrong attempt can only pass if that
        // attempt stored nothing.
        Prefer.getInstance().setUserid("");
        VerificationLoginActivity login = Robolectric.buildActivity(VerificationLoginActivity.class).setup().get();
        // The screen opens in code mode, so this click switches it to the phone and password
        // fields.
        login.findViewById(R.id.tv_login_pwdmode).performClick();
        ((EditText) login.findViewById(R.id.et_login_phone)).setText("13511006001");
        ((EditText) login.findViewById(R.id.et_login_pwd)).setText("abc124");
        // abc124 differs from abc123 only in its last character, but their hashes differ, so the
        // server answers 密码错误.
        login.findViewById(R.id.tv_login_submit).performClick();
        StandIn.until(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", Prefer.getInstance().getUserid());

        ((EditText) login.findViewById(R.id.et_login_pwd)).setText("abc123");
        login.findViewById(R.id.tv_login_submit).performClick();
        // A successful login finishes the screen, so the test waits for that before reading the
        // toast and the saved id.
        StandIn.until(login::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(id, Prefer.getInstance().getUserid());
    }
}
