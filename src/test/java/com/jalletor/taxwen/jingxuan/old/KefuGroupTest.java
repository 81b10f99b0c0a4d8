/*
 * Drives the customer-service group screens under Robolectric and checks each change in three
 * places: the screen's views, the chat service's copy of the group, and the kefuGroup record kept
 * by the app server. Each test opens a screen with an intent whose extras (groupid, name, flag,
 * shenfen) select the group and the viewer's role. It then taps views, waits for asynchronous
 * loading with StandIn.until, untilToast or settle, and compares grid or list texts with the
 * server state. Some tests sign in a different account part-way through, so the chat service's
 * current user changes between steps. Tests that replace a server handler put the previous handler
 * back in finally, so later tests get the normal replies.
 */
package com.jalletor.taxwen.jingxuan.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroupManager;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.StandIn;
import com.jalletor.taxwen.jingxuan.kefu.ChatuserandadminActivity;
import com.jalletor.taxwen.jingxuan.kefu.GroupUserlistActivity;
import com.jalletor.taxwen.jingxuan.kefu.Kefu_DelatememberActivity;
import com.jalletor.taxwen.jingxuan.kefu.Kefu_UpdategroupnameActivity;
import com.jalletor.taxwen.jingxuan.kefu.Kefu_detailmemberALLActivity;
import com.jalletor.taxwen.jingxuan.kefu.Kefu_detailmemberactivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Map;

import standin.server.Store;
import standin.server.TaxServer;

/** The owner manages an order group's members, renames and closes it; member details. */
@RunWith(RobolectricTestRunner.class)
public class KefuGroupTest extends KefuViews {

    /**
     * Clicking the header's right-hand layout is expected to start the member screen. opened takes
     * that started activity from the chat screen, and settle lets its member fetch finish before
     * the caller reads the grid.
     */
    private static GroupUserlistActivity members(ChatuserandadminActivity chat) {
        chat.findViewById(R.id.newright_layout).performClick();
        GroupUserlistActivity members = opened(chat, GroupUserlistActivity.class);
        settle();
        return members;
    }

    /**
     * Finds the row of the kefuGroup table whose groupid column matches. The tests read its name
     * field and its members field, which holds account names joined by commas in the order they
     * joined.
     */
    private static Map<String, Object> stored(String group) {
        return StandIn.SERVER.store.find("kefuGroup", "groupid", group);
    }

    @Test
    public void theOwnerAddsAnUnregisteredUserAndRemovesThemAgain() throws Exception {
        ChatuserandadminActivity chat = orderGroup("话费充值订单群", "202611211430002");
        String group = chat.getIntent().getStringExtra("groupid");
        GroupUserlistActivity members = members(chat);
        GridView grid = members.findViewById(R.id.kefu_charmemberdetail);
        // The grid shows the two members followed by two empty tiles. Index 2, the first empty
        // tile, is the one tapped below to open the add dialog.
        assertEquals(Arrays.asList(MERCHANT, CUSTOMER, "", ""), StandIn.texts(grid));

        OldViews.tapRow(grid, 2);
        // A seven-digit number must leave the dialog open with the error text in adderrmeg. The
        // eleven-digit number submitted next is accepted.
        submitDialog(R.id.editText, "1352222");
        StandIn.until(() -> "输入内容不符合规范，请重新输入".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.adderrmeg)).getText().toString()));
        submitDialog(R.id.editText, "13522220001");
        untilToast("加人成功");
        settle();
        assertTrue(StandIn.texts(grid).contains("13522220001"));
        // One add must reach all three copies: the grid, the group on the chat service, and the
        // stored members string, which gains the number after the two existing members.
        assertTrue(EMClient.getInstance().groupManager().getGroupFromServer(group).getMembers().contains("13522220001"));
        assertEquals(MERCHANT + "," + CUSTOMER + ",13522220001", stored(group).get("members"));
        // After the add, index 2 holds the new member rather than an empty tile, so the same tap
        // now opens that member's detail.
        OldViews.tapRow(grid, 2);
        Kefu_detailmemberactivity added = opened(members, Kefu_detailmemberactivity.class);
        // contentview becomes visible only once the detail has loaded, so the labels are read
        // after the wait and not while they still hold placeholder text.
        StandIn.until(() -> added.findViewById(R.id.contentview).getVisibility() == android.view.View.VISIBLE);
        assertEquals("用户", text(added, R.id.kefu_charmemberdetailname));
        assertEquals("13522220001", text(added, R.id.kefu_charmemberdetailphone));

        members.findViewById(R.id.kefu_charmemberdetailmore).performClick();
        Kefu_detailmemberALLActivity all = opened(members, Kefu_detailmemberALLActivity.class);
        GridView everyone = all.findViewById(R.id.kefu_allmemberlist);
        settle();
        assertTrue(StandIn.texts(everyone).contains("13522220001"));

        // In the full member list, the tile at index 4 is the one that opens the removal screen.
        OldViews.tapRow(everyone, 4);
        Kefu_DelatememberActivity remove = opened(all, Kefu_DelatememberActivity.class);
        // The list view may not exist until the screen has inflated it, and the count reaches 3
        // only after the owner, the customer and the added member have been fetched. Both
        // conditions are needed before rows can be read.
        StandIn.until(() -> remove.findViewById(R.id.kefu_deletememberlist) != null
                && ((ListView) remove.findViewById(R.id.kefu_deletememberlist)).getCount() == 3);
        // Row 2 is the added member. getChildAt works here because all three rows have been laid
        // out.
        ListView rows = remove.findViewById(R.id.kefu_deletememberlist);
        ((CheckBox) rows.getChildAt(2).findViewById(R.id.check_image)).performClick();
        remove.findViewById(R.id.righttitle).performClick();
        untilToast("删除成功");
        assertFalse(EMClient.getInstance().groupManager().getGroupFromServer(group).getMembers().contains("13522220001"));
        // Removal must take the member out of the chat service group and shrink the stored list
        // back to the two original members.
        assertEquals(MERCHANT + "," + CUSTOMER, stored(group).get("members"));
    }

    @Test
    public void theOwnerRenamesTheGroupAndClosesItAndItsMembersAreSentToTheServiceStaff() throws Exception {
        ChatuserandadminActivity chat = orderGroup("待改名的订单群", "202611101016401");
        String group = chat.getIntent().getStringExtra("groupid");
        // The member screen is built through a controller instead of a click so that it can be
        // paused and resumed later. The intent copies the chat's extras, including groupid, and
        // adds name, flag 1 and shenfen 1.
        ActivityController<GroupUserlistActivity> controller = controller(GroupUserlistActivity.class,
                new Intent(chat.getIntent()).setClass(RuntimeEnvironment.getApplication(), GroupUserlistActivity.class)
                        .putExtra("name", "待改名的订单群").putExtra("flag", 1).putExtra("shenfen", 1));
        GroupUserlistActivity members = controller.get();
        settle();
        members.findViewById(R.id.update_groupname).performClick();
        Kefu_UpdategroupnameActivity rename = opened(members, Kefu_UpdategroupnameActivity.class);
        assertEquals("待改名的订单群", text(rename, R.id.update_groupname));
        rename.findViewById(R.id.delatedittext).performClick();
        ((TextView) rename.findViewById(R.id.update_groupname)).setText("个税指南售后群");
        rename.findViewById(R.id.righttitle).performClick();
        // Saving finishes the rename screen. Waiting for isFinishing makes sure the rename request
        // was sent before the chat service is queried.
        StandIn.until(rename::isFinishing);
        assertEquals("个税指南售后群", EMClient.getInstance().groupManager().getGroupFromServer(group).getGroupName());
        // The stored name is polled rather than asserted at once, because the app server's record
        // may be written after the chat service has already changed.
        StandIn.until(() -> "个税指南售后群".equals(stored(group).get("name")));
        // Pausing and resuming the member screen makes it reload, which is how its name label
        // picks up the new group name.
        controller.pause().resume();
        StandIn.until(() -> "个税指南售后群".equals(text(members, R.id.kefu_charmemberdetailtexmoremore)));

        members.findViewById(R.id.clonegroupsubmit).performClick();
        untilToast("成功关闭群组");

        // The same chat is reopened as the customer with shenfen 2. Because the group is closed, a
        // dialog with the closed-group notice appears, and its button opens a one-to-one chat with
        // the service staff account.
        signIn(CUSTOMER, "101");
        ChatuserandadminActivity closed = start(ChatuserandadminActivity.class, new Intent(chat.getIntent()).putExtra("shenfen", 2));
        StandIn.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.closegroupeditText) != null);
        assertEquals("该群已关闭,如有问题请联系客服", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.closegroupeditText)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.addsubmit).performClick();
        ChatuserandadminActivity service = opened(closed, ChatuserandadminActivity.class);
        assertEquals(STAFF, service.getIntent().getStringExtra("userId"));
        assertEquals("客服", text(service, R.id.newhhtitle));

        signIn(MERCHANT, "102");
        // The customer's dialog is kept so that the wait below can tell when the merchant's dialog
        // has replaced it as the latest one.
        Dialog customers = ShadowDialog.getLatestDialog();
        ChatuserandadminActivity owners = start(ChatuserandadminActivity.class, chat.getIntent());
        StandIn.until(() -> ShadowDialog.getLatestDialog() != customers);
        ShadowDialog.getLatestDialog().findViewById(R.id.addsubmit).performClick();
        // For the merchant, the dialog's button leads to a chat screen that shows the send
        // button's label.
        untilShown(opened(owners, ChatuserandadminActivity.class), "发送");
    }

    @Test
    public void aMembersDetailTellsServiceStaffFromUsersAndHidesAUsersNumberFromOtherUsers() {
        // Opened with the staff account and shenfen 2, the detail labels the person as service
        // staff. Their number keeps only the first three and last four digits, as in 136****6000.
        Kefu_detailmemberactivity staff = start(Kefu_detailmemberactivity.class,
                new Intent(RuntimeEnvironment.getApplication(), Kefu_detailmemberactivity.class).putExtra("name", STAFF).putExtra("shenfen", 2));
        StandIn.until(() -> staff.findViewById(R.id.contentview).getVisibility() == android.view.View.VISIBLE);
        assertEquals("客服人员", text(staff, R.id.kefu_charmemberdetailname));
        assertEquals("136****6000", text(staff, R.id.kefu_charmemberdetailphone));

        // With shenfen 1 the customer is labelled as a user, and the number is the account name
        // shown in full.
        Kefu_detailmemberactivity user = start(Kefu_detailmemberactivity.class,
                new Intent(RuntimeEnvironment.getApplication(), Kefu_detailmemberactivity.class).putExtra("name", CUSTOMER).putExtra("shenfen", 1));
        StandIn.until(() -> user.findViewById(R.id.contentview).getVisibility() == android.view.View.VISIBLE);
        assertEquals("用户", text(user, R.id.kefu_charmemberdetailname));
        assertEquals(CUSTOMER, text(user, R.id.kefu_charmemberdetailphone));
    }

    /** A group with the members that an account of the test's own creates; that account is signed in. */
    private static String group(String name, String... members) throws Exception {
        // Signs in a freshly made account with an empty password argument, then creates the group
        // with the given members. That account is the group owner and remains the current chat
        // user afterwards.
        signIn(newAccount(), "");
        return EMClient.getInstance().groupManager().createGroup(name, "", members, "", new EMGroupManager.EMGroupOptions()).getGroupId();
    }

    @Test
    public void theOwnerRemovesOneMemberAndThenAnotherWithoutAFailure() throws Exception {
        // Creating the group puts the owner at row 0, first at row 1 and second at row 2 of the
        // removal list. This matches the stored members left after each step.
        String first = newAccount(), second = newAccount();
        String group = group("先后删人的群", first, second), owner = EMClient.getInstance().getCurrentUser();
        Kefu_DelatememberActivity remove = start(Kefu_DelatememberActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), Kefu_DelatememberActivity.class).putExtra("groupid", group));
        StandIn.until(() -> remove.findViewById(R.id.kefu_deletememberlist) != null
                && ((ListView) remove.findViewById(R.id.kefu_deletememberlist)).getCount() == 3);
        // Rows are built through the adapter rather than taken with getChildAt. The check box is
        // reached through a fresh row view for position 2, the second member.
        ListView rows = remove.findViewById(R.id.kefu_deletememberlist);
        ((CheckBox) rows.getAdapter().getView(2, null, rows).findViewById(R.id.check_image)).performClick();
        remove.findViewById(R.id.righttitle).performClick();
        untilToast("删除成功");
        // After the first removal, the stored list keeps the owner and first, in that order.
        assertEquals(owner + "," + first, stored(group).get("members"));

        ((CheckBox) rows.getAdapter().getView(1, null, rows).findViewById(R.id.check_image)).performClick();
        // The second removal uses the same screen and selects row 1, first. It counts as a success
        // only if the stored list drops to the owner alone and no failure toast was shown.
        remove.findViewById(R.id.righttitle).performClick();
        StandIn.until(() -> owner.equals(stored(group).get("members")));
        settle();
        assertFalse(ShadowToast.showedToast("删除失败"));
    }

    @Test
    public void aMemberUnknownToTheAppServerIsStillShown() throws Exception {
        // A brand-new chat account has no record on the app server. The detail must still appear,
        // with the generic user label and the account name in the phone field.
        String member = newAccount();
        Kefu_detailmemberactivity detail = start(Kefu_detailmemberactivity.class,
                new Intent(RuntimeEnvironment.getApplication(), Kefu_detailmemberactivity.class).putExtra("name", member).putExtra("shenfen", 1));
        StandIn.until(() -> detail.findViewById(R.id.contentview).getVisibility() == android.view.View.VISIBLE);
        assertEquals("用户", text(detail, R.id.kefu_charmemberdetailname));
        assertEquals(member, text(detail, R.id.kefu_charmemberdetailphone));
    }

    @Test
    public void aMemberWhoseAvatarGoesUnansweredIsStillShown() throws Exception {
        String member = newAccount();
        // on installs a handler and returns the previous one, which finally restores. The empty
        // reply body gives the avatar request nothing to use, yet the detail must still become
        // visible.
        TaxServer.Handler normal = StandIn.SERVER.on("/v3/kefu/userimage", r -> new byte[0]);
        try {
            Kefu_detailmemberactivity detail = start(Kefu_detailmemberactivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), Kefu_detailmemberactivity.class).putExtra("name", member).putExtra("shenfen", 1));
            StandIn.until(() -> detail.findViewById(R.id.contentview).getVisibility() == android.view.View.VISIBLE);
        } finally {
            StandIn.SERVER.on("/v3/kefu/userimage", normal);
        }
    }

    @Test
    public void aMemberTheServerFailsToRecordStaysInTheGridAndTheAddTileStillAdds() throws Exception {
        // The group starts with only its owner, so tile 1, right after the owner's tile, opens the
        // add dialog.
        String group = group("服务器拒收成员的群");
        Kefu_detailmemberALLActivity all = start(Kefu_detailmemberALLActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), Kefu_detailmemberALLActivity.class).putExtra("groupid", group).putExtra("shenfen", 1));
        GridView grid = all.findViewById(R.id.kefu_allmemberlist);
        settle();
        OldViews.tapRow(grid, 1);
        String member = newAccount();
        // Every groupmember request fails with a message here, so adding the member ends in the
        // failure toast.
        TaxServer.Handler normal = StandIn.SERVER.on("/v3/kefu/groupmember", r -> TaxServer.fail("维护中"));
        try {
            submitDialog(R.id.editText, member);
            untilToast("失败");
        } finally {
            StandIn.SERVER.on("/v3/kefu/groupmember", normal);
        }
        // Even though the server refused to record the member, the new account still appears in
        // the grid.
        StandIn.until(() -> StandIn.texts(grid).contains(member));
        android.app.Dialog asked = ShadowDialog.getLatestDialog();
        // The add tile is second from the end: with the owner, the new member and two trailing
        // tiles, the count is 4 and index 2 is tapped. A new dialog titled for adding a user must
        // open, different from the earlier one.
        OldViews.tapRow(grid, grid.getCount() - 2);
        assertTrue(ShadowDialog.getLatestDialog() != asked);
        assertEquals("添加用户", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString());
    }
}
