/*
 * Checks that the statute tab lists statutes in the unread colour. It then opens one statute and
 * takes the home screen through pause and resume, after which that row must show the read colour.
 * statutes looks up StatuteFragment's view on every call, so each check reads the current view
 * rather than one kept from earlier.
 */
package com.jalletor.taxwen.jingxuan.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.jalletor.taxwen.jingxuan.Activity.information.InfoViews;
import com.jalletor.taxwen.jingxuan.Activity.information.StatuteDetailActivity;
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
public class StatuteFragmentTest {

    @BeforeClass
    public static void server() {
        StandIn.SERVER.getClass();
    }

    private static View statutes(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof StatuteFragment) return f.getView();
        throw new AssertionError("no statute tab");
    }

    @Test
    public void theStatuteTabListsStatutesAndAReadOneTurnsGrey() {
        // A fresh user has read nothing, which the textblackcolor check below needs; setfrist("1")
        // is stored before the activity is built.
        Prefer.getInstance().setUserid(InfoViews.freshUser("读者C1"));
        Prefer.getInstance().setfrist("1");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.rbtn_statute).performClick();
        String title = "财政部 税务总局关于实施小微企业普惠性税收减免政策的通知";
        StandIn.until(() -> StandIn.withText(statutes(main), title) != null);
        assertTrue(StandIn.texts(statutes(main)).contains("财税〔2019〕13号"));
        TextView row = StandIn.withText(statutes(main), title);
        assertEquals(ContextCompat.getColor(main, R.color.textblackcolor), row.getCurrentTextColor());

        InfoViews.tap(row);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(StatuteDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The row's statute id travels to StatuteDetailActivity as the "id" extra.
        assertEquals("23", opened.getStringExtra("id"));
        // Pausing and resuming replays the return from the detail screen; the grey colour is
        // awaited only after it, and the row is found again on each check instead of reusing row.
        controller.pause().resume();
        StandIn.until(() -> StandIn.withText(statutes(main), title).getCurrentTextColor() == ContextCompat.getColor(main, R.color.hinttextcolor));
    }
}
