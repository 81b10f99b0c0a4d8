/*
 * Opens the ticket screen, follows its help-video link into VideoPopActivity and checks that the
 * JzvdStd player starts. A tap on the surrounding layout must then close the screen. The start is
 * seen through the player's own views: the start button hides and the loading bar shows.
 */
package com.jalletor.taxwen.jingxuan.Activity.pop;

import static com.jalletor.taxwen.jingxuan.TicketInvoiceViews.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.jalletor.taxwen.jingxuan.Activity.ticket.TicketFristActivity;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.StandIn;
import com.jalletor.taxwen.jingxuan.Utils.Prefer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.jzvd.JzvdStd;

@RunWith(RobolectricTestRunner.class)
public class VideoPopActivityTest {

    @BeforeClass
    public static void server() {
        StandIn.SERVER.getClass();
    }

    @Test
    public void theHowToVideoStartsFromTheTicketScreenAndATapBesideItCloses() {
        // The ticket screen is built for the user id set in Prefer.
        Prefer.getInstance().setUserid("101");
        TicketFristActivity ticket = Robolectric.buildActivity(TicketFristActivity.class).setup().get();
        ticket.findViewById(R.id.tv_help_video).performClick();
        Intent asked = shadowOf(ticket).getNextStartedActivity();
        assertEquals(VideoPopActivity.class.getName(), asked.getComponent().getClassName());

        // The video screen is built from the requested Intent, so any extras it carries reach the
        // player.
        VideoPopActivity video = Robolectric.buildActivity(VideoPopActivity.class, asked).setup().get();
        JzvdStd player = video.findViewById(R.id.mvideo);
        assertEquals(View.VISIBLE, player.startButton.getVisibility());
        player.startButton.performClick();
        // Loading begins asynchronously, so the bar is polled for, and by then the start button is
        // invisible.
        StandIn.until(() -> player.loadingProgressBar.getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, player.startButton.getVisibility());

        video.findViewById(R.id.rl_allas).performClick();
        // The click finishes the activity at once, so no polling is needed.
        assertTrue(video.isFinishing());
    }
}
