/*
 * Checks, through the package manager that Robolectric builds from the manifest, that components
 * outside apps reach by name are declared as expected. Activity entries are resolved by class
 * name, must be exported, and must finish as soon as they are set up. The boot broadcast must
 * resolve to exactly one receiver that starts the push channel service, and the WeChat refresh
 * broadcast must resolve to AppRegister.
 */
package com.jalletor.taxwen.jingxuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.jalletor.taxwen.jingxuan.weixin.AppRegister;
import com.jalletor.taxwen.jingxuan.wxapi.WXEntryActivity;
import com.taobao.accs.ChannelService;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The entries that WeChat, Weibo and the system reach by name from outside the app. */
@RunWith(RobolectricTestRunner.class)
public class SdkEntriesTest {

    @BeforeClass
    public static void server() {
        StandIn.SERVER.getClass();
    }

    /** Resolves the component the outside SDK starts, as it names it, and opens it with that intent. */
    private static Activity startedFromOutside(String className, Class<? extends Activity> kind) throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        ComponentName name = new ComponentName("com.jalletor.taxwen.jingxuan", className);
        // getActivityInfo throws NameNotFoundException when the manifest lacks the component,
        // which fails the test through the throws clause.
        ActivityInfo info = pm.getActivityInfo(name, 0);
        assertTrue(info.exported);
        // The intent names only the component, as an outside app's would, and carries no extras.
        return Robolectric.buildActivity(kind, new Intent().setComponent(name)).setup().get();
    }

    @Test
    public void weChatReachesItsLoginAndShareCallback() throws Exception {
        // isFinishing is true only if the activity called finish during setup.
        assertTrue(startedFromOutside("com.jalletor.taxwen.jingxuan.wxapi.WXEntryActivity", WXEntryActivity.class).isFinishing());
    }

    @Test
    public void weiboReachesItsShareCallback() throws Exception {
        assertTrue(startedFromOutside("com.jalletor.taxwen.jingxuan.WBShareActivity", WBShareActivity.class).isFinishing());
    }

    @Test
    public void theBootBroadcastStartsThePushChannelService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(boot, 0);
        // With exactly one receiver, the one built next by reflection from its manifest name is
        // unambiguous; it is handed the boot intent directly.
        assertEquals(1, receivers.size());
        ((BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).newInstance()).onReceive(app, boot);
        // The service the receiver asked to start must be ChannelService; getServiceInfo throws if
        // that service is not declared in the manifest.
        ComponentName started = shadowOf(app).getNextStartedService().getComponent();
        assertEquals(ChannelService.class.getName(), started.getClassName());
        assertNotNull(app.getPackageManager().getServiceInfo(started, 0));
    }

    @Test
    public void weChatsRefreshBroadcastReachesAppRegister() {
        List<ResolveInfo> receivers = RuntimeEnvironment.getApplication().getPackageManager()
                .queryBroadcastReceivers(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"), 0);
        assertEquals(1, receivers.size());
        assertEquals(AppRegister.class.getName(), receivers.get(0).activityInfo.name);
        // The receiver must be exported so that a broadcast sent by another app's process can
        // reach it.
        assertTrue(receivers.get(0).activityInfo.exported);
    }
}
