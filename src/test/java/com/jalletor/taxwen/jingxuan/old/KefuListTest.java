package com.jalletor.taxwen.jingxuan.old;

import static com.jalletor.taxwen.jingxuan.old.KefuViews.CUSTOMER;
import static com.jalletor.taxwen.jingxuan.old.KefuViews.MERCHANT;
import static com.jalletor.taxwen.jingxuan.old.KefuViews.STAFF;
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
import android.widget.TextView;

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

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * S1: the customer-service centre of a customer, of service staff and of a merchant, who creates order groups;
 * choosing service staff, which registers and signs in to the chat service; the permission prompt.
 */
@RunWith(RobolectricTestRunner.class)
public class KefuListTest {

    @BeforeClass
    public static void server() {
        StandIn.SERVER.getClass();
    }

    @After
    public void leave() {
        KefuViews.leave();
    }

    private static String text(MessageAndNoticeActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static EMGroup joined(String name) throws Exception {
        for (EMGroup g : EMClient.getInstance().groupManager().getJoinedGroupsFromServer())
            if (g.getGroupName().equals(name)) return g;
        return null;
    }

    @Test
    public void aCustomersUnreadServiceChatIsCountedUntilReadAndTheStaffSeesTheReply() throws Exception {
        String me = KefuViews.newAccount();
        KefuViews.receive(STAFF, me, "您的发票已寄出", false);
        KefuViews.signIn(me, "");
        ActivityController<MessageAndNoticeActivity> controller = KefuViews.controller(MessageAndNoticeActivity.class, null);
        MessageAndNoticeActivity centre = controller.get();
        KefuViews.untilShown(centre, "您的发票已寄出");
        assertEquals("1", text(centre, R.id.kefuchar_unreadcount));

        KefuViews.receive(STAFF, me, "请注意查收", false);
        KefuViews.untilShown(centre, "请注意查收");
        assertEquals("2", text(centre, R.id.kefuchar_unreadcount));

        centre.findViewById(R.id.kefu_char).performClick();
        ChatuserandadminActivity chat = KefuViews.opened(centre, ChatuserandadminActivity.class);
        KefuViews.untilShown(chat, STAFF + ": 请注意查收");
        KefuViews.send(chat, "我想开专票");
        KefuViews.untilShown(chat, me + ": 我想开专票");
        chat.finish();
        controller.pause().resume();
        StandIn.until(() -> centre.findViewById(R.id.lkefuchar_unreadcount).getVisibility() == View.GONE);
        assertEquals("我想开专票", text(centre, R.id.kefuchar_news));

        KefuViews.signIn(STAFF, "501");
        MessageAndNoticeActivity staff = KefuViews.start(MessageAndNoticeActivity.class, null);
        KefuViews.untilShown(staff, me);
        assertEquals("普通客服中心", text(staff, R.id.title));
        View row = (View) StandIn.withText(staff.getWindow().getDecorView(), me).getParent();
        assertTrue(StandIn.texts(row).containsAll(java.util.Arrays.asList("我想开专票", "1")));
    }

    @Test
    public void aMerchantsOrderGroupTakesInTheOrdersCustomerAndOneWithAWrongOrderNumberIsUndone() throws Exception {
        KefuViews.signIn(MERCHANT, "102");
        MessageAndNoticeActivity centre = KefuViews.start(MessageAndNoticeActivity.class, null);
        KefuViews.untilShown(centre, "订单客服中心");
        centre.findViewById(R.id.right_text).performClick();
        KefuViews.submitDialog(R.id.editText, "个税指南订单群", R.id.editText1, "202611101016401");
        KefuViews.untilToast("创建成功");
        KefuViews.untilShown(centre, "个税指南订单群");
        assertTrue(joined("个税指南订单群").getMembers().contains(CUSTOMER));

        centre.findViewById(R.id.right_text).performClick();
        KefuViews.submitDialog(R.id.editText, "错单群", R.id.editText1, "2026000");
        KefuViews.untilToast("订单号错误");
        assertNull(joined("错单群"));
    }

    @Test
    public void aCustomerChoosesServiceStaffIsRegisteredAndSignedInAndChatsWithThem() {
        String me = "13511110001";
        SharedPreferencesUtil.saveString(RuntimeEnvironment.getApplication(), "USERINFO", "username", me);
        ChoicecustomActivity choose = KefuViews.start(ChoicecustomActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChoicecustomActivity.class).putExtra("shenfen", 2));
        KefuViews.untilShown(choose, "客服小张");
        assertNotNull(StandIn.withText(choose.getWindow().getDecorView(), STAFF));
        KefuViews.tap(choose, "客服小张");
        UserandCustomcharlistActivity lists = KefuViews.opened(choose, UserandCustomcharlistActivity.class);
        KefuViews.untilToast("登录聊天服务器成功！");
        assertEquals(me, EMClient.getInstance().getCurrentUser());

        KefuViews.tap(lists, "客服");
        ChatuserandadminActivity chat = KefuViews.opened(lists, ChatuserandadminActivity.class);
        KefuViews.send(chat, "你好，在吗");
        HuiHualistActivity conversations = KefuViews.start(HuiHualistActivity.class, null);
        KefuViews.untilShown(conversations, STAFF + "\n你好，在吗");
    }

    @Test
    public void staffChosenByAMerchantCreateADiscussionGroupThatTheGroupTabLists() {
        SharedPreferencesUtil.saveString(RuntimeEnvironment.getApplication(), "USERINFO", "username", MERCHANT);
        ChoicecustomActivity choose = KefuViews.start(ChoicecustomActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChoicecustomActivity.class).putExtra("shenfen", 1));
        KefuViews.untilShown(choose, STAFF);
        KefuViews.tap(choose, "客服小张");
        UserandCustomcharlistActivity lists = KefuViews.opened(choose, UserandCustomcharlistActivity.class);
        KefuViews.untilToast("登录聊天服务器成功！");
        assertEquals(STAFF, EMClient.getInstance().getCurrentUser());

        KefuViews.tap(lists, "新建讨论组");
        Intent asked = shadowOf(lists).getNextStartedActivityForResult().intent;
        Xinjian_groupActivity create = KefuViews.start(Xinjian_groupActivity.class, asked);
        ((EditText) create.findViewById(R.id.groupname)).setText("发票讨论组");
        ((EditText) create.findViewById(R.id.members)).setText(CUSTOMER + "," + MERCHANT);
        create.findViewById(R.id.addsubmit).performClick();
        KefuViews.untilToast("创建成功");
        Object shown = lists.getSupportFragmentManager().findFragmentById(R.id.id_content);
        shadowOf(lists).receiveResult(asked, shadowOf(create).getResultCode(), null);
        StandIn.until(() -> lists.getSupportFragmentManager().findFragmentById(R.id.id_content) != shown);

        KefuViews.tap(lists, "群组");
        ExpandableListView groups = lists.findViewById(R.id.group_expandableListView);
        groups.expandGroup(0);
        StandIn.until(() -> StandIn.withText(groups, "发票讨论组") != null);
        KefuViews.tap(lists, "发票讨论组");
        ChatuserandadminActivity chat = KefuViews.opened(lists, ChatuserandadminActivity.class);
        assertEquals(2, chat.getIntent().getIntExtra("chatType", 0));
    }

    @Test
    public void theChatServiceRefusesAWrongPassword() throws Exception {
        EMClient.getInstance().createAccount("13511110002", "另一个密码");
        KefuViews.start(UserandCustomcharlistActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserandCustomcharlistActivity.class).putExtra("adminid", "13511110002"));
        KefuViews.untilToast("登录聊天服务器失败！");
    }

    @Test
    public void withoutThePermissionsTheCentreAsksForThemAndClosesWhenRefused() {
        MessageAndNoticeActivity centre = KefuViews.start(MessageAndNoticeActivity.class, null);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(StandIn.texts(ask.getWindow().getDecorView()).get(0).startsWith("即将需要“相机权限、录音权限、定位权限”"));
        ask.findViewById(R.id.concel_button).performClick();
        assertTrue(centre.isFinishing());
        StandIn.until(() -> centre.findViewById(R.id.titleview).getVisibility() == View.VISIBLE);
    }
}
