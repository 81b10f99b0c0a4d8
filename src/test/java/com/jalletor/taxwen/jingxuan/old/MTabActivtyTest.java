package com.jalletor.taxwen.jingxuan.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.MTabActivty;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.StandIn;
import com.jalletor.taxwen.jingxuan.utils.SharedPreferencesUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * The old tab host: its four tabs and their screens, the version check at its start, leaving by the back key
 * and the red dot of 我的. A test never destroys it: its onDestroy ends the process.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {MTabActivtyTest.RealTabActivity.class, MTabActivtyTest.RealTabHost.class,
        MTabActivtyTest.RealTabSpec.class, MTabActivtyTest.ChildActivities.class})
public class MTabActivtyTest extends OldViews {

    // Robolectric's own shadows fake the tab activity, tab host and tab spec (no tab shows a screen), and its activity
    // thread cannot start an activity group's child: these let the framework's tab host run and start each child
    // as Robolectric starts an activity, up to resumed, its window's view shown in the tab.
    @Implements(TabActivity.class)
    public static class RealTabActivity extends ShadowActivityGroup { }

    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup { }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec { }

    @Implements(LocalActivityManager.class)
    public static class ChildActivities {
        private final Map<String, Activity> children = new HashMap<>();
        private Activity current;

        @Implementation
        protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
            current = children.get(id);
            if (current == null) {
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                children.put(id, current = Robolectric.buildActivity(type, intent).create().start().postCreate(null).resume().get());
            }
            return current.getWindow();
        }

        @Implementation
        protected Activity getCurrentActivity() {
            return current;
        }
    }

    private static MTabActivty start() {
        MTabActivty host = Robolectric.buildActivity(MTabActivty.class).setup().get();
        StandIn.until(() -> true);
        return host;
    }

    /** Taps the tab and waits until the screen that it shows shows the text. */
    private static void tapTab(MTabActivty host, int index, String shown) {
        host.getTabWidget().getChildTabViewAt(index).performClick();
        StandIn.until(() -> StandIn.texts(host.getTabHost().getCurrentView()).contains(shown));
    }

    private static int labelColor(MTabActivty host, int index) {
        return ((TextView) host.getTabWidget().getChildTabViewAt(index).findViewById(R.id.tab_item_name)).getCurrentTextColor();
    }

    @Test
    public void eachTabShowsItsScreenAndTheChosenLabelIsMarked() {
        MTabActivty host = start();
        assertEquals(Arrays.asList("订阅", "商城", "工具", "我的"), StandIn.texts(host.getTabWidget()));
        assertTrue(StandIn.texts(host.getTabHost().getCurrentView()).containsAll(Arrays.asList("资讯", "法规", "发票")));
        tapTab(host, 1, "春节期间服务安排");
        tapTab(host, 2, "征期日历");
        tapTab(host, 3, "我的钱包");
        int marked = host.getResources().getColor(R.color.title_bg), plain = host.getResources().getColor(R.color.bg);
        assertEquals(marked, labelColor(host, 3));
        assertEquals(plain, labelColor(host, 0));
        assertEquals(plain, labelColor(host, 2));
    }

    @Test
    public void aNewerVersionIsOfferedAtTheStart() {
        ShezhiActivityTest.withNewerVersion(() -> {
            start();
            StandIn.until(() -> ShezhiActivityTest.dialogText().contains("1.0.1"));
            assertTrue(ShezhiActivityTest.dialogText().contains("新增钱包。"));
        });
    }

    /** The host's own back key (a tab's screen that takes the key handles it itself); never confirmed: that ends the process. */
    @Test
    public void theBackKeyWarnsFirstThenAsksBeforeLeaving() {
        MTabActivty host = start();
        host.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(Arrays.asList("再按一次退出程序"), StandIn.texts(ShadowToast.getLatestToast().getView()));
        host.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(ShezhiActivityTest.dialogText().contains("确认退出应用程序……"));
        ShezhiActivityTest.tapInDialog("取消");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(host.isFinishing());
    }

    @Test
    public void theRedDotOfMyTabShowsNewMessagesToASignedInUser() {
        SharedPreferencesUtil.saveInteger(RuntimeEnvironment.getApplication(), "NEWMSGFLAG", "newMsgFlag", 1);
        MTabActivty host = start();
        View dot = host.getTabWidget().getChildTabViewAt(3).findViewById(R.id.image);
        assertEquals(View.VISIBLE, dot.getVisibility());

        SharedPreferencesUtil.saveString(RuntimeEnvironment.getApplication(), "USERINFO", "uid", "");
        dot = start().getTabWidget().getChildTabViewAt(3).findViewById(R.id.image);
        assertEquals(View.INVISIBLE, dot.getVisibility());
    }
}
