/*
 * Seeds one text note on article 20 and opens its detail screen with the article's titles and
 * excerpt in the Intent. It checks what is shown, the jump to the statute and the deletion. The
 * note content appears only after a reply, while deleting must remove the store row, show a toast
 * and finish the activity.
 */
package com.jalletor.taxwen.jingxuan.Activity.notestatute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.jalletor.taxwen.jingxuan.Activity.information.StatuteDetailActivity;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.StandIn;
import com.jalletor.taxwen.jingxuan.Utils.Prefer;
import com.jalletor.taxwen.jingxuan.Utils.TimeUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.server.Store;

@RunWith(RobolectricTestRunner.class)
public class NoteContentDetailActivityTest {

    @BeforeClass
    public static void server() {
        StandIn.SERVER.getClass();
    }

    @Test
    public void oneNoteShowsLeadsToItsStatuteAndIsDeleted() {
        Store st = StandIn.SERVER.store;
        String me = String.valueOf(st.insert("user", Store.row("phone", "13600136104", "nickname", "单注用户", "score", 0)).get("id"));
        String folder = String.valueOf(st.insert("noteFolder", Store.row("userid", me, "name", "个税")).get("id"));
        // A fixed creation time makes the expected line reproducible, and it is formatted with the
        // TimeUtils method the screen is expected to use.
        long created = 1715307600000L;
        String note = String.valueOf(st.insert("userNote", Store.row("userid", me, "articleId", "20", "type", 1, "isPublic", 0,
                "noteFolderId", folder, "content", "183天是关键", "startNumber", 0, "endNumber", 9, "createTime", created)).get("id"));
        Prefer.getInstance().setUserid(me);

        NoteContentDetailActivity detail = Robolectric.buildActivity(NoteContentDetailActivity.class, NoteContentDetailActivity.createIntent(
                RuntimeEnvironment.getApplication(), note, "中华人民共和国个人所得税法", "中华人民共和国主席令第九号", "2018-08-31", "第一条　在中国境内有住所")).setup().get();
        View root = detail.findViewById(android.R.id.content);
        // The other checks wait until the note's own content has arrived.
        StandIn.until(() -> StandIn.texts(root).contains("183天是关键"));
        List<String> shown = StandIn.texts(root);
        assertTrue(shown.contains("创建时间：" + TimeUtils.getDateTimeFromMillisecondb(created)));
        assertTrue(shown.contains("中华人民共和国个人所得税法"));
        assertTrue(shown.contains("第一条　在中国境内有住所"));

        detail.findViewById(R.id.tv_notecontentdeatil_acticl).performClick();
        Intent statute = shadowOf(detail).getNextStartedActivity();
        assertEquals(StatuteDetailActivity.class.getName(), statute.getComponent().getClassName());
        assertEquals("20", statute.getStringExtra("id"));

        // Waiting on isFinishing puts the toast and store checks after the delete reply.
        detail.findViewById(R.id.tv_note_detail_opration).performClick();
        StandIn.until(detail::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // find yields null once the row has left the store.
        assertNull(st.find("userNote", "id", note));
    }
}
