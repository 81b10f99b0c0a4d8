/*
 * Robolectric tests of the customer-service search: a query typed into Kefu_searchActivity fills a
 * name list and a record list, and their rows open the group chat or the matching chat records.
 * Each test seeds messages through the KefuViews helpers (receive, or an order group that the
 * merchant creates and writes in), signs in the searching user, then waits on the main looper
 * until the lists show the expected texts. Every screen goes through start or opened, so the
 * @After of KefuViews settles the requests and leaves it. A customer searches with shenfen 2 and
 * the staff with 0.
 */
package com.jalletor.taxwen.jingxuan.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroupManager;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.StandIn;
import com.jalletor.taxwen.jingxuan.kefu.ChatuserandadminActivity;
import com.jalletor.taxwen.jingxuan.kefu.Kefu_searchActivity;
import com.jalletor.taxwen.jingxuan.kefu.Kefu_searchmoreActivity;
import com.jalletor.taxwen.jingxuan.kefu.Kefu_searchmorechatActivity;
import com.jalletor.taxwen.jingxuan.views.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** Searching a customer's order groups and chat records, and the service staff's chats with customers. */
@RunWith(RobolectricTestRunner.class)
public class KefuSearchTest extends KefuViews {

    /**
     * Starts the search screen with the user's number as username and the given shenfen; going
     * through start registers it, so leave() closes it after the test.
     */
    private static Kefu_searchActivity search(String phone, int shenfen) {
        return start(Kefu_searchActivity.class, new Intent(RuntimeEnvironment.getApplication(), Kefu_searchActivity.class)
                .putExtra("username", phone).putExtra("shenfen", shenfen));
    }

    @Test
    public void aCustomerFindsTheirOrderGroupAndTheChatRecordsWithTheWords() {
        // The group chat is kept so that its groupid can be compared with the one that the search
        // opens later.
        ChatuserandadminActivity group = orderGroup("电子发票专票群", "202611101016401");
        send(group, "专票已开具，请查收");
        // A one-to-one message from the staff, so the customer's search finds both a private chat
        // and a group chat with the words.
        receive(STAFF, CUSTOMER, "专票需要提供税号", false);

        // orderGroup left the merchant signed in, so the customer signs in again before the search
        // reads the user.
        signIn(CUSTOMER, "101");
        Kefu_searchActivity search = search(CUSTOMER, 2);
        ((EditText) search.findViewById(R.id.et_searchtext_edit)).setText("专票");
        ListView names = search.findViewById(R.id.kefu_researchnamelist), records = search.findViewById(R.id.kefu_researchcontextlist);
        // The record list holds a name and a match count for each conversation, so 4 texts mean
        // that both have arrived: the staff chat, shown as 客服, and the group, with one match each.
        StandIn.until(() -> StandIn.texts(records).size() == 4);
        assertEquals(Arrays.asList("电子发票专票群"), StandIn.texts(names));
        assertEquals(Arrays.asList("客服", "1", "电子发票专票群", "1"), StandIn.texts(records));

        // Row 0 is the staff chat, so its records screen must show the staff's message.
        OldViews.tapRow(records, 0);
        Kefu_searchmorechatActivity chats = opened(search, Kefu_searchmorechatActivity.class);
        StandIn.until(() -> chats.findViewById(R.id.search_resultlist) != null && StandIn.texts(chats.findViewById(R.id.search_resultlist)).contains("专票需要提供税号"));
        OldViews.tapRow(names, 0);
        ChatuserandadminActivity opened = opened(search, ChatuserandadminActivity.class);
        // An equal groupid shows that the name row reopens the very group created above.
        assertEquals(group.getIntent().getStringExtra("groupid"), opened.getIntent().getStringExtra("groupid"));

        // flag 2 with the same content lists every conversation of the customer that matches 专票.
        Kefu_searchmoreActivity more = start(Kefu_searchmoreActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                Kefu_searchmoreActivity.class).putExtra("flag", 2).putExtra("name", CUSTOMER).putExtra("shenfen", 2).putExtra("content", "专票"));
        StandIn.until(() -> StandIn.texts(more.findViewById(R.id.search_resultlist)).containsAll(Arrays.asList("客服", "电子发票专票群")));
        // Position 2 is taken to be the group's row: the wait below expects the group's own
        // message, not the staff's.
        OldViews.tapRow(more.findViewById(R.id.search_resultlist), 2);
        Kefu_searchmorechatActivity groupRecords = opened(more, Kefu_searchmorechatActivity.class);
        StandIn.until(() -> groupRecords.findViewById(R.id.search_resultlist) != null
                && StandIn.texts(groupRecords.findViewById(R.id.search_resultlist)).contains("专票已开具，请查收"));
    }

    @Test
    public void serviceStaffFindACustomerByNumberAndTheirChatByWords() throws Exception {
        // A fresh account keeps other tests' messages out of this staff search.
        String customer = newAccount();
        receive(customer, STAFF, "需要电子版发票", false);
        signIn(STAFF, "501");
        Kefu_searchActivity search = search(STAFF, 0);
        assertEquals("客户名称", text(search, R.id.researchdingdanname));
        EditText box = search.findViewById(R.id.et_searchtext_edit);
        ListView names = search.findViewById(R.id.kefu_researchnamelist), records = search.findViewById(R.id.kefu_researchcontextlist);
        // Part of the number finds the customer: for the third account, 13500000003.substring(5)
        // is 000003.
        box.setText(customer.substring(5));
        StandIn.until(() -> StandIn.texts(names).contains(customer));

        box.setText("电子版发票");
        StandIn.until(() -> StandIn.texts(records).equals(Arrays.asList(customer, "1")));
        OldViews.tapRow(records, 0);
        Kefu_searchmorechatActivity chat = opened(search, Kefu_searchmorechatActivity.class);
        StandIn.until(() -> chat.findViewById(R.id.search_resultlist) != null
                && StandIn.texts(chat.findViewById(R.id.search_resultlist)).containsAll(Arrays.asList(customer, "需要电子版发票")));
        // The records screen opened from a staff search is titled 客服.
        assertEquals("客服", text(chat, R.id.title));
    }

    @Test
    public void typingOnBeforeTheResultsArriveShowsOnlyTheLastQuerysResults() throws Exception {
        String customer = newAccount();
        receive(customer, STAFF, "请把抬头改成公司全称", false);
        signIn(STAFF, "501");
        Kefu_searchActivity search = search(STAFF, 0);
        EditText box = search.findViewById(R.id.et_searchtext_edit);
        // Both queries match the message, so if the first query's results also arrived, the list
        // would hold four texts instead of two.
        box.setText("抬头");
        box.setText("抬头改成");
        settle();
        assertEquals(Arrays.asList(customer, "1"), StandIn.texts(search.findViewById(R.id.kefu_researchcontextlist)));
    }

    @Test
    public void aNewQueryTakesTheOldRowsOffBeforeItsResultsArrive() throws Exception {
        String customer = newAccount();
        receive(customer, STAFF, "发票寄错地址了", false);
        signIn(STAFF, "501");
        Kefu_searchActivity search = search(STAFF, 0);
        EditText box = search.findViewById(R.id.et_searchtext_edit);
        ListView records = search.findViewById(R.id.kefu_researchcontextlist);
        box.setText("寄错");
        // The first query's rows are on screen before the second query is typed.
        StandIn.until(() -> StandIn.texts(records).equals(Arrays.asList(customer, "1")));
        synchronized (StandIn.SERVER.store) { // the new query's answer waits
            box.setText("寄错地址");
            // Idling runs the screen's reaction to the new text while the answer is held back, so
            // an empty list shows that the old rows went at once; the lock is released after the
            // assert, so the settle in @After can end the request.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(0, records.getChildCount());
        }
    }

    @Test
    public void aNewQueryOnTheMoreScreenReplacesItsResults() throws Exception {
        String customer = newAccount();
        receive(customer, STAFF, "税号少了一位", false);
        signIn(STAFF, "501");
        Kefu_searchmoreActivity more = start(Kefu_searchmoreActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                Kefu_searchmoreActivity.class).putExtra("flag", 2).putExtra("name", STAFF).putExtra("shenfen", 0).putExtra("content", "税号"));
        ListView list = more.findViewById(R.id.search_resultlist);
        StandIn.until(() -> StandIn.texts(list).contains(customer));
        EditText box = more.findViewById(R.id.et_searchtext_edit);
        box.setText("税号少");
        box.setText("税号少了");
        settle();
        // Header and footer views are subtracted, so only result rows are counted: two quick
        // queries must leave one result, not one per query.
        assertEquals(1, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }

    @Test
    public void pullingDownTheRecordsOfADissolvedGroupEndsTheRefresh() throws Exception {
        String owner = newAccount(), member = newAccount();
        signIn(owner, "0");
        // A group that really exists gives the records screen a group id to load.
        String id = EMClient.getInstance().groupManager().createGroup("退款咨询群", "", new String[]{member}, "",
                new EMGroupManager.EMGroupOptions()).getGroupId();
        receive(member, id, "退款已原路返回", true);
        Kefu_searchmorechatActivity records = start(Kefu_searchmorechatActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                Kefu_searchmorechatActivity.class).putExtra("flag", 2).putExtra("id", id).putExtra("name", "退款咨询群").putExtra("shenfen", 1)
                .putExtra("content", "原路返回"));
        XListView list = records.findViewById(R.id.search_resultlist);
        StandIn.until(() -> StandIn.texts(list).contains("退款已原路返回"));
        // With the group destroyed, the pull-down reloads a group that no longer exists; the
        // refresh must still end once the requests settle.
        EMClient.getInstance().groupManager().destroyGroup(id);
        OldViews.pullDown(list);
        settle();
        assertFalse(list.mPullRefreshing);
    }
}
