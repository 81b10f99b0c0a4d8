/*
 * Seeds a user with 150 points and one score log row. It then checks what the member centre shows
 * for that score, and that its two entries start the sign-in and points-record screens.
 */
package com.jalletor.taxwen.jingxuan.Activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.Activity.IntegralrecordActivity;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.StandIn;
import com.jalletor.taxwen.jingxuan.Utils.Prefer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.List;

import standin.server.Store;

@RunWith(RobolectricTestRunner.class)
public class MembercenterActivtiyTest {

    @BeforeClass
    public static void server() {
        StandIn.SERVER.getClass();
    }

    @Test
    public void levelScoreAndTargetsShowAndLeadToSignInAndThePointsRecord() {
        Store st = StandIn.SERVER.store;
        String me = String.valueOf(st.insert("user", Store.row("phone", "13600136109", "nickname", "会员用户", "headimg", "", "score", 150)).get("id"));
        st.insert("scoreLog", Store.row("userId", me, "scoreWayName", "完善资料", "score", 150, "createTime", System.currentTimeMillis()));
        Prefer.getInstance().setUserid(me);

        MembercenterActivtiy center = Robolectric.buildActivity(MembercenterActivtiy.class).setup().get();
        View root = center.findViewById(android.R.id.content);
        // The other texts are read only after the level name has appeared.
        StandIn.until(() -> StandIn.texts(root).contains("青铜会员"));
        List<String> shown = StandIn.texts(root);
        assertTrue(shown.contains("可用积分：150"));
        // 350 is the gap between the 500 shown as the next target and the 150 points seeded.
        assertTrue(shown.contains("再获得350积分即可升级为白银会员"));
        assertEquals("500", ((TextView) center.findViewById(R.id.tvv_membercenter_nextscore)).getText().toString());
        // The expected end date is 31 December, built from the current year.
        assertTrue(shown.contains(LocalDate.now().getYear() + "-12-31"));
        assertTrue(shown.contains("已签到0天"));
        assertEquals(View.VISIBLE, center.findViewById(R.id.iv_membercenter_nosign).getVisibility());

        center.findViewById(R.id.ll_member_sign).performClick();
        // getNextStartedActivity removes the intent it returns, so the second call below sees only
        // the start from the action bar tap.
        assertEquals(SignInNewActivity.class.getName(), shadowOf(center).getNextStartedActivity().getComponent().getClassName());
        center.findViewById(R.id.lay_actionbar_right).performClick();
        assertEquals(IntegralrecordActivity.class.getName(), shadowOf(center).getNextStartedActivity().getComponent().getClassName());
    }
}
