/*
 * Tests the standalone goods mall, reached from the business tile of HeaderSelectView, against
 * StandIn.SERVER. Most tests first wait for the six goods of the first page. They then check
 * paging and refresh, the login gate in front of products and messages, and where the category
 * grid and the search bar lead. Sign-in comes from the uid in preferences: it is written through
 * FeedViews.signIn and picked up again after the login screen returns a result.
 */
package com.jalletor.taxwen.jingxuan.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jalletor.taxwen.jingxuan.Activity.VerificationLoginActivity;
import com.jalletor.taxwen.jingxuan.FuwuShangchengActivity;
import com.jalletor.taxwen.jingxuan.FuwuShangchengSelectFeileiActivity;
import com.jalletor.taxwen.jingxuan.FuwuSousuoFirstActviity;
import com.jalletor.taxwen.jingxuan.FuwuSousuoNewActivity;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.StandIn;
import com.jalletor.taxwen.jingxuan.StoreWebviewActivity;
import com.jalletor.taxwen.jingxuan.kefu.MessageAndNoticeActivity;
import com.jalletor.taxwen.jingxuan.utils.SharedPreferencesUtil;
import com.sunfusheng.StickyHeaderListView.view.HeaderSelectView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The standalone goods mall, opened from the business tile of the mall's header. */
@RunWith(RobolectricTestRunner.class)
public class FuwuShangchengActivityTest extends OldViews {

    /** The mall, its first page of goods shown. */
    private static FuwuShangchengActivity mall() {
        FuwuShangchengActivity mall = Robolectric.buildActivity(FuwuShangchengActivity.class).setup().get();
        // The list fills asynchronously; six rows mark the complete first page.
        StandIn.until(() -> rows(mall.findViewById(R.id.listView)).size() == 6);
        return mall;
    }

    @Test
    public void theBusinessTileOpensTheMallWithItsGoodsAndCategories() {
        Application app = RuntimeEnvironment.getApplication();
        ListView header = new ListView(app);
        new HeaderSelectView(app).fillView(header);
        header.setAdapter(new ArrayAdapter<String>(app, 0));
        // Setting an adapter after HeaderSelectView has added its header makes ListView wrap it,
        // so getView at position 0 returns that header view even though the array adapter is
        // empty.
        header.getAdapter().getView(0, null, header).findViewById(R.id.lay_yewu).performClick();
        // The tile was clicked outside any activity, so its intent is read from the application
        // and then used to build the mall.
        Intent next = shadowOf(app).getNextStartedActivity();
        FuwuShangchengActivity mall = Robolectric.buildActivity(FuwuShangchengActivity.class, next).setup().get();
        ListView goods = mall.findViewById(R.id.listView);
        StandIn.until(() -> rows(goods).size() == 6);
        // Unlike the tab list of the service mall, this row is compared with its currency prefix
        // and space kept.
        assertEquals("代理记账（小规模） ¥ 199 .00 ¥299.00 已售：120件", rows(goods).get(0));
        StandIn.until(() -> StandIn.texts(mall.findViewById(R.id.gridView)).size() == 4);
        // Exactly four categories, with 全部 last.
        assertEquals("[财税服务, 工商注册, 热门推荐, 全部]", StandIn.texts(mall.findViewById(R.id.gridView)).toString());
    }

    @Test
    public void theGoodsPageOnToTheEndAndARefreshStartsOver() {
        ListView goods = mall().findViewById(R.id.listView);
        loadMore(goods);
        StandIn.until(() -> rows(goods).size() == 8);
        // The second page adds two goods; the eighth row is checked in full.
        assertEquals("一般纳税人申请 ¥ 199 .50 ¥250.00 已售：76件", rows(goods).get(7));
        goods.setSelection(goods.getCount() - 1);
        StandIn.until(() -> StandIn.withText(goods, "没有更多了") != null);

        goods.setSelection(0);
        StandIn.until(() -> goods.getFirstVisiblePosition() == 0);
        // The wait before this makes sure the list is at its top, so the pull acts as a refresh
        // that keeps only the first page.
        pullDown(goods);
        StandIn.until(() -> rows(goods).size() == 6);
        goods.setSelection(goods.getCount() - 1);
        StandIn.until(() -> StandIn.withText(goods, "加载更多") != null);
    }

    @Test
    public void aGuestIsAskedToLogInAndOnceInOpensTheProductAndTheMessages() {
        // An empty uid signs the mall out.
        FeedViews.signIn("");
        FuwuShangchengActivity mall = mall();
        ListView goods = mall.findViewById(R.id.listView);
        tapRow(goods, goods.getHeaderViewsCount() + 1);
        assertEquals(VerificationLoginActivity.class.getName(), started(mall));
        mall.findViewById(R.id.chat_layout).performClick();
        // The chat entry starts the login screen for a result, so the mall can react when the
        // login screen returns.
        Intent login = shadowOf(mall).getNextStartedActivityForResult().intent;
        assertEquals(VerificationLoginActivity.class.getName(), login.getComponent().getClassName());

        FeedViews.signIn("101");
        // The uid is written before RESULT_OK is delivered by hand, so the same screen now acts as
        // signed in for both the product and the chat.
        shadowOf(mall).receiveResult(login, Activity.RESULT_OK, null);
        tapRow(goods, goods.getHeaderViewsCount() + 1);
        StoreWebviewActivity product = opened(mall, StoreWebviewActivity.class);
        assertEquals(StoreWebviewActivity.PRODUCT_DETAIL_URL + "?userid=101&productid=2",
                shadowOf((WebView) product.findViewById(R.id.webview)).getLastLoadedUrl());
        mall.findViewById(R.id.chat_layout).performClick();
        // Once signed in, chat opens the messages screen.
        assertEquals(MessageAndNoticeActivity.class.getName(), started(mall));
    }

    @Test
    public void theCategoriesAndTheSearchBarOpenTheirScreens() {
        FuwuShangchengActivity mall = mall();
        AbsListView grid = mall.findViewById(R.id.gridView);
        StandIn.until(() -> StandIn.withText(grid, "全部") != null);
        tapItem(grid, "全部");
        assertEquals(FuwuShangchengSelectFeileiActivity.class.getName(), started(mall));
        // The all layout next to the grid leads to the same picker as the 全部 entry.
        mall.findViewById(R.id.all_layout).performClick();
        assertEquals(FuwuShangchengSelectFeileiActivity.class.getName(), started(mall));
        mall.findViewById(R.id.sousuoll).performClick();
        assertEquals(FuwuSousuoFirstActviity.class.getName(), started(mall));
        // Opening the search bar also stores 3 under the key jump in the jump preferences.
        assertEquals(3, SharedPreferencesUtil.getInteger(mall, "jump", "jump"));

        // The 热门推荐 category opens a search whose single product is checked by its name.
        tapItem(grid, "热门推荐");
        FuwuSousuoNewActivity found = opened(mall, FuwuSousuoNewActivity.class);
        ListView list = found.findViewById(R.id.listView);
        StandIn.until(() -> rows(list).size() == 1);
        assertTrue(rows(list).get(0).startsWith("代理记账（小规模）"));
    }
}
