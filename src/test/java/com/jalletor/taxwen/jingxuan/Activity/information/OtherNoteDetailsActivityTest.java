/*
 * Checks the path from another reader's public note on statute 20 to that reader's note page. The
 * test opens StatuteDetailActivity, taps the text to raise the note popup, and taps the author's
 * avatar. It then starts the captured intent itself as OtherNoteDetailsActivity and checks the
 * name, the note count and the listed statute.
 */
package com.jalletor.taxwen.jingxuan.Activity.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.StandIn;
import com.jalletor.taxwen.jingxuan.Utils.Prefer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OtherNoteDetailsActivityTest {

    @BeforeClass
    public static void server() {
        StandIn.SERVER.getClass();
    }

    @Test
    public void theAuthorOfAPublicNoteOnAStatuteShowsAllTheirPublicNotes() {
        Prefer.getInstance().setUserid(InfoViews.freshUser("读者C7"));
        StatuteDetailActivity law = Robolectric.buildActivity(StatuteDetailActivity.class,
                StatuteDetailActivity.createIntent(RuntimeEnvironment.getApplication(), "20")).setup().get();
        EditText content = law.findViewById(R.id.rt_statute_detail_content);
        StandIn.until(() -> content.getLayout() != null && content.getText().toString().contains("工资、薪金所得A"));

        // Taps the character right after 工资、薪金所得, the A, where the public note's popup is raised.
        InfoViews.tapCharacter(content, content.getText().toString().indexOf("工资、薪金所得A") + "工资、薪金所得".length());
        View note = InfoViews.popup();
        StandIn.until(() -> StandIn.withText(note, "工资薪金按月预扣预缴，次年汇算清缴。") != null);
        View author = note.findViewById(R.id.rv_changenotepopcopy_data).findViewById(R.id.ci_ond);
        author.performClick();
        // Robolectric records started activities instead of running them, so the intent is read
        // from the shadow and launched by hand below.
        Intent opened = shadowOf(law).getNextStartedActivity();
        assertEquals(OtherNoteDetailsActivity.class.getName(), opened.getComponent().getClassName());

        OtherNoteDetailsActivity other = Robolectric.buildActivity(OtherNoteDetailsActivity.class, opened).setup().get();
        View root = other.findViewById(android.R.id.content);
        StandIn.until(() -> StandIn.texts(root).contains("工资薪金按月预扣预缴，次年汇算清缴。"));
        assertEquals("财务李姐", ((TextView) other.findViewById(R.id.tv_ond_name)).getText().toString());
        // The author has one public note, so the count reads 共1条笔记.
        assertEquals("共1条笔记", ((TextView) other.findViewById(R.id.tv_ond_number)).getText().toString());
        // An entry ending in the statute's title shows which statute the listed note belongs to.
        assertTrue(StandIn.texts(root).stream().anyMatch(t -> t.endsWith("中华人民共和国个人所得税法")));
    }
}
