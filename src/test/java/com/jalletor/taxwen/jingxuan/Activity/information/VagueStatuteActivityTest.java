/*
 * One test types a query into VagueStatuteActivity, taps search, waits for the hits, checks the
 * result-count line, and checks that tapping a hit starts an activity carrying that hit's id.
 */
package com.jalletor.taxwen.jingxuan.Activity.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.StandIn;
import com.jalletor.taxwen.jingxuan.Utils.Prefer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** No screen starts the quick statute search; it is started directly here. */
@RunWith(RobolectricTestRunner.class)
public class VagueStatuteActivityTest {

    @BeforeClass
    public static void server() {
        // Reading the static SERVER field forces StandIn to initialize before the test runs.
        StandIn.SERVER.getClass();
    }

    @Test
    public void aQuickSearchShowsTheHitsAndTheirCount() {
        Prefer.getInstance().setUserid("101");
        VagueStatuteActivity vague = Robolectric.buildActivity(VagueStatuteActivity.class).setup().get();
        ((EditText) vague.findViewById(R.id.et_vague_statuete_search)).setText("个人所得税");
        vague.findViewById(R.id.tv_vague_statute_search).performClick();

        View list = vague.findViewById(R.id.rlv_vague_statute_data);
        StandIn.until(() -> StandIn.withText(list, "中华人民共和国个人所得税法") != null);
        assertTrue(StandIn.texts(list).contains("国家税务总局关于发布《个人所得税扣缴申报管理办法（试行）》的公告"));
        // The count line must begin with the two hits asserted above; startsWith leaves any text
        // after the count free.
        assertTrue(((TextView) vague.findViewById(R.id.tv_vague_statute_seniorcearch)).getText().toString().startsWith("共为您找到2条信息"));
        InfoViews.tap(StandIn.withText(list, "中华人民共和国个人所得税法"));
        // "20" is the id this statute has in the store.
        assertEquals("20", shadowOf(vague).getNextStartedActivity().getStringExtra("id"));
    }
}
