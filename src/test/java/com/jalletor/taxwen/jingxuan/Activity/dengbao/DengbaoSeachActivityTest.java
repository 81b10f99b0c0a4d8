/*
 * Robolectric tests of DengbaoSeachActivity. A search for 遗失 lists matching notice kinds but not
 * category names, a tapped kind opens its template, and the word shows in a new instance's
 * history. The second test seeds three history words through Prefer and deletes two of them by
 * their row icons. History is kept in the Prefer singleton, which is why it carries from one
 * activity instance to the next.
 */
package com.jalletor.taxwen.jingxuan.Activity.dengbao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.ShopViews;
import com.jalletor.taxwen.jingxuan.StandIn;
import com.jalletor.taxwen.jingxuan.Utils.Prefer;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DengbaoSeachActivityTest {

    @BeforeClass
    public static void server() {
        // Reading the static field forces StandIn to initialize before the first test.
        StandIn.SERVER.getClass();
    }

    @Test
    public void searchFindsNoticeKindsKeepsTheWordAndOpensAKind() {
        DengbaoSeachActivity search = Robolectric.buildActivity(DengbaoSeachActivity.class).setup().get();
        EditText box = search.findViewById(R.id.et_dengbao_search);
        box.setText("遗失");
        // Sending IME_ACTION_DONE submits the word, as the keyboard's done key would.
        box.onEditorAction(EditorInfo.IME_ACTION_DONE);
        View results = search.findViewById(R.id.rl_dengbao_data);
        StandIn.until(() -> StandIn.texts(results).contains("发票遗失"));
        assertTrue(StandIn.texts(results).contains("营业执照遗失"));
        // 遗失声明 contains 遗失 but is a category name, so its absence shows that the results list only
        // kinds.
        assertFalse(StandIn.texts(results).contains("遗失声明"));
        assertFalse(StandIn.texts(results).contains("注销公告"));

        ShopViews.tap(results, "发票遗失");
        Intent template = ShopViews.started(search);
        assertEquals(DengbaoDetailActivity.class.getName(), template.getComponent().getClassName());
        // 发票遗失 is kind 13, and the category name 遗失声明 goes along as the type extra.
        assertEquals("13", template.getStringExtra("typeId"));
        assertEquals("遗失声明", template.getStringExtra("type"));

        // A fresh instance reads the history back from Prefer, so the word just searched must be
        // listed there.
        DengbaoSeachActivity again = Robolectric.buildActivity(DengbaoSeachActivity.class).setup().get();
        assertTrue(StandIn.texts(again.findViewById(R.id.rl_dengbao_history)).contains("遗失"));
    }

    @Test
    public void wordsDeletedOneAfterAnotherLeaveTheRestOfTheHistory() {
        // A known three-word history is seeded before the screen is built, so the deletions have
        // fixed targets.
        Prefer.getInstance().setInforHistoryList(Arrays.asList("公章遗失", "减资公告", "注销公告"));
        DengbaoSeachActivity search = Robolectric.buildActivity(DengbaoSeachActivity.class).setup().get();
        View history = search.findViewById(R.id.rl_dengbao_history);
        StandIn.until(() -> StandIn.texts(history).contains("注销公告"));

        ((View) StandIn.withText(history, "公章遗失").getParent()).findViewById(R.id.iv_history_item).performClick();
        // Each delete icon is found through its word's parent row. Waiting for the word to vanish
        // lets one removal finish before the next begins.
        StandIn.until(() -> !StandIn.texts(history).contains("公章遗失"));
        ((View) StandIn.withText(history, "注销公告").getParent()).findViewById(R.id.iv_history_item).performClick();
        StandIn.until(() -> !StandIn.texts(history).contains("注销公告"));
        // The history is kept as a JSON array string, so after the first and last words are
        // deleted only ["减资公告"] is left.
        assertEquals("[\"减资公告\"]", Prefer.getInstance().getInforHistoryList());
    }
}
