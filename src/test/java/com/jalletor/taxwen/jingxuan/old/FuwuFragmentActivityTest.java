/*
 * Exercises the three tabs of the service mall screen against StandIn.SERVER: recommendations with
 * notices, banners and a ranking, goods with categories and paging, and business with its own
 * grid. Each tab is clicked and its list awaited until it holds a known number of rows before
 * anything is checked. Tapping a product opens the login screen for a guest and the product page
 * for a user whose uid is stored in the USERINFO preferences. Two tests swap the handler of one
 * endpoint and put the previous handler back in a finally block, so later tests get normal
 * replies.
 */
package com.jalletor.taxwen.jingxuan.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListView;

import com.jalletor.taxwen.jingxuan.Activity.VerificationLoginActivity;
import com.jalletor.taxwen.jingxuan.Activity.dengbao.DengbaoActivity;
import com.jalletor.taxwen.jingxuan.FuwuFragmentActivity;
import com.jalletor.taxwen.jingxuan.FuwuShangchengSelectFeileiActivity;
import com.jalletor.taxwen.jingxuan.FuwuSousuoNewActivity;
import com.jalletor.taxwen.jingxuan.NoticeDetailActivity;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.ShopViews;
import com.jalletor.taxwen.jingxuan.StandIn;
import com.jalletor.taxwen.jingxuan.StoreWebviewActivity;
import com.jalletor.taxwen.jingxuan.utils.SharedPreferencesUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.Map;

import standin.server.TaxServer;

/** The service mall's recommendations, goods and business pages with banners, activities and notices. */
@RunWith(RobolectricTestRunner.class)
public class FuwuFragmentActivityTest {

    @BeforeClass
    public static void server() {
        // Initialises StandIn.SERVER before any screen starts its requests.
        StandIn.SERVER.getClass();
    }

    private static void logIn() {
        // Writes the uid the screens read from preferences; 7 then shows up as userid in the
        // product address.
        SharedPreferencesUtil.saveString(RuntimeEnvironment.getApplication(), "USERINFO", "uid", "7");
    }

    /** The mall on the page of the tab, with its list filled. */
    private static ListView page(FuwuFragmentActivity mall, int tab, int rows) {
        mall.findViewById(tab).performClick();
        // Rows arrive after the tab click, so the list is returned only once it holds exactly the
        // expected count; any other count keeps the wait going.
        StandIn.until(() -> OldViews.rows(mall.findViewById(R.id.listView)).size() == rows);
        return mall.findViewById(R.id.listView);
    }

    @Test
    public void theMallShowsRecommendationsGoodsAndBusiness() {
        FuwuFragmentActivity mall = Robolectric.buildActivity(FuwuFragmentActivity.class).setup().get();
        ListView tj = page(mall, R.id.tab_tuijian, 2);
        // Notices, ranking rows, banner and activities come from separate replies, so all of them
        // are awaited together; two indicator children mean two banner images.
        StandIn.until(() -> StandIn.withText(tj, "春节期间服务安排") != null && StandIn.withText(tj, "记账报税") != null
                && ((ViewGroup) mall.findViewById(R.id.ll_focus_indicator_container)).getChildCount() == 2
                && StandIn.withText(tj, "代理记账限时优惠") != null);
        List<String> ranking = OldViews.rows(tj);
        // The server sets the ranking order; the first row also carries its sales count.
        assertTrue(ranking.toString(), ranking.get(0).contains("遗失登报") && ranking.get(0).contains("已售150件")
                && ranking.get(1).contains("注销公告"));
        mall.findViewById(R.id.yewu_tv).performClick();
        // The business switch replaces the rows with three, led by the row checked by name.
        StandIn.until(() -> OldViews.rows(tj).size() == 3 && OldViews.rows(tj).get(0).contains("代理记账（小规模）"));

        ListView goods = page(mall, R.id.tab_shangpin, 6);
        StandIn.until(() -> !StandIn.texts(mall.findViewById(R.id.gridView)).isEmpty() && StandIn.withText(goods, "财税好物节") != null);
        List<String> grid = StandIn.texts(mall.findViewById(R.id.gridView));
        assertTrue(grid.toString(), grid.contains("财税服务") && grid.contains("热门推荐") && grid.contains("全部"));
        // A row's text joins name, split price, original price and sales; the currency prefix and
        // its space are removed before comparing.
        assertEquals("代理记账（小规模） 199 .00 ¥299.00 已售：120件", OldViews.rows(goods).get(0).replace("¥ ", ""));

        ListView business = page(mall, R.id.tab_yewu, 2);
        StandIn.until(() -> StandIn.texts(mall.findViewById(R.id.gridView)).contains("快速登报") && StandIn.withText(business, "工商注册一站办") != null);
        assertTrue(OldViews.rows(business).get(0).contains("遗失登报") && OldViews.rows(business).get(0).contains("注销公告"));
    }

    @Test
    public void aProductOpensItsPageForAUserAndTheLoginForAGuest() {
        FuwuFragmentActivity guest = Robolectric.buildActivity(FuwuFragmentActivity.class).setup().get();
        ListView list = page(guest, R.id.tab_shangpin, 6);
        // Header views come before the products, so position getHeaderViewsCount() is the first
        // product and one more is the second.
        OldViews.tapRow(list, list.getHeaderViewsCount());
        assertEquals(VerificationLoginActivity.class.getName(), ShopViews.started(guest).getComponent().getClassName());

        logIn();
        // A new screen is built after signing in, so it sees the stored uid from the start.
        FuwuFragmentActivity user = Robolectric.buildActivity(FuwuFragmentActivity.class).setup().get();
        ListView goods = page(user, R.id.tab_shangpin, 6);
        OldViews.tapRow(goods, goods.getHeaderViewsCount() + 1);
        StoreWebviewActivity product = OldViews.opened(user, StoreWebviewActivity.class);
        // productid 2 is the second product tapped; userid comes from the uid that logIn wrote.
        assertEquals(StoreWebviewActivity.PRODUCT_DETAIL_URL + "?userid=7&productid=2",
                shadowOf((WebView) product.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void aGuestWhoLogsInOpensTheProductFromTheSameList() {
        FuwuFragmentActivity mall = Robolectric.buildActivity(FuwuFragmentActivity.class).setup().get();
        ListView goods = page(mall, R.id.tab_shangpin, 6);
        OldViews.tapRow(goods, goods.getHeaderViewsCount());
        assertEquals(VerificationLoginActivity.class.getName(), ShopViews.started(mall).getComponent().getClassName());
        // The uid is written while the same screen stays open, so the next tap must pick up the
        // sign-in without a rebuild.
        logIn();
        OldViews.tapRow(goods, goods.getHeaderViewsCount() + 1);
        OldViews.opened(mall, StoreWebviewActivity.class);
    }

    @Test
    public void theGoodsListPagesOnAndARefreshStartsOverFromTheFirstPage() {
        FuwuFragmentActivity mall = Robolectric.buildActivity(FuwuFragmentActivity.class).setup().get();
        ListView goods = page(mall, R.id.tab_shangpin, 6);
        // loadMore asks for the next page, which adds two goods for eight rows in all.
        OldViews.loadMore(goods);
        StandIn.until(() -> OldViews.rows(goods).size() == 8);
        assertTrue(OldViews.rows(goods).toString(), OldViews.rows(goods).get(7).contains("一般纳税人申请 ¥ 199 .50"));
        goods.setSelection(goods.getCount() - 1);
        // Once the last page is in, scrolling to the end shows the footer's no-more text.
        StandIn.until(() -> StandIn.withText(goods, "没有更多了") != null);

        goods.setSelection(0);
        // The list must be back at its top for the pull to act as a refresh. The refresh drops
        // back to the six rows of the first page, and the footer offers more again.
        StandIn.until(() -> goods.getFirstVisiblePosition() == 0);
        OldViews.pullDown(goods);
        StandIn.until(() -> OldViews.rows(goods).size() == 6);
        goods.setSelection(goods.getCount() - 1);
        StandIn.until(() -> StandIn.withText(goods, "加载更多") != null);
    }

    @Test
    public void aNoticeOpensItsDetail() {
        FuwuFragmentActivity mall = Robolectric.buildActivity(FuwuFragmentActivity.class).setup().get();
        ListView tj = page(mall, R.id.tab_tuijian, 2);
        StandIn.until(() -> StandIn.withText(tj, "春节期间服务安排") != null);
        StandIn.withText(tj, "春节期间服务安排").performClick();
        NoticeDetailActivity notice = OldViews.opened(mall, NoticeDetailActivity.class);
        assertTrue(StandIn.texts(ShopViews.root(notice)).contains("春节期间服务安排"));
        // The notice body is loaded as HTML data rather than from an address, so it is read from
        // loadDataWithBaseURL.
        assertTrue(shadowOf((WebView) notice.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data.contains("订单顺延办理"));
    }

    @Test
    public void aFailedNoticeRefreshHidesTheOldNoticesUntilOneSucceeds() {
        ActivityController<FuwuFragmentActivity> screen = Robolectric.buildActivity(FuwuFragmentActivity.class).setup();
        FuwuFragmentActivity mall = screen.get();
        ListView tj = page(mall, R.id.tab_tuijian, 2);
        StandIn.until(() -> StandIn.withText(tj, "春节期间服务安排") != null);
        // on returns the handler it replaces, which the finally block puts back so the failing
        // replies do not reach later tests.
        TaxServer.Handler normal = StandIn.SERVER.on("/v3/mall/notice", r -> TaxServer.fail("维护中"));
        try {
            OldViews.pullDown(tj);
            // The failed notice request shows the generic error string from the app's resources.
            KefuViews.untilToast(mall.getString(R.string.result_error));
            // the goods reply ends the refresh, so the next pull starts another
            StandIn.until(() -> StandIn.texts(tj).stream().noneMatch(t -> t.startsWith("正在刷新")));
        } finally {
            StandIn.SERVER.on("/v3/mall/notice", normal);
        }
        // Stopping and restarting the screen redraws it, and the old notices are still gone after
        // that.
        screen.pause().stop().restart().start().resume();
        assertNull(StandIn.withText(tj, "春节期间服务安排"));

        // With the normal handler back, a second pull restores the notice, and it opens its
        // detail.
        OldViews.pullDown(tj);
        StandIn.until(() -> StandIn.withText(tj, "春节期间服务安排") != null);
        StandIn.withText(tj, "春节期间服务安排").performClick();
        OldViews.opened(mall, NoticeDetailActivity.class);
    }

    @Test
    public void activityGroupsWithoutATitleImageStillShowTheirActivities() {
        // A one-slot array lets the lambda call the handler it replaces. on returns that handler
        // only after the lambda is built, and the lambda reads the slot only when a request
        // arrives.
        TaxServer.Handler[] normal = new TaxServer.Handler[1];
        normal[0] = StandIn.SERVER.on("/v3/mall/activity", r -> {
            @SuppressWarnings("unchecked")
            List<Map<String, Object>> groups = (List<Map<String, Object>>) normal[0].handle(r);
            // Removing groupimgurl from every group checks that the groups still lay out their
            // activity images without a title image.
            for (Map<String, Object> group : groups) group.remove("groupimgurl");
            return groups;
        });
        try {
            FuwuFragmentActivity mall = Robolectric.buildActivity(FuwuFragmentActivity.class).setup().get();
            page(mall, R.id.tab_tuijian, 2);
            // Waiting for an activity image view on each tab shows the groups were laid out there
            // despite the missing title image.
            StandIn.until(() -> mall.findViewById(R.id.imageview1) != null);
            page(mall, R.id.tab_shangpin, 6);
            StandIn.until(() -> mall.findViewById(R.id.imageview6) != null);
            page(mall, R.id.tab_yewu, 2);
            StandIn.until(() -> mall.findViewById(R.id.imageview3) != null);
        } finally {
            StandIn.SERVER.on("/v3/mall/activity", normal[0]);
        }
    }

    @Test
    public void theCategoriesAndActivitiesOpenTheirServices() {
        logIn();
        FuwuFragmentActivity mall = Robolectric.buildActivity(FuwuFragmentActivity.class).setup().get();
        page(mall, R.id.tab_shangpin, 6);
        AbsListView grid = mall.findViewById(R.id.gridView);
        StandIn.until(() -> StandIn.withText(grid, "全部") != null);
        // The 全部 entry starts the category picker instead of a search.
        OldViews.tapItem(grid, "全部");
        assertEquals(FuwuShangchengSelectFeileiActivity.class.getName(), ShopViews.started(mall).getComponent().getClassName());
        OldViews.tapItem(grid, "财税服务");
        // A named category opens a search screen that lists five goods.
        FuwuSousuoNewActivity caishui = OldViews.opened(mall, FuwuSousuoNewActivity.class);
        ListView found = caishui.findViewById(R.id.listView);
        StandIn.until(() -> OldViews.rows(found).size() == 5);

        page(mall, R.id.tab_yewu, 2);
        AbsListView business = mall.findViewById(R.id.gridView);
        StandIn.until(() -> StandIn.withText(business, "快速登报") != null);
        OldViews.tapItem(business, "快速登报");
        // The 快速登报 entry starts DengbaoActivity. A StoreWebviewActivity is then expected with the
        // dengbao web address.
        assertEquals(DengbaoActivity.class.getName(), shadowOf(mall).getNextStartedActivity().getComponent().getClassName());
        StoreWebviewActivity dengbao = OldViews.opened(mall, StoreWebviewActivity.class);
        assertEquals("https://app.shop.example/web/dengbao", shadowOf((WebView) dengbao.findViewById(R.id.webview)).getLastLoadedUrl());

        page(mall, R.id.tab_tuijian, 2);
        StandIn.until(() -> mall.findViewById(R.id.imageview1) != null);
        // An activity image opens a search screen limited to that activity's goods: three rows,
        // the last of them checked by name.
        mall.findViewById(R.id.imageview1).performClick();
        FuwuSousuoNewActivity activity = OldViews.opened(mall, FuwuSousuoNewActivity.class);
        ListView inActivity = activity.findViewById(R.id.listView);
        StandIn.until(() -> OldViews.rows(inActivity).size() == 3);
        assertTrue(OldViews.rows(inActivity).get(2).contains("遗失登报"));
    }
}
