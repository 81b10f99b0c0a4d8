/*
 * Exercises the start flow. StartupActivity counts down from the start-page row stored on the test
 * server and then starts MainActivity or YindaoActivity, depending on the stored preferences.
 * Leaving the page early cancels that start, and MainActivity asks for privacy agreement before
 * push registration begins. Before each test the start-page table is reset to one row with a
 * duration of 3. afterCountdown builds the start page and returns the class of the screen it
 * starts.
 */
package com.jalletor.taxwen.jingxuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.Utils.Prefer;
import com.umeng.message.PushAgent;


import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import standin.server.Store;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void server() {
        StandIn.SERVER.getClass();
    }

    @Before
    public void startPage() {
        // The store is shared across tests, so the table is cleared before the row is added.
        StandIn.SERVER.store.table("startPage").clear();
        StandIn.SERVER.store.insert("startPage", Store.row("imgUrl", "/img/start.png", "content", "", "type", 0, "durationTime", 3));
    }

    private String afterCountdown() {
        StartupActivity start = Robolectric.buildActivity(StartupActivity.class).setup().get();
        // nextStarted advances the main looper one second per round until a start is recorded, so
        // the countdown runs out without waiting in real time.
        return StandIn.nextStarted(start).getComponent().getClassName();
    }

    @Test
    public void startPageCountsDownToMainOnceThisVersionWasGuided() {
        // With the guide flag set and a version stored, the expected target is MainActivity; an
        // empty version leads to the guide instead, as the last test shows.
        Prefer.getInstance().setyindao("shown");
        Prefer.getInstance().setVersionCode("1.0.0");
        assertEquals(MainActivity.class.getName(), afterCountdown());
    }

    @Test
    public void untilThePrivacyTermsAreAgreedTheHomeAsksAndAgreeingStartsPush() {
        Prefer.getInstance().setIsagree(false);
        // The push SDK first checks the manifest for its own components, which this build does not
        // declare, and stops there: its connection threads never start and outlive the test.
        PushAgent.getInstance(RuntimeEnvironment.getApplication()).setPushCheck(true);
        Robolectric.buildActivity(MainActivity.class).setup();
        // The privacy prompt is taken to be the latest popup the application has shown.
        PopupWindow ask = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(ask.isShowing());
        ask.getContentView().findViewById(R.id.ll_yinsi_agree).performClick();
        assertFalse(ask.isShowing());
        assertTrue(Prefer.getInstance().getIsagree());
        // A register callback on the push agent shows that agreeing set up push registration.
        assertNotNull(PushAgent.getInstance(RuntimeEnvironment.getApplication()).getRegisterCallback());

        Robolectric.buildActivity(MainActivity.class).setup();
        // Once the user has agreed, a second MainActivity shows no new popup, so the latest one is
        // still the first prompt.
        assertSame(ask, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        // Resets the shared preference so later tests again start without agreement.
        Prefer.getInstance().setIsagree(false);
    }

    @Test
    public void leavingTheStartPageDuringItsCountdownOpensNoScreenLater() {
        StandIn.SERVER.store.table("startPage").clear();
        // A duration of 5 leaves time to leave the page before the countdown ends.
        StandIn.SERVER.store.insert("startPage", Store.row("imgUrl", "/img/start.png", "content", "", "type", 0, "durationTime", 5));
        ActivityController<StartupActivity> start = Robolectric.buildActivity(StartupActivity.class).setup();
        TextView time = start.get().findViewById(R.id.tv_startup_time);
        // Polls the label until it no longer reads 3, then leaves the page.
        StandIn.until(() -> !"3".equals(time.getText().toString()));
        start.get().onBackPressed();
        start.pause().stop().destroy();
        // Six seconds of looper time is past the 5-second countdown, so any delayed start would
        // have run by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // No recorded start means that leaving and destroying the page cancelled the pending
        // start.
        assertNull(shadowOf(start.get()).getNextStartedActivity());
    }

    @Test
    public void startPageCountsDownToTheGuideWhenNoVersionIsStored() {
        Prefer.getInstance().setyindao("shown");
        Prefer.getInstance().setVersionCode("");
        assertEquals(YindaoActivity.class.getName(), afterCountdown());
    }
}
