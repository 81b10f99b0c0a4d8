package com.jalletor.taxwen.jingxuan.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.jalletor.taxwen.jingxuan.ChatListActivity;
import com.jalletor.taxwen.jingxuan.ChatNormalActivity;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.StandIn;
import com.jalletor.taxwen.jingxuan.utils.SharedPreferencesUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.ChatListServer;

/** S5: the older chat list gets its messages over a socket from the chat-list server, here the stand-in on this machine. */
@RunWith(RobolectricTestRunner.class)
public class ChatListActivityTest {
    private static ChatListServer chatList;

    @BeforeClass
    public static void servers() throws Exception {
        chatList = new ChatListServer(StandIn.SERVER.baseUrl());
        System.setProperty("taxwen.chatlist.host", "127.0.0.1");
        System.setProperty("taxwen.chatlist.port", String.valueOf(chatList.start()));
    }

    @Test
    public void keptAndNewMessagesListPerSenderWithTheLinkedPageAndARowCanBeDeleted() {
        SharedPreferencesUtil.saveString(RuntimeEnvironment.getApplication(), "USERINFO", "uid", "101");
        ChatListActivity screen = Robolectric.buildActivity(ChatListActivity.class).setup().get();
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
        ListView list = screen.findViewById(R.id.listview);
        StandIn.until(() -> list.getCount() == 2 && StandIn.texts(list).contains("用户2002"));
        View page = list.getAdapter().getView(0, null, list);
        assertEquals(StandIn.SERVER.baseUrl() + "/web/shop/product/detail?id=2", StandIn.texts(page).get(1));
        assertEquals(View.VISIBLE, page.findViewById(R.id.image).getVisibility());
        assertTrue(StandIn.texts(list).contains("您好，您的登报材料已收到，正在审核。"));

        chatList.deliver("101", "2001", 1, "审核已通过", "2026-12-03 10:00");
        StandIn.until(() -> StandIn.texts(list.getAdapter().getView(0, null, list)).containsAll(java.util.Arrays.asList("用户2001", "审核已通过")));
        assertEquals(2, list.getCount());

        OldViews.tapRow(list, 0);
        ChatNormalActivity chat = OldViews.opened(screen, ChatNormalActivity.class);
        assertEquals("2001", chat.getIntent().getStringExtra("kf_userid"));

        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 1);
        StandIn.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        StandIn.until(() -> list.getCount() == 1);
    }
}
