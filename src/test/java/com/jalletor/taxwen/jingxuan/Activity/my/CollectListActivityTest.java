/*
 * Covers the items inside one favourites folder: listing mixed article kinds, opening a statute,
 * deleting in edit mode and paging. Rows go straight into the server store for a fresh user, and
 * the list is read as a RecyclerView whose first page holds 10 items. More pages are requested
 * through the SmartRefreshLayout's load-more. One test swaps the list endpoint's handler to make a
 * page fail, then restores it.
 */
package com.jalletor.taxwen.jingxuan.Activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalletor.taxwen.jingxuan.Activity.information.StatuteDetailActivity;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.StandIn;
import com.jalletor.taxwen.jingxuan.Utils.Prefer;
import com.jalletor.taxwen.jingxuan.constants.EXTRA;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.server.Store;
import standin.server.TaxServer;

@RunWith(RobolectricTestRunner.class)
public class CollectListActivityTest {

    @BeforeClass
    public static void server() {
        StandIn.SERVER.getClass();
    }

    /**
     * Returns the first direct child of the list whose texts include the phrase, or null. Only
     * rows the RecyclerView currently has attached are searched.
     */
    private static View row(View list, String text) {
        for (int i = 0; i < ((ViewGroup) list).getChildCount(); i++)
            if (StandIn.texts(((ViewGroup) list).getChildAt(i)).contains(text)) return ((ViewGroup) list).getChildAt(i);
        return null;
    }

    @Test
    public void theItemsOfAFolderShowOpenAndAreDeleted() {
        Store st = StandIn.SERVER.store;
        String me = String.valueOf(st.insert("user", Store.row("phone", "13600136106", "nickname", "收藏条目用户", "score", 0)).get("id"));
        Object folder = st.insert("collectFolder", Store.row("userId", me, "name", "混合收藏")).get("id");
        // The two rows checked are newer than the ten filler rows, and the test expects both on
        // the first page of 10. With 12 rows in all, two remain for page 2.
        Object news = st.insert("userCollect", Store.row("userId", me, "articleId", "5", "folderId", folder, "createTime", 1716900000000L)).get("id");
        Object law = st.insert("userCollect", Store.row("userId", me, "articleId", "25", "folderId", folder, "createTime", 1716800000000L)).get("id");
        for (String older : new String[]{"1", "2", "3", "4", "6", "7", "8", "20", "21", "22"})
            st.insert("userCollect", Store.row("userId", me, "articleId", older, "folderId", folder, "createTime", 1716700000000L));
        Prefer.getInstance().setUserid(me);
        // The flag is static, so it is set explicitly before the screen is built.
        EXTRA.isChacked = false;

        CollectListActivity items = Robolectric.buildActivity(CollectListActivity.class,
                CollectListActivity.createIntent(RuntimeEnvironment.getApplication(), String.valueOf(folder), "混合收藏")).setup().get();
        View list = items.findViewById(R.id.rlv_collect_list);
        StandIn.until(() -> row(list, "月末结账前，会计需要核对的十项工作") != null && row(list, "中华人民共和国税收征收管理法") != null);
        assertTrue(StandIn.texts(items.findViewById(android.R.id.content)).contains("混合收藏"));
        // A statute row shows article text beyond its title.
        assertTrue(StandIn.texts(row(list, "中华人民共和国税收征收管理法")).contains("中华人民共和国主席令第四十九号"));

        row(list, "中华人民共和国税收征收管理法").findViewById(R.id.ll_fagui).performClick();
        assertEquals(StatuteDetailActivity.class.getName(), shadowOf(items).getNextStartedActivity().getComponent().getClassName());

        // The right action-bar button switches to edit mode, where each row shows its selection
        // icon. Selecting one row makes the delete button read 删除(1).
        items.findViewById(R.id.lay_actionbar_right).performClick();
        StandIn.until(() -> row(list, "月末结账前，会计需要核对的十项工作").findViewById(R.id.iv_collectlist).getVisibility() == View.VISIBLE);
        row(list, "月末结账前，会计需要核对的十项工作").findViewById(R.id.iv_collectlist).performClick();
        StandIn.until(() -> "删除(1)".equals(((TextView) items.findViewById(R.id.tv_hcclist_delete)).getText().toString()));
        items.findViewById(R.id.tv_hcclist_delete).performClick();
        // The deleted article is gone from both the list and the store, while the statute row is
        // untouched.
        StandIn.until(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && row(list, "月末结账前，会计需要核对的十项工作") == null);
        assertNull(st.find("userCollect", "id", news));
        assertNotNull(st.find("userCollect", "id", law));

        // a delete after page 2 lists the folder again from page 1
        RecyclerView rows = (RecyclerView) list;
        // After one delete 11 items remain; the reload shows 10 and load-more fetches the eleventh
        // from page 2.
        StandIn.until(() -> rows.getAdapter().getItemCount() == 10);
        ((SmartRefreshLayout) items.findViewById(R.id.smartrefreshlayout)).autoLoadMore();
        StandIn.until(() -> rows.getAdapter().getItemCount() == 11);
        items.findViewById(R.id.lay_actionbar_right).performClick();
        StandIn.until(() -> row(list, "中华人民共和国税收征收管理法").findViewById(R.id.iv_collectlist).getVisibility() == View.VISIBLE);
        row(list, "中华人民共和国税收征收管理法").findViewById(R.id.iv_collectlist).performClick();
        StandIn.until(() -> "删除(1)".equals(((TextView) items.findViewById(R.id.tv_hcclist_delete)).getText().toString()));
        items.findViewById(R.id.tv_hcclist_delete).performClick();
        StandIn.until(() -> st.find("userCollect", "id", law) == null);
        // Deleting while page 2 is loaded must list the folder again from page 1. With 10 items
        // left in the store exactly 10 show, so no stale page-2 row remains.
        StandIn.until(() -> rows.getAdapter().getItemCount() == 10 && row(list, "中华人民共和国税收征收管理法") == null);
    }

    @Test
    public void aPageThatFailedToLoadIsAskedForAgain() {
        Store st = StandIn.SERVER.store;
        String me = String.valueOf(st.insert("user", Store.row("phone", "13600136107", "nickname", "收藏翻页用户", "score", 0)).get("id"));
        Object folder = st.insert("collectFolder", Store.row("userId", me, "name", "翻页收藏")).get("id");
        // Twelve items give a full first page of 10 and a second page of 2.
        for (String article : new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "20", "21", "22", "25"})
            st.insert("userCollect", Store.row("userId", me, "articleId", article, "folderId", folder, "createTime", 1716700000000L));
        Prefer.getInstance().setUserid(me);
        EXTRA.isChacked = false;
        CollectListActivity items = Robolectric.buildActivity(CollectListActivity.class,
                CollectListActivity.createIntent(RuntimeEnvironment.getApplication(), String.valueOf(folder), "翻页收藏")).setup().get();
        RecyclerView rows = items.findViewById(R.id.rlv_collect_list);
        StandIn.until(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 10);

        List<String> asked = new CopyOnWriteArrayList<>();
        // The replacement fails every list request and records the page number asked for. on()
        // returns the normal handler so it can be restored.
        TaxServer.Handler normal = StandIn.SERVER.on("/collect/get_my_collect_article", r -> {
            asked.add(r.get("pageNo"));
            return TaxServer.fail("服务器繁忙");
        });
        try {
            ((SmartRefreshLayout) items.findViewById(R.id.smartrefreshlayout)).autoLoadMore();
            StandIn.until(() -> asked.size() == 1);
            // The failing handler stays in place for another 300 ms after the first failed request
            // before it is restored.
            long end = System.currentTimeMillis() + 300;
            StandIn.until(() -> System.currentTimeMillis() > end);
        } finally {
            // Restoring in finally brings back the normal handler even if a wait above fails.
            StandIn.SERVER.on("/collect/get_my_collect_article", normal);
        }
        ((SmartRefreshLayout) items.findViewById(R.id.smartrefreshlayout)).autoLoadMore();
        // Reaching 12 proves the failed page was requested again. Had the page counter moved on
        // after the failure, the next load would ask past page 2 and the list would stay at 10.
        StandIn.until(() -> rows.getAdapter().getItemCount() == 12);
    }
}
