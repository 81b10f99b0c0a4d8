/*
 * Drives the popup menu screen under Robolectric. menu() builds a fresh, fully set-up PopActivity.
 * scan() taps the scan row and answers the scanner's result request with the scanned text.
 * answer() checks which screen the menu asked for a result before feeding that result back. The
 * tests cover what the menu does with each kind of scanned text, the feedback and share rows, and
 * the sign-in detour taken when the stored uid is empty. A menu that finishes after one tap is
 * replaced by a new one before the next tap.
 */
package com.jalletor.taxwen.jingxuan.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.jalletor.taxwen.jingxuan.Activity.VerificationLoginActivity;
import com.jalletor.taxwen.jingxuan.AdviseActivity;
import com.jalletor.taxwen.jingxuan.CaptureActivity;
import com.jalletor.taxwen.jingxuan.ErweimaWebview;
import com.jalletor.taxwen.jingxuan.PopActivity;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.ShareActivity;
import com.jalletor.taxwen.jingxuan.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The popup menu: a scanned page, feedback and sharing; a guest signs in first where the menu asks. */
@RunWith(RobolectricTestRunner.class)
public class PopActivityTest extends OldViews {

    private static PopActivity menu() {
        return Robolectric.buildActivity(PopActivity.class).setup().get();
    }

    /** The screen that the menu asked for a result from, answered with the result as that screen would. */
    private static void answer(PopActivity menu, Class<? extends Activity> asked, int resultCode, Intent result) {
        // The result request is taken first because its intent is what receiveResult below must be
        // handed back.
        ShadowActivity.IntentForResult next = shadowOf(menu).getNextStartedActivityForResult();
        // This also pops the next plain start, so that a later opened or started check looks past
        // the screen that was asked for a result.
        shadowOf(menu).getNextStartedActivity();
        assertEquals(asked.getName(), next.intent.getComponent().getClassName());
        // The menu must still be open here, because it waits for the answer rather than finishing
        // when it asks.
        assertFalse(menu.isFinishing());
        shadowOf(menu).receiveResult(next.intent, resultCode, result);
    }

    /** Scans the code: the menu's scanner (a device, here a stand-in screen) answers with its text. */
    private static void scan(PopActivity menu, String code) {
        menu.findViewById(R.id.sao_lay).performClick();
        answer(menu, CaptureActivity.class, Activity.RESULT_OK, new Intent().putExtra("result", code));
    }

    @Test
    public void aScannedPageOpensAndTheMenuOpensFeedbackAndSharing() {
        PopActivity menu = menu();
        // The scanned text is JSON with a url and verify set to "false", and the page that opens
        // must load exactly that url.
        scan(menu, "{\"url\":\"https://app.shop.example/web/scan/7\",\"verify\":\"false\"}");
        assertEquals("https://app.shop.example/web/scan/7", FeedViews.loaded(opened(menu, ErweimaWebview.class)));

        menu.findViewById(R.id.kui_lay).performClick();
        opened(menu, AdviseActivity.class);
        // Feedback finishes the menu, so sharing is tried on a newly built one.
        assertTrue(menu.isFinishing());
        PopActivity again = menu();
        again.findViewById(R.id.share_lay).performClick();
        opened(again, ShareActivity.class);
    }

    @Test
    public void aGuestSignsInBeforeScanningOrFeedback() {
        // An empty uid is what makes the menu treat the user as a guest.
        SharedPreferencesUtil.saveString(RuntimeEnvironment.getApplication(), "USERINFO", "uid", "");
        PopActivity scanning = menu();
        scanning.findViewById(R.id.sao_lay).performClick();
        // A guest who taps scan gets a plain start of the sign-in screen and the menu closes,
        // while feedback below waits for the sign-in result instead.
        assertEquals(VerificationLoginActivity.class.getName(), started(scanning));
        assertTrue(scanning.isFinishing());

        PopActivity menu = menu();
        menu.findViewById(R.id.kui_lay).performClick();
        // The sign-in is recorded before the answer arrives, so on RESULT_OK the menu carries on
        // to feedback.
        signedIn();
        answer(menu, VerificationLoginActivity.class, Activity.RESULT_OK, null);
        opened(menu, AdviseActivity.class);
    }

    @Test
    public void aPlainAddressOpensAndOtherCodesAreOnlyShownOrRefused() {
        PopActivity menu = menu();
        scan(menu, "http://www.tax.example/notice/12");
        assertEquals("http://www.tax.example/notice/12", FeedViews.loaded(opened(menu, ErweimaWebview.class)));
        // JSON without a url is only shown in a toast after the result prefix, and text that is
        // neither an address nor JSON is refused with its own toast.
        scan(menu, "{\"code\":\"8848\"}");
        assertEquals("扫码结果:{\"code\":\"8848\"}", ShadowToast.getTextOfLatestToast());
        scan(menu, "8848");
        assertEquals("不支持此二维码扫描", ShadowToast.getTextOfLatestToast());

        // Tapping the title area closes the menu.
        menu.findViewById(R.id.title_layout).performClick();
        assertTrue(menu.isFinishing());
    }
}
