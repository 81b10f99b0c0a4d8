package com.jalletor.taxwen.jingxuan.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.StandIn;
import com.jalletor.taxwen.jingxuan.kefu.ChatuserandadminActivity;
import com.jalletor.taxwen.jingxuan.kefu.ChoicecustomActivity;
import com.jalletor.taxwen.jingxuan.kefu.HuiHualistActivity;
import com.jalletor.taxwen.jingxuan.kefu.MessageAndNoticeActivity;
import com.jalletor.taxwen.jingxuan.kefu.UserandCustomcharlistActivity;
import com.jalletor.taxwen.jingxuan.kefu.Xinjian_groupActivity;
import com.jalletor.taxwen.jingxuan.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/**
 * S1: the customer-service centre of a customer, of service staff and of a merchant, who creates order groups;
 * choosing service staff, which registers and signs in to the chat service; the permission prompt.
 */
@RunWith(RobolectricTestRunner.class)
public class KefuListTest extends KefuViews {

    private static EMGroup joined(String name) throws Exception {
        for (EMGroup g : EMClient.getInstance().groupManager().getJoinedGroupsFromServer())
            if (g.getGroupName().equals(name)) return g;
        return null;
    }

    @Test
    public void aCustomersUnreadServiceChatIsCountedUntilReadAndTheStaffSeesTheReply() throws Exception {
        String me = newAccount();
        receive(STAFF, me, "您的发票已寄出", false);
        signIn(me, "");
        ActivityController<MessageAndNoticeActivity> controller = controller(MessageAndNoticeActivity.class, null);
        MessageAndNoticeActivity centre = controller.get();
        untilShown(centre, "您的发票已寄出");
        assertEquals("1", text(centre, R.id.kefuchar_unreadcount));

        receive(STAFF, me, "请注意查收", false);
        untilShown(centre, "请注意查收");
        assertEquals("2", text(centre, R.id.kefuchar_unreadcount));

        centre.findViewById(R.id.kefu_char).performClick();
        ChatuserandadminActivity chat = opened(centre, ChatuserandadminActivity.class);
        untilShown(chat, STAFF + ": 请注意查收");
        send(chat, "我想开专票");
        untilShown(chat, me + ": 我想开专票");
        chat.finish();
        controller.pause().resume();
        StandIn.until(() -> centre.findViewById(R.id.lkefuchar_unreadcount).getVisibility() == View.GONE);
        assertEquals("我想开专票", text(centre, R.id.kefuchar_news));

        signIn(STAFF, "501");
        MessageAndNoticeActivity staff = start(MessageAndNoticeActivity.class, null);
        untilShown(staff, me);
        assertEquals("普通客服中心", text(staff, R.id.title));
        View row = (View) StandIn.withText(staff.getWindow().getDecorView(), me).getParent();
        assertTrue(StandIn.texts(row).containsAll(java.util.Arrays.asList("我想开专票", "1")));
    }

    @Test
    public void aMerchantsOrderGroupTakesInTheOrdersCustomerAndOneWithAWrongOrderNumberIsUndone() throws Exception {
        signIn(MERCHANT, "102");
        MessageAndNoticeActivity centre = start(MessageAndNoticeActivity.class, null);
        untilShown(centre, "订单客服中心");
        centre.findViewById(R.id.right_text).performClick();
        submitDialog(R.id.editText, "个税指南订单群", R.id.editText1, "202611101016401");
        untilToast("创建成功");
        untilShown(centre, "个税指南订单群");
        assertTrue(joined("个税指南订单群").getMembers().contains(CUSTOMER));

        centre.findViewById(R.id.right_text).performClick();
        submitDialog(R.id.editText, "错单群", R.id.editText1, "2026000");
        untilToast("订单号错误");
        assertNull(joined("错单群"));
    }

    @Test
    public void aCustomerChoosesServiceStaffIsRegisteredAndSignedInAndChatsWithThem() {
        String me = "13511110001";
        SharedPreferencesUtil.saveString(RuntimeEnvironment.getApplication(), "USERINFO", "username", me);
        ChoicecustomActivity choose = start(ChoicecustomActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChoicecustomActivity.class).putExtra("shenfen", 2));
        untilShown(choose, "客服小张");
        assertNotNull(StandIn.withText(choose.getWindow().getDecorView(), STAFF));
        tap(choose, "客服小张");
        UserandCustomcharlistActivity lists = opened(choose, UserandCustomcharlistActivity.class);
        untilToast("登录聊天服务器成功！");
        assertEquals(me, EMClient.getInstance().getCurrentUser());

        tap(lists, "客服");
        ChatuserandadminActivity chat = opened(lists, ChatuserandadminActivity.class);
        send(chat, "你好，在吗");
        HuiHualistActivity conversations = start(HuiHualistActivity.class, null);
        untilShown(conversations, STAFF + "\n你好，在吗");
    }

    @Test
    public void staffChosenByAMerchantCreateADiscussionGroupThatTheGroupTabLists() {
        SharedPreferencesUtil.saveString(RuntimeEnvironment.getApplication(), "USERINFO", "username", MERCHANT);
        ChoicecustomActivity choose = start(ChoicecustomActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChoicecustomActivity.class).putExtra("shenfen", 1));
        untilShown(choose, STAFF);
        tap(choose, "客服小张");
        UserandCustomcharlistActivity lists = opened(choose, UserandCustomcharlistActivity.class);
        untilToast("登录聊天服务器成功！");
        assertEquals(STAFF, EMClient.getInstance().getCurrentUser());

        tap(lists, "新建讨论组");
        Intent asked = shadowOf(lists).getNextStartedActivityForResult().intent;
        Xinjian_groupActivity create = start(Xinjian_groupActivity.class, asked);
        ((EditText) create.findViewById(R.id.groupname)).setText("发票讨论组");
        ((EditText) create.findViewById(R.id.members)).setText(CUSTOMER + "," + MERCHANT);
        create.findViewById(R.id.addsubmit).performClick();
        untilToast("创建成功");
        Object shown = lists.getSupportFragmentManager().findFragmentById(R.id.id_content);
        shadowOf(lists).receiveResult(asked, shadowOf(create).getResultCode(), null);
        StandIn.until(() -> lists.getSupportFragmentManager().findFragmentById(R.id.id_content) != shown);

        tap(lists, "群组");
        ExpandableListView groups = lists.findViewById(R.id.group_expandableListView);
        groups.expandGroup(0);
        StandIn.until(() -> StandIn.withText(groups, "发票讨论组") != null);
        tap(lists, "发票讨论组");
        ChatuserandadminActivity chat = opened(lists, ChatuserandadminActivity.class);
        assertEquals(2, chat.getIntent().getIntExtra("chatType", 0));
    }

    @Test
    public void aDiscussionGroupTakesMembersWrittenWithCommaAndSpace() throws Exception {
        String first = newAccount(), second = newAccount();
        signIn(newAccount(), "");
        Xinjian_groupActivity create = start(Xinjian_groupActivity.class, null);
        ((EditText) create.findViewById(R.id.groupname)).setText("逗号空格讨论组");
        ((EditText) create.findViewById(R.id.members)).setText(first + ", " + second);
        create.findViewById(R.id.addsubmit).performClick();
        untilToast("创建成功");
        assertEquals(Arrays.asList(first, second), joined("逗号空格讨论组").getMembers());
    }

    @Test
    public void theChatServiceRefusesAWrongPassword() throws Exception {
        EMClient.getInstance().createAccount("13511110002", "另一个密码");
        start(UserandCustomcharlistActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserandCustomcharlistActivity.class).putExtra("adminid", "13511110002"));
        untilToast("登录聊天服务器失败！");
    }

    @Test
    public void withoutThePermissionsTheCentreAsksForThemAndClosesWhenRefused() {
        MessageAndNoticeActivity centre = start(MessageAndNoticeActivity.class, null);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(StandIn.texts(ask.getWindow().getDecorView()).get(0).startsWith("即将需要“相机权限、录音权限、定位权限”"));
        ask.findViewById(R.id.concel_button).performClick();
        assertTrue(centre.isFinishing());
        StandIn.until(() -> centre.findViewById(R.id.titleview).getVisibility() == View.VISIBLE);
    }
}
