/*
 * Tests the profile screen and the two nickname screens against users made by newUser, whose map
 * is read back to see what the server kept. Gender and birthday go through a picker dialog: its
 * wheels are set directly and confirmed by submit. Nicknames go through NichengActivity or
 * UpdateNickActivity, and the avatar goes through pickPicture and an upload. Each check compares
 * the text on screen with the field in the user map, and some also check values saved in shared
 * preferences.
 */
package com.jalletor.taxwen.jingxuan.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.jalletor.taxwen.jingxuan.Activity.my.InformationActivityTest;
import com.jalletor.taxwen.jingxuan.NichengActivity;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.StandIn;
import com.jalletor.taxwen.jingxuan.UpdateNickActivity;
import com.jalletor.taxwen.jingxuan.ZiliaoActivity;
import com.jalletor.taxwen.jingxuan.utils.SharedPreferencesUtil;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Profile: gender, birthday, nickname and avatar, kept by the stand-in and shown again. */
@RunWith(RobolectricTestRunner.class)
public class ZiliaoActivityTest extends OldViews {

    /** The wheels of the picker that the last tap opened. */
    private static List<NumberPicker> picker() {
        // Takes the dialog shown last, so it must be called right after the tap that opens the
        // picker. For the birthday, the wheels come back as year, month, day.
        return InformationActivityTest.wheels(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    private static void submit() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Presses the button labelled 确定 in the last dialog.
        StandIn.withText(dialog.getWindow().getDecorView(), "确定").performClick();
        StandIn.until(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        // Toasts are reset after the success toast, so a later submit cannot pass on the toast
        // this one left.
        ShadowToast.reset();
    }

    @Test
    public void theGenderAndBirthdayArePickedAndKept() {
        Map<String, Object> user = newUser("13511008001");
        ZiliaoActivity profile = Robolectric.buildActivity(ZiliaoActivity.class).setup().get();
        profile.findViewById(R.id.xingbielayout).performClick();
        // Value 1 on the gender wheel shows 女 but is stored as "2", so the wheel value and the
        // server code differ by one.
        picker().get(0).setValue(1);
        submit();
        assertEquals("女", text(profile, R.id.xingbie_tv));
        assertEquals("2", user.get("gender"));

        profile.findViewById(R.id.chushenglayout).performClick();
        List<NumberPicker> ymd = picker();
        ymd.get(0).setValue(1990);
        // The month wheel takes 5 for May as written, not a zero-based index. It yields 05 in the
        // text and Calendar.MAY below.
        ymd.get(1).setValue(5);
        ymd.get(2).setValue(1);
        submit();
        assertEquals("1990-05-01", text(profile, R.id.chusheng_tv));
        Calendar day = Calendar.getInstance();
        // The server keeps the birthday as epoch milliseconds in a string. clear() zeroes the time
        // fields, so the expected value is local midnight of the picked day in the default time
        // zone.
        day.clear();
        day.set(1990, Calendar.MAY, 1);
        assertEquals(String.valueOf(day.getTimeInMillis()), user.get("birthday"));
    }

    @Test
    public void aNewNicknameIsKeptAndShownOnReturn() {
        Map<String, Object> user = newUser("13511008011");
        ActivityController<ZiliaoActivity> controller = Robolectric.buildActivity(ZiliaoActivity.class).setup();
        ZiliaoActivity profile = controller.get();
        // Before any change, the nickname field shows the number the user was made with.
        assertEquals("13511008011", text(profile, R.id.nicheng_tv));
        profile.findViewById(R.id.nichenglayout).performClick();
        NichengActivity nick = opened(profile, NichengActivity.class);
        ((EditText) nick.findViewById(R.id.edit)).setText(" 小陈 ");
        // The spaces typed around the name are trimmed before it is kept: the map and the screen
        // both hold the bare name.
        nick.findViewById(R.id.sure_lay).performClick();
        StandIn.until(nick::isFinishing);
        assertEquals("昵称修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("小陈", user.get("nickname"));

        // The profile is not rebuilt. Pausing and resuming it is what makes it show the changed
        // nickname.
        controller.pause().resume();
        assertEquals("小陈", text(profile, R.id.nicheng_tv));
    }

    @Test
    public void theOtherNicknameScreenKeepsItToo() {
        Map<String, Object> user = newUser("13511008021");
        UpdateNickActivity nick = Robolectric.buildActivity(UpdateNickActivity.class).setup().get();
        assertEquals("13511008021", text(nick, R.id.oldnackname));
        // Confirming with the field still empty brings the prompt toast.
        nick.findViewById(R.id.update_pwd_btn).performClick();
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        ((EditText) nick.findViewById(R.id.my_new_nick)).setText("小周");
        nick.findViewById(R.id.update_pwd_btn).performClick();
        StandIn.until(nick::isFinishing);
        assertEquals("小周", user.get("nickname"));
        // Besides the server, this screen also writes the new name to the USERINFO preferences.
        assertEquals("小周", SharedPreferencesUtil.getString(nick, "USERINFO", "nickname"));
    }

    @Test
    public void aUserTheServerDoesNotKnowIsToldSo() {
        // The server has no user for this uid, so it answers with its not-found message as a
        // toast, and the nickname screen stays open.
        SharedPreferencesUtil.saveString(org.robolectric.RuntimeEnvironment.getApplication(), "USERINFO", "uid", "999999");
        NichengActivity nick = Robolectric.buildActivity(NichengActivity.class).setup().get();
        ((EditText) nick.findViewById(R.id.edit)).setText("小吴");
        nick.findViewById(R.id.sure_lay).performClick();
        StandIn.until(() -> "没有此用户".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!nick.isFinishing());
    }

    @Test
    public void aPickedAvatarIsUploadedAndKept() {
        Map<String, Object> user = newUser("13511008031");
        ZiliaoActivity profile = Robolectric.buildActivity(ZiliaoActivity.class).setup().get();
        profile.findViewById(R.id.touxianglayout).performClick();
        pickPicture(profile, Color.BLUE);
        StandIn.until(() -> "上传成功！".equals(ShadowToast.getTextOfLatestToast()));
        String headimg = (String) user.get("headimg");
        // The upload path begins with /upload/face/ and the user's id. IMGURL keeps the app host
        // followed by that path, LOGINTOCENTRE is set to 1, and the store holds a face record for
        // the path.
        assertTrue(headimg.startsWith("/upload/face/" + user.get("id")));
        assertEquals("https://app.sample-app.example" + headimg, SharedPreferencesUtil.getString(profile, "IMGURL", "imgurl"));
        assertEquals(1, SharedPreferencesUtil.getInteger(profile, "LOGINTOCENTRE", "logintocentre"));
        assertTrue(StandIn.SERVER.store.find("face", "path", headimg) != null);
    }
}
