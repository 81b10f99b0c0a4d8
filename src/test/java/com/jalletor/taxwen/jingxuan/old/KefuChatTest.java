/*
 * Robolectric tests for the customer-service chat, using the account constants and helpers
 * inherited from KefuViews. orderGroup opens a group chat tied to an order number. Tests send or
 * receive messages and open the order card into DingdandetailActivity. They switch among the
 * CUSTOMER, MERCHANT and STAFF accounts with signIn, reopening the same intent to see each side.
 * Order rows are changed in StandIn.SERVER.store while holding its monitor, and one test holds
 * that monitor to keep a screen's loading pending.
 */
package com.jalletor.taxwen.jingxuan.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.StandIn;
import com.jalletor.taxwen.jingxuan.StoreWebviewActivity;
import com.jalletor.taxwen.jingxuan.TicketInvoiceViews;
import com.jalletor.taxwen.jingxuan.entity.GzhMsgItem;
import com.jalletor.taxwen.jingxuan.kefu.ChatuserandadminActivity;
import com.jalletor.taxwen.jingxuan.kefu.DingdandetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

import standin.server.Store;

/** Chatting in an order group with its order card and the order's detail; staff chatting with a customer about a product. */
@RunWith(RobolectricTestRunner.class)
public class KefuChatTest extends KefuViews {

    @Test
    public void anOrderGroupShowsItsOrdersProgressAndKeepsWhatIsSentForTheCustomer() {
        ChatuserandadminActivity chat = orderGroup("公章遗失登报群", "202611021005004");
        // The status line fills asynchronously; once it has text, it shows the latest tracking
        // line, and the step label shows "已完成".
        StandIn.until(() -> text(chat, R.id.kefu_popcontext).length() > 0);
        assertEquals("顺丰速运【杭州市】已签收，签收人：本人", text(chat, R.id.kefu_popcontext));
        assertEquals("已完成", text(chat, R.id.Ytext));
        String group = chat.getIntent().getStringExtra("groupid");

        send(chat, "登报已完成，请查收");
        untilShown(chat, MERCHANT + ": 登报已完成，请查收");
        // The merchant's message counts as one unread message in the customer's conversation for
        // the same group id.
        assertEquals(1, EMClient.getInstance().chatManager().getAllConversations(CUSTOMER).get(group).getUnreadMsgCount());

        chat.findViewById(R.id.mychardingdanview).performClick();
        DingdandetailActivity detail = opened(chat, DingdandetailActivity.class);
        // Five log rows arrive; the first is rendered by calling the adapter directly and shows
        // carrier and place on separate lines, while the urge button stays hidden for this viewer.
        StandIn.until(() -> ((ListView) detail.findViewById(R.id.kefu_chatdingdanlistview)).getCount() == 5);
        ListView log = detail.findViewById(R.id.kefu_chatdingdanlistview);
        assertEquals("顺丰速运\n【杭州市】已签收，签收人：本人", StandIn.texts(log.getAdapter().getView(0, null, log)).get(0));
        assertEquals(View.GONE, detail.findViewById(R.id.kefu_cuicubanli).getVisibility());
    }

    @Test
    public void aCompletedShopOrdersCardLightsEveryStepAndARefundClosedOneShowsTheRefund() {
        // Inserts an order for a new user with status 1004 into the server store; the returned map
        // is kept so that its status can be changed below.
        Map<String, Object> order = TicketInvoiceViews.insert("order", Store.row("orderNo", "202612151000801", "type", 0, "status", 1004,
                "userId", OldViews.newUser("13700137001").get("id"), "productName", "增值税发票实务", "createTime", 1797300000000L));
        ChatuserandadminActivity chat = orderGroup("发票实务订单群", "202612151000801");
        StandIn.until(() -> text(chat, R.id.kefu_popcontext).length() > 0);
        // The lit color is title_bg, and the step label must be drawn in it.
        int lit = chat.getResources().getColor(R.color.title_bg);
        assertEquals(lit, ((TextView) chat.findViewById(R.id.Ytext)).getCurrentTextColor());
        assertEquals("已完成", text(chat, R.id.Ytext));

        // The change is made while holding the store's monitor, so it does not interleave with
        // other code synchronizing on it; reopening the chat with the same intent then shows
        // "已退款".
        synchronized (StandIn.SERVER.store) {
            order.put("status", 1007);
        }
        ChatuserandadminActivity again = start(ChatuserandadminActivity.class, chat.getIntent());
        StandIn.until(() -> "已退款".equals(text(again, R.id.Ytext)));
    }

    @Test
    public void anOrderGroupLeftWhileItsDetailsLoadOpensOnReturn() {
        ChatuserandadminActivity chat = orderGroup("印花税申报群", "202611021005004");
        ActivityController<ChatuserandadminActivity> again;
        // The second screen is created, paused and stopped while the monitor is held; settle then
        // lets its pending loading finish while it is stopped, and restart and resume must still
        // show the chat with its "发送" button.
        synchronized (StandIn.SERVER.store) { // the group's details are still on their way
            again = controller(ChatuserandadminActivity.class, chat.getIntent());
            again.pause().stop();
        }
        settle();
        again.restart().resume();
        untilShown(again.get(), "发送");
    }

    @Test
    public void theCustomerUrgesTheOrderAfterADayAndTheMerchantSeesWhen() {
        ChatuserandadminActivity merchantChat = orderGroup("营业执照登报群", "202612071320003");
        // The merchant's intent is reused: the customer opens it with shenfen 2, and the merchant
        // later reopens it as is.
        Intent open = merchantChat.getIntent();

        signIn(CUSTOMER, "101");
        ChatuserandadminActivity chat = start(ChatuserandadminActivity.class, new Intent(open).putExtra("shenfen", 2));
        untilShown(chat, "营业执照登报群");
        chat.findViewById(R.id.mychardingdanview).performClick();
        DingdandetailActivity detail = opened(chat, DingdandetailActivity.class);
        StandIn.until(() -> ((ListView) detail.findViewById(R.id.kefu_chatdingdanlistview)).getCount() > 0);
        // For the customer the urge button is visible, and pressing it shows the "催促成功" toast.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.kefu_cuicubanli).getVisibility());
        detail.findViewById(R.id.kefu_cuicubanli).performClick();
        untilToast("催促成功");

        signIn(MERCHANT, "102");
        ChatuserandadminActivity again = start(ChatuserandadminActivity.class, open);
        untilShown(again, "营业执照登报群");
        again.findViewById(R.id.mychardingdanview).performClick();
        DingdandetailActivity seen = opened(again, DingdandetailActivity.class);
        // Back as merchant 102, the order detail shows the urge-time row with a time filled in.
        StandIn.until(() -> seen.findViewById(R.id.kefu_Lcuicutime).getVisibility() == View.VISIBLE
                && text(seen, R.id.kefu_cuicutime).length() > 0);
    }

    @Test
    public void staffChattingWithACustomerSeeTheProductTheyBoughtAndItsPage() {
        signIn(STAFF, "501");
        // Staff 501 opens a chat with chatType 1 and flag 1, using the customer as both userId and
        // groupname; the product card shows the book's title, price 58.0 and the customer as
        // header.
        ChatuserandadminActivity chat = start(ChatuserandadminActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChatuserandadminActivity.class).putExtra("userId", CUSTOMER)
                        .putExtra("chatType", 1).putExtra("groupid", 1).putExtra("groupname", CUSTOMER).putExtra("flag", 1).putExtra("shenfen", 0));
        untilShown(chat, "2024年版个人所得税实务指南");
        assertEquals("58.0", text(chat, R.id.goodsprice));
        assertEquals(CUSTOMER, text(chat, R.id.newhhtitle));

        chat.findViewById(R.id.myscharcustomgoodsview).performClick();
        StoreWebviewActivity page = opened(chat, StoreWebviewActivity.class);
        // The page receives the product through the serialized gzhitem extra.
        assertTrue(((GzhMsgItem) page.getIntent().getSerializableExtra("gzhitem")).getUrl().endsWith("&productid=2"));

        receive(CUSTOMER, STAFF, "这本书有电子版吗", false);
        // After the customer writes, the card switches views: mycharcustomgoodsview shows,
        // myscharcustomgoodsview hides, and the message is listed.
        StandIn.until(() -> chat.findViewById(R.id.mycharcustomgoodsview).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, chat.findViewById(R.id.myscharcustomgoodsview).getVisibility());
        untilShown(chat, CUSTOMER + ": 这本书有电子版吗");
    }
}
