/*
 * Checks the startup guide screen against the guideImage table of StandIn.SERVER. It covers how
 * many pages are shown, the countdown label on the last page, and the hand-off to MTabActivty by
 * tap, by the countdown running out, or at once when no images arrive. withImages trims the shared
 * table for one test and restores it afterwards, so single-image and empty cases can run beside
 * the two-image case. Several tests wait past the countdown after leaving early, to show that no
 * second start of the tab host follows.
 */
package com.jalletor.taxwen.jingxuan.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.jalletor.taxwen.jingxuan.MTabActivty;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.StandIn;
import com.jalletor.taxwen.jingxuan.YingdaoyeActivity;
import standin.server.TaxServer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The old guide: the stand-in's guide images, page by page with a countdown, and on to the tab host. */
@RunWith(RobolectricTestRunner.class)
public class YingdaoyeActivityTest extends OldViews {

    /** Runs the test with the stand-in's guide images cut to the first n, and puts them back. */
    private static void withImages(int n, Runnable test) {
        // The edits go to the list the store returns, and the test relies on the server serving
        // from that same list. Both the cut and the restore hold the store's lock.
        List<Map<String, Object>> images = StandIn.SERVER.store.table("guideImage");
        List<Map<String, Object>> all;
        synchronized (StandIn.SERVER.store) {
            all = new ArrayList<>(images);
            // subList(n, size).clear() drops every image from index n on: with two images, n = 1
            // leaves one and n = 0 leaves none. An n above the size throws
            // IndexOutOfBoundsException before the test runs.
            images.subList(n, images.size()).clear();
        }
        // The finally block restores the full copy even when the test fails, so later tests see
        // the table as it was.
        try {
            test.run();
        } finally {
            synchronized (StandIn.SERVER.store) {
                images.clear();
                images.addAll(all);
            }
        }
    }

    private static YingdaoyeActivity guide() {
        return guideScreen().get();
    }

    /** The guide, started as Android starts it, once its images have come. */
    private static ActivityController<YingdaoyeActivity> guideScreen() {
        // setup takes the activity through create, start and resume. The wait ends once the
        // guidePages ViewPager exists, which is taken here as the images having arrived.
        ActivityController<YingdaoyeActivity> screen = Robolectric.buildActivity(YingdaoyeActivity.class).setup();
        StandIn.until(() -> screen.get().findViewById(R.id.guidePages) != null);
        return screen;
    }

    @Test
    public void theGuideShowsItsPagesAndCountsDownOnTheLastToTheTabHost() {
        YingdaoyeActivity guide = guide();
        ViewPager pages = guide.findViewById(R.id.guidePages);
        // Two pages for the two images in the table. The countdown label stays hidden on the first
        // page.
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals(View.GONE, guide.findViewById(R.id.yindaotime).getVisibility());
        pages.setCurrentItem(1);
        // the last page counts down from 10 (the first from 5)
        StandIn.until(() -> Integer.parseInt(text(guide, R.id.yindaotime).replace("秒", "")) > 5);
        assertEquals(View.VISIBLE, guide.findViewById(R.id.yindaotime).getVisibility());

        // Tapping the countdown label leaves at once: the tab host is started and the guide
        // finishes.
        guide.findViewById(R.id.yindaotime).performClick();
        assertEquals(MTabActivty.class.getName(), started(guide));
        assertTrue(guide.isFinishing());
    }

    @Test
    public void theCountdownOfTheLastPageLeadsOnByItself() {
        // With one image, the only page is also the last, so its countdown starts and leads on to
        // the tab host with no tap at all.
        withImages(1, () -> {
            YingdaoyeActivity guide = guide();
            assertEquals(MTabActivty.class.getName(), StandIn.nextStarted(guide).getComponent().getClassName());
            assertTrue(guide.isFinishing());
        });
    }

    @Test
    public void leavingByTheButtonStopsTheCountdown() {
        withImages(1, () -> {
            YingdaoyeActivity guide = guide();
            // With one image, the bt_lay button leaves at once. The 5.5-second wait then gives the
            // countdown time to run out. A null next activity means nothing was started after the
            // start already checked.
            guide.findViewById(R.id.bt_lay).performClick();
            assertEquals(MTabActivty.class.getName(), started(guide));
            long end = System.currentTimeMillis() + 5500;
            StandIn.until(() -> System.currentTimeMillis() > end);
            assertNull(shadowOf(guide).getNextStartedActivity());
        });
    }

    @Test
    public void leavingByBackStopsTheCountdown() {
        withImages(1, () -> {
            ActivityController<YingdaoyeActivity> screen = guideScreen();
            YingdaoyeActivity guide = screen.get();
            // Back is pressed and the activity is taken through pause, stop and destroy. A
            // countdown left running past these would still start the tab host during the wait
            // that follows.
            guide.onBackPressed();
            screen.pause().stop().destroy();
            long end = System.currentTimeMillis() + 5500;
            StandIn.until(() -> System.currentTimeMillis() > end);
            assertNull(shadowOf(guide).getNextStartedActivity());
        });
    }

    @Test
    public void aReplyWithoutImagesGoesStraightToTheTabHost() {
        // on returns the handler it replaces; it is kept so finally can put it back. The swapped
        // reply has code 200 but carries no image list.
        TaxServer.Handler normal = StandIn.SERVER.on("/v3/app/guideimages", r -> new TaxServer.Reply("200", "成功"));
        try {
            YingdaoyeActivity guide = Robolectric.buildActivity(YingdaoyeActivity.class).setup().get();
            StandIn.until(guide::isFinishing);
            assertEquals(MTabActivty.class.getName(), started(guide));
        } finally {
            StandIn.SERVER.on("/v3/app/guideimages", normal);
        }
    }

    @Test
    public void withoutImagesTheGuideGoesStraightToTheTabHost() {
        // An empty table, unlike the image-less reply above, still goes through the normal
        // handler. The later wait checks that the tab host is not started a second time.
        withImages(0, () -> {
            YingdaoyeActivity guide = Robolectric.buildActivity(YingdaoyeActivity.class).setup().get();
            StandIn.until(guide::isFinishing);
            assertEquals(MTabActivty.class.getName(), started(guide));
            long end = System.currentTimeMillis() + 5500;
            StandIn.until(() -> System.currentTimeMillis() > end);
            assertNull(shadowOf(guide).getNextStartedActivity());
        });
    }
}
