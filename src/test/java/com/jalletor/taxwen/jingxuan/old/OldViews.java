package com.jalletor.taxwen.jingxuan.old;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;
import android.widget.ListView;

import com.jalletor.taxwen.jingxuan.StandIn;
import com.jalletor.taxwen.jingxuan.utils.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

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

    /** The class of the screen that the activity asked for. */
    static String started(Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    /** The screen that the activity asked for, started as Android starts it. */
    static <T extends Activity> T opened(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !type.getName().equals(next.getComponent().getClassName()))
            throw new AssertionError("expected " + type.getSimpleName() + ", got " + next);
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** The texts of each adapter row of the list (headers and footers left out), shown or scrolled to. */
    static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++)
            out.add(String.join(" ", StandIn.texts(list.getAdapter().getView(i, null, list))));
        return out;
    }

    /** Taps the shown item of the list or grid that shows the text. */
    static void tapItem(AbsListView list, String text) {
        View v = StandIn.withText(list, text);
        if (v == null) throw new AssertionError("not shown: " + text + " in " + StandIn.texts(list));
        while (v.getParent() != list) v = (View) v.getParent();
        int position = list.getPositionForView(v);
        list.performItemClick(v, position, list.getItemIdAtPosition(position));
        StandIn.until(() -> true);
    }

    /** Pulls the list down from its top and lets go, as a user asks for a refresh. */
    static void pullDown(ListView list) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 110; y <= 600; y += 10) list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 600, 0));
    }

    /** Scrolls to the end of the list and taps its footer to load the next page. */
    static void loadMore(ListView list) {
        loadMore(list, "加载更多");
    }

    /** Scrolls to the end of the list and taps its footer, which shows the text, to load the next page. */
    static void loadMore(ListView list, String footer) {
        list.setSelection(list.getCount() - 1);
        StandIn.until(() -> StandIn.withText(list, footer) != null);
        StandIn.withText(list, footer).performClick();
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

    /** Picks another city in the city picker that the district picker opens from its bottom bar. */
    static void pickCity(com.jalletor.taxwen.jingxuan.ChangeCityActivity picker, String name) {
        picker.findViewById(com.jalletor.taxwen.jingxuan.R.id.RelativeLayout_Popwindow_botom_select_city).performClick();
        Intent asked = shadowOf(picker).getNextStartedActivity();
        Activity cities = Robolectric.buildActivity(com.jalletor.taxwen.jingxuan.Activity.SelectCityActivity.class, asked).setup().get();
        FeedViews.until(() -> StandIn.withText(cities.getWindow().getDecorView(), name) != null);
        View city = StandIn.withText(cities.getWindow().getDecorView(), name);
        while (!city.hasOnClickListeners()) city = (View) city.getParent();
        city.performClick();
        shadowOf(picker).receiveResult(asked, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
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

    private static standin.server.ChatListServer chat;

    /** The chat stand-in, started once on this machine and named by the settings that the chat screens read. */
    static synchronized standin.server.ChatListServer chatServer() throws java.io.IOException {
        if (chat == null) {
            chat = new standin.server.ChatListServer(StandIn.SERVER.baseUrl());
            System.setProperty("taxwen.chatlist.host", "127.0.0.1");
            System.setProperty("taxwen.chatlist.port", String.valueOf(chat.start()));
        }
        return chat;
    }

    /** A staff member of the chat stand-in, connected as the chat list connects; reads and sends its lines. */
    static final class Staff {
        private final java.io.BufferedReader in;
        private final java.io.PrintWriter out;

        Staff(String id) throws java.io.IOException {
            java.net.Socket socket = new java.net.Socket("127.0.0.1", Integer.getInteger("taxwen.chatlist.port"));
            socket.setSoTimeout(10000);
            in = new java.io.BufferedReader(new java.io.InputStreamReader(socket.getInputStream(), java.nio.charset.StandardCharsets.UTF_8));
            out = new java.io.PrintWriter(new java.io.OutputStreamWriter(socket.getOutputStream(), java.nio.charset.StandardCharsets.UTF_8));
            say("{\"sender\":\"" + id + "\"}");
            in.readLine();
        }

        String line() throws java.io.IOException {
            return in.readLine();
        }

        void say(String line) {
            out.println(line);
            out.flush();
        }
    }
}
