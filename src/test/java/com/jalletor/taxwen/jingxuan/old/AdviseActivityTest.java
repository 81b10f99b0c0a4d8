/*
 * Runs the feedback and share screens against the test server. The feedback test picks a picture,
 * fills in content and contact, submits, and then reads the row the server stored for that user.
 * The empty test checks that blank content is refused on the device and that nothing is stored.
 * The share test checks the reported failure and that closing finishes the screen. newUser,
 * pickPicture and text come from OldViews.
 */
package com.jalletor.taxwen.jingxuan.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;
import android.widget.EditText;

import com.jalletor.taxwen.jingxuan.AdviseActivity;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.ShareActivity;
import com.jalletor.taxwen.jingxuan.StandIn;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Feedback with a picture, kept by the stand-in; sharing the app, which the share stand-in cannot do. */
@RunWith(RobolectricTestRunner.class)
public class AdviseActivityTest extends OldViews {

    @Test
    public void feedbackWithAPictureIsKept() {
        Map<String, Object> user = newUser("13511010001");
        AdviseActivity advise = Robolectric.buildActivity(AdviseActivity.class).setup().get();
        // The picture row stays hidden until a picture has been chosen.
        assertEquals(View.INVISIBLE, advise.findViewById(R.id.ll2).getVisibility());
        advise.findViewById(R.id.ll1).performClick();
        pickPicture(advise, Color.RED);
        // Polls the looper until the picture row becomes visible after the pick.
        StandIn.until(() -> advise.findViewById(R.id.ll2).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, advise.findViewById(R.id.iv1).getVisibility());

        ((EditText) advise.findViewById(R.id.advise_content)).setText("扫码后页面空白");
        ((EditText) advise.findViewById(R.id.advise_contact)).setText("13600000002");
        // The counter shows the content's length: the seven characters of the entered text give 7.
        assertEquals("7", text(advise, R.id.count_tv));
        advise.findViewById(R.id.commit_advise).performClick();
        StandIn.until(advise::isFinishing);
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());

        Map<String, Object> kept = StandIn.SERVER.store.find("feedback", "userId", user.get("id"));
        // The stored content is the entered text joined with the app version and a device type, so
        // only its start is fixed.
        assertTrue(((String) kept.get("content")).startsWith("扫码后页面空白--版本号:1.0.0--devicetype:"));
        assertEquals("13600000002", kept.get("phone"));
        // The image URL must end in a numeric .jpg name under upload/advice.
        assertTrue(((String) kept.get("imgUrl")).matches("https://app\\.feedback\\.example/upload/advice/\\d+\\.jpg"));
    }

    @Test
    public void emptyFeedbackIsNotSent() {
        Map<String, Object> user = newUser("13511010011");
        AdviseActivity advise = Robolectric.buildActivity(AdviseActivity.class).setup().get();
        ((EditText) advise.findViewById(R.id.advise_content)).setText("  ");
        advise.findViewById(R.id.commit_advise).performClick();
        // Blank content counts as empty, so the refusal toast comes before any request is sent.
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        // A condition that is always true makes until idle the main looper once, so posted work
        // runs before the store is checked.
        StandIn.until(() -> true);
        assertNull(StandIn.SERVER.store.find("feedback", "userId", user.get("id")));
    }

    @Test
    public void sharingTheAppReportsThatItCouldNot() {
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class).setup().get();
        share.findViewById(R.id.share_wx).performClick();
        // Polls the looper until a toast has appeared, then checks that it reports the failure.
        StandIn.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        share.findViewById(R.id.closelay).performClick();
        assertTrue(share.isFinishing());
    }
}
