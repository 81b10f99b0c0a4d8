/*
 * Tests searching messages and the saved lists. SousuoActivity shows hot words and recent
 * searches. A hot word or a typed keyword fills the result list, and a message opened from the
 * results shows up in the history tab. ShoucangActivity lists the saved articles and products of
 * the signed-in user, and a long press confirmed with "确定" removes the row on the server and from
 * the list. Checks wait with FeedViews.until because the lists fill from server answers.
 */
package com.jalletor.taxwen.jingxuan.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.jalletor.taxwen.jingxuan.CustomMsgDetailActivity;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.ShoucangActivity;
import com.jalletor.taxwen.jingxuan.SousuoActivity;
import com.jalletor.taxwen.jingxuan.StandIn;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Search messages with hot words or typed words; saved articles and products. */
@RunWith(RobolectricTestRunner.class)
public class SousuoShoucangTest {

    @BeforeClass
    public static void server() {
        // Reading StandIn.SERVER forces the StandIn class to initialize before any test here runs.
        StandIn.SERVER.getClass();
    }

    @Test
    public void aHotWordFindsItsMessagesAndBecomesARecentSearch() {
        SousuoActivity search = Robolectric.buildActivity(SousuoActivity.class).setup().get();
        ViewGroup hot = search.findViewById(R.id.addview_remen);
        FeedViews.until(() -> StandIn.withText(hot, "发票") != null);
        // The hot words are kept so they can be compared after the search closes.
        List<String> words = StandIn.texts(hot);
        assertTrue(words.contains("个人所得税"));

        StandIn.withText(hot, "发票").performClick();
        ListView found = search.findViewById(R.id.sousuolistview);
        FeedViews.until(() -> FeedViews.row(found, "发票开具常见问题汇总") != null);
        // The result list is visible only while a search is shown, and back hides it again.
        assertEquals(View.VISIBLE, found.getVisibility());

        search.findViewById(R.id.back_layout).performClick();
        assertEquals(View.GONE, found.getVisibility());
        // The tapped hot word becomes a recent search, while the hot words themselves stay as they
        // were.
        assertTrue(StandIn.texts(search.findViewById(R.id.addview_zuijin)).contains("发票"));
        assertEquals(words, StandIn.texts(hot));
    }

    @Test
    public void aTypedSearchOpensAMessageThatTheHistoryKeeps() {
        SousuoActivity search = Robolectric.buildActivity(SousuoActivity.class).setup().get();
        search.findViewById(R.id.ib_searchtextimg).performClick();
        // An empty keyword is refused with a toast.
        assertEquals("请输入关键词", ShadowToast.getTextOfLatestToast());

        ((EditText) search.findViewById(R.id.et_searchtext_edit)).setText("所得税");
        search.findViewById(R.id.ib_searchtextimg).performClick();
        ListView found = search.findViewById(R.id.sousuolistview);
        FeedViews.until(() -> FeedViews.row(found, "个人所得税汇算清缴操作指引") != null);
        // Only messages matching the typed word are listed, so an invoice message must be absent.
        assertFalse(StandIn.texts(found).contains("发票开具常见问题汇总"));
        FeedViews.tap(found, "个人所得税汇算清缴操作指引");
        CustomMsgDetailActivity detail = OldViews.opened(search, CustomMsgDetailActivity.class);
        // The detail loads an address that ends in the opened message's docid.
        assertTrue(FeedViews.loaded(detail).endsWith("docid=9002"));

        // The history tab lists the message that was opened, under its title.
        search.findViewById(R.id.lishi_tv).performClick();
        ListView history = search.findViewById(R.id.zuijinlistview);
        FeedViews.until(() -> FeedViews.row(history, "个人所得税汇算清缴操作指引") != null);
    }

    @Test
    public void savedArticlesAndProductsListAndALongPressRemovesOne() {
        // Both saved lists belong to user 101.
        FeedViews.signIn("101");
        ShoucangActivity saved = Robolectric.buildActivity(ShoucangActivity.class).setup().get();
        ListView articles = saved.findViewById(R.id.gzh_msg_listview);
        FeedViews.until(() -> FeedViews.row(articles, "发票开具常见问题汇总") != null);
        assertTrue(StandIn.texts(articles).contains("个人所得税汇算清缴操作指引"));
        FeedViews.press(articles, "发票开具常见问题汇总");
        FeedViews.answer("确定");
        // The removal is checked in the server's feedCollect rows for this user and docid before
        // the list is checked.
        FeedViews.until(() -> !FeedViews.stored("feedCollect", "userid", "101", "docid", "9005"));
        assertFalse(StandIn.texts(articles).contains("发票开具常见问题汇总"));

        saved.findViewById(R.id.shangpin_tv).performClick();
        ListView products = saved.findViewById(R.id.shangpinlistview);
        FeedViews.until(() -> FeedViews.row(products, "年度汇算清缴代办") != null);
        FeedViews.press(products, "年度汇算清缴代办");
        FeedViews.answer("确定");
        // Removing one product must leave the other product in the list.
        FeedViews.until(() -> !FeedViews.stored("feedProduct", "userid", "101", "productid", "p02"));
        assertTrue(StandIn.texts(products).contains("代理记账服务（小规模）"));
    }
}
