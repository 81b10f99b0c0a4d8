/*
 * Drives JudgmentCaseActivity under Robolectric against the rows in StandIn.SERVER.store. Each
 * test makes a fresh user current through Prefer, seeds note folders or lines for that user, and
 * opens case 30 through open(). It then acts on the screen and checks the userNote, collectFolder
 * and userCollect rows that result. drawLine bundles the press, 划线 and folder-choice steps that
 * drawing a line needs. The tests use StandIn.until to wait for loading, layout and stored rows
 * before they assert.
 */
package com.jalletor.taxwen.jingxuan.Activity.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.StandIn;
import com.jalletor.taxwen.jingxuan.Utils.Prefer;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.Store;

@RunWith(RobolectricTestRunner.class)
public class JudgmentCaseActivityTest {

    @BeforeClass
    public static void server() {
        // Reading the static field makes Java initialise StandIn, so its static setup runs before
        // any test here touches the server or its store; getClass only turns the access into a
        // statement.
        StandIn.SERVER.getClass();
    }

    private static String text(JudgmentCaseActivity c, int id) {
        return ((TextView) c.findViewById(id)).getText().toString();
    }

    private static JudgmentCaseActivity open() {
        JudgmentCaseActivity c = Robolectric.buildActivity(JudgmentCaseActivity.class,
                JudgmentCaseActivity.createIntent(RuntimeEnvironment.getApplication(), "30")).setup().get();
        // A non-empty title is the sign that case 30 has loaded, so callers get an activity that
        // already shows its content.
        StandIn.until(() -> text(c, R.id.tv_jc_title).length() > 0);
        return c;
    }

    /** Long-presses the words, draws a line there and files it in the folder. */
    private static void drawLine(TextView content, String words, String folderName) {
        InfoViews.longPress(content, words);
        StandIn.withText(InfoViews.popup(), "划线").performClick();
        // The folder list fills in after the 划线 click, so the named folder is awaited before it is
        // tapped.
        StandIn.until(() -> StandIn.withText(InfoViews.popup().findViewById(R.id.rv_choosefile), folderName) != null);
        StandIn.withText(InfoViews.popup().findViewById(R.id.rv_choosefile), folderName).performClick();
        InfoViews.toast("添加成功");
    }

    @Test
    public void aCaseShowsItsJudgmentAndLinesDrawnOnItAreFiledWhereTheyWereDrawn() {
        String user = InfoViews.freshUser("读者C6");
        Prefer.getInstance().setUserid(user);
        // The folder belongs to the current user, so the folder list that drawLine waits on offers
        // it by name.
        Map<String, Object> folder = StandIn.SERVER.store.insert("noteFolder", Store.row("userid", user, "name", "判例笔记C6"));
        String judgment = String.valueOf(StandIn.SERVER.store.find("article", "id", "30").get("content"));
        int fine = judgment.indexOf("判处罚金人民币");
        // Seeds a drawn line (type 2) over the fine phrase; endNumber is inclusive, so for the
        // seven characters of 判处罚金人民币 it is fine + 6.
        StandIn.SERVER.store.insert("userNote", Store.row("userid", user, "articleId", "30", "type", 2, "isPublic", 0, "content", "",
                "startNumber", fine, "endNumber", fine + "判处罚金人民币".length() - 1, "noteFolderId", folder.get("id"), "createTime", System.currentTimeMillis()));
        JudgmentCaseActivity c = open();
        assertEquals("杭州某贸易有限公司虚开增值税专用发票案", text(c, R.id.tv_jc_title));
        assertEquals("浙江省杭州市中级人民法院 刑事判决书", text(c, R.id.tv_jc_name));
        assertEquals("（2021）浙01刑初45号", text(c, R.id.tv_jc_number));
        TextView content = c.findViewById(R.id.rt_jc_detail_content);
        assertTrue(content.getText().toString().contains("其行为已构成虚开增值税专用发票罪"));

        // Long presses aim at laid-out text, so the test waits for a layout before pressing.
        StandIn.until(() -> content.getLayout() != null);
        drawLine(content, "虚开增值税专用发票罪", "判例笔记C6");

        // Index 1 is the line just drawn, because the seeded line is this user's first userNote
        // row.
        Map<String, Object> line = StandIn.SERVER.store.where("userNote", "userid", user).get(1);
        assertEquals("30", String.valueOf(line.get("articleId")));
        assertEquals(2, ((Number) line.get("type")).intValue());
        // noteFolderId is compared in its string form against the id that insert returned for the
        // folder.
        assertEquals(folder.get("id"), String.valueOf(line.get("noteFolderId")));
        int at = judgment.indexOf("虚开增值税专用发票罪");
        // The expected start is an index into the plain judgment text, not into the shown text
        // with its marks.
        assertEquals(at, ((Number) line.get("startNumber")).intValue());

        // A line drawn inside a marked line is stored where it was drawn: each mark stands after its line's end.
        StandIn.until(() -> content.getText().length() == judgment.length() + 2);
        // 罚金 sits inside 判处罚金人民币, the seeded line, so this press falls within a marked line.
        drawLine(content, "罚金", "判例笔记C6");
        StandIn.until(() -> StandIn.SERVER.store.where("userNote", "userid", user).size() == 3);
        // The third row must start at the plain-text index of 罚金, so marks shown before it on
        // screen must not shift the stored offset.
        assertEquals(judgment.indexOf("罚金"), ((Number) StandIn.SERVER.store.where("userNote", "userid", user).get(2).get("startNumber")).intValue());
    }

    @Test
    public void aCaseIsCollectedIntoANewFolderAndTheFolderPopupCloses() {
        String user = InfoViews.freshUser("读者C6b");
        Prefer.getInstance().setUserid(user);
        JudgmentCaseActivity c = open();
        c.findViewById(R.id.ll_jc_detail_shoucang).performClick();
        PopupWindow folders = InfoViews.collectIntoANewFolder("判例收藏C6");
        assertFalse(folders.isShowing());
        // The collect tables key users by userId, unlike userid in the note tables; the stored
        // collection must point at the folder just made.
        assertEquals(StandIn.SERVER.store.find("collectFolder", "userId", user).get("id"), StandIn.SERVER.store.find("userCollect", "userId", user).get("folderId"));
    }

    @Test
    public void aNoteMadeAfterAPublicChoiceWasCancelledStaysPrivate() {
        String user = InfoViews.freshUser("读者C6c");
        Prefer.getInstance().setUserid(user);
        StandIn.SERVER.store.insert("noteFolder", Store.row("userid", user, "name", "判例笔记C6c"));
        JudgmentCaseActivity c = open();
        TextView content = c.findViewById(R.id.rt_jc_detail_content);
        StandIn.until(() -> content.getLayout() != null);

        InfoViews.longPress(content, "虚开增值税专用发票罪");
        StandIn.withText(InfoViews.popup(), "记笔记").performClick();
        StandIn.until(() -> c.getSupportFragmentManager().findFragmentByTag("makenote") != null);
        View dialog = ((DialogFragment) c.getSupportFragmentManager().findFragmentByTag("makenote")).getView();
        // Picks public and then cancels, so the next dialog must start without that choice.
        dialog.findViewById(R.id.tv_public_choose).performClick();
        dialog.findViewById(R.id.tv_makenotepop_cancal).performClick();
        // Waiting for the fragment to go means the next makenote lookup finds a new dialog, not
        // the cancelled one.
        StandIn.until(() -> c.getSupportFragmentManager().findFragmentByTag("makenote") == null);

        InfoViews.longPress(content, "虚开增值税专用发票罪");
        StandIn.withText(InfoViews.popup(), "记笔记").performClick();
        StandIn.until(() -> c.getSupportFragmentManager().findFragmentByTag("makenote") != null);
        View again = ((DialogFragment) c.getSupportFragmentManager().findFragmentByTag("makenote")).getView();
        ((EditText) again.findViewById(R.id.et_makenotepop_content)).setText("只给自己看的笔记");
        again.findViewById(R.id.tv_makenotepop_ok).performClick();
        StandIn.until(() -> StandIn.withText(InfoViews.popup().findViewById(R.id.rv_choosefile), "判例笔记C6c") != null);
        StandIn.withText(InfoViews.popup().findViewById(R.id.rv_choosefile), "判例笔记C6c").performClick();
        StandIn.until(() -> StandIn.SERVER.store.find("userNote", "userid", user) != null);
        // The second note was saved without choosing public, so isPublic must be 0.
        assertEquals(0, ((Number) StandIn.SERVER.store.find("userNote", "userid", user).get("isPublic")).intValue());
    }
}
