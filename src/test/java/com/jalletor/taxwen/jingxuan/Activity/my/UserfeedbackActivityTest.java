/*
 * Tests the feedback screen: the content character counter, storing feedback with a contact
 * number, uploading picked pictures with it, and refusing a picked file that is not a picture.
 * Pictures are fed in through Photos.pick after the choose button is clicked. Each test waits for
 * the picture count, submits, and reads the feedback row back by its exact content, so every test
 * uses its own text.
 */
package com.jalletor.taxwen.jingxuan.Activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.Photos;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.StandIn;
import com.jalletor.taxwen.jingxuan.Utils.Prefer;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserfeedbackActivityTest {

    @BeforeClass
    public static void server() {
        // Reading the static field makes StandIn's class initializer run before the first test of
        // this class.
        StandIn.SERVER.getClass();
    }

    private static Map<String, Object> feedback(String content) {
        // Finds the feedback row by exact content, which is why each test writes different text.
        return StandIn.SERVER.store.find("feedback", "content", content);
    }

    @Test
    public void feedbackWithAContactNumberIsStored() {
        Prefer.getInstance().setUserid("102");
        UserfeedbackActivity feed = Robolectric.buildActivity(UserfeedbackActivity.class).setup().get();
        ((EditText) feed.findViewById(R.id.et_userfeed_content)).setText("发票查验偶尔超时");
        // The counter shows the content's length: 发票查验偶尔超时 is 8 characters, so it reads "8".
        assertEquals("8", ((TextView) feed.findViewById(R.id.tv_userfeed_number)).getText().toString());
        ((EditText) feed.findViewById(R.id.et_userfeed_number)).setText("13900139000");
        feed.findViewById(R.id.tv_userfeed_sign).performClick();
        StandIn.until(feed::isFinishing);
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
        // The row takes its userId from the id set in Prefer and its phone from the contact field.
        assertEquals("102", feedback("发票查验偶尔超时").get("userId"));
        assertEquals("13900139000", feedback("发票查验偶尔超时").get("phone"));
    }

    @Test
    public void screenshotsPickedInThePickerAreUploadedAndSentWithTheFeedback() {
        Prefer.getInstance().setUserid("102");
        UserfeedbackActivity feed = Robolectric.buildActivity(UserfeedbackActivity.class).setup().get();
        feed.findViewById(R.id.rl_choose).performClick();
        Photos.pick(feed, Photos.picture(Color.BLUE), Photos.picture(Color.RED));
        // The count turns "2" only once both pictures have been taken in, so the submit waits for
        // it.
        StandIn.until(() -> "2".equals(((TextView) feed.findViewById(R.id.tv_userfeed_picnumber)).getText().toString()));

        ((EditText) feed.findViewById(R.id.et_userfeed_content)).setText("扫码页面截图如下");
        feed.findViewById(R.id.tv_userfeed_sign).performClick();
        StandIn.until(feed::isFinishing);
        String urls = (String) feedback("扫码页面截图如下").get("imgUrl");
        // split with limit -1 keeps trailing empty pieces, so the number of pieces minus one
        // counts the prefix: two uploads give 3 pieces, hence 2; the prefix also carries the user
        // id 102.
        assertEquals(2, urls.split("upload/feedback/102_", -1).length - 1);
        // Every URL is followed by a comma, the last one included.
        assertTrue(urls.endsWith(".jpg,"));
        // Each stored upload for user 102 must decode as a bitmap, that is, real image bytes
        // reached the store.
        for (Map<String, Object> img : StandIn.SERVER.store.where("feedbackImg", "userId", "102"))
            assertNotNull(BitmapFactory.decodeByteArray((byte[]) img.get("bytes"), 0, ((byte[]) img.get("bytes")).length));
    }

    @Test
    public void aDetailedPhotoIsSqueezedAsFarAsItGoesAndSent() {
        Prefer.getInstance().setUserid("102");
        UserfeedbackActivity feed = Robolectric.buildActivity(UserfeedbackActivity.class).setup().get();
        feed.findViewById(R.id.rl_choose).performClick();
        // One detailed photo is picked; after squeezing it must still upload as one URL.
        Photos.pick(feed, Photos.detailed());
        StandIn.until(() -> "1".equals(((TextView) feed.findViewById(R.id.tv_userfeed_picnumber)).getText().toString()));
        ((EditText) feed.findViewById(R.id.et_userfeed_content)).setText("相机拍的发票照片");
        feed.findViewById(R.id.tv_userfeed_sign).performClick();
        StandIn.until(feed::isFinishing);
        assertEquals(1, ((String) feedback("相机拍的发票照片").get("imgUrl")).split("upload/feedback/102_", -1).length - 1);
    }

    @Test
    public void aPickedFileThatIsNoPictureIsRefusedAndTheScreenStays() {
        Prefer.getInstance().setUserid("102");
        UserfeedbackActivity feed = Robolectric.buildActivity(UserfeedbackActivity.class).setup().get();
        feed.findViewById(R.id.rl_choose).performClick();
        // Bytes of plain text are picked as if they were a picture, and the count still becomes 1
        // below.
        Photos.pick(feed, "这不是图片".getBytes(StandardCharsets.UTF_8));
        StandIn.until(() -> "1".equals(((TextView) feed.findViewById(R.id.tv_userfeed_picnumber)).getText().toString()));
        ((EditText) feed.findViewById(R.id.et_userfeed_content)).setText("附件打不开");
        feed.findViewById(R.id.tv_userfeed_sign).performClick();
        // The refusal comes at submit time, straight from the click: the toast reads "picture
        // selection failed" and the screen does not finish.
        assertEquals("图片选择失败", ShadowToast.getTextOfLatestToast());
        assertFalse(feed.isFinishing());
    }
}
