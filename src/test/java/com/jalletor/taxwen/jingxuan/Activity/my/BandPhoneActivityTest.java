/*
 * Covers binding a phone number to a WeChat login. With no user logged in, the screen takes an
 * openid, a bind type and a nickname, then requests an SMS code and submits it. It must then log
 * in the user behind that phone, store the binding and open MainActivity.
 */
package com.jalletor.taxwen.jingxuan.Activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.jalletor.taxwen.jingxuan.MainActivity;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.StandIn;
import com.jalletor.taxwen.jingxuan.Utils.Prefer;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BandPhoneActivityTest {

    @BeforeClass
    public static void server() {
        StandIn.SERVER.getClass();
    }

    @Test
    public void aWeChatLoginIsBoundToThePhoneAndLoggedIn() {
        // An empty user id means nobody is logged in, so the id read afterwards can only have been
        // set by the binding.
        Prefer.getInstance().setUserid("");
        BandPhoneActivity band = Robolectric.buildActivity(BandPhoneActivity.class, BandPhoneActivity.createIntent(RuntimeEnvironment.getApplication(),
                "wx_openid_13511008001", "1005", "", "小赵的微信")).setup().get();
        assertTrue(StandIn.texts(band.getWindow().getDecorView()).contains("已关联微信，请绑定手机号"));
        ((EditText) band.findViewById(R.id.et_band_newpwd1)).setText("13511008001");
        band.findViewById(R.id.tv_band_getphoneyzm).performClick();
        // The code is read back from the server's store once the request has produced one, then
        // typed into the screen.
        StandIn.until(() -> StandIn.SERVER.store.lastCode("13511008001") != null);
        ((EditText) band.findViewById(R.id.et_band_inputverification)).setText(StandIn.SERVER.store.lastCode("13511008001"));
        band.findViewById(R.id.tv_band).performClick();
        StandIn.until(band::isFinishing);

        // The phone's user becomes the logged-in id. The bind type "1005" from the intent is
        // stored unchanged, together with the openid and that user's id.
        Map<String, Object> user = StandIn.SERVER.store.find("user", "phone", "13511008001");
        assertEquals(user.get("id"), Prefer.getInstance().getUserid());
        Map<String, Object> bind = StandIn.SERVER.store.find("thirdBind", "thirdUserId", "wx_openid_13511008001");
        assertEquals(user.get("id"), bind.get("userId"));
        assertEquals("1005", bind.get("type"));
        assertEquals(MainActivity.class.getName(), shadowOf(band).getNextStartedActivity().getComponent().getClassName());
    }
}
