/*
 * Drives TagListActivity under Robolectric against the StandIn.SERVER store. Each test sets a user
 * id in Prefer, builds the screen from createIntent with a tag id and tag title, waits for rows to
 * appear, then acts on them. The tests cover opening an article, dropping a row through its "不感兴趣"
 * popup, paging with load-more and refresh, and dropping a row that arrived on the second page.
 * The two paging tests first insert eleven articles under their own tag id, so a full first page
 * of ten leaves one for load-more.
 */
package com.jalletor.taxwen.jingxuan.Activity.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.StandIn;
import com.jalletor.taxwen.jingxuan.Utils.Prefer;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.Store;

@RunWith(RobolectricTestRunner.class)
public class TagListActivityTest {

    @BeforeClass
    public static void server() {
        // Reading the static SERVER field makes the JVM initialize StandIn before any test in the
        // class runs; getClass() is only there so the field read can stand as a statement.
        StandIn.SERVER.getClass();
    }

    @Test
    public void aTagListsItsArticlesAndOpensOne() {
        // The user id is stored before the activity is built, so the requests made during setup
        // already carry it.
        Prefer.getInstance().setUserid("101");
        TagListActivity tags = Robolectric.buildActivity(TagListActivity.class,
                TagListActivity.createIntent(RuntimeEnvironment.getApplication(), "6", "发票")).setup().get();
        View root = tags.findViewById(android.R.id.content);
        String title = "金税四期全面推进，企业开票要注意这五个风险点";
        // The list fills in after setup returns, so the assertions below only run once the title's
        // view exists.
        StandIn.until(() -> StandIn.withText(root, title) != null);
        assertEquals("发票", ((android.widget.TextView) tags.findViewById(R.id.tv_tag_list_title)).getText().toString());
        assertTrue(StandIn.texts(root).contains("杭州某贸易有限公司虚开增值税专用发票案"));

        // Tapping a row starts InforDetailActivity and passes the article's store id as the "id"
        // extra; "1" is the id this title has in the store.
        InfoViews.tap(StandIn.withText(root, title));
        Intent opened = shadowOf(tags).getNextStartedActivity();
        assertEquals(InforDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("1", opened.getStringExtra("id"));
    }

    @Test
    public void notInterestedClosesThePopupAndDropsTheRow() {
        // A fresh user means the later find on articleUnlike by userId can only match the row this
        // test creates.
        String user = InfoViews.freshUser("读者T1");
        Prefer.getInstance().setUserid(user);
        TagListActivity tags = Robolectric.buildActivity(TagListActivity.class,
                TagListActivity.createIntent(RuntimeEnvironment.getApplication(), "6", "发票")).setup().get();
        View root = tags.findViewById(android.R.id.content);
        String title = "金税四期全面推进，企业开票要注意这五个风险点";
        StandIn.until(() -> StandIn.withText(root, title) != null);

        View row = StandIn.withText(root, title);
        while (row.getId() != R.id.ll_all1) row = (View) row.getParent();
        row.findViewById(R.id.iv_inforitem1_close).performClick();
        // The close icon opens a PopupWindow, which Robolectric exposes through the application
        // shadow rather than through the activity.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        StandIn.withText(pop.getContentView(), "不感兴趣").performClick();

        // The checks follow the order of effects: the server records the unlike, then the popup is
        // dismissed, then the row leaves the list.
        StandIn.until(() -> StandIn.SERVER.store.find("articleUnlike", "userId", user) != null);
        StandIn.until(() -> !pop.isShowing());
        StandIn.until(() -> StandIn.withText(root, title) == null);
        // The other article is still shown, so only the tapped row is removed and the list is not
        // cleared.
        assertNotNull(StandIn.withText(root, "杭州某贸易有限公司虚开增值税专用发票案"));
    }

    @Test
    public void loadingMoreBringsTheNextPageAndRefreshingStartsAgainFromTheFirst() {
        Prefer.getInstance().setUserid("101");
        // Eleven articles under tag "90" with publishTime values one millisecond apart. With ten
        // per page, as the waits below show, the first load gives 10 rows, load-more gives 11, and
        // refresh gives 10 again.
        for (int i = 1; i <= 11; i++)
            StandIn.SERVER.store.insert("article", Store.row("channelIds", "", "purpose", 1, "type", 0, "imgStyle", 1, "name", "标签分页文章" + i,
                    "source", "测试来源", "imgUrl", "", "publishTime", 1600000000000L + i, "tagIds", "90", "readNum", 0, "content", ""));
        TagListActivity tags = Robolectric.buildActivity(TagListActivity.class,
                TagListActivity.createIntent(RuntimeEnvironment.getApplication(), "90", "分页")).setup().get();
        RecyclerView list = tags.findViewById(R.id.rlv_taglist);
        SmartRefreshLayout refresh = tags.findViewById(R.id.smartrefreshlayout);
        // The adapter is null until the first response arrives, so it is checked for null before
        // its count is read.
        StandIn.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        refresh.autoLoadMore();
        StandIn.until(() -> list.getAdapter().getItemCount() == 11);
        refresh.autoRefresh();
        // The count drops from 11 back to 10, which means a refresh replaces the list with the
        // first page instead of appending to it.
        StandIn.until(() -> list.getAdapter().getItemCount() == 10);
    }

    @Test
    public void notInterestedAfterTheNextPageLoadedDropsTheRowTapped() {
        String user = InfoViews.freshUser("读者T2");
        Prefer.getInstance().setUserid(user);
        for (int i = 1; i <= 11; i++)
            StandIn.SERVER.store.insert("article", Store.row("channelIds", "", "purpose", 1, "type", 0, "imgStyle", 2, "name", "两图分页文章" + i,
                    "source", "测试来源", "imgUrl", "/upload/a.jpg,/upload/b.jpg", "publishTime", 1600000000000L + i, "tagIds", "91", "readNum", 0, "content", ""));
        TagListActivity tags = Robolectric.buildActivity(TagListActivity.class,
                TagListActivity.createIntent(RuntimeEnvironment.getApplication(), "91", "两图")).setup().get();
        RecyclerView list = tags.findViewById(R.id.rlv_taglist);
        StandIn.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        ((SmartRefreshLayout) tags.findViewById(R.id.smartrefreshlayout)).autoLoadMore();
        StandIn.until(() -> list.getAdapter().getItemCount() == 11);

        // The search runs only after the count reaches 11, so the row is looked up in the list as
        // it stands after the second page was merged in.
        View row = StandIn.withText(list, "两图分页文章11");
        while (row.getId() != R.id.ll_all4) row = (View) row.getParent();
        row.findViewById(R.id.iv_inforitem3_close).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        StandIn.withText(pop.getContentView(), "不感兴趣").performClick();

        StandIn.until(() -> StandIn.SERVER.store.find("articleUnlike", "userId", user) != null);
        // Both ids go through String.valueOf so that a number and a string with the same digits
        // compare equal. This proves the unlike names the tapped article's id and not the id of
        // whichever article sits at the same list position.
        assertEquals(String.valueOf(StandIn.SERVER.store.find("article", "name", "两图分页文章11").get("id")),
                String.valueOf(StandIn.SERVER.store.find("articleUnlike", "userId", user).get("articleId")));
        StandIn.until(() -> StandIn.withText(list, "两图分页文章11") == null);
    }
}
