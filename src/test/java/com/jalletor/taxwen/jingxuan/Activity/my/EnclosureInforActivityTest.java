/*
 * Drives the receipt web page with Robolectric. One test calls the page's JavaScript bridge, then
 * checks that the page closes and the main screen moves to its bill tab. The other takes the page
 * through a stop and restart and checks which URL the WebView last loaded. Both tests set a user
 * id in Prefer before building the page.
 */
package com.jalletor.taxwen.jingxuan.Activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;
import android.widget.RadioButton;

import androidx.viewpager.widget.ViewPager;

import com.jalletor.taxwen.jingxuan.MainActivity;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.StandIn;
import com.jalletor.taxwen.jingxuan.Utils.Prefer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class EnclosureInforActivityTest {

    @BeforeClass
    public static void server() {
        // Reading SERVER forces StandIn's static initialisation before the first test runs;
        // getClass only turns that read into a statement.
        StandIn.SERVER.getClass();
    }

    @Test
    public void aPageAskingForTheInvoicesOpensTheInvoiceTab() {
        Prefer.getInstance().setUserid("101");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The intent is built from the live MainActivity, because that screen's pager and radio
        // button are checked below.
        EnclosureInforActivity page = Robolectric.buildActivity(EnclosureInforActivity.class,
                EnclosureInforActivity.createIntent(main, "", "Shopfragment", "https://shop.example/receipt")).setup().get();
        WebView web = page.findViewById(R.id.webView);
        ((EnclosureInforActivity.DemoJavaScriptInterface) shadowOf(web).getJavascriptInterface("taxwenjx")).doReceipt();
        // Idling the main looper runs any work that doReceipt posted to the main thread before the
        // asserts read either screen.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(page.isFinishing());
        assertEquals(3, ((ViewPager) main.findViewById(R.id.vp_main)).getCurrentItem());
        assertTrue(((RadioButton) main.findViewById(R.id.rbtn_bill)).isChecked());
    }

    @Test
    public void thePageIsStillShownWhenTheUserComesBackToIt() {
        Prefer.getInstance().setUserid("101");
        ActivityController<EnclosureInforActivity> page = Robolectric.buildActivity(EnclosureInforActivity.class,
                EnclosureInforActivity.createIntent(RuntimeEnvironment.getApplication(), "", "Shopfragment", "https://shop.example/goods")).setup();
        // Pause, stop, restart, start and resume is the order Android uses when a user leaves an
        // activity and comes back to it.
        page.pause().stop().restart().start().resume();
        assertEquals("https://shop.example/goods", shadowOf((WebView) page.get().findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
