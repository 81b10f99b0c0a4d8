package com.jalletor.taxwen.jingxuan.old;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.media.RingtoneManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.exceptions.HyphenateException;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.StandIn;
import com.jalletor.taxwen.jingxuan.kefu.MessageAndNoticeActivity;
import com.jalletor.taxwen.jingxuan.utils.SharedPreferencesUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

/**
 * Helpers for the customer-service chat: the signed-in user (the old screens read USERINFO; the chat
 * service keeps its sign-in), accounts of its own for a test, and messages from another device.
 */
final class KefuViews {
    static final String STAFF = "13600136000", CUSTOMER = "13800138000", MERCHANT = "13900139000";
    static final String PASSWORD = "YOUR_CHAT_PASSWORD";
    private static int accounts;

    private KefuViews() {
    }

    /** Signs the user in to the app (USERINFO) and to the chat service, with its permissions granted. */
    static void signIn(String phone, String uid) {
        SharedPreferencesUtil.saveString(RuntimeEnvironment.getApplication(), "USERINFO", "username", phone);
        SharedPreferencesUtil.saveString(RuntimeEnvironment.getApplication(), "USERINFO", "uid", uid);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MessageAndNoticeActivity.CHATPERMISSION);
        // the device's notification sound, which the centre plays when a message arrives
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)), new ShadowMediaPlayer.MediaInfo());
        final boolean[] in = {false};
        EMClient.getInstance().login(phone, PASSWORD, new EMCallBack() {
            @Override
            public void onSuccess() {
                in[0] = true;
            }

            @Override
            public void onError(int code, String error) {
            }
        });
        assertTrue(in[0]);
    }

    /** A chat account that only the calling test uses. */
    static String newAccount() throws HyphenateException {
        String phone = String.format("1350000%04d", ++accounts);
        EMClient.getInstance().createAccount(phone, PASSWORD);
        return phone;
    }

    /** A message that another device sends to a user or a group. */
    static void receive(String from, String to, String text, boolean group) {
        EMMessage message = EMMessage.createTxtSendMessage(text, to);
        message.setFrom(from);
        if (group) message.setChatType(EMMessage.ChatType.GroupChat);
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    /** Fills the last dialog's fields (by id, text by text) and presses its submit button. */
    static void submitDialog(Object... idAndText) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (int i = 0; i < idAndText.length; i += 2)
            ((EditText) dialog.findViewById((Integer) idAndText[i])).setText((String) idAndText[i + 1]);
        dialog.findViewById(R.id.addsubmit).performClick();
    }

    /** Runs the main looper until the toast shows the text. */
    static void untilToast(String text) {
        StandIn.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Runs the main looper until the screen shows the text. */
    static void untilShown(Activity screen, String text) {
        StandIn.until(() -> StandIn.withText(screen.getWindow().getDecorView(), text) != null);
    }

    /** Taps the view whose text is given (or its nearest parent that takes taps). */
    static void tap(Activity screen, String text) {
        View v = StandIn.withText(screen.getWindow().getDecorView(), text);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        StandIn.until(() -> true);
    }

    /** Types the text into the chat screen's box and presses 发送. */
    static void send(Activity chat, String text) {
        firstEdit(chat.getWindow().getDecorView()).setText(text);
        tap(chat, "发送");
    }

    private static EditText firstEdit(View root) {
        if (root instanceof EditText) return (EditText) root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                EditText found = firstEdit(((ViewGroup) root).getChildAt(i));
                if (found != null) return found;
            }
        return null;
    }

    static <T extends Activity> T start(Class<T> type, android.content.Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
