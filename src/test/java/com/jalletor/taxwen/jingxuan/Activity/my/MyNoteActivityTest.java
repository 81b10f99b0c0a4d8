/*
 * Walks the note-folder screen through listing, adding, renaming and deleting, with
 * EditFoldersActivity naming the folder for both add and rename. The noteFolder rows in the
 * StandIn store are checked after each step. The add is confirmed by its toast, the rename only
 * through the store.
 */
package com.jalletor.taxwen.jingxuan.Activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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
public class MyNoteActivityTest {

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
        // The editor is built from the intent the folder screen started, and the wait on
        // isFinishing lets callers read the toast and the store right after.
        EditFoldersActivity edit = Robolectric.buildActivity(EditFoldersActivity.class, opened).setup().get();
        ((EditText) edit.findViewById(R.id.et_editfolder_edit)).setText(name);
        edit.findViewById(R.id.lay_actionbar_right).performClick();
        StandIn.until(edit::isFinishing);
    }

    private static Map<String, Object> folder(String userId, String name) {
        // noteFolder rows key the owner as userid in lower case, unlike collectFolder's userId,
        // and the seeded row below uses the same key.
        for (Map<String, Object> f : StandIn.SERVER.store.where("noteFolder", "userid", userId))
            if (name.equals(f.get("name"))) return f;
        return null;
    }

    @Test
    public void foldersAreListedAddedRenamedAndDeleted() {
        Store st = StandIn.SERVER.store;
        String me = String.valueOf(st.insert("user", Store.row("phone", "13600136101", "nickname", "笔记夹用户", "score", 0)).get("id"));
        st.insert("noteFolder", Store.row("userid", me, "name", "增值税笔记"));
        Prefer.getInstance().setUserid(me);
        // EXTRA.isOperation is static and keeps its value between tests, so it is set before the
        // screen opens.
        EXTRA.isOperation = false;
        ActivityController<MyNoteActivity> controller = Robolectric.buildActivity(MyNoteActivity.class).setup();
        MyNoteActivity notes = controller.get();
        View list = notes.findViewById(R.id.rl_mynote);
        StandIn.until(() -> row(list, "增值税笔记") != null);

        notes.findViewById(R.id.ll_addnotefile).performClick();
        name(shadowOf(notes).getNextStartedActivity(), "个税汇算");
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertNotNull(folder(me, "个税汇算"));
        // The screen is paused and resumed before the added folder is waited for.
        controller.pause().resume();
        StandIn.until(() -> row(list, "个税汇算") != null);

        // The action bar's right button turns on editing, which brings up iv_tmcollect_bainji on
        // the folder rows.
        notes.findViewById(R.id.lay_actionbar_right).performClick();
        StandIn.until(() -> row(list, "个税汇算").findViewById(R.id.iv_tmcollect_bainji).getVisibility() == View.VISIBLE);
        row(list, "个税汇算").findViewById(R.id.iv_tmcollect_bainji).performClick();
        name(shadowOf(notes).getNextStartedActivity(), "个税汇算2024");
        // No toast is checked for the rename; instead the store must lack the old name and hold
        // the new one.
        assertNull(folder(me, "个税汇算"));
        assertNotNull(folder(me, "个税汇算2024"));
        controller.pause().resume();
        StandIn.until(() -> row(list, "个税汇算2024") != null);

        // Delete is tapped while editing is still on.
        row(list, "增值税笔记").findViewById(R.id.shanchu).performClick();
        StandIn.until(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && row(list, "增值税笔记") == null);
        assertNull(folder(me, "增值税笔记"));
        // The last tap on the action bar runs the editing toggle once more, with nothing checked
        // after it.
        notes.findViewById(R.id.lay_actionbar_right).performClick();
    }
}
