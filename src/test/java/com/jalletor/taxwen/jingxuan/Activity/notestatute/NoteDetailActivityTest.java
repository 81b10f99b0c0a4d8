/*
 * Tests the folder screen that lists noted articles, ten to a page. Twelve notes on twelve
 * different articles are seeded into one folder. The first test deletes one article's note in edit
 * mode, loads page two and deletes again to see the list start over from page one. The second
 * loads both pages, selects all and deletes every note. Loads and deletes finish asynchronously,
 * so each step polls the list or the store.
 */
package com.jalletor.taxwen.jingxuan.Activity.notestatute;

import static org.junit.Assert.assertEquals;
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
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import standin.server.Store;

@RunWith(RobolectricTestRunner.class)
public class NoteDetailActivityTest {

    @BeforeClass
    public static void server() {
        StandIn.SERVER.getClass();
    }

    /**
     * Returns the first laid-out child whose texts contain the string, or null when no row shows
     * it.
     */
    private static View row(View list, String text) {
        for (int i = 0; i < ((ViewGroup) list).getChildCount(); i++)
            if (StandIn.texts(((ViewGroup) list).getChildAt(i)).contains(text)) return ((ViewGroup) list).getChildAt(i);
        return null;
    }

    /**
     * Counts the user's notes in the store on one article. Comparing through String.valueOf
     * matches the id whether the row holds it as a string or a number.
     */
    private static int notesOn(String userId, String articleId) {
        int n = 0;
        for (Map<String, Object> note : StandIn.SERVER.store.where("userNote", "userid", userId))
            if (articleId.equals(String.valueOf(note.get("articleId")))) n++;
        return n;
    }

    @Test
    public void theNotedArticlesOfAFolderAreDeletedAndPaged() {
        Store st = StandIn.SERVER.store;
        String me = String.valueOf(st.insert("user", Store.row("phone", "13600136102", "nickname", "笔记浏览用户", "score", 0)).get("id"));
        String folder = String.valueOf(st.insert("noteFolder", Store.row("userid", me, "name", "法规摘录")).get("id"));
        // Twelve articles with one note each make a first page of ten and a second page of two.
        String[] articles = {"1", "2", "3", "4", "5", "6", "7", "8", "21", "22", "23", "20"};
        // createTime rises by one per insert, so the notes have a strict order and article 20,
        // inserted last, is the newest. It is expected on page one.
        long at = System.currentTimeMillis();
        for (String a : articles)
            st.insert("userNote", Store.row("userid", me, "articleId", a, "type", 2, "isPublic", 0, "noteFolderId", folder,
                    "content", "", "startNumber", 0, "endNumber", 3, "createTime", at++));
        Prefer.getInstance().setUserid(me);

        NoteDetailActivity detail = Robolectric.buildActivity(NoteDetailActivity.class,
                NoteDetailActivity.createIntent(RuntimeEnvironment.getApplication(), folder, "法规摘录")).setup().get();
        RecyclerView list = detail.findViewById(R.id.rlv_note_detail_data);
        StandIn.until(() -> row(list, "中华人民共和国个人所得税法") != null);
        assertTrue(StandIn.texts(detail.findViewById(android.R.id.content)).contains("法规摘录"));
        assertTrue(StandIn.texts(row(list, "中华人民共和国个人所得税法")).contains("中华人民共和国主席令第九号"));
        // Only the first page is loaded so far, holding ten items.
        assertEquals(10, list.getAdapter().getItemCount());

        // The header action turns on edit mode, which shows each row's choose icon.
        detail.findViewById(R.id.tv_note_detail_opration).performClick();
        StandIn.until(() -> row(list, "中华人民共和国个人所得税法").findViewById(R.id.iv_note_detail_item_choose).getVisibility() == View.VISIBLE);
        row(list, "中华人民共和国个人所得税法").findViewById(R.id.iv_note_detail_item_choose).performClick();
        // The delete label counts the chosen items, so 删除(1) confirms exactly one pick.
        StandIn.until(() -> "删除(1)".equals(((TextView) detail.findViewById(R.id.tv_note_detail_delete)).getText().toString()));
        detail.findViewById(R.id.tv_note_detail_delete).performClick();
        StandIn.until(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && row(list, "中华人民共和国个人所得税法") == null);
        // The delete removes the note on article 20 only, and the note on article 21 stays.
        assertEquals(0, notesOn(me, "20"));
        assertEquals(1, notesOn(me, "21"));

        ((SmartRefreshLayout) detail.findViewById(R.id.smartrefreshlayout)).autoLoadMore();
        // Eleven is every note left after the delete (12 - 1), so the second page completes the
        // folder.
        StandIn.until(() -> list.getAdapter().getItemCount() == 11);

        // a delete after page 2 lists the folder again from page 1
        String top = "财政部 税务总局关于实施小微企业普惠性税收减免政策的通知";
        detail.findViewById(R.id.tv_note_detail_opration).performClick();
        StandIn.until(() -> row(list, top).findViewById(R.id.iv_note_detail_item_choose).getVisibility() == View.VISIBLE);
        row(list, top).findViewById(R.id.iv_note_detail_item_choose).performClick();
        StandIn.until(() -> "删除(1)".equals(((TextView) detail.findViewById(R.id.tv_note_detail_delete)).getText().toString()));
        detail.findViewById(R.id.tv_note_detail_delete).performClick();
        // The store is polled first and then the list. Ten notes remain (12 - 2), which is exactly
        // one page without the deleted top row.
        StandIn.until(() -> notesOn(me, "23") == 0);
        StandIn.until(() -> list.getAdapter().getItemCount() == 10 && row(list, top) == null);
    }

    @Test
    public void selectAllAfterPageTwoDeletesEveryLoadedNote() {
        Store st = StandIn.SERVER.store;
        String me = String.valueOf(st.insert("user", Store.row("phone", "13600136193", "nickname", "笔记全选用户", "score", 0)).get("id"));
        String folder = String.valueOf(st.insert("noteFolder", Store.row("userid", me, "name", "全选")).get("id"));
        long at = System.currentTimeMillis();
        for (String a : new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "21", "22", "23", "20"})
            st.insert("userNote", Store.row("userid", me, "articleId", a, "type", 2, "isPublic", 0, "noteFolderId", folder,
                    "content", "", "startNumber", 0, "endNumber", 3, "createTime", at++));
        Prefer.getInstance().setUserid(me);

        NoteDetailActivity detail = Robolectric.buildActivity(NoteDetailActivity.class,
                NoteDetailActivity.createIntent(RuntimeEnvironment.getApplication(), folder, "全选")).setup().get();
        RecyclerView list = detail.findViewById(R.id.rlv_note_detail_data);
        // The adapter can be null until the first load binds it, so it is checked before counting.
        StandIn.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        ((SmartRefreshLayout) detail.findViewById(R.id.smartrefreshlayout)).autoLoadMore();
        // Twelve items means both pages are loaded, ten plus two.
        StandIn.until(() -> list.getAdapter().getItemCount() == 12);

        detail.findViewById(R.id.tv_note_detail_opration).performClick();
        detail.findViewById(R.id.tv_note_detail_allchoose).performClick();
        // The label is read only after the list has no pending layout; select all must count all
        // twelve loaded items.
        StandIn.until(() -> !list.isLayoutRequested());
        assertEquals("删除(12)", ((TextView) detail.findViewById(R.id.tv_note_detail_delete)).getText().toString());
        detail.findViewById(R.id.tv_note_detail_delete).performClick();
        // Done once no note of this user remains in the store.
        StandIn.until(() -> StandIn.SERVER.store.where("userNote", "userid", me).isEmpty());
    }
}
