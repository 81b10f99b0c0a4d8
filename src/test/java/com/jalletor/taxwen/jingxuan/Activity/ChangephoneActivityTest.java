/*
 * Builds the phone-change screen on its own and checks that the action bar shows the title and
 * that the left action bar item finishes the screen.
 */
package com.jalletor.taxwen.jingxuan.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.StandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** No screen opens it; Android starts it by explicit intent. */
@RunWith(RobolectricTestRunner.class)
public class ChangephoneActivityTest {

    /**
     * Touching StandIn.SERVER initializes StandIn before the test, as in the other screen tests.
     */
    @BeforeClass
    public static void server() {
        StandIn.SERVER.getClass();
    }

    @Test
    public void theScreenShowsItsTitleAndGoesBack() {
        ChangephoneActivity change = Robolectric.buildActivity(ChangephoneActivity.class).setup().get();
        TextView title = change.findViewById(R.id.tv_actionbar_title);
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals("更换手机号码", title.getText().toString());
        // The left action bar area acts as back, so clicking it must finish the activity.
        change.findViewById(R.id.lay_actionbar_left).performClick();
        assertTrue(change.isFinishing());
    }
}
