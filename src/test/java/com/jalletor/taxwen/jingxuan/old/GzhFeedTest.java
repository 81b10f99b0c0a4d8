/*
 * Robolectric tests for following official accounts and reading their feeds. Tests open the
 * two-list picker, the tab-and-grid channel editor or the feed fragments, wait with
 * FeedViews.until for server data, then act on rows found by title. A follow or unfollow is
 * checked in two places. On the server, FeedViews.stored looks for a feedFollow row keyed by user
 * id and account open id. Locally, the account is looked up in DBService's table of followed
 * accounts. One test swaps a server handler and restores it afterwards.
 */
package com.jalletor.taxwen.jingxuan.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.CustomMsgDetailActivity;
import com.jalletor.taxwen.jingxuan.CustomMsgListActivity;
import com.jalletor.taxwen.jingxuan.MainActivity;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.SelectgzhTwoListActivity;
import com.jalletor.taxwen.jingxuan.StandIn;
import com.jalletor.taxwen.jingxuan.dao.DBService;
import com.jalletor.taxwen.jingxuan.entity.GridViewItem;
import com.jalletor.taxwen.jingxuan.entity.GzhMsgItem;
import com.jalletor.taxwen.jingxuan.fragment.Base2Fragment;
import com.jalletor.taxwen.jingxuan.fragment.CustomMsgFragment;
import com.jalletor.taxwen.jingxuan.indicator.PagerIndicatorActivity;
import com.jalletor.taxwen.jingxuan.utils.SharedPreferencesUtil;
import com.jalletor.taxwen.jingxuan.view.MyGallery;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import standin.server.TaxServer;

/** Follow official accounts by category and read their message feeds. */
@RunWith(RobolectricTestRunner.class)
public class GzhFeedTest {

    @BeforeClass
    public static void server() {
        // Reading StandIn.SERVER initializes the StandIn class before any test here runs.
        StandIn.SERVER.getClass();
    }

    @Test
    public void aTickFollowsAnAccountOfTheCategoryAndBackRebuildsTheMainScreen() {
        FeedViews.signIn("101");
        SelectgzhTwoListActivity select = Robolectric.buildActivity(SelectgzhTwoListActivity.class).setup().get();
        ListView kinds = select.findViewById(R.id.firstlistview);
        ListView accounts = select.findViewById(R.id.secondlistview);
        // Both lists load from the server; the wait is on the account list, after which the
        // category list is expected to hold "财税媒体".
        FeedViews.until(() -> FeedViews.row(accounts, "浙江税务") != null);
        assertTrue(StandIn.texts(kinds).contains("财税媒体"));

        // Ticking the account's check image follows it in three places: a feedFollow row for user
        // 101 and gzh_sw02 on the server, a local copy found by open id, and MODIFYMAINICON_FLAG
        // set to 1.
        FeedViews.row(accounts, "浙江税务").findViewById(R.id.checkimg).performClick();
        FeedViews.until(() -> FeedViews.stored("feedFollow", "userid", "101", "cid", "gzh_sw02"));
        assertNotNull(DBService.getGZHByOpenID(select, "gzh_sw02"));
        FeedViews.until(() -> SharedPreferencesUtil.getInteger(select, "MODIFYMAINICON_FLAG", "modifymainicon_flag") == 1);

        select.findViewById(R.id.back_layout).performClick();
        // Leaving the picker starts MainActivity with FLAG_ACTIVITY_CLEAR_TASK, so the main screen
        // is built again with the new follow.
        Intent main = shadowOf(select).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(select.isFinishing());
    }

    @Test
    public void anEmptyCategoryListClosesTheLoadingBox() {
        // on installs a handler for the category path and returns the one it replaces; the finally
        // block puts that handler back even when the test fails, so later tests get the usual
        // categories.
        TaxServer.Handler normal = StandIn.SERVER.on("/v3/gzh/kindlist", r -> TaxServer.ok(Collections.emptyList()));
        try {
            Robolectric.buildActivity(SelectgzhTwoListActivity.class).setup();
            // The loading dialog is the latest one shown during setup; an empty category list must
            // still dismiss it, which the wait checks.
            Dialog loading = ShadowDialog.getLatestDialog();
            FeedViews.until(() -> !loading.isShowing());
        } finally {
            StandIn.SERVER.on("/v3/gzh/kindlist", normal);
        }
    }

    @Test
    public void anAccountListsItsMessagesAndAMessageOpensItsPage() {
        SelectgzhTwoListActivity select = Robolectric.buildActivity(SelectgzhTwoListActivity.class).setup().get();
        ListView accounts = select.findViewById(R.id.secondlistview);
        FeedViews.until(() -> FeedViews.row(accounts, "国家税务总局") != null);
        // Row 0 is "国家税务总局"; tapping it opens a feed titled with that name, listing its messages
        // but not "浙江电子税务局新功能上线".
        OldViews.tapRow(accounts, 0);

        CustomMsgListActivity feed = OldViews.opened(select, CustomMsgListActivity.class);
        ListView msgs = feed.findViewById(R.id.gzh_msg_listview);
        FeedViews.until(() -> FeedViews.row(msgs, "个人所得税汇算清缴操作指引") != null);
        assertEquals("国家税务总局", ((android.widget.TextView) feed.findViewById(R.id.title)).getText().toString());
        assertTrue(StandIn.texts(msgs).contains("关于增值税小规模纳税人减免政策的公告"));
        assertFalse(StandIn.texts(msgs).contains("浙江电子税务局新功能上线"));

        // Row 1 is message 9001; opening it loads the content address for that doc id and marks it
        // so that getChakanStatus returns 1.
        OldViews.tapRow(msgs, 1);
        CustomMsgDetailActivity detail = OldViews.opened(feed, CustomMsgDetailActivity.class);
        assertTrue(FeedViews.loaded(detail).endsWith("/v3/gzh/doc/content?docid=9001"));
        assertEquals(1, DBService.getChakanStatus(feed, "9001"));
    }

    @Test
    public void theEditorFollowsFromACategoryPageIntoItsGridAndUnfollowsFromIt() {
        FeedViews.signIn("103");
        PagerIndicatorActivity editor = Robolectric.buildActivity(PagerIndicatorActivity.class).setup().get();
        ViewGroup tabs = tabs(editor);
        // Tapping the category tab loads that category's page, and the wait below is for its
        // "财税实务" cell.
        StandIn.withText(tabs, "财税媒体").performClick();
        FeedViews.until(() -> StandIn.withText(editor.getWindow().getDecorView(), "财税实务") != null);
        // The cell's title view sits two levels below the page's GridView, so calling getParent
        // twice reaches the grid.
        GridView page = (GridView) StandIn.withText(editor.getWindow().getDecorView(), "财税实务").getParent().getParent();
        // Tapping a cell on the category page follows the account for user 103; the cell then
        // leaves the page and appears in userGridView, the grid of followed accounts.
        FeedViews.tap(page, "财税实务");
        FeedViews.until(() -> FeedViews.stored("feedFollow", "userid", "103", "cid", "gzh_cs02"));
        GridView followed = editor.findViewById(R.id.userGridView);
        FeedViews.until(() -> FeedViews.row(page, "财税实务") == null && FeedViews.row(followed, "财税实务") != null);

        // The edit toggle switches to edit mode, shown by its label changing to "完成"; in that
        // mode, tapping a followed cell unfollows it, removing the server row and the local copy
        // while the editor stays open.
        editor.findViewById(R.id.drag_tv).performClick();
        assertEquals("完成", ((TextView) editor.findViewById(R.id.drag_tv)).getText().toString());
        FeedViews.tap(followed, "财税实务");
        FeedViews.until(() -> !FeedViews.stored("feedFollow", "userid", "103", "cid", "gzh_cs02"));
        assertNull(DBService.getGZHByOpenID(editor, "gzh_cs02"));
        assertFalse(editor.isFinishing());
    }

    @Test
    public void anAccountDraggedOntoAnotherCellTakesItsPlace() {
        // Two followed accounts are saved locally before the editor reads them, so its grid holds
        // both.
        DBService.saveGZH(RuntimeEnvironment.getApplication(), account("gzh_sw03", "北京税务"));
        DBService.saveGZH(RuntimeEnvironment.getApplication(), account("gzh_cs01", "中国税务报"));
        PagerIndicatorActivity editor = Robolectric.buildActivity(PagerIndicatorActivity.class).setup().get();
        tabs(editor);
        GridView grid = editor.findViewById(R.id.userGridView);
        View to = FeedViews.row(grid, "中国税务报");
        int target = grid.getPositionForView(to);

        // FeedViews.press begins the gesture on "北京税务"; the up event lands 5 px inside the target
        // cell, in the grid's own coordinates as getX and getY give them.
        FeedViews.press(grid, "北京税务");
        long up = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(up, up, MotionEvent.ACTION_UP, to.getX() + 5, to.getY() + 5, 0));

        // The drop is already written to the local order when the up event returns, so gzh_sw03
        // sits at the target index; the grid catches up afterwards, hence the wait.
        assertEquals("gzh_sw03", DBService.getGZHFromLocal(editor).get(target).getOpenID());
        FeedViews.until(() -> grid.getPositionForView(FeedViews.row(grid, "北京税务")) == target);
    }

    @Test
    public void theFeedPagesShowBannersAndTheirAccountsMessages() {
        // A bare FragmentActivity hosts each fragment, so only the fragment's own loading is
        // exercised.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Base2Fragment withBanners = Base2Fragment.newInstance(account("gzh_cs01", "中国税务报"));
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, withBanners).commitNow();
        View page = withBanners.getView();
        FeedViews.until(() -> StandIn.texts(page).contains("研发费用加计扣除政策解读"));
        FeedViews.until(() -> StandIn.texts(page).contains("国家税务总局最新发布"));
        MyGallery banners = page.findViewById(R.id.banner_gallery);
        // Clicking the selected banner opens the feed of the banner's account, gzh_sw01, not the
        // feed of the page's own account, gzh_cs01.
        banners.performItemClick(banners.getSelectedView(), banners.getSelectedItemPosition(), 0);
        Intent list = shadowOf(host).getNextStartedActivity();
        assertEquals(CustomMsgListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("gzh_sw01", list.getStringExtra("OPENID"));

        CustomMsgFragment plain = CustomMsgFragment.newInstance(account("gzh_cs02", "财税实务"));
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, plain).commitNow();
        // lazyLoad is called directly after commitNow; the message list then fills and the loading
        // view is gone.
        plain.lazyLoad();
        FeedViews.until(() -> StandIn.texts(plain.getView()).contains("发票开具常见问题汇总"));
        assertEquals(View.GONE, plain.getView().findViewById(R.id.loading_view).getVisibility());
    }

    @Test
    public void theMessageCacheKeepsOneRowPerMessageWhenAPageIsSavedAgain() {
        GzhMsgItem msg = new GzhMsgItem();
        msg.setId("9003");
        msg.setTitle("浙江电子税务局新功能上线");
        DBService.saveCustomGZHMsg(RuntimeEnvironment.getApplication(), "gzh_cache", Collections.singletonList(msg));
        // Saving the same message id twice under one open id leaves a single cached row, not two.
        DBService.saveCustomGZHMsg(RuntimeEnvironment.getApplication(), "gzh_cache", Collections.singletonList(msg));
        assertEquals(1, DBService.getCustomGZHMsg(RuntimeEnvironment.getApplication(), "gzh_cache").size());
    }

    /** The channel editor's category tabs, once its categories have arrived (so that no answer is left for a later test). */
    private static ViewGroup tabs(PagerIndicatorActivity editor) {
        ViewGroup tabs = editor.findViewById(R.id.pagerIndicator);
        FeedViews.until(() -> StandIn.withText(tabs, "财税媒体") != null);
        return tabs;
    }

    /**
     * Builds a GridViewItem holding only the open id and title that the tests need.
     */
    private static GridViewItem account(String openid, String name) {
        GridViewItem item = new GridViewItem();
        item.setOpenID(openid);
        item.setTitle(name);
        return item;
    }
}
