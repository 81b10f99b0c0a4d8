/*
 * Follows a user's books down to a single attachment page. The test creates a user who owns book
 * 1, lists the books, opens that book's attachments and opens one attachment in a WebView screen.
 * It checks the URL the page loads, then calls the page's JavaScript bridge to set the title.
 */
package com.jalletor.taxwen.jingxuan.Activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.StandIn;
import com.jalletor.taxwen.jingxuan.Utils.Prefer;

import java.lang.reflect.Method;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.Store;

@RunWith(RobolectricTestRunner.class)
public class BookListActivityTest {

    @BeforeClass
    public static void server() {
        StandIn.SERVER.getClass();
    }

    /**
     * Scans only the list's direct children and returns the first one whose texts contain the
     * phrase, or null. A match deep inside a row therefore still returns the whole row.
     */
    private static View row(View list, String text) {
        for (int i = 0; i < ((ViewGroup) list).getChildCount(); i++)
            if (StandIn.texts(((ViewGroup) list).getChildAt(i)).contains(text)) return ((ViewGroup) list).getChildAt(i);
        return null;
    }

    @Test
    public void myBooksListTheirAttachmentsWhichOpenAsAPageThatNamesItself() throws Exception {
        Store st = StandIn.SERVER.store;
        String me = String.valueOf(st.insert("user", Store.row("phone", "13600136116", "nickname", "读书用户", "score", 0)).get("id"));
        // Only book 1 is linked to the user, so the second title must not appear in the list.
        st.insert("userBook", Store.row("userId", me, "bookId", "1"));
        Prefer.getInstance().setUserid(me);

        BookListActivity books = Robolectric.buildActivity(BookListActivity.class).setup().get();
        View list = books.findViewById(R.id.rl_booklist);
        StandIn.until(() -> row(list, "2024年版个人所得税实务指南") != null);
        assertEquals(null, row(list, "小微企业税收优惠政策汇编"));

        row(list, "2024年版个人所得税实务指南").findViewById(R.id.ll_book).performClick();
        BookEnclosureActivity book = Robolectric.buildActivity(BookEnclosureActivity.class, shadowOf(books).getNextStartedActivity()).setup().get();
        View attachments = book.findViewById(R.id.rlc_book);
        StandIn.until(() -> row(attachments, "第一章 综合所得计算示例") != null && row(attachments, "附录 专项附加扣除填报指引") != null);
        assertTrue(StandIn.texts(book.findViewById(android.R.id.content)).contains("2024年版个人所得税实务指南"));

        row(attachments, "第一章 综合所得计算示例").findViewById(R.id.ll_enclosure_item).performClick();
        EnclosureInforActivity page = Robolectric.buildActivity(EnclosureInforActivity.class, shadowOf(book).getNextStartedActivity()).setup().get();
        // The loaded URL carries the user id and the attachment id as query parameters; attachment
        // "1" is the first chapter tapped above.
        Uri loaded = Uri.parse(shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals("/newswjx/userBook/attach", loaded.getPath());
        assertEquals(me, loaded.getQueryParameter("userId"));
        assertEquals("1", loaded.getQueryParameter("attid"));

        // The page names itself through the bridge, after the screen has opened with no title.
        Object bridge = shadowOf((WebView) page.findViewById(R.id.webView)).getJavascriptInterface("taxwenjx");
        // getMethod finds the public setTitle; setAccessible lets the reflective call through even
        // when the bridge's class itself is not public.
        Method setTitle = bridge.getClass().getMethod("setTitle", String.class);
        setTitle.setAccessible(true);
        setTitle.invoke(bridge, "第一章 综合所得计算示例");
        // Idling the main looper runs any work the bridge call queued there before the title is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        TextView title = page.findViewById(R.id.tv_actionbar_title);
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals("第一章 综合所得计算示例", title.getText().toString());
    }
}
