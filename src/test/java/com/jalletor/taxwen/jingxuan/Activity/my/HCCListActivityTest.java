/*
 * Checks the history list screen against rows put straight into the StandIn store. It covers
 * read-log rows grouped under day headers, deleting a checked entry in edit mode, relisting after
 * a delete once a second page has loaded, and the user's comments shown with their article titles.
 * Each test makes its own user through fresh, so rows from other tests carry other user ids. The
 * list is nested: each top-level row is a day, and that day's entries sit in its own
 * rl_historylist.
 */
package com.jalletor.taxwen.jingxuan.Activity.my;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;

import standin.server.Store;

@RunWith(RobolectricTestRunner.class)
public class HCCListActivityTest {

    @BeforeClass
    public static void server() {
        StandIn.SERVER.getClass();
    }

    /**
     * Returns the first direct child of list whose texts hold text as a whole element, or null;
     * the text must equal a shown string, not just part of one.
     */
    private static View row(View list, String text) {
        for (int i = 0; i < ((ViewGroup) list).getChildCount(); i++)
            if (StandIn.texts(((ViewGroup) list).getChildAt(i)).contains(text)) return ((ViewGroup) list).getChildAt(i);
        return null;
    }

    /** The history entry showing the text, inside the list of its day. */
    private static View entry(View list, String text) {
        View day = row(list, text);
        // A missing day short-circuits to null, so the waits below can poll for an entry before
        // any day has been drawn.
        return day == null ? null : row(day.findViewById(R.id.rl_historylist), text);
    }

    private static String fresh(String phone, String nickname) {
        // The new user's id is read back from the inserted row and made a string for Prefer and
        // for the readLog rows.
        String me = String.valueOf(StandIn.SERVER.store.insert("user", Store.row("phone", phone, "nickname", nickname, "score", 0)).get("id"));
        Prefer.getInstance().setUserid(me);
        return me;
    }

    @Test
    public void readingHistoryShowsByDayAndAnEntryIsDeleted() {
        Store st = StandIn.SERVER.store;
        String me = fresh("13600136107", "历史用户");
        long now = System.currentTimeMillis();
        Object read = st.insert("readLog", Store.row("itemId", "4", "userId", me, "type", "2", "startTime", now - 1000)).get("id");
        Object kept = st.insert("readLog", Store.row("itemId", "24", "userId", me, "type", "2", "startTime", now - 2000)).get("id");
        // startTime is in milliseconds, so subtracting 86400000 puts this row one day back and 3 *
        // 86400000 three days back. With the first two rows a second or two old, the 今天, 昨天 and
        // three-days-ago headers asserted below are all expected.
        st.insert("readLog", Store.row("itemId", "3", "userId", me, "type", "2", "startTime", now - 86400000L));
        st.insert("readLog", Store.row("itemId", "5", "userId", me, "type", "2", "startTime", now - 3 * 86400000L));

        // The argument picks the list: here 1 brings the 资讯历史 title, and 3 in the last test brings
        // 资讯评论.
        HCCListActivity history = Robolectric.buildActivity(HCCListActivity.class,
                HCCListActivity.createIntent(RuntimeEnvironment.getApplication(), "1")).setup().get();
        View list = history.findViewById(R.id.rlv_hcclist_data);
        StandIn.until(() -> entry(list, "新收入准则下，合同资产与应收账款如何区分") != null);
        List<String> shown = StandIn.texts(history.findViewById(android.R.id.content));
        assertTrue(shown.contains("资讯历史"));
        assertTrue(shown.contains("今天"));
        assertTrue(shown.contains("昨天"));
        assertTrue(shown.contains(LocalDate.now().minusDays(3).format(DateTimeFormatter.ofPattern("MM月dd日"))));
        assertTrue(shown.contains("国家税务总局关于发布《个人所得税扣缴申报管理办法（试行）》的公告"));

        // Tapping tv_hcclist_opration turns on edit mode; the wait then holds once the entry's
        // check box row is visible.
        history.findViewById(R.id.tv_hcclist_opration).performClick();
        StandIn.until(() -> entry(list, "新收入准则下，合同资产与应收账款如何区分").findViewById(R.id.ll_check_box).getVisibility() == View.VISIBLE);
        entry(list, "新收入准则下，合同资产与应收账款如何区分").findViewById(R.id.check_boxs).performClick();
        // The delete label carries the count of checked entries, so 删除(1) confirms the one tap
        // registered before delete is pressed.
        StandIn.until(() -> "删除(1)".equals(((TextView) history.findViewById(R.id.tv_hcclist_delete)).getText().toString()));
        history.findViewById(R.id.tv_hcclist_delete).performClick();
        StandIn.until(() -> st.find("readLog", "id", read) == null);
        StandIn.until(() -> entry(list, "新收入准则下，合同资产与应收账款如何区分") == null);
        // Only the checked row goes: kept, another entry of the same day, must still be in the
        // store.
        assertNotNull(st.find("readLog", "id", kept));
    }

    @Test
    public void aDeleteAfterPageTwoListsTheHistoryAgainFromPageOne() {
        Store st = StandIn.SERVER.store;
        String me = fresh("13600136109", "翻页用户");
        long now = System.currentTimeMillis();
        Object kept = st.insert("readLog", Store.row("itemId", "24", "userId", me, "type", "2", "startTime", now - 2000)).get("id");
        // The ten older rows share one startTime behind kept's, so kept's entry is the newest of
        // the user's history.
        for (String older : new String[]{"1", "2", "3", "5", "6", "7", "8", "20", "21", "22"})
            st.insert("readLog", Store.row("itemId", older, "userId", me, "type", "2", "startTime", now - 3000));
        HCCListActivity history = Robolectric.buildActivity(HCCListActivity.class,
                HCCListActivity.createIntent(RuntimeEnvironment.getApplication(), "1")).setup().get();
        View list = history.findViewById(R.id.rlv_hcclist_data);
        String top = "国家税务总局关于发布《个人所得税扣缴申报管理办法（试行）》的公告";
        StandIn.until(() -> entry(list, top) != null);
        history.findViewById(R.id.tv_hcclist_opration).performClick();
        ((SmartRefreshLayout) history.findViewById(R.id.smartrefreshlayout)).autoLoadMore();
        // Every row here is from today, yet the adapter count reaches 2 after load-more. After the
        // delete it must fall back to 1, which is how the test sees the list fetched again from
        // page one instead of keeping the appended page.
        StandIn.until(() -> ((RecyclerView) list).getAdapter().getItemCount() == 2);
        entry(list, top).findViewById(R.id.check_boxs).performClick();
        StandIn.until(() -> "删除(1)".equals(((TextView) history.findViewById(R.id.tv_hcclist_delete)).getText().toString()));
        history.findViewById(R.id.tv_hcclist_delete).performClick();
        // The tapped entry was the top title, and the store losing kept's row ties that title to
        // itemId 24.
        StandIn.until(() -> st.find("readLog", "id", kept) == null);
        StandIn.until(() -> ((RecyclerView) list).getAdapter().getItemCount() == 1 && entry(list, top) == null);
    }

    @Test
    public void myCommentsShowWithTheirArticles() {
        Store st = StandIn.SERVER.store;
        String me = fresh("13600136108", "评论用户");
        st.insert("comment", Store.row("userId", me, "articleId", "3", "content", "小规模免税额度要看季度。", "createTime", System.currentTimeMillis()));

        HCCListActivity comments = Robolectric.buildActivity(HCCListActivity.class,
                HCCListActivity.createIntent(RuntimeEnvironment.getApplication(), "3")).setup().get();
        View list = comments.findViewById(R.id.rlv_hcclist_data);
        StandIn.until(() -> row(list, "小规模免税额度要看季度。") != null);
        List<String> shown = StandIn.texts(row(list, "小规模免税额度要看季度。"));
        assertTrue(shown.contains("评论用户"));
        assertTrue(shown.contains("图解：小微企业和个体工商户税费优惠政策一览"));
        assertTrue(StandIn.texts(comments.findViewById(android.R.id.content)).contains("资讯评论"));
    }
}
