/*
 * Tests the settings screen's cache clearing, logout and account deletion. Each test sets user id
 * "102" in Prefer and opens the screen through createIntent with fixed profile values. After each
 * click it checks files, Prefer, toasts, the clipboard or started activities directly, with no
 * StandIn.until wait.
 */
package com.jalletor.taxwen.jingxuan.Activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.MainActivity;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.StandIn;
import com.jalletor.taxwen.jingxuan.Utils.Prefer;
import com.jalletor.taxwen.jingxuan.constants.EXTRA;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SetingActivityTest {

    @BeforeClass
    public static void server() {
        // Reading the static field makes StandIn's class initializer run before the first test of
        // this class.
        StandIn.SERVER.getClass();
    }

    /** Opened from the 我的 tab's settings icon, with the profile that tab last loaded. */
    private static SetingActivity open() {
        // Only the nickname, the "2", the phone and the "0" passed as issetpwd carry values; every
        // other profile argument is the text "null".
        return Robolectric.buildActivity(SetingActivity.class, SetingActivity.createIntent(RuntimeEnvironment.getApplication(),
                "null", "财务李姐", "2", "null", "null", "null", "null", "null", "13900139000", "0")).setup().get();
    }


    @Test
    public void clearingTheCacheEmptiesItAndShowsTheNewSize() throws IOException {
        // A 3 KB file (3 × 1024 bytes) in the cache dir makes the shown size non-zero before
        // clearing.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pictures.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[3 * 1024]);
        }
        Prefer.getInstance().setUserid("102");
        SetingActivity seting = open();
        TextView size = seting.findViewById(R.id.tv_seting_cache);
        // Only "not 0K" is asserted, since the exact figure also counts any other files already in
        // the cache dir.
        assertNotEquals("0K", size.getText().toString());
        seting.findViewById(R.id.ll_setting_scavengingcaching).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(StandIn.texts(ask.getWindow().getDecorView()).contains("是否清除缓存"));
        // Clicking the confirm button clears at once: the size reads "0K" and the file is gone
        // without waiting.
        StandIn.withText(ask.getWindow().getDecorView(), "确定").performClick();
        assertEquals("0K", size.getText().toString());
        assertTrue(!cached.exists());
    }

    @Test
    public void loggingOutForgetsTheUserAndReturnsHome() {
        Prefer.getInstance().setUserid("102");
        SetingActivity seting = open();
        assertTrue(StandIn.texts(seting.getWindow().getDecorView()).contains("财务李姐"));
        seting.findViewById(R.id.tv_seting_logout).performClick();
        // Logging out empties the user id to "", shows the logged-out toast, starts MainActivity
        // and finishes the screen.
        assertEquals("", Prefer.getInstance().getUserid());
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), shadowOf(seting).getNextStartedActivity().getComponent().getClassName());
        assertTrue(seting.isFinishing());
    }

    @Test
    public void deletingTheAccountCopiesTheServiceAccountAndOpensWeChat() {
        Prefer.getInstance().setUserid("102");
        SetingActivity seting = open();
        seting.findViewById(R.id.tv_seting_zhuxiao).performClick();
        ClipboardManager clip = (ClipboardManager) seting.getSystemService(Context.CLIPBOARD_SERVICE);
        // The first clip item holds EXTRA.WEINXINNUM, the customer service account the tip says
        // was copied.
        assertEquals(EXTRA.WEINXINNUM, clip.getPrimaryClip().getItemAt(0).getText().toString());
        // The tip is looked up through the application's shadow, which keeps the latest popup
        // window shown.
        PopupWindow tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(StandIn.texts(tip.getContentView()).contains("注销账号请联系客服\n已复制微信客服账号"));
        tip.getContentView().findViewById(R.id.tv_jump).performClick();
        // The jump button starts WeChat's launcher activity by class name.
        assertEquals("com.tencent.mm.ui.LauncherUI", shadowOf(seting).getNextStartedActivity().getComponent().getClassName());
    }
}
