/*
 * Reaches the about screen the way a user does, through the settings screen's about row. It then
 * checks the version text, and that tapping the official-account row copies EXTRA.WEINXINGZNUM to
 * the clipboard and shows a popup confirming the copy.
 */
package com.jalletor.taxwen.jingxuan.Activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.PopupWindow;

import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.StandIn;
import com.jalletor.taxwen.jingxuan.Utils.Prefer;
import com.jalletor.taxwen.jingxuan.constants.EXTRA;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AboutusActivtiyTest {

    @BeforeClass
    public static void server() {
        StandIn.SERVER.getClass();
    }

    /** Opened from the settings screen's 关于我们 row. */
    private static AboutusActivtiy open() {
        // A logged-in user id is set before the settings screen opens. Most profile values in its
        // intent are the literal text "null".
        Prefer.getInstance().setUserid("102");
        SetingActivity seting = Robolectric.buildActivity(SetingActivity.class, SetingActivity.createIntent(RuntimeEnvironment.getApplication(),
                "null", "财务李姐", "2", "null", "null", "null", "null", "null", "13900139000", "0")).setup().get();
        seting.findViewById(R.id.ll_setting_aboutus).performClick();
        // The about screen is built from the intent the settings screen actually started, so the
        // row's wiring is tested too.
        return Robolectric.buildActivity(AboutusActivtiy.class, shadowOf(seting).getNextStartedActivity()).setup().get();
    }

    @Test
    public void showsTheVersionAndCopiesTheOfficialAccount() {
        AboutusActivtiy about = open();
        assertTrue(StandIn.texts(about.getWindow().getDecorView()).contains("当前版本：V1.0.0"));
        about.findViewById(R.id.ll_about_wechatgzh).performClick();
        ClipboardManager clip = (ClipboardManager) about.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(EXTRA.WEINXINGZNUM, clip.getPrimaryClip().getItemAt(0).getText().toString());
        // The confirmation is read from the latest PopupWindow the application shadow recorded,
        // not from a toast.
        PopupWindow tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(StandIn.texts(tip.getContentView()).contains("已复制微信公众号账号"));
    }
}
