/*
 * Exercises the customer-service centre for a customer, service staff and a merchant, the staff
 * chooser, the conversation and group lists, and discussion-group creation under Robolectric, with
 * accounts on the chat client. Most steps wait for visible text or a toast, because loading runs
 * asynchronously and a check made too early would fail. Several tests change shared state: a
 * server handler, the static Constant.Custname, the chat login, or an app-op mode. Where the test
 * restores that state, it does so in finally. joined queries the chat server for a group by name,
 * and chatsShown decides from the window's texts whether conversation rows are on screen.
 */
package com.jalletor.taxwen.jingxuan.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Intent;
import android.os.Binder;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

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
import com.jalletor.taxwen.jingxuan.utils.Constant;
import com.jalletor.taxwen.jingxuan.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppOpsManager;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import standin.server.TaxServer;

/**
 * The customer-service centre of a customer, of service staff and of a merchant, who creates order groups;
 * choosing service staff, which registers and signs in to the chat service; the permission prompt.
 */
@RunWith(RobolectricTestRunner.class)
public class KefuListTest extends KefuViews {

    /**
     * Asks the chat server for the current user's joined groups and returns the first one whose
     * name matches, or null when none does. If two groups share a name, only the first one found
     * is returned.
     */
    private static EMGroup joined(String name) throws Exception {
        for (EMGroup g : EMClient.getInstance().groupManager().getJoinedGroupsFromServer())
            if (g.getGroupName().equals(name)) return g;
        return null;
    }

    @Test
    public void aCustomersUnreadServiceChatIsCountedUntilReadAndTheStaffSeesTheReply() throws Exception {
        String me = newAccount();
        // The message arrives before the customer signs in, so the centre must pick up an unread
        // message that already exists when it starts.
        receive(STAFF, me, "您的发票已寄出", false);
        signIn(me, "");
        ActivityController<MessageAndNoticeActivity> controller = controller(MessageAndNoticeActivity.class, null);
        MessageAndNoticeActivity centre = controller.get();
        untilShown(centre, "您的发票已寄出");
        assertEquals("1", text(centre, R.id.kefuchar_unreadcount));

        receive(STAFF, me, "请注意查收", false);
        untilShown(centre, "请注意查收");
        // A second incoming message raises the unread count from 1 to 2.
        assertEquals("2", text(centre, R.id.kefuchar_unreadcount));

        centre.findViewById(R.id.kefu_char).performClick();
        ChatuserandadminActivity chat = opened(centre, ChatuserandadminActivity.class);
        untilShown(chat, STAFF + ": 请注意查收");
        send(chat, "我想开专票");
        untilShown(chat, me + ": 我想开专票");
        // Finishing the chat and cycling the centre through pause and resume makes it reload. Once
        // the reply is read, the unread badge is gone and the latest text is the customer's own
        // reply.
        chat.finish();
        controller.pause().resume();
        StandIn.until(() -> centre.findViewById(R.id.lkefuchar_unreadcount).getVisibility() == View.GONE);
        assertEquals("我想开专票", text(centre, R.id.kefuchar_news));

        signIn(STAFF, "501");
        MessageAndNoticeActivity staff = start(MessageAndNoticeActivity.class, null);
        untilShown(staff, me);
        assertEquals("普通客服中心", text(staff, R.id.title));
        // The staff's row is found as the parent of the view showing the customer's name. Its
        // texts must include the reply and an unread count of 1.
        View row = (View) StandIn.withText(staff.getWindow().getDecorView(), me).getParent();
        assertTrue(StandIn.texts(row).containsAll(java.util.Arrays.asList("我想开专票", "1")));
    }

    @Test
    public void aMerchantsOrderGroupTakesInTheOrdersCustomerAndOneWithAWrongOrderNumberIsUndone() throws Exception {
        signIn(MERCHANT, "102");
        MessageAndNoticeActivity centre = start(MessageAndNoticeActivity.class, null);
        untilShown(centre, "订单客服中心");
        centre.findViewById(R.id.right_text).performClick();
        // The dialog takes a group name and an order number. A valid order number makes the
        // order's customer a member of the new group.
        submitDialog(R.id.editText, "个税指南订单群", R.id.editText1, "202611101016401");
        untilToast("创建成功");
        untilShown(centre, "个税指南订单群");
        assertTrue(joined("个税指南订单群").getMembers().contains(CUSTOMER));

        centre.findViewById(R.id.right_text).performClick();
        // A short order number is rejected with an error toast, and afterwards the merchant has no
        // group of that name.
        submitDialog(R.id.editText, "错单群", R.id.editText1, "2026000");
        untilToast("订单号错误");
        assertNull(joined("错单群"));
    }

    @Test
    public void aCentreWhoseRoleReplyIsAnErrorPageStillOpens() {
        signIn(STAFF, "501");
        // The role check answers with an HTML error page instead of its usual reply. The centre
        // must still fall back to the ordinary staff title.
        TaxServer.Handler normal = StandIn.SERVER.on("/v3/kefu/checkshenfen",
                r -> "<!DOCTYPE html><title>502</title>".getBytes(StandardCharsets.UTF_8));
        try {
            untilShown(start(MessageAndNoticeActivity.class, null), "普通客服中心");
        } finally {
            StandIn.SERVER.on("/v3/kefu/checkshenfen", normal);
        }
    }

    @Test
    public void theLoadingBoxClosesWhenTheGroupsCannotBeFetchedOnReturn() {
        signIn(MERCHANT, "102");
        ActivityController<MessageAndNoticeActivity> controller = controller(MessageAndNoticeActivity.class, null);
        untilShown(controller.get(), "订单客服中心");
        settle();
        // Logging out of the chat service makes the group fetch on resume fail. The loading dialog
        // shown by resume must still be dismissed.
        EMClient.getInstance().logout(true);
        controller.pause().resume();
        Dialog loading = ShadowDialog.getLatestDialog();
        StandIn.until(() -> !loading.isShowing());
    }

    @Test
    public void twoGroupsOfTheSameNameBothShowTheirLastMessage() throws Exception {
        signIn(newAccount(), "");
        // Only the first group's id is kept, and the message below goes to it. The second group
        // has the same name but a different id.
        String id = EMClient.getInstance().groupManager().createGroup("周会讨论组", "", new String[0], "", null).getGroupId();
        EMClient.getInstance().groupManager().createGroup("周会讨论组", "", new String[0], "", null);
        receive(STAFF, id, "明天交材料", true);
        MessageAndNoticeActivity centre = start(MessageAndNoticeActivity.class, null);
        untilShown(centre, "明天交材料");
        ListView list = centre.findViewById(R.id.kefu_huihualist);
        for (int row = 1; row <= 2; row++)
            assertTrue(StandIn.texts(list.getAdapter().getView(row, null, list)).contains("明天交材料"));
    }

    @Test
    public void withoutAServiceAccountNameTheCentreReloadsOnReturn() {
        String name = Constant.Custname;
        // Constant.Custname is static and shared by every test, so it is cleared only inside try
        // and put back in finally. With it empty, resuming the centre must reload and list the
        // customer.
        Constant.Custname = "";
        try {
            signIn(STAFF, "501");
            ActivityController<MessageAndNoticeActivity> controller = controller(MessageAndNoticeActivity.class, null);
            controller.pause().resume();
            untilShown(controller.get(), CUSTOMER);
        } finally {
            Constant.Custname = name;
        }
    }

    @Test
    public void permissionsGrantedInTheSettingsAreNotAskedForAgain() {
        signIn(STAFF, "501");
        ShadowAppOpsManager ops = shadowOf(RuntimeEnvironment.getApplication().getSystemService(AppOpsManager.class));
        String app = RuntimeEnvironment.getApplication().getPackageName();
        // Setting the camera op to ignored makes the centre show its permission prompt, which the
        // test confirms.
        ops.setMode(AppOpsManager.OPSTR_CAMERA, Binder.getCallingUid(), app, AppOpsManager.MODE_IGNORED);
        start(MessageAndNoticeActivity.class, null);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        ops.setMode(AppOpsManager.OPSTR_CAMERA, Binder.getCallingUid(), app, AppOpsManager.MODE_ALLOWED);
        // reset forgets the dialogs recorded so far, so the final check sees only dialogs from the
        // second start, made after the op was allowed.
        ShadowDialog.reset();
        start(MessageAndNoticeActivity.class, null);
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.findViewById(R.id.confirm_button) != null));
    }

    @Test
    public void aCentreTheSystemClosesHandsTheMessagesBackToTheApp() throws Exception {
        signIn(STAFF, "501");
        // The centre is built directly with setup so that the test holds its controller and can
        // destroy it.
        ActivityController<MessageAndNoticeActivity> centre = Robolectric.buildActivity(MessageAndNoticeActivity.class).setup();
        untilShown(centre.get(), "普通客服中心");
        settle();
        // Once the centre is destroyed, a message for the staff must still produce a broadcast
        // with the app's action string.
        centre.pause().stop().destroy();
        receive(newAccount(), STAFF, "发票开好了吗", false);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "com.jalletor.taxwen".equals(i.getAction())));
    }

    @Test
    public void aCustomerChoosesServiceStaffIsRegisteredAndSignedInAndChatsWithThem() {
        String me = "13511110001";
        // The chooser reads the username from the USERINFO preferences. With shenfen 2, picking
        // staff registers and signs in that customer name, as the current-user check shows.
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
        // The conversation list shows each row as the peer's name, a newline, then the last
        // message.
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
        // With shenfen 1 the chooser signs in as the chosen staff account instead of the merchant
        // saved in preferences.
        assertEquals(STAFF, EMClient.getInstance().getCurrentUser());

        tap(lists, "新建讨论组");
        // Robolectric records the request to start for a result without launching the activity, so
        // the test takes the intent and starts the creation screen itself.
        Intent asked = shadowOf(lists).getNextStartedActivityForResult().intent;
        Xinjian_groupActivity create = start(Xinjian_groupActivity.class, asked);
        ((EditText) create.findViewById(R.id.groupname)).setText("发票讨论组");
        ((EditText) create.findViewById(R.id.members)).setText(CUSTOMER + "," + MERCHANT);
        create.findViewById(R.id.addsubmit).performClick();
        untilToast("创建成功");
        Object shown = lists.getSupportFragmentManager().findFragmentById(R.id.id_content);
        // Handing the creation screen's result code back makes the list screen replace its
        // fragment. The wait compares against the fragment captured just before.
        shadowOf(lists).receiveResult(asked, shadowOf(create).getResultCode(), null);
        StandIn.until(() -> lists.getSupportFragmentManager().findFragmentById(R.id.id_content) != shown);

        tap(lists, "群组");
        ExpandableListView groups = lists.findViewById(R.id.group_expandableListView);
        groups.expandGroup(0);
        StandIn.until(() -> StandIn.withText(groups, "发票讨论组") != null);
        tap(lists, "发票讨论组");
        ChatuserandadminActivity chat = opened(lists, ChatuserandadminActivity.class);
        // getIntExtra falls back to 0, so a value of 2 proves that the group row set chatType
        // explicitly.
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
    public void theGroupTabShowsOnlyTheGroupsAndTheConversationTabBringsTheChatsBack() {
        UserandCustomcharlistActivity lists = start(UserandCustomcharlistActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserandCustomcharlistActivity.class).putExtra("adminid", STAFF));
        StandIn.until(() -> chatsShown(lists));
        tap(lists, "群组");
        assertFalse(chatsShown(lists));
        tap(lists, "会话");
        StandIn.until(() -> chatsShown(lists));
    }

    @Test
    public void aGroupMadeAfterTheGroupTabWasOpenedIsListedThereAfterTheReload() throws Exception {
        UserandCustomcharlistActivity lists = start(UserandCustomcharlistActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserandCustomcharlistActivity.class).putExtra("adminid", STAFF).putExtra("chatflag", 2));
        StandIn.until(() -> chatsShown(lists));
        tap(lists, "群组");
        tap(lists, "会话");
        tap(lists, "新建讨论组");
        Intent asked = shadowOf(lists).getNextStartedActivityForResult().intent;
        // The group is created straight through the chat client after the group tab was already
        // visited. Returning RESULT_OK must reload the lists so that the new group appears.
        EMClient.getInstance().groupManager().createGroup("周报讨论组", "", new String[0], "", null);
        Object shown = lists.getSupportFragmentManager().findFragmentById(R.id.id_content);
        shadowOf(lists).receiveResult(asked, Activity.RESULT_OK, null);
        StandIn.until(() -> lists.getSupportFragmentManager().findFragmentById(R.id.id_content) != shown);
        tap(lists, "群组");
        ExpandableListView groups = lists.findViewById(R.id.group_expandableListView);
        groups.expandGroup(0);
        StandIn.until(() -> StandIn.withText(groups, "周报讨论组") != null);
    }

    @Test
    public void theListsAreBuiltWhenTheGroupsArriveWhileTheScreenIsInTheBackground() {
        ActivityController<UserandCustomcharlistActivity> lists;
        synchronized (EMClient.getInstance().groupManager()) { // the group list is still on its way
            lists = controller(UserandCustomcharlistActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), UserandCustomcharlistActivity.class).putExtra("adminid", STAFF));
            // While the groupManager monitor is held, the screen is created and then moved to the
            // background by pause and stop.
            lists.pause().stop();
        }
        // After the monitor is released, the content fragment must be attached while the screen is
        // still stopped. Restart and resume then show the chat rows.
        StandIn.until(() -> lists.get().getSupportFragmentManager().findFragmentById(R.id.id_content) != null);
        lists.restart().resume();
        StandIn.until(() -> chatsShown(lists.get()));
    }

    @Test
    public void aGroupListThatCannotBeFetchedIsTold() {
        UserandCustomcharlistActivity lists = start(UserandCustomcharlistActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserandCustomcharlistActivity.class).putExtra("adminid", STAFF).putExtra("chatflag", 2));
        StandIn.until(() -> chatsShown(lists));
        tap(lists, "新建讨论组");
        Intent asked = shadowOf(lists).getNextStartedActivityForResult().intent;
        // Logging out before the result arrives makes the reload's group fetch fail, which must be
        // reported by a toast.
        EMClient.getInstance().logout(true);
        shadowOf(lists).receiveResult(asked, Activity.RESULT_OK, null);
        untilToast("获取群组列表失败！");
    }

    /**
     * A conversation row's text starts with the peer's name and a newline. Any text beginning with
     * CUSTOMER plus a newline therefore means that the conversations are listed.
     */
    private static boolean chatsShown(Activity screen) {
        return StandIn.texts(screen.getWindow().getDecorView()).stream().anyMatch(t -> t.startsWith(CUSTOMER + "\n"));
    }

    @Test
    public void theChatServiceRefusesAWrongPassword() throws Exception {
        // The account already exists on the chat service with a different password, so the
        // screen's sign-in for it fails and shows the failure toast.
        EMClient.getInstance().createAccount("13511110002", "另一个密码");
        start(UserandCustomcharlistActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserandCustomcharlistActivity.class).putExtra("adminid", "13511110002"));
        untilToast("登录聊天服务器失败！");
    }

    @Test
    public void withoutThePermissionsTheCentreAsksForThemAndClosesWhenRefused() {
        // No permissions have been granted, so the centre opens a prompt whose first text lists
        // the camera, recording and location permissions.
        MessageAndNoticeActivity centre = start(MessageAndNoticeActivity.class, null);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(StandIn.texts(ask.getWindow().getDecorView()).get(0).startsWith("即将需要“相机权限、录音权限、定位权限”"));
        // Cancelling the prompt finishes the centre, yet its title view still becomes visible
        // afterwards.
        ask.findViewById(R.id.concel_button).performClick();
        assertTrue(centre.isFinishing());
        StandIn.until(() -> centre.findViewById(R.id.titleview).getVisibility() == View.VISIBLE);
    }
}
