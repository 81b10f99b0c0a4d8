/*
 * Robolectric tests of InforSearchActivity. A search for 增值税 shows hot words first, lists a
 * statute, an audio piece and a case, opens the statute by id, and leaves the word in a new
 * instance's history. Two tests insert articles with odd picture styles in channel 99 and check
 * that they are listed, and one of them opens InforDetailActivity. The last test swaps the article
 * list handler for an HTML error page and checks that the loading popup closes. Each swapped
 * handler is put back in a finally block.
 */
package com.jalletor.taxwen.jingxuan.Activity.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.StandIn;
import com.jalletor.taxwen.jingxuan.Utils.Prefer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

import standin.server.Store;
import standin.server.TaxServer;

@RunWith(RobolectricTestRunner.class)
public class InforSearchActivityTest {

    @BeforeClass
    public static void server() {
        // Reading the static field forces StandIn to initialize before the first test.
        StandIn.SERVER.getClass();
    }

    @Test
    public void aSearchShowsHotWordsFindsArticlesAndIsRemembered() {
        Prefer.getInstance().setUserid("101");
        InforSearchActivity search = Robolectric.buildActivity(InforSearchActivity.class).setup().get();
        View root = search.findViewById(android.R.id.content);
        // Hot words show before anything is typed. Waiting for 个税汇算 makes sure the first screen
        // has loaded before the search is sent.
        StandIn.until(() -> StandIn.withText(root, "个税汇算") != null);

        EditText box = search.findViewById(R.id.et_infor_search);
        box.setText("增值税");
        box.onEditorAction(EditorInfo.IME_ACTION_DONE);
        String statute = "财政部 税务总局关于增值税小规模纳税人减免增值税政策的公告";
        StandIn.until(() -> StandIn.withText(root, statute) != null);
        assertTrue(StandIn.texts(root).contains("【音频】三分钟听懂增值税留抵退税"));
        assertTrue(StandIn.texts(root).contains("杭州某贸易有限公司虚开增值税专用发票案"));

        // InfoViews.tap climbs from the title to the nearest parent with a click listener, so the
        // row's own handler takes the tap.
        InfoViews.tap(StandIn.withText(root, statute));
        // A statute result opens StatuteDetailActivity rather than the article screen, with its
        // id, 22, as the extra.
        Intent opened = shadowOf(search).getNextStartedActivity();
        assertEquals(StatuteDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("22", opened.getStringExtra("id"));

        InforSearchActivity again = Robolectric.buildActivity(InforSearchActivity.class).setup().get();
        StandIn.until(() -> StandIn.withText(again.findViewById(R.id.ll_infor_history), "增值税") != null);
    }

    @Test
    public void aTwoPictureArticleWithOnePictureIsListed() {
        Prefer.getInstance().setUserid("101");
        // imgStyle 2 with a single imgUrl is the two-picture style with only one picture, which
        // must still be listed.
        StandIn.SERVER.store.insert("article", Store.row("channelIds", "99", "purpose", 1, "type", 0, "imgStyle", 2,
                "name", "两图样式只有一张图的文章", "source", "测试来源", "imgUrl", "/upload/article/one.jpg",
                "publishTime", 946684800000L, "tagIds", "", "readNum", 0, "content", "<p>正文</p>"));
        InforSearchActivity search = Robolectric.buildActivity(InforSearchActivity.class).setup().get();
        EditText box = search.findViewById(R.id.et_infor_search);
        box.setText("只有一张图");
        box.onEditorAction(EditorInfo.IME_ACTION_DONE);
        StandIn.until(() -> StandIn.withText(search.findViewById(R.id.rl_infor_data), "两图样式只有一张图的文章") != null);
    }

    @Test
    public void anAudioArticleWithoutPictureStyleShowsItsTitleAndOpens() {
        Prefer.getInstance().setUserid("101");
        // Type 1 with an .mp3 path as content and imgStyle 0 gives an article with no picture at
        // all.
        StandIn.SERVER.store.insert("article", Store.row("channelIds", "99", "purpose", 1, "type", 1, "imgStyle", 0,
                "name", "无图样式的音频文章", "source", "测试来源", "imgUrl", "", "publishTime", 946684800000L,
                "tagIds", "", "readNum", 0, "content", "/upload/audio/a.mp3"));
        InforSearchActivity search = Robolectric.buildActivity(InforSearchActivity.class).setup().get();
        EditText box = search.findViewById(R.id.et_infor_search);
        box.setText("无图样式");
        box.onEditorAction(EditorInfo.IME_ACTION_DONE);
        StandIn.until(() -> StandIn.withText(search.findViewById(R.id.rl_infor_data), "无图样式的音频文章") != null);
        InfoViews.tap(StandIn.withText(search.findViewById(R.id.rl_infor_data), "无图样式的音频文章"));
        // The row opens InforDetailActivity like any other article.
        assertEquals(InforDetailActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSearchAnsweredByAnErrorPageEndsItsLoading() {
        Prefer.getInstance().setUserid("101");
        // The handler returns the bytes of an HTML page where other handlers return a Reply.
        TaxServer.Handler normal = StandIn.SERVER.on("/article/getArticleList",
                r -> "<!DOCTYPE html><html><body>502 Bad Gateway</body></html>".getBytes(StandardCharsets.UTF_8));
        try {
            InforSearchActivity search = Robolectric.buildActivity(InforSearchActivity.class).setup().get();
            EditText box = search.findViewById(R.id.et_infor_search);
            box.setText("增值税");
            box.onEditorAction(EditorInfo.IME_ACTION_DONE);
            // The loading popup is the latest one right after the search is sent. It must close
            // once the unreadable reply has been handled.
            PopupWindow loading = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(loading.isShowing());
            StandIn.until(() -> !loading.isShowing());
        } finally {
            StandIn.SERVER.on("/article/getArticleList", normal);
        }
    }
}
