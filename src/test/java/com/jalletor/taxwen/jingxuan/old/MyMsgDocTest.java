/*
 * Robolectric tests of the user's messages and documents. Each test signs a user in through
 * FeedViews (uid 101 has messages and documents, 102 has none), builds the list screen, waits
 * until a known row arrives, then taps it and checks, through OldViews.opened, which screen starts
 * and what it loads. Messages open a web page; a document opens its attachment list, and an
 * attachment opens its image.
 */
package com.jalletor.taxwen.jingxuan.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.MyDocDetailActivity;
import com.jalletor.taxwen.jingxuan.MyDocListActivity;
import com.jalletor.taxwen.jingxuan.MyDocTwoActivity;
import com.jalletor.taxwen.jingxuan.MyMsgListActivity;
import com.jalletor.taxwen.jingxuan.PushMessage_Activity;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.StandIn;
import com.jalletor.taxwen.jingxuan.StoreWebviewActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The user's messages and the push-message list; the user's documents and their attachments. */
@RunWith(RobolectricTestRunner.class)
public class MyMsgDocTest {

    @BeforeClass
    public static void server() {
        // Reading StandIn.SERVER initialises the StandIn class before any test runs; the getClass
        // call only gives that read a statement form.
        StandIn.SERVER.getClass();
    }

    @Test
    public void myMessagesListAndOneOpensItsPage() {
        FeedViews.signIn("101");
        MyMsgListActivity messages = Robolectric.buildActivity(MyMsgListActivity.class).setup().get();
        ListView list = messages.findViewById(R.id.gzh_msg_listview);
        FeedViews.until(() -> FeedViews.row(list, "您的发票申请已处理") != null);
        assertTrue(StandIn.texts(list).contains("会员即将到期提醒"));
        FeedViews.tap(list, "您的发票申请已处理");
        // A message row opens the web screen on that message's content page, here the one with id
        // 501.
        assertTrue(FeedViews.loaded(OldViews.opened(messages, StoreWebviewActivity.class)).endsWith("/web/user/message/content?id=501"));

        PushMessage_Activity pushed = Robolectric.buildActivity(PushMessage_Activity.class).setup().get();
        // The push list is checked by its adapter's count of 6 entries.
        assertEquals(6, ((ListView) pushed.findViewById(R.id.pushmessagelist)).getAdapter().getCount());
        assertTrue(StandIn.texts(pushed.findViewById(R.id.pushmessagelist)).contains("666"));
    }

    @Test
    public void aUserWithoutMessagesSeesTheEmptyPicture() {
        FeedViews.signIn("102");
        MyMsgListActivity messages = Robolectric.buildActivity(MyMsgListActivity.class).setup().get();
        // With no messages, the empty picture shows and the list is hidden.
        FeedViews.until(() -> messages.findViewById(R.id.emptylayout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, messages.findViewById(R.id.gzh_msg_listview).getVisibility());
    }

    @Test
    public void aDocumentListsItsAttachmentsAndOneOpens() {
        FeedViews.signIn("101");
        MyDocListActivity docs = Robolectric.buildActivity(MyDocListActivity.class).setup().get();
        ListView list = docs.findViewById(R.id.Docgzh_msg_listview);
        FeedViews.until(() -> FeedViews.row(list, "增值税实务手册") != null);
        assertTrue(StandIn.texts(list).contains("企业所得税汇算指南"));
        FeedViews.tap(list, "增值税实务手册");

        MyDocTwoActivity book = OldViews.opened(docs, MyDocTwoActivity.class);
        // The attachment screen is titled with the tapped document's name.
        assertEquals("增值税实务手册", ((TextView) book.findViewById(R.id.title_tv)).getText().toString());
        ListView attachments = book.findViewById(R.id.gzh_msg_listview);
        FeedViews.until(() -> FeedViews.row(attachments, "第二章 进项税额抵扣") != null);
        FeedViews.tap(attachments, "第二章 进项税额抵扣");
        // An attachment opens the detail screen, which loads that attachment's image address.
        assertEquals("https://img.example/book/b01/a02.jpg", FeedViews.loaded(OldViews.opened(book, MyDocDetailActivity.class)));
    }
}
