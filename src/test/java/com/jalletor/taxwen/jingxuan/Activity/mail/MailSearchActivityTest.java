/*
 * Drives the shop search screen under Robolectric against the server object held by
 * StandIn.SERVER. Each search submits a phrase through the search box's done action, and the
 * assertions read the result list and the history list. History written by one screen instance is
 * read back by a later, separately built instance, so the tests depend on the history outliving
 * the screen that wrote it.
 */
package com.jalletor.taxwen.jingxuan.Activity.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.ShopViews;
import com.jalletor.taxwen.jingxuan.StandIn;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MailSearchActivityTest {

    @BeforeClass
    public static void server() {
        // Reading the static field forces StandIn to initialize before any test in the class runs;
        // getClass() only serves to touch it.
        StandIn.SERVER.getClass();
    }

    /**
     * Submits through onEditorAction with IME_ACTION_DONE rather than a button, so the box's
     * editor-action listener is what starts the search.
     */
    private static MailSearchActivity search(String words) {
        MailSearchActivity search = Robolectric.buildActivity(MailSearchActivity.class).setup().get();
        EditText box = search.findViewById(R.id.et_mallsearch);
        box.setText(words);
        box.onEditorAction(EditorInfo.IME_ACTION_DONE);
        return search;
    }

    @Test
    public void searchShowsTheMatchingProductsAndKeepsTheWordInTheHistory() {
        MailSearchActivity search = search("所得税");
        View results = search.findViewById(R.id.mail_rl);
        StandIn.until(() -> StandIn.texts(results).contains("2024年版个人所得税实务指南"));
        assertTrue(StandIn.texts(results).contains("¥58.00"));
        // Results must hold only matches, so a product whose text lacks the phrase must be absent.
        assertFalse(StandIn.texts(results).contains("会计凭证装订机"));
        ShopViews.tap(results, "2024年版个人所得税实务指南");
        // Tapping the matching title must open that product, passing its id "2" as a string extra.
        assertEquals("2", ShopViews.started(search).getStringExtra("id"));

        MailSearchActivity none = search("不存在的商品");
        // A phrase with no match shows the no-results panel instead of a list.
        StandIn.until(() -> none.findViewById(R.id.ll_mail_nosearchmatching).getVisibility() == View.VISIBLE);

        // A newly built screen still lists the earlier phrase, so submitted searches persist
        // beyond the screen that made them.
        MailSearchActivity again = Robolectric.buildActivity(MailSearchActivity.class).setup().get();
        assertTrue(StandIn.texts(again.findViewById(R.id.history_rl)).contains("所得税"));
    }

    @Test
    public void aWordDeletedFromTheHistoryLeavesRoomForTheNextSearch() {
        MailSearchActivity search = Robolectric.buildActivity(MailSearchActivity.class).setup().get();
        // Clearing first means the history holds only what this test adds.
        search.findViewById(R.id.tv_infor_clear).performClick();
        EditText box = search.findViewById(R.id.et_mallsearch);
        for (String words : new String[]{"计算器", "文件夹"}) {
            box.setText(words);
            box.onEditorAction(EditorInfo.IME_ACTION_DONE);
        }
        // A prefix typed without submitting must not enter the history, as the final list shows.
        box.setText("计");
        View history = search.findViewById(R.id.history_rl);
        StandIn.until(() -> StandIn.withText(history, "计算器") != null);
        ((View) StandIn.withText(history, "计算器").getParent()).findViewById(R.id.iv_history_item).performClick();
        box.setText("打印纸");
        box.onEditorAction(EditorInfo.IME_ACTION_DONE);

        MailSearchActivity again = Robolectric.buildActivity(MailSearchActivity.class).setup().get();
        // The exact list proves three things: the deleted entry is gone, the surviving entry
        // stays, and the new entry follows it in submission order.
        assertEquals(Arrays.asList("文件夹", "打印纸"), StandIn.texts(again.findViewById(R.id.history_rl)));
    }
}
