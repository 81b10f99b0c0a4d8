/*
 * Robolectric tests of the notice message board against the paths that StandIn.SERVER answers. One
 * test reads the board, writes a message through AddLiuYanActivity and sees it after a refresh;
 * another swaps the list handler to make the list unreadable, then unfetchable, and restores it;
 * the last submits an empty form.
 */
package com.jalletor.taxwen.jingxuan.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;

import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.StandIn;
import com.jalletor.taxwen.jingxuan.dengbao.AddLiuYanActivity;
import com.jalletor.taxwen.jingxuan.dengbao.LiuYanBanAcityity;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.server.TaxServer;

/** The notice message board, reading the user's messages and their answers, and writing one. */
@RunWith(RobolectricTestRunner.class)
public class LiuYanBanAcityityTest extends OldViews {

    @Test
    public void theBoardListsAnswersAndAWrittenMessageIsKeptAndShown() {
        LiuYanBanAcityity board = Robolectric.buildActivity(LiuYanBanAcityity.class).setup().get();
        // The wait covers the list's creation and the arrival of a known question from the
        // server's data.
        StandIn.until(() -> board.findViewById(R.id.liuyanban_list) != null && StandIn.withText(board.findViewById(R.id.liuyanban_list), "遗失声明可以加急吗？") != null);
        ListView list = board.findViewById(R.id.liuyanban_list);
        assertNotNull(StandIn.withText(list, "刊登后三个工作日内寄出。"));
        // An answered message shows its answer, and an unanswered one shows 等待回复 in its place.
        assertNotNull(StandIn.withText(list, "等待回复"));

        board.findViewById(R.id.liuyanban_textliuyan).performClick();
        AddLiuYanActivity write = OldViews.opened(board, AddLiuYanActivity.class);
        ((EditText) write.findViewById(R.id.liuyan_addcontent)).setText("登报的发票怎么开？");
        write.findViewById(R.id.liuyan_addsubmit).performClick();
        // The form finishes only after its post succeeds, which is why the toast is read
        // afterwards.
        StandIn.until(write::isFinishing);
        assertEquals("发布成功！", ShadowToast.getTextOfLatestToast());

        // onRefresh is called directly to reload, rather than through a pull gesture.
        board.onRefresh();
        StandIn.until(() -> StandIn.withText(list, "登报的发票怎么开？") != null);
        assertEquals("登报的发票怎么开？", StandIn.texts(list).get(StandIn.texts(list).indexOf("登报的发票怎么开？")));
    }

    @Test
    public void theBoardOpensWhenItsMessagesCannotBeReadOrFetched() {
        // on returns the handler that it replaces; it is kept so that the finally block can put
        // the normal list back for later tests.
        TaxServer.Handler normal = StandIn.SERVER.on("/v3/paper/message/list",
                r -> "<!DOCTYPE html><title>502</title>".getBytes(StandardCharsets.UTF_8));
        try {
            LiuYanBanAcityity unreadable = Robolectric.buildActivity(LiuYanBanAcityity.class).setup().get();
            // The screen counts as opened once its list has an adapter, even though the HTML page
            // cannot be read as a list.
            StandIn.until(() -> ((ListView) unreadable.findViewById(R.id.liuyanban_list)).getAdapter() != null);
            // A null handler for the path is what this test uses for a list that cannot be
            // fetched.
            StandIn.SERVER.on("/v3/paper/message/list", null);
            LiuYanBanAcityity failed = Robolectric.buildActivity(LiuYanBanAcityity.class).setup().get();
            StandIn.until(() -> ((ListView) failed.findViewById(R.id.liuyanban_list)).getAdapter() != null);
        } finally {
            StandIn.SERVER.on("/v3/paper/message/list", normal);
        }
    }

    @Test
    public void anEmptyMessageIsRefusedAndTheFormStays() {
        AddLiuYanActivity write = Robolectric.buildActivity(AddLiuYanActivity.class).setup().get();
        write.findViewById(R.id.liuyan_addsubmit).performClick();
        StandIn.until(() -> ShadowToast.getTextOfLatestToast() != null);
        // The empty message is refused with the server's error text, and the form stays open for
        // another try.
        assertEquals("服务器故障或请求参数错误", ShadowToast.getTextOfLatestToast());
        assertTrue(!write.isFinishing());
    }
}
