/*
 * Hosts each invoice query fragment in a bare FragmentActivity and fills its fields. It checks
 * that a complete form starts StoreWebviewActivity with a query address built from the entered
 * values. Both tests first trip one validation toast, then finish the form and read the address
 * the web view was asked to load.
 */
package com.jalletor.taxwen.jingxuan.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.StandIn;
import com.jalletor.taxwen.jingxuan.StoreWebviewActivity;
import com.jalletor.taxwen.jingxuan.fragment.FapiaoFragment_Dishui;
import com.jalletor.taxwen.jingxuan.fragment.FapiaoFragment_Guoshui;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The invoice query forms open their query as a web page. Nothing in the app hosts them, so a plain FragmentActivity does. */
@RunWith(RobolectricTestRunner.class)
public class FapiaoFragmentTest {

    @BeforeClass
    public static void server() {
        // Touching StandIn.SERVER initialises its class, so the server is up before any test runs;
        // the value itself is not used.
        StandIn.SERVER.getClass();
    }

    private static FragmentActivity host(Fragment form) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so getView returns its layout as soon as
        // this method returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, form).commitNow();
        return host;
    }

    private static void type(View form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    @Test
    public void theLocalTaxFormOpensItsQueryPageOnceEveryFieldIsFilled() {
        FapiaoFragment_Dishui form = new FapiaoFragment_Dishui();
        FragmentActivity host = host(form);
        View page = form.getView();
        type(page, R.id.fapiaodaima_et, "133011501118");
        // With only the invoice code filled, the first missing field reported is the invoice
        // number.
        page.findViewById(R.id.bt).performClick();
        assertEquals("请输入发票号码", ShadowToast.getTextOfLatestToast());

        type(page, R.id.fapiaohaoma_et, "06873524");
        type(page, R.id.jine_et, "141.51");
        page.findViewById(R.id.bt).performClick();
        StoreWebviewActivity web = OldViews.opened(host, StoreWebviewActivity.class);
        String url = shadowOf((android.webkit.WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
        // Each field becomes one query parameter, in the order code, number, amount. Only the end
        // of the address is checked, so its base part is not pinned.
        assertTrue(url, url.endsWith("/v3/tools/fapiao/fpcx_dishui?fpdm=133011501118&fphm=06873524&fpje=141.51"));
    }

    @Test
    public void theNationalTaxFormChecksTheInvoiceCodeOfTheChosenType() {
        FapiaoFragment_Guoshui form = new FapiaoFragment_Guoshui();
        FragmentActivity host = host(form);
        View page = form.getView();
        // The first invoice type's panel is shown without any choice being made, so its fields and
        // button are the ones used.
        assertEquals(View.VISIBLE, page.findViewById(R.id.view1).getVisibility());
        type(page, R.id.view1_fapiaohao_et, "12345");
        type(page, R.id.view1_kaipiaoriqi_et, "20161003");
        type(page, R.id.view1_hejijine_et, "100");
        page.findViewById(R.id.view1_bt).performClick();
        // Five digits are rejected; the next attempt uses twelve, the least length the message
        // allows.
        assertEquals("发票号长度必须大于等于12", ShadowToast.getTextOfLatestToast());

        type(page, R.id.view1_fapiaohao_et, "123456789012");
        page.findViewById(R.id.view1_bt).performClick();
        StoreWebviewActivity web = OldViews.opened(host, StoreWebviewActivity.class);
        String url = shadowOf((android.webkit.WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
        // The chosen invoice type goes into the address as type=wlfp, ahead of number, date and
        // amount.
        assertTrue(url, url.contains("fpcx_guoshui?type=wlfp&zjlsh=123456789012&rq_wp=20161003&je_wp=100"));
    }
}
