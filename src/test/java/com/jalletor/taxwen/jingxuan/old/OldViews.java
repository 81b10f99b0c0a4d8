package com.jalletor.taxwen.jingxuan.old;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AbsListView;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.StandIn;
import com.jalletor.taxwen.jingxuan.utils.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Helpers for the old generation's screens: a tap on a list row, the screen a tap opened. Tests that extend it
 * run against the stand-in (started before the application reads its address) as the stand-in's user 101.
 */
abstract class OldViews {

    @BeforeClass
    public static void server() {
        StandIn.SERVER.getClass();
    }

    /** The old screens' user (USERINFO uid). */
    @Before
    public void signedIn() {
        SharedPreferencesUtil.saveString(RuntimeEnvironment.getApplication(), "USERINFO", "uid", "101");
    }

    /** The text that the screen's view shows. */
    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Taps the list row at the adapter position (header rows count). */
    static void tapRow(AbsListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
        StandIn.until(() -> true);
    }

    /** The screen that the activity asked for, started as Android starts it. */
    static <T extends Activity> T opened(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !type.getName().equals(next.getComponent().getClassName()))
            throw new AssertionError("expected " + type.getSimpleName() + ", got " + next);
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** A new user of the stand-in with the phone, signed in on the old screens (USERINFO uid and username). */
    static java.util.Map<String, Object> newUser(String phone) {
        java.util.Map<String, Object> user;
        synchronized (StandIn.SERVER.store) {
            user = StandIn.SERVER.store.insert("user", standin.server.Store.row("phone", phone, "password", "", "nickname", "", "headimg", "", "score", 0));
        }
        SharedPreferencesUtil.saveString(RuntimeEnvironment.getApplication(), "USERINFO", "uid", (String) user.get("id"));
        SharedPreferencesUtil.saveString(RuntimeEnvironment.getApplication(), "USERINFO", "username", phone);
        return user;
    }

    /** Picks a picture of the colour in the picture selector that the screen has just opened for result. */
    static void pickPicture(Activity screen, int color) {
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).getNextStartedActivity();
        com.jalletor.taxwen.jingxuan.SelectPictureActivity select = Robolectric.buildActivity(
                com.jalletor.taxwen.jingxuan.SelectPictureActivity.class, asked.intent).setup().get();
        com.jalletor.taxwen.jingxuan.Photos.pick(select, com.jalletor.taxwen.jingxuan.Photos.picture(color));
        shadowOf(screen).receiveResult(asked.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
    }
}
