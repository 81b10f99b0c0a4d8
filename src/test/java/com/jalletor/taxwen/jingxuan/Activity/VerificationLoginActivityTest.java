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

@RunWith(RobolectricTestRunner.class)
public class VerificationLoginActivityTest {

    @BeforeClass
    public static void server() {
        StandIn.SERVER.getClass();
    }

    @Test
    public void aWrongCodeIsRefusedAndTheIssuedCodeLogsIn() {
        Prefer.getInstance().setUserid("");
        VerificationLoginActivity login = Robolectric.buildActivity(VerificationLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_phone)).setText("13800138000");
        login.findViewById(R.id.tv_login_getcode).performClick();
        StandIn.until(() -> "验证码已发送至：13800138000".equals(ShadowToast.getTextOfLatestToast()));
        String code = StandIn.SERVER.store.lastCode("13800138000");

        ((EditText) login.findViewById(R.id.et_login_code)).setText(code.equals("000000") ? "111111" : "000000");
        login.findViewById(R.id.tv_login_submit).performClick();
        StandIn.until(() -> "登录失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", Prefer.getInstance().getUserid());

        ((EditText) login.findViewById(R.id.et_login_code)).setText(code);
        login.findViewById(R.id.tv_login_submit).performClick();
        StandIn.until(login::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals("101", Prefer.getInstance().getUserid());
    }
}
