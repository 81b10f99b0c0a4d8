/*
 * Follows the path from the salary calculator page to a bundled explanation page. Tapping the
 * explanation entry starts ShuishuomingActivity, and tapping its third row starts a web view
 * activity with an asset URL. The test checks the URL the WebView loaded and that the asset file
 * holds the expected text. Each step builds the next activity from the intent the previous one
 * recorded, since Robolectric does not start activities by itself.
 */
package com.jalletor.taxwen.jingxuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.jalletor.taxwen.jingxuan.fragment.GongziFragment;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShuishuomingActivityTest {

    @BeforeClass
    public static void server() {
        StandIn.SERVER.getClass();
    }

    @Test
    public void aCategoryOpensItsBundledExplanation() throws Exception {
        GeshuiFragmentActivity geshui = Robolectric.buildActivity(GeshuiFragmentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GeshuiFragmentActivity.class)).setup().get();
        CalcViews.page(geshui, GongziFragment.class).findViewById(R.id.shuoming_lay).performClick();
        // The list activity is built from the intent that the tap recorded, not from a new one.
        ShuishuomingActivity list = Robolectric.buildActivity(ShuishuomingActivity.class, CalcViews.started(geshui)).setup().get();
        // Runs posted main-thread work before the rows are read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView rows = list.findViewById(R.id.listview);
        assertTrue(StandIn.texts(rows).contains("稿酬所得"));

        // Position 2 is the third row; the same index is passed as the child, the position and the
        // id.
        rows.performItemClick(rows.getChildAt(2), 2, 2);
        Intent open = CalcViews.started(list);
        assertEquals("file:///android_asset/h3.html", open.getStringExtra("url"));
        ShuishuomingWebViewActivity page = Robolectric.buildActivity(ShuishuomingWebViewActivity.class, open).setup().get();
        // The WebView is found by walking the decor view rather than by an id.
        WebView web = find((ViewGroup) page.getWindow().getDecorView());
        assertEquals("file:///android_asset/h3.html", shadowOf(web).getLastLoadedUrl());
        try (InputStream in = page.getAssets().open("h3.html")) {
            // The \A delimiter makes Scanner return the whole stream as one token.
            String html = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
            assertTrue(html.contains("稿酬所得") && html.contains("减征30%"));
        }
    }

    /**
     * Depth-first search in child order that returns the first WebView found, or null when the
     * tree holds none.
     */
    private static WebView find(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            if (v instanceof WebView) return (WebView) v;
            if (v instanceof ViewGroup) {
                WebView w = find((ViewGroup) v);
                if (w != null) return w;
            }
        }
        return null;
    }
}
