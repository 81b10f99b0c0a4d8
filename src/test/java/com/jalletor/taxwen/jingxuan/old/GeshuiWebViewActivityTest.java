/*
 * Robolectric tests for the activity that hosts the tax web page in a WebView. open passes the
 * page address in the "url" extra. script acts as the page's JavaScript by calling annotated
 * methods of the bridge object the activity registers as "taxwenjx". loaded acts as the web
 * engine: it pushes the last loaded address into the view's history and fires the client's
 * page-finished callbacks. The tests then check the title, the started screens, the back and close
 * buttons, and the error page.
 */
package com.jalletor.taxwen.jingxuan.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.jalletor.taxwen.jingxuan.Activity.VerificationLoginActivity;
import com.jalletor.taxwen.jingxuan.FuwuFragmentActivity;
import com.jalletor.taxwen.jingxuan.GeshuiWebViewActivity;
import com.jalletor.taxwen.jingxuan.NoteMainActivity;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.ShuishuomingActivity;
import com.jalletor.taxwen.jingxuan.StandIn;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The tax web page and what its script asks of the app. */
@RunWith(RobolectricTestRunner.class)
public class GeshuiWebViewActivityTest extends OldViews {
    /**
     * The address handed to the activity and expected back as its first load; sub-pages are built
     * by appending a path to it.
     */
    private static final String PAGE = "https://api.taxtools.example/web/tools/geshui";

    private static GeshuiWebViewActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GeshuiWebViewActivity.class).putExtra("url", PAGE);
        return Robolectric.buildActivity(GeshuiWebViewActivity.class, intent).setup().get();
    }

    /** Calls the method of the page's bridge, as the page's script does. */
    private static void script(GeshuiWebViewActivity page, String method, Object... args) throws Exception {
        // Looks up the object registered under "taxwenjx" and calls the first public method with
        // the given name that carries @JavascriptInterface, so no unannotated method is called
        // here; args must fit that method's parameters.
        Object bridge = shadowOf((WebView) page.findViewById(R.id.webview)).getJavascriptInterface("taxwenjx");
        for (Method m : bridge.getClass().getMethods())
            if (m.getName().equals(method) && m.isAnnotationPresent(JavascriptInterface.class)) {
                m.setAccessible(true);
                m.invoke(bridge, args);
                // The already-true condition gives StandIn.until one pass before the caller
                // asserts on what the bridge call changed.
                StandIn.until(() -> true);
                return;
            }
        // This line is reached only when no annotated method matched, so a misspelled name fails
        // with that name instead of passing silently.
        throw new AssertionError("no bridge method " + method);
    }

    /** The web engine has loaded the last address: it is in the page's history and the page's client is told. */
    private static void loaded(WebView web) {
        // Without the history entry, canGoBack would stay false; the callbacks are what the
        // activity's WebViewClient reacts to when a load finishes.
        shadowOf(web).pushEntryToHistory(shadowOf(web).getLastLoadedUrl());
        shadowOf(web).performSuccessfulPageLoadClientCallbacks();
        StandIn.until(() -> true);
    }

    @Test
    public void thePageLoadsAsTheAppAndItsScriptTitlesItAndOpensTheMall() throws Exception {
        GeshuiWebViewActivity page = open();
        WebView web = page.findViewById(R.id.webview);
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getUserAgentString().contains(" TaxwenJX_android_client/311 NetType/"));
        script(page, "setTitle", "个税计算器");
        assertEquals("个税计算器", text(page, R.id.title));
        script(page, "doServe");
        opened(page, FuwuFragmentActivity.class);
    }

    @Test
    public void theInvoiceBookAsksAGuestToLogInAndTheTaxNotesOpen() throws Exception {
        // An empty user id signs in as a guest, so the invoice book first sends the user to login;
        // after signing in as 101, the same call opens it.
        FeedViews.signIn("");
        GeshuiWebViewActivity page = open();
        script(page, "doReceipt");
        opened(page, VerificationLoginActivity.class);
        FeedViews.signIn("101");
        script(page, "doReceipt");
        opened(page, NoteMainActivity.class);
        script(page, "showTaxTip");
        opened(page, ShuishuomingActivity.class);
    }

    @Test
    public void aLinkOpensInThePageAndBackGoesBackBeforeItCloses() throws Exception {
        GeshuiWebViewActivity page = open();
        WebView web = page.findViewById(R.id.webview);
        View close = page.findViewById(R.id.close), back = page.findViewById(R.id.back_layout);
        loaded(web);
        // After one load the history holds only the first page, so close stays invisible; close
        // shows once a second page is loaded.
        assertEquals(View.INVISIBLE, close.getVisibility());
        // Returning true means the activity loads the link itself in the same view instead of
        // passing it on.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, PAGE + "/laowu"));
        assertEquals(PAGE + "/laowu", shadowOf(web).getLastLoadedUrl());
        loaded(web);
        assertEquals(View.VISIBLE, close.getVisibility());

        script(page, "hideBack");
        assertEquals(View.GONE, back.getVisibility());
        script(page, "showBack");
        // With two history entries, back goes back one page instead of closing; once the view
        // cannot go back, the next back finishes the activity.
        back.performClick();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertTrue(!page.isFinishing() && !web.canGoBack());
        back.performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void aPageThatFailsShowsTheErrorPage() throws Exception {
        GeshuiWebViewActivity page = open();
        WebView web = page.findViewById(R.id.webview);
        // A load error for the page switches the view to the bundled asset error.html, and the
        // test reads that asset's text from the assets.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", PAGE);
        assertEquals("file:///android_asset/error.html", shadowOf(web).getLastLoadedUrl());
        try (InputStream in = page.getAssets().open("error.html")) {
            assertTrue(new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next().contains("页面加载失败"));
        }
    }
}
