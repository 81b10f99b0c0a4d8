/*
 * Checks the points record screen. It inserts a user and two scoreLog rows one day apart, opens
 * the screen for that user, and expects the newer entry first with its sign, amount and time. The
 * row helper returns the first direct child of the list whose texts include the given text, or
 * null.
 */
package com.jalletor.taxwen.jingxuan.Activity;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.StandIn;
import com.jalletor.taxwen.jingxuan.Utils.Prefer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import standin.server.Store;

@RunWith(RobolectricTestRunner.class)
public class IntegralrecordActivityTest {

    @BeforeClass
    public static void server() {
        StandIn.SERVER.getClass();
    }

    private static View row(View list, String text) {
        for (int i = 0; i < ((ViewGroup) list).getChildCount(); i++)
            if (StandIn.texts(((ViewGroup) list).getChildAt(i)).contains(text)) return ((ViewGroup) list).getChildAt(i);
        return null;
    }

    @Test
    public void thePointsRecordListsEachEarningNewestFirst() {
        Store st = StandIn.SERVER.store;
        // The user's score of 25 equals the sum of the two log entries, 5 and 20.
        String me = String.valueOf(st.insert("user", Store.row("phone", "13600136110", "nickname", "积分用户", "score", 25)).get("id"));
        long won = 1718000000000L;
        // 86400000 ms is one day, so the check-in entry is a day older than the wheel entry at
        // won.
        st.insert("scoreLog", Store.row("userId", me, "scoreWayName", "每日签到", "score", 5, "createTime", won - 86400000L));
        st.insert("scoreLog", Store.row("userId", me, "scoreWayName", "幸运大转盘", "score", 20, "createTime", won));
        Prefer.getInstance().setUserid(me);

        IntegralrecordActivity record = Robolectric.buildActivity(IntegralrecordActivity.class).setup().get();
        ViewGroup list = record.findViewById(R.id.rl_integra);
        // Both rows must be present before positions are checked, since the list only fills after
        // the server answers.
        StandIn.until(() -> row(list, "幸运大转盘") != null && row(list, "每日签到") != null);
        // Child 0 must be the newer entry. It shows a plus sign before the amount and its time as
        // yyyy-MM-dd HH:mm in the default time zone, the same format built here from won.
        List<String> draw = StandIn.texts(list.getChildAt(0));
        assertTrue(draw.contains("幸运大转盘"));
        assertTrue(draw.contains("+20"));
        assertTrue(draw.contains(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(won))));
        // Child 1 is the older entry, shown as +5.
        assertTrue(StandIn.texts(list.getChildAt(1)).contains("+5"));
    }
}
