package com.jalletor.taxwen.jingxuan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.Activity.pop.ScreenPopActivity;
import com.jalletor.taxwen.jingxuan.Utils.Prefer;
import com.lzy.okgo.OkGo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import okhttp3.Dispatcher;
import standin.server.Store;

/**
 * Small helpers of the train-ticket and invoice tests: popups and lists that lay out, the date picker, answered
 * requests, and reads and writes of the stand-in's store while its server may be at work.
 */
public final class TicketInvoiceViews {
    private TicketInvoiceViews() {
    }

    /** Lets shown lists and popups lay out (their layout waits for the next frame). */
    public static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** The content of the popup shown last, laid out. */
    public static View popup() {
        settle();
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return p == null ? null : p.getContentView();
    }

    /** Taps the first view under root that can be tapped and shows the text. */
    public static void tapText(View root, String text) {
        for (View v : root.getTouchables())
            if (StandIn.texts(v).contains(text)) {
                v.performClick();
                return;
            }
        throw new AssertionError("nothing shows " + text);
    }

    /** Picks today in the date picker (ScreenPopActivity) that the screen opened, and hands its answer back. */
    public static void pickToday(Activity screen) {
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).getNextStartedActivity();
        ScreenPopActivity picker = Robolectric.buildActivity(ScreenPopActivity.class, asked.intent).setup().get();
        for (View v : ShadowDialog.getLatestDialog().getWindow().getDecorView().getTouchables())
            if (v instanceof TextView && "确定".contentEquals(((TextView) v).getText())) v.performClick();
        shadowOf(screen).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Waits until every request made so far has been answered and its answer handled. */
    public static void answered() {
        Dispatcher d = OkGo.getInstance().getOkHttpClient().dispatcher();
        StandIn.until(() -> d.runningCallsCount() == 0 && d.queuedCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A new user of the stand-in, logged in. */
    public static String newUser(String nickname) {
        String uid = (String) insert("user", Store.row("nickname", nickname)).get("id");
        Prefer.getInstance().setUserid(uid);
        return uid;
    }

    public static Map<String, Object> insert(String table, Map<String, Object> row) {
        synchronized (StandIn.SERVER.store) {
            return StandIn.SERVER.store.insert(table, row);
        }
    }

    public static Map<String, Object> find(String table, String key, Object value) {
        synchronized (StandIn.SERVER.store) {
            return StandIn.SERVER.store.find(table, key, value);
        }
    }

    public static List<Map<String, Object>> where(String table, String key, Object value) {
        synchronized (StandIn.SERVER.store) {
            return StandIn.SERVER.store.where(table, key, value);
        }
    }

    /** The code the stand-in issued last for the key (no SMS can be sent, no captcha read). */
    public static String lastCode(String key) {
        synchronized (StandIn.SERVER.store) {
            return StandIn.SERVER.store.lastCode(key);
        }
    }

    /** A value of a stored row, read while the server may change it. */
    public static Object value(Map<String, Object> row, String key) {
        synchronized (StandIn.SERVER.store) {
            return row.get(key);
        }
    }
}
