package com.jalletor.taxwen.jingxuan.Activity.information;

import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.StandIn;

import java.util.Map;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.server.Store;

/** Small helpers of the news and statute tests: find a shown text or popup, tap and press like a finger, make a fresh user. */
public final class InfoViews {
    private InfoViews() {
    }


    /** Taps a view as a finger would: the tap goes to the nearest view (itself or a parent) that listens for clicks. */
    public static void tap(View view) {
        View v = view;
        while (v != null && !v.hasOnClickListeners()) v = v.getParent() instanceof View ? (View) v.getParent() : null;
        if (v == null) throw new AssertionError("nothing listens for a tap on " + view);
        v.performClick();
    }

    /** Long-presses a text on the first character of the given words, as a finger would (touch down there, then hold). */
    public static void longPress(TextView text, String words) {
        touch(text, text.getText().toString().indexOf(words), MotionEvent.ACTION_CANCEL);
        text.performLongClick();
    }

    /** Taps a text on the character at the offset (a finger down and up there). */
    public static void tapCharacter(TextView text, int offset) {
        touch(text, offset, MotionEvent.ACTION_UP);
    }

    private static void touch(TextView text, int offset, int end) {
        Layout layout = text.getLayout();
        int line = layout.getLineForOffset(offset);
        float x = text.getTotalPaddingLeft() + (layout.getPrimaryHorizontal(offset) + layout.getPrimaryHorizontal(offset + 1)) / 2f;
        float y = text.getTotalPaddingTop() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f;
        long now = SystemClock.uptimeMillis();
        text.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        text.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, end, x, y, 0));
    }

    /** The content of the popup shown last (an empty view while none is shown). */
    public static View popup() {
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return pop == null ? new View(RuntimeEnvironment.getApplication()) : pop.getContentView();
    }

    /** In the collect popup that opens, adds a folder of the given name and collects into it; the popup first shown. */
    public static PopupWindow collectIntoANewFolder(String name) {
        StandIn.until(() -> popup().findViewById(R.id.tv_statutedetail_addfile) != null);
        PopupWindow folders = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup().findViewById(R.id.tv_statutedetail_addfile).performClick();
        ((EditText) popup().findViewById(R.id.et_choosefile_filename)).setText(name);
        popup().findViewById(R.id.iv_choosefile_save).performClick();
        toast("添加成功");
        StandIn.until(() -> StandIn.withText(popup().findViewById(R.id.rv_choosefile), name) != null);
        StandIn.withText(popup().findViewById(R.id.rv_choosefile), name).performClick();
        toast("收藏成功");
        return folders;
    }

    /** Waits until the latest toast says the text. */
    public static void toast(String text) {
        StandIn.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A user of the test's own, so that what it changes on the server touches no other test. */
    public static String freshUser(String nickname) {
        Map<String, Object> u = StandIn.SERVER.store.insert("user", Store.row("phone", "", "password", "", "nickname", nickname,
                "headimg", "", "score", 0, "imei", ""));
        return String.valueOf(u.get("id"));
    }
}
