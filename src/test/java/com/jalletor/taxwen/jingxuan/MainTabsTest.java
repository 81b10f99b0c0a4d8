/*
 * Checks that each bottom tab of MainActivity selects its ViewPager page and that the fragment on
 * that page shows data from the server. It also checks that two back presses finish the activity.
 * The helper shows clicks a tab, checks the pager index, finds the fragment of the wanted class
 * and waits until its view contains the expected text.
 */
package com.jalletor.taxwen.jingxuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.jalletor.taxwen.jingxuan.Fragment.InformationFragment;
import com.jalletor.taxwen.jingxuan.Fragment.InvoiceFragment;
import com.jalletor.taxwen.jingxuan.Fragment.MyFragment;
import com.jalletor.taxwen.jingxuan.Fragment.ShopFragment;
import com.jalletor.taxwen.jingxuan.Fragment.StatuteFragment;
import com.jalletor.taxwen.jingxuan.Utils.Prefer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    @BeforeClass
    public static void server() {
        StandIn.SERVER.getClass();
    }

    private static void shows(MainActivity main, int tab, int page, Class<?> kind, String text) {
        main.findViewById(tab).performClick();
        assertEquals(page, ((ViewPager) main.findViewById(R.id.vp_main)).getCurrentItem());
        Fragment shown = null;
        // Keeps the last matching fragment; if none matches, the wait below fails on a null
        // reference.
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (kind.isInstance(f)) shown = f;
        // The lambda cannot capture shown, which the loop reassigns, so it gets this unchanged
        // copy.
        Fragment fragment = shown;
        StandIn.until(() -> StandIn.texts(fragment.getView()).contains(text));
    }

    @Test
    public void eachTabShowsWhatTheServerServes() {
        Prefer.getInstance().setUserid("101");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The five tabs sit on pages 0 to 4 in this order, each with a text its fragment is
        // expected to show.
        shows(main, R.id.rbtn_news, 0, InformationFragment.class, "金税四期全面推进，企业开票要注意这五个风险点");
        shows(main, R.id.rbtn_statute, 1, StatuteFragment.class, "中华人民共和国个人所得税法");
        shows(main, R.id.rbtn_mall, 2, ShopFragment.class, "西湖龙井明前特级绿茶 250g");
        shows(main, R.id.rbtn_bill, 3, InvoiceFragment.class, "30872291");
        shows(main, R.id.rbtn_me, 4, MyFragment.class, "税务小王");
    }

    @Test
    public void backPressedTwiceLeavesTheApp() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Advances the main looper's clock by 200 ms, so work the presses posted with a delay up
        // to that runs before isFinishing is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(main.isFinishing());
    }
}
