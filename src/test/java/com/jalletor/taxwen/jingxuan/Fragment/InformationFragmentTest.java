/*
 * Checks that an article turns grey in the news list once it has been read. A fresh user opens
 * MainActivity and taps the 财会 channel, and the title first shows in the normal text colour.
 * Tapping it starts InforDetailActivity, and after a pause and resume of the same controller the
 * title is expected in the hint colour.
 */
package com.jalletor.taxwen.jingxuan.Fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.jalletor.taxwen.jingxuan.Activity.information.InforDetailActivity;
import com.jalletor.taxwen.jingxuan.Activity.information.InfoViews;
import com.jalletor.taxwen.jingxuan.MainActivity;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.StandIn;
import com.jalletor.taxwen.jingxuan.Utils.Prefer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class InformationFragmentTest {

    @BeforeClass
    public static void server() {
        StandIn.SERVER.getClass();
    }

    private static View news(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof InformationFragment) return f.getView();
        // Fails the test when no InformationFragment is attached, instead of returning null.
        throw new AssertionError("no news tab");
    }

    @Test
    public void aChannelTabListsItsArticlesAndAReadOneTurnsGrey() {
        Prefer.getInstance().setUserid(InfoViews.freshUser("读者B1"));
        Prefer.getInstance().setfrist("1");
        // The controller is kept, and not only its activity, so that the same activity can be
        // paused and resumed later on.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        StandIn.until(() -> StandIn.withText(news(main), "财会") != null);
        StandIn.withText(news(main), "财会").performClick();
        String title = "新收入准则下，合同资产与应收账款如何区分";
        StandIn.until(() -> StandIn.withText(news(main), title) != null);
        TextView row = StandIn.withText(news(main), title);
        // Before it is tapped, the title uses textblackcolor.
        assertEquals(ContextCompat.getColor(main, R.color.textblackcolor), row.getCurrentTextColor());

        InfoViews.tap(row);
        Intent opened = shadowOf(main).getNextStartedActivity();
        // Only the intent is checked; the detail screen itself is never built.
        assertEquals(InforDetailActivity.class.getName(), opened.getComponent().getClassName());
        controller.pause().resume();
        // The colour change is expected only after the pause and resume, so the check waits on it
        // through StandIn.until.
        StandIn.until(() -> StandIn.withText(news(main), title).getCurrentTextColor() == ContextCompat.getColor(main, R.color.hinttextcolor));
    }
}
