/*
 * Exercises StatuteDetailActivity under Robolectric against the article, userNote, noteFolder,
 * articleDebug and collect rows in StandIn.SERVER.store. Tests open a statute by id through
 * open(), which waits for the title, and act on the shown text, its attachment list and its
 * popups. They then check the rows written or removed and the intents started. lineOnTheLaw and
 * lawWithTheLine must run in that order: the first seeds a user's line on statute 25 and makes
 * that user current, and the second opens the statute once the line's mark is shown. Offsets in
 * stored notes are always compared with indexes into the article's plain content.
 */
package com.jalletor.taxwen.jingxuan.Activity.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.StandIn;
import com.jalletor.taxwen.jingxuan.Utils.Prefer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.Store;

@RunWith(RobolectricTestRunner.class)
public class StatuteDetailActivityTest {

    @BeforeClass
    public static void server() {
        StandIn.SERVER.getClass();
    }

    private static StatuteDetailActivity open(String id) {
        StatuteDetailActivity detail = Robolectric.buildActivity(StatuteDetailActivity.class,
                StatuteDetailActivity.createIntent(RuntimeEnvironment.getApplication(), id)).setup().get();
        // A non-empty title is the sign that the statute has loaded.
        StandIn.until(() -> ((TextView) detail.findViewById(R.id.tv_statute_detail_title)).getText().length() > 0);
        return detail;
    }

    private static String text(StatuteDetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    @Test
    public void aStatuteShowsItsTextAndItsAttachmentDownloadsAndOpens() throws Exception {
        Prefer.getInstance().setUserid(InfoViews.freshUser("读者C4"));
        // Storage permissions are granted before opening, as the attachment is saved to external
        // storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        StatuteDetailActivity detail = open("21");
        assertEquals("财政部 税务总局关于进一步实施小微企业“六税两费”减免政策的公告", text(detail, R.id.tv_statute_detail_title));
        assertEquals("财政部 税务总局公告2022年第10号", text(detail, R.id.tv_statute_detail_number));
        assertTrue(text(detail, R.id.rt_statute_detail_content).startsWith("为进一步支持小微企业发展"));

        View attachments = detail.findViewById(R.id.fujianrecyclerview);
        StandIn.until(() -> StandIn.withText(attachments, "附件：“六税两费”减免政策问答.docx") != null);
        StandIn.withText(attachments, "附件：“六税两费”减免政策问答.docx").performClick();
        // A lambda can only capture effectively final locals, so a one-slot array lets the wait
        // keep the intent it reads; getNextStartedActivity hands each intent out once.
        Intent[] opened = new Intent[1];
        StandIn.until(() -> (opened[0] = shadowOf(detail).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, opened[0].getAction());
        Uri file = opened[0].getData();
        // The file is shared through the app's content provider authority rather than as a plain
        // file path.
        assertEquals("com.jalletor.taxwen.jingxuan.provider", file.getAuthority());
        assertEquals("liushui_liangfei_wenda.docx", file.getLastPathSegment());
        // The downloaded attachment lies in the app's external Downloads directory under the name
        // the URI ends with.
        File saved = new File(detail.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), file.getLastPathSegment());
        assertEquals("附件：“六税两费”减免政策问答.docx\n财政部 税务总局关于进一步实施小微企业“六税两费”减免政策的公告",
                new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void anInvalidStatuteLinksItsSuccessorAndAnErrorReportAndACollectionAreStored() {
        String user = InfoViews.freshUser("读者C4b");
        Prefer.getInstance().setUserid(user);
        StatuteDetailActivity detail = open("23");
        // Statute 23 is shown with the hint525 status, and its link leads on to statute 21.
        assertEquals(detail.getString(R.string.hint525), text(detail, R.id.tv_statute_detail_status));
        detail.findViewById(R.id.tv_statute_detail_linkdetail).performClick();
        assertEquals("21", shadowOf(detail).getNextStartedActivity().getStringExtra("id"));

        detail.findViewById(R.id.ll_statute_detail_jiucuo).performClick();
        ((EditText) InfoViews.popup().findViewById(R.id.et_detailitempop_com)).setText("第四条期限有误");
        // The error report is stored with its text against this user and statute 23.
        InfoViews.popup().findViewById(R.id.tv_detailitempop_ok).performClick();
        InfoViews.toast("纠错成功");
        Map<String, Object> debug = StandIn.SERVER.store.find("articleDebug", "userId", user);
        assertEquals("23", String.valueOf(debug.get("articleId")));
        assertEquals("第四条期限有误", debug.get("content"));

        detail.findViewById(R.id.ll_statute_detail_shoucang).performClick();
        PopupWindow folders = InfoViews.collectIntoANewFolder("法规收藏C4");
        assertFalse(folders.isShowing());
        // The collection must point at the folder just made for this user.
        assertEquals(StandIn.SERVER.store.find("collectFolder", "userId", user).get("id"), StandIn.SERVER.store.find("userCollect", "userId", user).get("folderId"));
        // A second tap on collect cancels the collection, and the userCollect row is then gone.
        detail.findViewById(R.id.ll_statute_detail_shoucang).performClick();
        InfoViews.toast("取消成功");
        assertNull(StandIn.SERVER.store.find("userCollect", "userId", user));
    }

    @Test
    public void aNoteOnAMarkedCharacterIsFiledInAFolderOfMine() {
        String user = InfoViews.freshUser("读者C5");
        Prefer.getInstance().setUserid(user);
        Map<String, Object> folder = StandIn.SERVER.store.insert("noteFolder", Store.row("userid", user, "name", "征管法笔记C5"));
        StatuteDetailActivity detail = open("25");
        // Long presses aim at laid-out text, so the test waits for a layout first.
        StandIn.until(() -> ((EditText) detail.findViewById(R.id.rt_statute_detail_content)).getLayout() != null);

        InfoViews.longPress(detail.findViewById(R.id.rt_statute_detail_content), "凡依法");
        StandIn.withText(InfoViews.popup(), "记笔记").performClick();
        StandIn.until(() -> detail.getSupportFragmentManager().findFragmentByTag("makenote") != null);
        View dialog = ((DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("makenote")).getView();
        ((EditText) dialog.findViewById(R.id.et_makenotepop_content)).setText("税务机关征收的各税都适用");
        dialog.findViewById(R.id.tv_makenotepop_ok).performClick();
        StandIn.until(() -> StandIn.withText(InfoViews.popup().findViewById(R.id.rv_choosefile), "征管法笔记C5") != null);
        StandIn.withText(InfoViews.popup().findViewById(R.id.rv_choosefile), "征管法笔记C5").performClick();
        InfoViews.toast("添加成功");

        Map<String, Object> note = StandIn.SERVER.store.find("userNote", "userid", user);
        assertEquals("25", String.valueOf(note.get("articleId")));
        // A written note is stored as type 1, while drawn lines are type 2.
        assertEquals(1, ((Number) note.get("type")).intValue());
        assertEquals("税务机关征收的各税都适用", note.get("content"));
        assertEquals(folder.get("id"), String.valueOf(note.get("noteFolderId")));
        int at = String.valueOf(StandIn.SERVER.store.find("article", "id", "25").get("content")).indexOf("凡依法");
        assertEquals(at, ((Number) note.get("startNumber")).intValue());
        // Start and end both equal the index of 凡依法, so the note is stored at one position.
        assertEquals(at, ((Number) note.get("endNumber")).intValue());
    }

    @Test
    public void aNoteStaysPrivateAfterAPublicChoiceWasCancelled() {
        String user = InfoViews.freshUser("读者C5d");
        Prefer.getInstance().setUserid(user);
        StandIn.SERVER.store.insert("noteFolder", Store.row("userid", user, "name", "征管法笔记C5d"));
        StatuteDetailActivity detail = open("25");
        EditText content = detail.findViewById(R.id.rt_statute_detail_content);
        StandIn.until(() -> content.getLayout() != null);

        InfoViews.longPress(content, "凡依法");
        StandIn.withText(InfoViews.popup(), "记笔记").performClick();
        StandIn.until(() -> detail.getSupportFragmentManager().findFragmentByTag("makenote") != null);
        View first = ((DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("makenote")).getView();
        // Picks public and then cancels; the second note must not inherit that choice.
        first.findViewById(R.id.tv_public_choose).performClick();
        first.findViewById(R.id.tv_makenotepop_cancal).performClick();
        StandIn.until(() -> detail.getSupportFragmentManager().findFragmentByTag("makenote") == null);

        InfoViews.longPress(content, "凡依法");
        StandIn.withText(InfoViews.popup(), "记笔记").performClick();
        StandIn.until(() -> detail.getSupportFragmentManager().findFragmentByTag("makenote") != null);
        View dialog = ((DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("makenote")).getView();
        ((EditText) dialog.findViewById(R.id.et_makenotepop_content)).setText("只给自己看");
        dialog.findViewById(R.id.tv_makenotepop_ok).performClick();
        StandIn.until(() -> StandIn.withText(InfoViews.popup().findViewById(R.id.rv_choosefile), "征管法笔记C5d") != null);
        StandIn.withText(InfoViews.popup().findViewById(R.id.rv_choosefile), "征管法笔记C5d").performClick();
        StandIn.until(() -> StandIn.SERVER.store.find("userNote", "userid", user) != null);
        // The second note was saved without choosing public, so isPublic is 0.
        assertEquals(0, ((Number) StandIn.SERVER.store.find("userNote", "userid", user).get("isPublic")).intValue());
    }

    @Test
    public void aPublicNoteBeforeAnotherReadersPublicNoteIsStoredWhereItWasMade() {
        String content = String.valueOf(StandIn.SERVER.store.find("article", "id", "22").get("content"));
        int later = content.indexOf("本公告执行至"), at = content.indexOf("免征增值税");
        // Seeds another reader's public note (type 1) on 本公告执行至, covering later to later + 5 with
        // noteFolderId "0".
        StandIn.SERVER.store.insert("userNote", Store.row("userid", InfoViews.freshUser("读者C5e"), "articleId", "22", "type", 1, "isPublic", 1,
                "content", "延期了", "startNumber", later, "endNumber", later + 5, "noteFolderId", "0", "createTime", System.currentTimeMillis()));
        String user = InfoViews.freshUser("读者C5f");
        Prefer.getInstance().setUserid(user);
        StandIn.SERVER.store.insert("noteFolder", Store.row("userid", user, "name", "小规模C5f"));
        StatuteDetailActivity detail = open("22");
        EditText text = detail.findViewById(R.id.rt_statute_detail_content);
        // The other reader's public note adds one mark, so the shown text is one character longer
        // than the content.
        StandIn.until(() -> text.getLayout() != null && text.getText().length() == content.length() + 1);

        InfoViews.longPress(text, "免征增值税");
        StandIn.withText(InfoViews.popup(), "记笔记").performClick();
        StandIn.until(() -> detail.getSupportFragmentManager().findFragmentByTag("makenote") != null);
        View dialog = ((DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("makenote")).getView();
        ((EditText) dialog.findViewById(R.id.et_makenotepop_content)).setText("月十万以下免征");
        dialog.findViewById(R.id.tv_public_choose).performClick();
        dialog.findViewById(R.id.tv_makenotepop_ok).performClick();
        StandIn.until(() -> StandIn.withText(InfoViews.popup().findViewById(R.id.rv_choosefile), "小规模C5f") != null);
        StandIn.withText(InfoViews.popup().findViewById(R.id.rv_choosefile), "小规模C5f").performClick();
        StandIn.until(() -> StandIn.SERVER.store.find("userNote", "userid", user) != null);
        Map<String, Object> note = StandIn.SERVER.store.find("userNote", "userid", user);
        assertEquals(1, ((Number) note.get("isPublic")).intValue());
        // 免征增值税 comes before the other reader's mark, and the note must be stored at its
        // plain-text index with start and end equal.
        assertEquals(at, ((Number) note.get("startNumber")).intValue());
        assertEquals(at, ((Number) note.get("endNumber")).intValue());
    }

    /** A new user with a line of theirs on 凡依法 of the tax administration law, filed in a folder of the given name. */
    private static Map<String, Object> lineOnTheLaw(String nickname, String folderName) {
        String user = InfoViews.freshUser(nickname);
        Prefer.getInstance().setUserid(user);
        Map<String, Object> folder = StandIn.SERVER.store.insert("noteFolder", Store.row("userid", user, "name", folderName));
        int at = String.valueOf(StandIn.SERVER.store.find("article", "id", "25").get("content")).indexOf("凡依法");
        // The line is type 2 and runs from at to at + 2, since endNumber is inclusive over the
        // three characters of 凡依法.
        return StandIn.SERVER.store.insert("userNote", Store.row("userid", user, "articleId", "25", "type", 2, "isPublic", 0,
                "content", "", "startNumber", at, "endNumber", at + "凡依法".length() - 1, "noteFolderId", folder.get("id"),
                "createTime", System.currentTimeMillis()));
    }

    /** Opens the tax administration law; its text, once the line's mark stands in it. */
    private static EditText lawWithTheLine() {
        int length = String.valueOf(StandIn.SERVER.store.find("article", "id", "25").get("content")).length();
        EditText content = open("25").findViewById(R.id.rt_statute_detail_content);
        // The line's mark makes the shown text one character longer, so this wait ensures the mark
        // is in place before tests tap it.
        StandIn.until(() -> content.getLayout() != null && content.getText().length() == length + 1);
        return content;
    }

    @Test
    public void aLineOfMineIsDeletedFromItsMark() {
        Map<String, Object> line = lineOnTheLaw("读者C5b", "征管法划线C5");
        EditText content = lawWithTheLine();

        // With end at at + 2 and no mark before it, the mark stands at at + 3, one past the line's
        // end.
        InfoViews.tapCharacter(content, ((Number) line.get("endNumber")).intValue() + 1);
        InfoViews.popup().findViewById(R.id.tv_linrpop_deleteline).performClick();
        // Deleting asks for confirmation, and only the ok tap removes the row.
        InfoViews.popup().findViewById(R.id.tv_operationpops_ok).performClick();
        InfoViews.toast("删除成功");
        assertNull(StandIn.SERVER.store.find("userNote", "id", line.get("id")));
    }

    @Test
    public void aLineDrawnInsideAMarkedLineIsStoredWhereItWasDrawn() {
        Map<String, Object> line = lineOnTheLaw("读者C5c", "征管法划线C5c");
        EditText content = lawWithTheLine();

        // 依法 is one character into the seeded 凡依法 line, so this press lands inside a marked line.
        InfoViews.longPress(content, "依法");
        StandIn.withText(InfoViews.popup(), "划线").performClick();
        StandIn.until(() -> StandIn.withText(InfoViews.popup().findViewById(R.id.rv_choosefile), "征管法划线C5c") != null);
        StandIn.withText(InfoViews.popup().findViewById(R.id.rv_choosefile), "征管法划线C5c").performClick();

        String user = Prefer.getInstance().getUserid();
        StandIn.until(() -> StandIn.SERVER.store.where("userNote", "userid", user).size() == 2);
        // Index 1 is the line just drawn; the seeded line is this user's first row.
        Map<String, Object> drawn = StandIn.SERVER.store.where("userNote", "userid", user).get(1);
        // The drawn line starts one character after the seeded line, at at + 1, with start and end
        // equal.
        int inside = ((Number) line.get("startNumber")).intValue() + 1;
        assertEquals(inside, ((Number) drawn.get("startNumber")).intValue());
        assertEquals(inside, ((Number) drawn.get("endNumber")).intValue());
    }
}
