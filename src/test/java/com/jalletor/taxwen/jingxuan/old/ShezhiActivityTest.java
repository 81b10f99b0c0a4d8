/*
 * Tests the settings screen. Each test builds its own ShezhiActivity, and state passes between
 * builds through shared preferences, the image folder on external storage and the store of
 * StandIn.SERVER. tapInDialog and dialogText read the views of the latest dialog shown.
 * withNewerVersion adds a version row for one test and removes it afterwards, so the up-to-date
 * test finds no newer row.
 */
package com.jalletor.taxwen.jingxuan.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.ShezhiActivity;
import com.jalletor.taxwen.jingxuan.StandIn;
import com.jalletor.taxwen.jingxuan.utils.SharedPreferencesUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.Store;

/** Settings: the image cache's size and clearing, the data-saving switch, logging out, the version check. */
@RunWith(RobolectricTestRunner.class)
public class ShezhiActivityTest extends OldViews {

    /** The box that the last tap opened, its button with the given text tapped. */
    static void tapInDialog(String button) {
        // The button is found by its text anywhere in the decor view of the last dialog shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        StandIn.withText(dialog.getWindow().getDecorView(), button).performClick();
    }

    /** The texts of the box that is shown last, "" when none is. */
    static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returning "" instead of failing when no dialog exists lets StandIn.until poll this
        // before the version dialog has appeared.
        return dialog == null ? "" : String.join("\n", StandIn.texts(dialog.getWindow().getDecorView()));
    }

    @Test
    public void theCacheShowsItsSizeAndClearingEmptiesIt() throws IOException {
        // One file of 2048 bytes in the "image" folder under external storage gives a shown size
        // of 2048 / 1024 = "2.00KB".
        File images = new File(Environment.getExternalStorageDirectory(), "image");
        images.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(images, "a.jpg"))) {
            out.write(new byte[2048]);
        }
        ShezhiActivity settings = Robolectric.buildActivity(ShezhiActivity.class).setup().get();
        assertEquals("2.00KB", text(settings, R.id.cache));

        settings.findViewById(R.id.clearcachelayout).performClick();
        tapInDialog("清除");
        // After "清除" is confirmed, both the shown size and the folder itself must be empty.
        assertEquals("0.0Byte", text(settings, R.id.cache));
        assertEquals(0, images.listFiles().length);
    }

    @Test
    public void theSwitchKeepsDataSavingOnUntilTappedAgain() {
        ShezhiActivity settings = Robolectric.buildActivity(ShezhiActivity.class).setup().get();
        View slip = settings.findViewById(R.id.slipBtn);
        slip.performClick();
        assertEquals("已开启流量保护！", ShadowToast.getTextOfLatestToast());
        // Turning data saving on stores 1 under checkState in the CHECKSTATE preferences.
        assertEquals(1, SharedPreferencesUtil.getInteger(settings, "CHECKSTATE", "checkState"));

        // A new screen starts from the stored state, so its first tap turns saving off and stores
        // 0. Reading through the first screen's context sees the same preferences.
        ShezhiActivity again = Robolectric.buildActivity(ShezhiActivity.class).setup().get();
        again.findViewById(R.id.slipBtn).performClick();
        assertEquals(0, SharedPreferencesUtil.getInteger(settings, "CHECKSTATE", "checkState"));
    }

    @Test
    public void loggingOutForgetsTheUser() {
        SharedPreferencesUtil.saveString(RuntimeEnvironment.getApplication(), "USERINFO", "username", "13800138000");
        ShezhiActivity settings = Robolectric.buildActivity(ShezhiActivity.class).setup().get();
        // Logging out clears uid and username, sets the no-login flag to 1 and closes settings.
        settings.findViewById(R.id.bt).performClick();
        assertEquals("", SharedPreferencesUtil.getString(settings, "USERINFO", "uid"));
        assertEquals("", SharedPreferencesUtil.getString(settings, "USERINFO", "username"));
        assertEquals(1, SharedPreferencesUtil.getInteger(settings, "Nologintologinflag", "nologintologinflag"));
        assertTrue(settings.isFinishing());
    }

    /** Runs the test while the stand-in offers a newer version, 1.0.1, and takes it away after. */
    static void withNewerVersion(Runnable test) {
        Map<String, Object> newer;
        // Writes to the store are made while holding its lock, the same lock that is taken around
        // the delete below.
        synchronized (StandIn.SERVER.store) {
            newer = StandIn.SERVER.store.insert("version", Store.row("type", "android", "versionNo", "1.0.1",
                    "content", "新增钱包。", "downUrl", "https://api.news.example/download/taxwen-101.apk"));
        }
        // The finally removes the row even when the test fails, so later tests are not offered
        // 1.0.1.
        try {
            test.run();
        } finally {
            synchronized (StandIn.SERVER.store) {
                StandIn.SERVER.store.delete("version", (String) newer.get("id"));
            }
        }
    }

    @Test
    public void aNewerVersionIsOfferedAndOpensItsDownload() {
        withNewerVersion(() -> {
            ShezhiActivity settings = Robolectric.buildActivity(ShezhiActivity.class).setup().get();
            settings.findViewById(R.id.check_layout).performClick();
            // The version check answers asynchronously. The dialog counts as ready once its text
            // names 1.0.1.
            StandIn.until(() -> dialogText().contains("1.0.1"));
            assertTrue(dialogText().contains("新增钱包。"));
            tapInDialog("立即更新");
            // Tapping "立即更新" starts a VIEW intent whose data is the downUrl of the inserted row.
            Intent download = shadowOf(settings).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, download.getAction());
            assertEquals("https://api.news.example/download/taxwen-101.apk", download.getDataString());
        });
    }

    @Test
    public void anUpToDateAppSaysSoWhenAsked() {
        ShezhiActivity settings = Robolectric.buildActivity(ShezhiActivity.class).setup().get();
        settings.findViewById(R.id.check_layout).performClick();
        // Without a newer row, the check ends in a toast and shows no dialog at all.
        StandIn.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
