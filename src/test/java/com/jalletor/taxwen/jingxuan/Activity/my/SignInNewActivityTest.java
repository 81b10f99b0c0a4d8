/*
 * Checks that opening the sign-in screen is enough to sign the user in for today. A user seeded
 * with 40 points ends at 45. The signed view shows and the unsigned one is gone. The store gains a
 * userSign row whose day is today's date.
 */
package com.jalletor.taxwen.jingxuan.Activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.StandIn;
import com.jalletor.taxwen.jingxuan.Utils.Prefer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.Map;

import standin.server.Store;

@RunWith(RobolectricTestRunner.class)
public class SignInNewActivityTest {

    @BeforeClass
    public static void server() {
        // Reading the static field makes StandIn's class initializer run before this class's test.
        StandIn.SERVER.getClass();
    }

    @Test
    public void openingTheScreenSignsInForTodayAndShowsThePoints() {
        Store st = StandIn.SERVER.store;
        Map<String, Object> user = st.insert("user", Store.row("phone", "13600136111", "nickname", "签到用户", "score", 40));
        String me = String.valueOf(user.get("id"));
        Prefer.getInstance().setUserid(me);

        SignInNewActivity sign = Robolectric.buildActivity(SignInNewActivity.class).setup().get();
        // The toast, the score and the signed view are polled together, since the sign-in and the
        // refresh finish after the screen opens; 40 points plus 5 for signing shows as "45".
        StandIn.until(() -> "签到成功".equals(ShadowToast.getTextOfLatestToast())
                && "45".equals(((android.widget.TextView) sign.findViewById(R.id.tv_sign_score)).getText().toString())
                && sign.findViewById(R.id.fl_sign_yes).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, sign.findViewById(R.id.ll_sign_no).getVisibility());
        assertTrue(StandIn.texts(sign.findViewById(android.R.id.content)).contains("每日签到"));
        Map<String, Object> today = null;
        // LocalDate.toString gives yyyy-MM-dd, the form day is compared in; if several rows match,
        // the last one found is kept.
        for (Map<String, Object> d : st.where("userSign", "userId", me)) if (LocalDate.now().toString().equals(d.get("day"))) today = d;
        assertNotNull(today);
        // The score is read from the map returned by insert.
        assertEquals(45L, ((Number) user.get("score")).longValue());
    }
}
