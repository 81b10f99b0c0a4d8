/*
 * Exercises ChatListActivity and ChatNormalActivity against a ChatListServer from
 * OldViews.chatServer together with the records of StandIn.SERVER. Kept conversations load one row
 * per sender, and a delivered message updates its sender's row. A chat sends and receives through
 * a staff connection, and a long press deletes a row. Destroying the screen ends its socket reader
 * thread, which is counted by scanning thread stacks.
 */
package com.jalletor.taxwen.jingxuan.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.jalletor.taxwen.jingxuan.ChatListActivity;
import com.jalletor.taxwen.jingxuan.ChatNormalActivity;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.StandIn;
import com.jalletor.taxwen.jingxuan.listener.ChatListSocket;
import com.jalletor.taxwen.jingxuan.utils.SharedPreferencesUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.ChatListServer;

/** The older chat list gets its messages over a socket from the chat-list server, here the stand-in on this machine. */
@RunWith(RobolectricTestRunner.class)
public class ChatListActivityTest {
    /**
     * Created once for the class and used to push messages to the list screen's connection.
     */
    private static ChatListServer chatList;

    @BeforeClass
    public static void servers() throws Exception {
        chatList = OldViews.chatServer();
    }

    @Test
    public void keptAndNewMessagesListPerSenderWithTheLinkedPageAConsultTalksWithItsStaffAndARowCanBeDeleted() throws Exception {
        // The uid is saved before setup, so the screen starts as user 101.
        SharedPreferencesUtil.saveString(RuntimeEnvironment.getApplication(), "USERINFO", "uid", "101");
        ActivityController<ChatListActivity> shown = Robolectric.buildActivity(ChatListActivity.class).setup();
        ChatListActivity screen = shown.get();
        // The no-data toast shows first; the two senders' rows arrive afterwards and are polled
        // for.
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
        ListView list = screen.findViewById(R.id.listview);
        StandIn.until(() -> list.getCount() == 2 && StandIn.texts(list).contains("用户2002"));
        View page = list.getAdapter().getView(0, null, list);
        // In row 0 the second text is the linked page's address built on the server's base URL,
        // and its image is visible.
        assertEquals(StandIn.SERVER.baseUrl() + "/web/shop/product/detail?id=2", StandIn.texts(page).get(1));
        assertEquals(View.VISIBLE, page.findViewById(R.id.image).getVisibility());
        assertTrue(StandIn.texts(list).contains("您好，您的登报材料已收到，正在审核。"));

        // Delivers to user 101 from sender 2001. The count check below shows that the sender's
        // existing row is updated, moved to position 0, and no third row is added.
        chatList.deliver("101", "2001", 1, "审核已通过", "2026-12-03 10:00");
        StandIn.until(() -> StandIn.texts(list.getAdapter().getView(0, null, list)).containsAll(java.util.Arrays.asList("用户2001", "审核已通过")));
        assertEquals(2, list.getCount());

        OldViews.tapRow(list, 0);
        ChatNormalActivity chat = OldViews.opened(screen, ChatNormalActivity.class);
        ListView talk = chat.findViewById(R.id.listview);
        StandIn.until(() -> StandIn.texts(talk).contains("客服：审核已通过"));
        ((EditText) chat.findViewById(R.id.edit)).setText("请问还要多久");
        chat.findViewById(R.id.send).performClick();
        // Staff connects as sender 2001; line() returns what the chat screen sent, so it must
        // contain the typed text.
        OldViews.Staff staff = new OldViews.Staff("2001");
        assertTrue(staff.line().contains("请问还要多久"));
        // A staff reply is JSON carrying receiver, type, message and sendTime.
        staff.say("{\"receiver\":\"101\",\"type\":1,\"message\":\"今天办好\",\"sendTime\":\"2026-12-03 11:00\"}");
        StandIn.until(() -> StandIn.texts(talk).contains("客服：今天办好"));
        // A second chat screen built from the same intent must list the whole history in order:
        // the kept message, the delivered one, the sent one and the reply, each with its speaker
        // prefix.
        ListView reopened = Robolectric.buildActivity(ChatNormalActivity.class, chat.getIntent()).setup().get().findViewById(R.id.listview);
        StandIn.until(() -> StandIn.texts(reopened).equals(java.util.Arrays.asList(
                "客服：您好，您的登报材料已收到，正在审核。", "客服：审核已通过", "我：请问还要多久", "客服：今天办好")));
        // Pausing and resuming the list refreshes row 0 to the latest reply.
        shown.pause().resume();
        assertTrue(StandIn.texts(list.getAdapter().getView(0, null, list)).containsAll(java.util.Arrays.asList("用户2001", "今天办好")));

        // The long-click listener is called directly for position 1, and the confirm button of the
        // dialog it shows removes that row.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 1);
        StandIn.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        StandIn.until(() -> list.getCount() == 1);

        // Reader threads are counted before the screen is destroyed; destroying it must leave
        // exactly one fewer.
        long listening = readers();
        shown.pause().stop().destroy();
        StandIn.until(() -> readers() == listening - 1);
    }

    /** The threads that read a chat list's connection. */
    private static long readers() {
        // A thread counts as a reader when any frame of its stack belongs to ChatListSocket.
        return Thread.getAllStackTraces().values().stream().filter(stack -> java.util.Arrays.stream(stack)
                .anyMatch(frame -> frame.getClassName().equals(ChatListSocket.class.getName()))).count();
    }
}
