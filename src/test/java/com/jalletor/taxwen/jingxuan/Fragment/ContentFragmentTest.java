/*
 * Checks the dislike action on rows of the news list. Each test signs in a fresh user, opens
 * MainActivity and finds the news tab's view through its InformationFragment. It climbs from an
 * article title up to its row layout, taps the row's close icon and chooses dislike in the popup.
 * The store is then checked for the articleUnlike row recorded for that user, and the list for the
 * article's absence.
 */
package com.jalletor.taxwen.jingxuan.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.jalletor.taxwen.jingxuan.Activity.information.InfoViews;
import com.jalletor.taxwen.jingxuan.MainActivity;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.StandIn;
import com.jalletor.taxwen.jingxuan.Utils.Prefer;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.Store;

@RunWith(RobolectricTestRunner.class)
public class ContentFragmentTest {

    @BeforeClass
    public static void server() {
        StandIn.SERVER.getClass();
    }

    /**
     * Looks the view up again on every call instead of caching it, and fails the test if no
     * InformationFragment is attached.
     */
    private static View news(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof InformationFragment) return f.getView();
        throw new AssertionError("no news tab");
    }

    @Test
    public void aDislikedArticleIsStoredAndLeavesTheList() {
        String user = InfoViews.freshUser("读者B2");
        Prefer.getInstance().setUserid(user);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String title = "金税四期全面推进，企业开票要注意这五个风险点";
        // The list fills asynchronously, so the title is waited for before the row is looked up.
        StandIn.until(() -> StandIn.withText(news(main), title) != null);

        // From the title TextView the code walks up through parents until it reaches the row
        // layout ll_all1, which holds the close icon.
        View row = StandIn.withText(news(main), title);
        while (row.getId() != R.id.ll_all1) row = (View) row.getParent();
        row.findViewById(R.id.iv_inforitem1_close).performClick();
        InfoViews.popup().findViewById(R.id.tv_dislike_item_dislike).performClick();

        StandIn.until(() -> StandIn.withText(news(main), title) == null);
        Map<String, Object> unlike = StandIn.SERVER.store.find("articleUnlike", "userId", user);
        assertNotNull(unlike);
        // String.valueOf lets the checks pass whether the store keeps the ids and the type as
        // numbers or as strings.
        assertEquals("1", String.valueOf(unlike.get("articleId")));
        assertEquals("1", String.valueOf(unlike.get("type")));
    }

    @Test
    public void aDislikeAfterLoadMoreReportsTheTappedArticleAndListsFromPageOne() {
        Store st = StandIn.SERVER.store;
        List<String> added = new ArrayList<>();
        // Ten extra articles in channel 3, with rising publish times, push the channel past one
        // page of ten, so a load-more has rows to bring.
        for (int i = 0; i < 10; i++)
            added.add(String.valueOf(st.insert("article", Store.row("name", "月度财务分析要点" + i, "type", 0, "imgStyle", 0,
                    "purpose", 1, "channelIds", "3", "imgUrl", "", "content", "", "publishTime", 1600000000000L + i)).get("id")));
        try {
            String user = InfoViews.freshUser("读者B3");
            Prefer.getInstance().setUserid(user);
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            StandIn.until(() -> StandIn.withText(news(main), "财会") != null);
            StandIn.withText(news(main), "财会").performClick();
            String title = "新收入准则下，合同资产与应收账款如何区分";
            StandIn.until(() -> StandIn.withText(news(main), title) != null);
            View frame = StandIn.withText(news(main), title);
            while (!(frame instanceof SmartRefreshLayout)) frame = (View) frame.getParent();
            RecyclerView list = frame.findViewById(R.id.rlv_data);
            ((SmartRefreshLayout) frame).autoLoadMore();
            // A count of 12 means the load-more appended a second page to the first ten rows.
            StandIn.until(() -> list.getAdapter().getItemCount() == 12);

            // This title uses a different row layout, ll_all5 with the iv_inforitem3_close icon,
            // so the walk up stops at that id.
            View row = StandIn.withText(news(main), title);
            while (row.getId() != R.id.ll_all5) row = (View) row.getParent();
            row.findViewById(R.id.iv_inforitem3_close).performClick();
            InfoViews.popup().findViewById(R.id.tv_dislike_item_dislike).performClick();
            StandIn.until(() -> st.find("articleUnlike", "userId", user) != null);
            // The expected id 4 belongs to the tapped article, not to whichever row held its
            // position on page one.
            assertEquals("4", String.valueOf(st.find("articleUnlike", "userId", user).get("articleId")));
            // After the dislike the list is loaded again from page one, so it is back to ten rows.
            StandIn.until(() -> list.getAdapter().getItemCount() == 10);
            assertNull(StandIn.withText(news(main), title));
        } finally {
            // The added articles are deleted even when an assertion fails, so the other tests see
            // the channel as it was before.
            for (String id : added) st.delete("article", id);
        }
    }
}
