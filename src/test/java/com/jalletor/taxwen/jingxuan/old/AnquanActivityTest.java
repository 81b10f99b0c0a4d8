/*
 * Drives the account-security screens through their real click handlers against StandIn.SERVER. It
 * covers checking the user with a code sent to the current phone, then changing the phone or
 * binding an e-mail, and setting a new password with a code. tapOpens clicks a view and waits for
 * the started activity. askAndType requests a code and copies it from the server's store into a
 * field, and change chains both on an update screen. Each test first creates its own user through
 * newUser with a distinct number, so codes looked up by number in the shared store stay apart.
 */
package com.jalletor.taxwen.jingxuan.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.jalletor.taxwen.jingxuan.AnquanActivity;
import com.jalletor.taxwen.jingxuan.CheckEmailActivity;
import com.jalletor.taxwen.jingxuan.CheckPhoneActivity;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.StandIn;
import com.jalletor.taxwen.jingxuan.UpdateEmailActivity;
import com.jalletor.taxwen.jingxuan.UpdatePasswordActivity;
import com.jalletor.taxwen.jingxuan.UpdatePhoneActivity;
import com.jalletor.taxwen.jingxuan.utils.SharedPreferencesUtil;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Security: checking the user by a code sent to the phone, then changing the phone or the e-mail; the password. */
@RunWith(RobolectricTestRunner.class)
public class AnquanActivityTest extends OldViews {

    /** Taps the view and waits for the screen to open the next one (after the stand-in's answer). */
    static <T extends Activity> T tapOpens(Activity from, int id, Class<T> next) {
        // The next screen starts only after the server's answer arrives, so the helper polls. It
        // uses peekNextStartedActivity rather than getNextStartedActivity so the pending intent is
        // still there when opened(from, next) runs.
        from.findViewById(id).performClick();
        StandIn.until(() -> shadowOf(from).peekNextStartedActivity() != null);
        return opened(from, next);
    }

    /** Asks for a code by tapping the view, and types the code that the stand-in sent to the phone or e-mail. */
    static void askAndType(Activity screen, int ask, String to, int field) {
        // Remembers the last code for this destination, which is null if none was ever sent, so
        // the wait below ends only on a newly issued code and not on one left from an earlier
        // request.
        String before = StandIn.SERVER.store.lastCode(to);
        screen.findViewById(ask).performClick();
        // The null test comes first because lastCode can still be null before the server has
        // stored anything. The comparison is written as lastCode(to).equals(before), so a null
        // before simply counts as different.
        StandIn.until(() -> StandIn.SERVER.store.lastCode(to) != null && !StandIn.SERVER.store.lastCode(to).equals(before));
        // Also waits for the screen's code-sent toast, so the screen has handled the server reply
        // before the field is filled and the caller clicks on.
        StandIn.until(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) screen.findViewById(field)).setText(StandIn.SERVER.store.lastCode(to));
    }

    /** Types the new phone or e-mail on the change screen, with the code sent to it, and confirms. */
    static void change(Activity update, String to) {
        ((EditText) update.findViewById(R.id.my_phone)).setText(to);
        // my_phone is filled before the code is asked for, because the code is expected at the new
        // address `to`, not at the account's current one.
        askAndType(update, R.id.getyzm, to, R.id.my_password);
        update.findViewById(R.id.login).performClick();
        // Finishing the update screen is the only success signal waited for; callers then check
        // the user record or the saved preferences themselves.
        StandIn.until(update::isFinishing);
    }

    @Test
    public void aCheckedUserChangesThePhone() {
        Map<String, Object> user = newUser("13511007001");
        AnquanActivity security = Robolectric.buildActivity(AnquanActivity.class).setup().get();
        // An eleven-digit number is masked to its first three digits, four asterisks and its last
        // four.
        assertEquals("135****7001", text(security, R.id.zhanghao_tv));
        CheckPhoneActivity check = tapOpens(security, R.id.shouji_layout, CheckPhoneActivity.class);
        assertEquals("13511007001", text(check, R.id.my_phone));
        askAndType(check, R.id.getyzm, "13511007001", R.id.my_password);
        UpdatePhoneActivity update = tapOpens(check, R.id.check_button, UpdatePhoneActivity.class);

        change(update, "13511007002");
        // The assertion reads the map that newUser returned after the change, so it expects that
        // map to show the server's updated record; the saved USERINFO username must follow too.
        assertEquals("13511007002", user.get("phone"));
        assertEquals("13511007002", SharedPreferencesUtil.getString(update, "USERINFO", "username"));
    }

    @Test
    public void aCheckedUserGoesStraightToTheChangeUntilItIsMade() {
        newUser("13511007011");
        CheckPhoneActivity check = Robolectric.buildActivity(CheckPhoneActivity.class).setup().get();
        askAndType(check, R.id.getyzm, "13511007011", R.id.my_password);
        // A successful check is made once here, and the started update screen is left untouched.
        tapOpens(check, R.id.check_button, UpdatePhoneActivity.class);

        AnquanActivity security = Robolectric.buildActivity(AnquanActivity.class).setup().get();
        // A fresh security screen now skips CheckPhoneActivity and opens UpdatePhoneActivity
        // straight away, because the check above already passed.
        UpdatePhoneActivity update = tapOpens(security, R.id.shouji_layout, UpdatePhoneActivity.class);
        change(update, "13511007012");

        // After the change has been made, the e-mail row opens its check screen again instead of
        // going straight to an update.
        tapOpens(security, R.id.youxiang_layout, CheckEmailActivity.class);
    }

    @Test
    public void aWrongCodeOrATakenNumberIsRefusedWithItsReason() {
        Map<String, Object> user = newUser("13511007021");
        CheckPhoneActivity check = Robolectric.buildActivity(CheckPhoneActivity.class).setup().get();
        askAndType(check, R.id.getyzm, "13511007021", R.id.my_password);
        ((EditText) check.findViewById(R.id.my_password)).setText("000000".equals(StandIn.SERVER.store.lastCode("13511007021")) ? "111111" : "000000");
        check.findViewById(R.id.check_button).performClick();
        StandIn.until(() -> ShezhiActivityTest.dialogText().contains("验证码错误"));
        // No activity may have started; the refusal is shown only in the dialog read by
        // ShezhiActivityTest.dialogText.
        assertNull(shadowOf(check).getNextStartedActivity());

        // Setting identityChecked on the record by hand lets UpdatePhoneActivity be built directly
        // without going through the check screen.
        user.put("identityChecked", "1");
        UpdatePhoneActivity update = Robolectric.buildActivity(UpdatePhoneActivity.class).setup().get();
        ((EditText) update.findViewById(R.id.my_phone)).setText("13800138000");
        update.findViewById(R.id.getyzm).performClick();
        StandIn.until(() -> ShezhiActivityTest.dialogText().contains("该手机号已注册，请换一个"));
        assertFalse(update.findViewById(R.id.getyzm).isEnabled());
        // The refusal comes before any code is issued, so the store has no code for that number
        // and the code button stays disabled.
        assertNull(StandIn.SERVER.store.lastCode("13800138000"));
    }

    @Test
    public void aVoiceCodeChecksTheUserToo() {
        newUser("13511007031");
        CheckPhoneActivity check = Robolectric.buildActivity(CheckPhoneActivity.class).setup().get();
        askAndType(check, R.id.callphone, "13511007031", R.id.my_password);
        // After a voice-code request the call button is hidden and its label is reset to the
        // call_phone string; the typed code still passes the check.
        assertEquals(View.GONE, check.findViewById(R.id.callphone).getVisibility());
        assertEquals(check.getString(R.string.call_phone), text(check, R.id.callphone_textview));
        tapOpens(check, R.id.check_button, UpdatePhoneActivity.class);
    }

    @Test
    public void aCheckedUserBindsAnEmail() {
        Map<String, Object> user = newUser("13511007041");
        AnquanActivity security = Robolectric.buildActivity(AnquanActivity.class).setup().get();
        CheckEmailActivity check = tapOpens(security, R.id.youxiang_layout, CheckEmailActivity.class);
        askAndType(check, R.id.getyzm, "13511007041", R.id.my_password);
        UpdateEmailActivity update = tapOpens(check, R.id.check_button, UpdateEmailActivity.class);

        change(update, "wang@example.com");
        assertEquals("wang@example.com", user.get("email"));

        AnquanActivity again = Robolectric.buildActivity(AnquanActivity.class).setup().get();
        // A fresh screen shows the bound e-mail masked: the local part is cut to its first letter
        // plus three asterisks, and the domain is kept.
        assertEquals("w***@example.com", text(again, R.id.youxiang_tv));
    }

    @Test
    public void aCodeSentToTheAccountSetsANewPassword() {
        Map<String, Object> user = newUser("13511007051");
        UpdatePasswordActivity password = Robolectric.buildActivity(UpdatePasswordActivity.class).setup().get();
        assertEquals("13511007051", text(password, R.id.my_account));
        askAndType(password, R.id.getyanzhengma, "13511007051", R.id.yanzhengma_et);
        ((EditText) password.findViewById(R.id.my_new_pwd)).setText("abc123");
        ((EditText) password.findViewById(R.id.my_new_pwd_queren)).setText("abc124");
        password.findViewById(R.id.update_pwd_btn).performClick();
        // The mismatch toast is read straight after the click with no wait, so the two new
        // passwords are compared on the screen before any request.
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());

        ((EditText) password.findViewById(R.id.my_new_pwd_queren)).setText("abc123");
        password.findViewById(R.id.update_pwd_btn).performClick();
        StandIn.until(password::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        // The stored password is a fixed 32-character hex value, not the typed text.
        assertEquals("e9a5b934db6905019371cfe0d9a9ede8", user.get("password"));
    }

    @Test
    public void aWrongCodeLeavesThePassword() {
        Map<String, Object> user = newUser("13511007061");
        UpdatePasswordActivity password = Robolectric.buildActivity(UpdatePasswordActivity.class).setup().get();
        ((EditText) password.findViewById(R.id.yanzhengma_et)).setText("999999");
        ((EditText) password.findViewById(R.id.my_new_pwd)).setText("abc12345");
        ((EditText) password.findViewById(R.id.my_new_pwd_queren)).setText("abc12345");
        password.findViewById(R.id.update_pwd_btn).performClick();
        StandIn.until(() -> "密码修改失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(password.isFinishing());
        // The failed change leaves the screen open and the record's password at the empty string
        // the new user started with.
        assertEquals("", user.get("password"));
    }
}
