package com.jalletor.taxwen.jingxuan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.util.Map;

import standin.server.Store;

/** Small helpers of the shop, order and notice tests: find a shown text, tap it, a fresh user. */
public final class ShopViews {
    private static int users;

    private ShopViews() {
    }


    /** Taps the text as a user does: the view itself or the nearest parent that listens for taps. */
    public static void tap(View root, String text) {
        View v = StandIn.withText(root, text);
        if (v == null) throw new AssertionError("not shown: " + text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    public static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** The activity the screen started last, or null (earlier starts are dropped). */
    public static Intent started(Activity a) {
        Intent last = shadowOf(a).getNextStartedActivity();
        while (shadowOf(a).getNextStartedActivity() != null) {
            // drops the earlier ones
        }
        return last;
    }

    /** The first order that the stand-in stored for the user, once there is one. */
    public static Map<String, Object> storedOrder(String user) {
        StandIn.until(() -> {
            synchronized (StandIn.SERVER.store) { // the server stores a whole order under this lock
                return !StandIn.SERVER.store.where("order", "userId", user).isEmpty();
            }
        });
        return StandIn.SERVER.store.where("order", "userId", user).get(0);
    }

    /** A new user of the stand-in with the given points, for tests that change the user's data. */
    public static String freshUser(int score) {
        synchronized (ShopViews.class) {
            users++;
        }
        return (String) StandIn.SERVER.store.insert("user", Store.row("phone", String.format("1350000%04d", users),
                "nickname", "测试用户" + users, "score", score)).get("id");
    }
}
