/*
 * Runs the comment screens against records in StandIn.SERVER's store. A comment is written through
 * EditCommentActivity and listed under its message. A phone-number nickname is masked, and the
 * user's follow-ups open a reply thread where a like is stored and the message opens. A refused
 * comment keeps the editor open. FeedViews signs the user in and polls rows and stored records,
 * and tests that write data check the store directly.
 */
package com.jalletor.taxwen.jingxuan.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.Activity.VerificationLoginActivity;
import com.jalletor.taxwen.jingxuan.CommentSubActivity;
import com.jalletor.taxwen.jingxuan.CommentsActivity;
import com.jalletor.taxwen.jingxuan.CustomMsgDetailActivity;
import com.jalletor.taxwen.jingxuan.EditCommentActivity;
import com.jalletor.taxwen.jingxuan.GentieActivity;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.StandIn;
import com.jalletor.taxwen.jingxuan.utils.SharedPreferencesUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.server.Store;

/** Comments of a message, writing one, the user's follow-ups, their reply thread and likes. */
@RunWith(RobolectricTestRunner.class)
public class CommentsTest {

    @BeforeClass
    public static void server() {
        // Reading the static field forces StandIn to initialise before the first test runs.
        StandIn.SERVER.getClass();
    }

    @Test
    public void aWrittenCommentIsKeptAndListedUnderItsMessage() {
        FeedViews.signIn("102");
        // The nickname is saved so the stored comment can be matched with it below.
        SharedPreferencesUtil.saveString(RuntimeEnvironment.getApplication(), "USERINFO", "nickname", "财务李姐");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CommentsActivity.class).putExtra("docid", "9001");
        CommentsActivity comments = Robolectric.buildActivity(CommentsActivity.class, open).setup().get();
        ListView list = comments.findViewById(R.id.gzh_msg_listview);
        FeedViews.until(() -> FeedViews.row(list, "减免范围写得很清楚，收藏了。") != null);

        // The bottom bar starts the editor for a result; the editor is built from that exact
        // intent, so the message id travels with it.
        comments.findViewById(R.id.bottom_layout).performClick();
        Intent write = shadowOf(comments).getNextStartedActivityForResult().intent;
        EditCommentActivity editor = Robolectric.buildActivity(EditCommentActivity.class, write).setup().get();
        editor.findViewById(R.id.confirm_tv).performClick();
        // With nothing typed the editor refuses with a toast at once, without any wait.
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        ((EditText) editor.findViewById(R.id.edit)).setText("这条公告很及时");
        editor.findViewById(R.id.confirm_tv).performClick();
        FeedViews.until(editor::isFinishing);
        assertTrue(FeedViews.stored("feedComment", "docid", "9001", "userid", "102", "nickname", "财务李姐", "context", "这条公告很及时"));
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());

        // Robolectric does not route the editor's result back to the separately built comments
        // screen, so the test delivers it with receiveResult; the list must then show the new
        // comment.
        shadowOf(comments).receiveResult(write, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        FeedViews.until(() -> FeedViews.row(list, "这条公告很及时") != null);
    }

    @Test
    public void aPhoneNicknameHidesOnlyItsMiddleFourDigits() {
        // The comment is inserted straight into the store with an eleven-digit number as nickname.
        StandIn.SERVER.store.insert("feedComment", Store.row("docid", "9003", "userid", "103", "nickname", "13912341234",
                "context", "电子税务局新功能很好用", "city", "杭州", "headimg", "", "indate", "1767400000000"));
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CommentsActivity.class).putExtra("docid", "9003");
        CommentsActivity comments = Robolectric.buildActivity(CommentsActivity.class, open).setup().get();
        ListView list = comments.findViewById(R.id.gzh_msg_listview);
        FeedViews.until(() -> FeedViews.row(list, "电子税务局新功能很好用") != null);
        TextView nickname = FeedViews.row(list, "电子税务局新功能很好用").findViewById(R.id.nickname);
        // The number keeps its first three and last four digits, and the middle four become
        // asterisks.
        assertEquals("139****1234", nickname.getText().toString());
    }

    @Test
    public void aFollowUpOpensItsThreadWhereALikeIsKeptAndTheMessageOpens() {
        FeedViews.signIn("101");
        GentieActivity mine = Robolectric.buildActivity(GentieActivity.class).setup().get();
        ListView list = mine.findViewById(R.id.comment_msg_listview);
        FeedViews.until(() -> FeedViews.row(list, "加计扣除比例要注意年度变化。") != null);
        // A follow-up row also shows its message's title.
        assertTrue(StandIn.texts(list).contains("研发费用加计扣除政策解读"));
        FeedViews.tap(list, "加计扣除比例要注意年度变化。");

        CommentSubActivity thread = OldViews.opened(mine, CommentSubActivity.class);
        ListView replies = thread.findViewById(R.id.comm_sub_listview);
        FeedViews.until(() -> FeedViews.row(replies, "加计扣除比例要注意年度变化。") != null);
        assertEquals("研发费用加计扣除政策解读", ((TextView) thread.findViewById(R.id.doccontent)).getText().toString());
        // The thread opens with one like, and a tap stores a feedPraise row for this user and
        // message.
        assertEquals("1", ((TextView) thread.findViewById(R.id.zan_count)).getText().toString());
        thread.findViewById(R.id.zan_layout).performClick();
        FeedViews.until(() -> FeedViews.stored("feedPraise", "userid", "101", "docid", "9004"));

        thread.findViewById(R.id.doclink_layout).performClick();
        CustomMsgDetailActivity detail = OldViews.opened(thread, CustomMsgDetailActivity.class);
        // The message detail's loaded address ends with the message id.
        assertTrue(FeedViews.loaded(detail).endsWith("docid=9004"));

        // Signing in with an empty id counts as signed out, so a like now opens the verification
        // login instead.
        FeedViews.signIn("");
        thread.findViewById(R.id.zan_layout).performClick();
        OldViews.opened(thread, VerificationLoginActivity.class);
    }

    @Test
    public void aCommentTheStandInRefusesShowsTheErrorAndKeepsTheEditorOpen() {
        FeedViews.signIn("102");
        // The server refuses this message id; the editor then shows the parse-failure toast and
        // stays open.
        Intent write = new Intent(RuntimeEnvironment.getApplication(), EditCommentActivity.class).putExtra("docid", "0000");
        EditCommentActivity editor = Robolectric.buildActivity(EditCommentActivity.class, write).setup().get();
        ((EditText) editor.findViewById(R.id.edit)).setText("没有这篇文章");
        editor.findViewById(R.id.confirm_tv).performClick();
        FeedViews.until(() -> "数据解析失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(editor.isFinishing());
    }
}
