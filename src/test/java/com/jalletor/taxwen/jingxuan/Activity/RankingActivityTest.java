/*
 * Tests the influence ranking screen and its award popup against rows inserted into
 * StandIn.SERVER.store. fresh makes a user with score 0 and one exp entry created now and logs
 * that user in, so the user appears in the day and week rankings beside users the test does not
 * insert. The first test switches between the day and week lists and opens the rules screen. The
 * second claims an award and checks the user's score and the award flag in the store.
 */
package com.jalletor.taxwen.jingxuan.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.StandIn;
import com.jalletor.taxwen.jingxuan.TicketInvoiceViews;
import com.jalletor.taxwen.jingxuan.Utils.Prefer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import standin.server.Store;

@RunWith(RobolectricTestRunner.class)
public class RankingActivityTest {

    @BeforeClass
    public static void server() {
        StandIn.SERVER.getClass();
    }

    /**
     * Returns the first direct child of the list whose texts contain text, or null while the list
     * has not filled yet.
     */
    private static View row(View list, String text) {
        for (int i = 0; i < ((ViewGroup) list).getChildCount(); i++)
            if (StandIn.texts(((ViewGroup) list).getChildAt(i)).contains(text)) return ((ViewGroup) list).getChildAt(i);
        return null;
    }

    /**
     * Assumes the view is a TextView; any other view makes the cast throw.
     */
    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    private static String fresh(String phone, String nickname) {
        Store st = StandIn.SERVER.store;
        String me = String.valueOf(st.insert("user", Store.row("phone", phone, "nickname", nickname, "headimg", "", "score", 0)).get("id"));
        // One exp entry of 1 with the current time gives the user a place in today's and this
        // week's rankings.
        st.insert("expLog", Store.row("userId", me, "exp", 1, "way", "分享文章", "createTime", System.currentTimeMillis()));
        Prefer.getInstance().setUserid(me);
        return me;
    }

    @Test
    public void myRankAndTheRankingShowForTheDayAndTheWeekAndTheRulesOpen() {
        fresh("13600136114", "排行用户");
        RankingActivity ranking = Robolectric.buildActivity(RankingActivity.class,
                RankingActivity.createIntent(RuntimeEnvironment.getApplication(), "1", "30%", "come")).setup().get();
        View list = ranking.findViewById(R.id.rl_ranking);
        // Waiting until the user's row number matches tv_ranking_paiming checks that the header
        // rank and the list agree, not just that the list has loaded.
        StandIn.until(() -> row(list, "排行用户") != null && row(list, "财务李姐") != null
                && text(row(list, "排行用户").findViewById(R.id.tv_rankitem_no)).equals(text(ranking.findViewById(R.id.tv_ranking_paiming))));
        assertEquals("1", text(ranking.findViewById(R.id.tv_ranking_allpaihang)));
        assertTrue(StandIn.texts(ranking.findViewById(android.R.id.content)).contains("30%"));

        // Switching to the week changes the tips text at once. The week list needs a second wait
        // because it reloads from the server.
        ranking.findViewById(R.id.tv_ranking_week).performClick();
        assertEquals("本周影响力排行", text(ranking.findViewById(R.id.tv_ranking_tips)));
        StandIn.until(() -> row(list, "税务小王") != null && row(list, "排行用户") != null
                && text(row(list, "排行用户").findViewById(R.id.tv_rankitem_no)).equals(text(ranking.findViewById(R.id.tv_ranking_paiming))));

        // The right action bar item opens AchievementActivity, which is built from the recorded
        // intent and must show today's rank as 1.
        ranking.findViewById(R.id.lay_actionbar_right).performClick();
        Intent rules = shadowOf(ranking).getNextStartedActivity();
        assertEquals(AchievementActivity.class.getName(), rules.getComponent().getClassName());
        AchievementActivity achievement = Robolectric.buildActivity(AchievementActivity.class, rules).setup().get();
        StandIn.until(() -> "1".equals(text(achievement.findViewById(R.id.tv_achievement_rankingtoday))));
    }

    @Test
    public void anAwardIsClaimedForPoints() {
        Store st = StandIn.SERVER.store;
        String me = fresh("13600136115", "领奖用户");
        long now = System.currentTimeMillis();
        // The award is worth 80 points, is valid for 30 days from now (86400000 ms times 30), and
        // starts with isReceived 1.
        Map<String, Object> award = st.insert("userAward", Store.row("userid", me, "type", 3, "rankNum", 1, "score", 80, "rankNumName", "月榜第1名",
                "createTime", now, "validTime", now + 86400000L * 30, "isReceived", 1));
        RankingActivity ranking = Robolectric.buildActivity(RankingActivity.class,
                RankingActivity.createIntent(RuntimeEnvironment.getApplication(), "", "", "come")).setup().get();
        // The claim bar only becomes visible after the server's answer, so the test waits for it
        // before clicking.
        StandIn.until(() -> ranking.findViewById(R.id.ll_ranking_lingqu).getVisibility() == View.VISIBLE);
        // The popup shows the award list the screen already holds, so its request must be answered first.
        TicketInvoiceViews.answered();

        ranking.findViewById(R.id.ll_ranking_lingqu).performClick();
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The single inserted award gives a count of 1 in the popup.
        assertEquals("1", text(pop.findViewById(R.id.tv_awaypop_nums)));
        View list = pop.findViewById(R.id.rv_awaypop);
        TicketInvoiceViews.settle();
        StandIn.until(() -> row(list, "月榜第1名") != null);
        assertTrue(StandIn.texts(row(list, "月榜第1名")).contains("80"));
        row(list, "月榜第1名").findViewById(R.id.iv_awaypopitem_lingqu).performClick();
        StandIn.until(() -> "领取成功，获得80积分".equals(ShadowToast.getTextOfLatestToast()));
        // The user started at score 0, so claiming the 80-point award leaves exactly 80. The value
        // is read through Number so that any numeric type passes.
        assertEquals(80L, ((Number) st.find("user", "id", me).get("score")).longValue());
        // award is the map returned by insert, so the server's change to that stored row shows
        // here: isReceived must go from 1 to 0.
        assertEquals(0L, ((Number) award.get("isReceived")).longValue());
    }
}
