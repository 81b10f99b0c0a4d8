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

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MailSearchActivityTest {

    @BeforeClass
    public static void server() {
        StandIn.SERVER.getClass();
    }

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
        assertFalse(StandIn.texts(results).contains("会计凭证装订机"));
        ShopViews.tap(results, "2024年版个人所得税实务指南");
        assertEquals("2", ShopViews.started(search).getStringExtra("id"));

        MailSearchActivity none = search("不存在的商品");
        StandIn.until(() -> none.findViewById(R.id.ll_mail_nosearchmatching).getVisibility() == View.VISIBLE);

        MailSearchActivity again = Robolectric.buildActivity(MailSearchActivity.class).setup().get();
        assertTrue(StandIn.texts(again.findViewById(R.id.history_rl)).contains("所得税"));
    }
}
