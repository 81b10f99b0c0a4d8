package com.jalletor.taxwen.jingxuan.Activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.StandIn;
import com.jalletor.taxwen.jingxuan.Utils.Prefer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserfeedbackActivityTest {

    @BeforeClass
    public static void server() {
        StandIn.SERVER.getClass();
    }

    private static Map<String, Object> feedback(String content) {
        return StandIn.SERVER.store.find("feedback", "content", content);
    }

    private static String screenshot(String name) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    @Test
    public void feedbackWithAContactNumberIsStored() {
        Prefer.getInstance().setUserid("102");
        UserfeedbackActivity feed = Robolectric.buildActivity(UserfeedbackActivity.class).setup().get();
        ((EditText) feed.findViewById(R.id.et_userfeed_content)).setText("发票查验偶尔超时");
        assertEquals("8", ((TextView) feed.findViewById(R.id.tv_userfeed_number)).getText().toString());
        ((EditText) feed.findViewById(R.id.et_userfeed_number)).setText("13900139000");
        feed.findViewById(R.id.tv_userfeed_sign).performClick();
        StandIn.until(feed::isFinishing);
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
        assertEquals("102", feedback("发票查验偶尔超时").get("userId"));
        assertEquals("13900139000", feedback("发票查验偶尔超时").get("phone"));
    }

    @Test
    public void screenshotsAreUploadedAndSentWithTheFeedback() throws IOException {
        Prefer.getInstance().setUserid("102");
        UserfeedbackActivity feed = Robolectric.buildActivity(UserfeedbackActivity.class).setup().get();
        feed.findViewById(R.id.rl_choose).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(feed).getNextStartedActivityForResult();
        Intent picked = new Intent().putStringArrayListExtra("extra_string_array_list",
                new ArrayList<>(java.util.Arrays.asList(screenshot("shot1.png"), screenshot("shot2.png"))));
        shadowOf(feed).receiveResult(pick.intent, Activity.RESULT_OK, picked);
        StandIn.until(() -> "2".equals(((TextView) feed.findViewById(R.id.tv_userfeed_picnumber)).getText().toString()));

        ((EditText) feed.findViewById(R.id.et_userfeed_content)).setText("扫码页面截图如下");
        feed.findViewById(R.id.tv_userfeed_sign).performClick();
        StandIn.until(feed::isFinishing);
        String urls = (String) feedback("扫码页面截图如下").get("imgUrl");
        assertEquals(2, urls.split("upload/feedback/102_", -1).length - 1);
        assertTrue(urls.endsWith(".jpg,"));
    }
}
