/*
 * Checks the screen that lists one user's notes on a single article, seeded as one text note and
 * one mark on article 22. The test writes the rows straight into the server's store, sets the user
 * in Prefer and builds the activity with the article's id and titles. It then waits on the list's
 * rows by text and follows the taps to the note detail and to the statute.
 */
package com.jalletor.taxwen.jingxuan.Activity.notestatute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.jalletor.taxwen.jingxuan.Activity.information.StatuteDetailActivity;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.StandIn;
import com.jalletor.taxwen.jingxuan.Utils.Prefer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.server.Store;

@RunWith(RobolectricTestRunner.class)
public class NoteContentActivityTest {

    @BeforeClass
    public static void server() {
        StandIn.SERVER.getClass();
    }

    /**
     * Returns the first direct child of the list whose texts contain the string, or null. Only
     * rows currently laid out as children are searched.
     */
    private static View row(View list, String text) {
        for (int i = 0; i < ((ViewGroup) list).getChildCount(); i++)
            if (StandIn.texts(((ViewGroup) list).getChildAt(i)).contains(text)) return ((ViewGroup) list).getChildAt(i);
        return null;
    }

    @Test
    public void allMyNotesOnAnArticleShowAndLeadToANoteAndTheStatute() {
        Store st = StandIn.SERVER.store;
        String me = String.valueOf(st.insert("user", Store.row("phone", "13600136103", "nickname", "读注用户", "score", 0)).get("id"));
        String folder = String.valueOf(st.insert("noteFolder", Store.row("userid", me, "name", "小规模")).get("id"));
        // The note offsets are computed from the stored article text, so they select real phrases.
        String content = String.valueOf(st.find("article", "id", "22").get("content"));
        String noted = "免征增值税", marked = "减按1%征收率征收增值税";
        // startNumber and endNumber are inclusive offsets, so the end is indexOf plus length minus
        // 1. For the five-character phrase found at index i, the end is i+4.
        String note = String.valueOf(st.insert("userNote", Store.row("userid", me, "articleId", "22", "type", 1, "isPublic", 0, "noteFolderId", folder,
                "content", "季度30万以内也免", "startNumber", content.indexOf(noted), "endNumber", content.indexOf(noted) + noted.length() - 1,
                "createTime", System.currentTimeMillis())).get("id"));
        // A type 2 note with empty content spans the marked phrase; its row is expected to carry
        // the 标注 label.
        st.insert("userNote", Store.row("userid", me, "articleId", "22", "type", 2, "isPublic", 0, "noteFolderId", folder,
                "content", "", "startNumber", content.indexOf(marked), "endNumber", content.indexOf(marked) + marked.length() - 1,
                "createTime", System.currentTimeMillis()));
        // The activity takes the current user from Prefer, so the user is set before the build.
        Prefer.getInstance().setUserid(me);

        NoteContentActivity notes = Robolectric.buildActivity(NoteContentActivity.class, NoteContentActivity.createIntent(RuntimeEnvironment.getApplication(),
                "22", "财政部 税务总局关于增值税小规模纳税人减免增值税政策的公告", "财政部 税务总局公告2023年第19号", "2023-08-01")).setup().get();
        View list = notes.findViewById(R.id.rlv_note_content_data);
        // Both rows arrive from an asynchronous load, so the test polls until each is present
        // before it asserts.
        StandIn.until(() -> row(list, "季度30万以内也免") != null && row(list, marked) != null);
        List<String> shown = StandIn.texts(notes.findViewById(android.R.id.content));
        // The header counts both seeded notes and shows the document number passed in the Intent.
        assertTrue(shown.contains("共2条笔记"));
        assertTrue(shown.contains("财政部 税务总局公告2023年第19号"));
        // The text note's row must show the phrase that its offsets cut from the article.
        assertTrue(StandIn.texts(row(list, "季度30万以内也免")).contains(noted));
        assertTrue(StandIn.texts(row(list, marked)).contains("标注"));

        // Tapping the note text opens NoteContentDetailActivity with the note's id and the noted
        // phrase as extras.
        row(list, "季度30万以内也免").findViewById(R.id.tv_notecontent_item_notecon).performClick();
        Intent opened = shadowOf(notes).getNextStartedActivity();
        assertEquals(NoteContentDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(note, opened.getStringExtra("id"));
        assertEquals(noted, opened.getStringExtra("acticalcontent"));

        // The header action opens the statute itself and carries only the article id checked here.
        notes.findViewById(R.id.tv_note_content_opration).performClick();
        Intent statute = shadowOf(notes).getNextStartedActivity();
        assertEquals(StatuteDetailActivity.class.getName(), statute.getComponent().getClassName());
        assertEquals("22", statute.getStringExtra("id"));
    }
}
