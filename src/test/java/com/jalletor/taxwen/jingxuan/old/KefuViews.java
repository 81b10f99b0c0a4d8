package com.jalletor.taxwen.jingxuan.old;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.RingtoneManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.exceptions.HyphenateException;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.StandIn;
import com.jalletor.taxwen.jingxuan.kefu.ChatuserandadminActivity;
import com.jalletor.taxwen.jingxuan.kefu.MessageAndNoticeActivity;
import com.jalletor.taxwen.jingxuan.utils.SharedPreferencesUtil;

import com.lzy.okgo.OkGo;

import okhttp3.Dispatcher;

import org.junit.After;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import org.robolectric.shadows.ShadowToast;

/**
 * Base of the customer-service chat tests, with their helpers: the signed-in user (the old screens read
 * USERINFO; the chat service keeps its sign-in), accounts of a test's own, messages from another device,
 * and the screens a test opened, which the user leaves after each test.
 */
abstract class KefuViews {
    static final String STAFF = "13600136000", CUSTOMER = "13800138000", MERCHANT = "13900139000";
    static final String PASSWORD = "YOUR_CHAT_PASSWORD";
    private static final List<ActivityController<?>> SCREENS = new ArrayList<>();
    private static int accounts;

    @BeforeClass
    public static void server() {
        StandIn.SERVER.getClass();
    }

    @After
    public void leaveTheScreens() {
        leave();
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

    /** Runs the main looper until no request is under way twice in a row (a chain of requests has ended). */
    static void settle() {
        Dispatcher requests = OkGo.getInstance().getOkHttpClient().dispatcher();
        int[] quiet = {0};
        StandIn.until(() -> (quiet[0] = requests.runningCallsCount() + requests.queuedCallsCount() == 0 ? quiet[0] + 1 : 0) > 2);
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

    /**
     * The merchant creates an order group in the service centre, as KefuListTest does, and the centre opens its chat;
     * returns the chat screen.
     */
    static ChatuserandadminActivity orderGroup(String name, String order) {
        signIn(MERCHANT, "102");
        MessageAndNoticeActivity centre = start(MessageAndNoticeActivity.class, null);
        untilShown(centre, "订单客服中心");
        centre.findViewById(R.id.right_text).performClick();
        submitDialog(R.id.editText, name, R.id.editText1, order);
        untilToast("创建成功");
        untilShown(centre, name);
        ListView list = centre.findViewById(R.id.kefu_huihualist);
        for (int p = 0; p < list.getCount(); p++)
            if (StandIn.texts(list.getAdapter().getView(p, null, list)).contains(name)) OldViews.tapRow(list, p);
        ChatuserandadminActivity chat = opened(centre, ChatuserandadminActivity.class);
        untilShown(chat, name);
        return chat;
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Types the text into the chat screen's box, once it shows, and presses 发送. */
    static void send(Activity chat, String text) {
        StandIn.until(() -> firstEdit(chat.getWindow().getDecorView()) != null);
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

    /** A screen started as Android starts it; leave() closes it again. */
    static <T extends Activity> ActivityController<T> controller(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        SCREENS.add(controller);
        return controller;
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return controller(type, intent).get();
    }

    /** The screen that the activity asked for, started as Android starts it. */
    static <T extends Activity> T opened(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !type.getName().equals(next.getComponent().getClassName()))
            throw new AssertionError("expected " + type.getSimpleName() + ", got " + next);
        return start(type, next);
    }

    /**
     * Once the requests under way have ended, the user leaves the screens that the test opened, newest first,
     * so that none stays listening to the chat service (which outlives a test's app); the centre is left by
     * the back key, which hands its listener back.
     */
    static void leave() {
        settle();
        for (int i = SCREENS.size() - 1; i >= 0; i--) {
            Activity screen = SCREENS.get(i).get();
            if (screen instanceof MessageAndNoticeActivity)
                screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            SCREENS.get(i).pause().stop().destroy();
        }
        SCREENS.clear();
    }
}
