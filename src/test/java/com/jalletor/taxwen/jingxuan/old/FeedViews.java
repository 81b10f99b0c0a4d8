package com.jalletor.taxwen.jingxuan.old;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.jalletor.taxwen.jingxuan.StandIn;
import com.jalletor.taxwen.jingxuan.utils.SharedPreferencesUtil;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Helpers for the old feeds, comments and documents: the signed-in old user, a row by its text, the stand-in's rows. */
final class FeedViews {
    private FeedViews() {
    }

    /** Signs the old screens in as this user (the uid they read), or out with "". */
    static void signIn(String uid) {
        SharedPreferencesUtil.saveString(RuntimeEnvironment.getApplication(), "USERINFO", "uid", uid);
    }

    /**
     * Waits for the condition while the main looper's clock moves on, so that the delays the screens post
     * (first loads, pull-to-refresh, layout passes) run while answers arrive from the stand-in.
     */
    static void until(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            StandIn.until(() -> true);
        }
    }

    /** The row of the list that shows the text (the list's child that holds it), or null. */
    static View row(ViewGroup list, String text) {
        View v = StandIn.withText(list, text);
        while (v != null && v.getParent() != list) v = (View) v.getParent();
        return v;
    }

    /** Whether the stand-in holds a row in the table with these key-value pairs. */
    static boolean stored(String table, Object... keyValues) {
        synchronized (StandIn.SERVER.store) {
            for (Map<String, Object> r : StandIn.SERVER.store.table(table)) {
                boolean all = true;
                for (int i = 0; i < keyValues.length; i += 2) all &= String.valueOf(keyValues[i + 1]).equals(String.valueOf(r.get(keyValues[i])));
                if (all) return true;
            }
            return false;
        }
    }

    /** Taps the shown row of the list that shows the text, as a finger does. */
    static void tap(android.widget.AdapterView<?> list, String text) {
        View row = row(list, text);
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        StandIn.until(() -> true);
    }

    /** Holds a finger on the row that shows the text until the list takes it as a long press; returns that row. */
    static View press(ViewGroup list, String text) {
        View row = row(list, text);
        long down = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, row.getX() + 5, row.getY() + 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return row;
    }

    /** Taps the button of the latest dialog that shows the text. */
    static void answer(String button) {
        StandIn.withText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), button).performClick();
        StandIn.until(() -> true);
    }

    /** The address that the page's web view was last asked to load. */
    static String loaded(android.app.Activity page) {
        return shadowOf((android.webkit.WebView) page.findViewById(com.jalletor.taxwen.jingxuan.R.id.webview)).getLastLoadedUrl();
    }
}
