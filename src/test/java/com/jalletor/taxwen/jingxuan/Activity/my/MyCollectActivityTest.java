/*
 * Runs the collection-folder screen through listing, adding, renaming and deleting a folder.
 * EditFoldersActivity does the naming for both add and rename, and the collectFolder rows in the
 * StandIn store are checked after each step. The test pauses and resumes the screen before waiting
 * for each new name to show.
 */
package com.jalletor.taxwen.jingxuan.Activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.jalletor.taxwen.jingxuan.Activity.notestatute.EditFoldersActivity;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.StandIn;
import com.jalletor.taxwen.jingxuan.Utils.Prefer;
import com.jalletor.taxwen.jingxuan.constants.EXTRA;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import standin.server.Store;

@RunWith(RobolectricTestRunner.class)
public class MyCollectActivityTest {

    @BeforeClass
    public static void server() {
        StandIn.SERVER.getClass();
    }

    private static View row(View list, String text) {
        for (int i = 0; i < ((ViewGroup) list).getChildCount(); i++)
            if (StandIn.texts(((ViewGroup) list).getChildAt(i)).contains(text)) return ((ViewGroup) list).getChildAt(i);
        return null;
    }

    /** Names a folder on the screen that the tap opened and saves it. */
    private static void name(Intent opened, String name) {
        // Builds the editor from the intent the tap started, saves with the action bar button, and
        // returns once the editor is finishing, so the toast and the store can be checked right
        // after.
        EditFoldersActivity edit = Robolectric.buildActivity(EditFoldersActivity.class, opened).setup().get();
        ((EditText) edit.findViewById(R.id.et_editfolder_edit)).setText(name);
        edit.findViewById(R.id.lay_actionbar_right).performClick();
        StandIn.until(edit::isFinishing);
    }

    private static Map<String, Object> folder(String userId, String name) {
        // Returns the first of the user's folders with exactly that name, or null.
        for (Map<String, Object> f : StandIn.SERVER.store.where("collectFolder", "userId", userId))
            if (name.equals(f.get("name"))) return f;
        return null;
    }

    @Test
    public void collectionFoldersAreListedAddedRenamedAndDeleted() {
        Store st = StandIn.SERVER.store;
        String me = String.valueOf(st.insert("user", Store.row("phone", "13600136105", "nickname", "收藏夹用户", "score", 0)).get("id"));
        Object kept = st.insert("collectFolder", Store.row("userId", me, "name", "判例精选")).get("id");
        // One collected article in the kept folder gives the 1个内容 count checked below, and the
        // delete at the end must remove it along with the folder.
        st.insert("userCollect", Store.row("userId", me, "articleId", "30", "folderId", kept, "createTime", System.currentTimeMillis()));
        Prefer.getInstance().setUserid(me);
        // EXTRA.ISBIANJI is static and keeps its value between tests, so it is reset before the
        // screen is built.
        EXTRA.ISBIANJI = 0;
        ActivityController<MyCollectActivity> controller = Robolectric.buildActivity(MyCollectActivity.class).setup();
        MyCollectActivity collect = controller.get();
        View list = collect.findViewById(R.id.rlv_mycollect);
        StandIn.until(() -> row(list, "判例精选") != null);
        assertTrue(StandIn.texts(row(list, "判例精选")).contains("1个内容"));

        collect.findViewById(R.id.ll_addcollectfile).performClick();
        name(shadowOf(collect).getNextStartedActivity(), "稽查案例");
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertNotNull(folder(me, "稽查案例"));
        controller.pause().resume();
        StandIn.until(() -> row(list, "稽查案例") != null);

        // The action bar's right button turns on editing, which brings up the iv_tmcollect_bainji
        // icon on the folder rows.
        collect.findViewById(R.id.lay_actionbar_right).performClick();
        StandIn.until(() -> row(list, "稽查案例").findViewById(R.id.iv_tmcollect_bainji).getVisibility() == View.VISIBLE);
        row(list, "稽查案例").findViewById(R.id.iv_tmcollect_bainji).performClick();
        name(shadowOf(collect).getNextStartedActivity(), "税务稽查案例");
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertNull(folder(me, "稽查案例"));
        controller.pause().resume();
        StandIn.until(() -> row(list, "税务稽查案例") != null);

        // Delete is tapped while editing is still on.
        row(list, "判例精选").findViewById(R.id.shanchu).performClick();
        StandIn.until(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && row(list, "判例精选") == null);
        assertNull(folder(me, "判例精选"));
        // Deleting the folder must also remove the collected items that pointed at it.
        assertEquals(0, st.where("userCollect", "folderId", kept).size());
    }
}
