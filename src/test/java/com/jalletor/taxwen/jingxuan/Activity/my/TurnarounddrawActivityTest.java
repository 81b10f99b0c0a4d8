/*
 * Checks the prize wheel: a new user starts with three draws, and one spin leaves two. The store
 * then holds exactly one turntableDraw row, whose score equals the user's new total. The rules
 * button opens the rules screen.
 */
package com.jalletor.taxwen.jingxuan.Activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.StandIn;
import com.jalletor.taxwen.jingxuan.Utils.Prefer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Map;

import standin.server.Store;

@RunWith(RobolectricTestRunner.class)
public class TurnarounddrawActivityTest {

    @BeforeClass
    public static void server() {
        // Reading the static field makes StandIn's class initializer run before this class's test.
        StandIn.SERVER.getClass();
    }

    @Test
    public void theWheelSpinsOneDrawThatTheServerKeepsAndTheRulesOpen() {
        Store st = StandIn.SERVER.store;
        // Starting at 0 points makes the user's total after one draw equal that draw's prize.
        String me = String.valueOf(st.insert("user", Store.row("phone", "13600136112", "nickname", "抽奖用户", "score", 0)).get("id"));
        Prefer.getInstance().setUserid(me);

        TurnarounddrawActivity draw = Robolectric.buildActivity(TurnarounddrawActivity.class).setup().get();
        View root = draw.findViewById(android.R.id.content);
        // The remaining-draws text appears only after the screen loads, so the test waits for "3
        // draws left".
        StandIn.until(() -> StandIn.texts(root).contains("剩余抽奖次数：3次"));

        draw.findViewById(R.id.iv_start).performClick();
        // the wheel turns for four seconds before the result is sent
        StandIn.until(() -> {
            // Each poll moves the paused main looper 100 ms ahead, so the four-second spin takes
            // about 4000 / 100 = 40 polls, with no real waiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return StandIn.texts(root).contains("剩余抽奖次数：2次");
        });
        assertEquals(1, st.where("turntableDraw", "userId", me).size());
        Map<String, Object> won = st.where("turntableDraw", "userId", me).get(0);
        // With a starting score of 0, the prize recorded for the draw must equal the user's whole
        // score.
        assertEquals(((Number) won.get("score")).longValue(), ((Number) st.find("user", "id", me).get("score")).longValue());

        draw.findViewById(R.id.iv_lookrule).performClick();
        // The rules screen is built from the intent the wheel started when the rules button was
        // clicked.
        LuckdrawRuleActivity rules = Robolectric.buildActivity(LuckdrawRuleActivity.class, shadowOf(draw).getNextStartedActivity()).setup().get();
        assertTrue(StandIn.texts(rules.findViewById(android.R.id.content)).contains("抽奖规则"));
    }
}
