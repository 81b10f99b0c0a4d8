/*
 * Robolectric tests for the tools hub GongjuActivity. tap clicks a hub button and returns the
 * class name of the screen it started, so each button is checked against the class it should open.
 * A guest, marked by an empty user id, is sent to login instead. Other tests seed city keys in
 * SharedPreferencesUtil, build the hub, and wait for the location record it reports. Some drive
 * the city picker and resume the hub to see the chosen name, and the last two cover the chat red
 * dot and the exit dialog.
 */
package com.jalletor.taxwen.jingxuan.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;

import com.hyphenate.chat.EMClient;
import com.jalletor.taxwen.jingxuan.Activity.VerificationLoginActivity;
import com.jalletor.taxwen.jingxuan.BanshuiMapActivity;
import com.jalletor.taxwen.jingxuan.ChangeCityActivity;
import com.jalletor.taxwen.jingxuan.FangdaiFragmentActivity;
import com.jalletor.taxwen.jingxuan.GeshuiFragmentActivity;
import com.jalletor.taxwen.jingxuan.GongjuActivity;
import com.jalletor.taxwen.jingxuan.NoteMainActivity;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.ShuiwuyouhuiActivity;
import com.jalletor.taxwen.jingxuan.StandIn;
import com.jalletor.taxwen.jingxuan.WuzhengheyiActivity;
import com.jalletor.taxwen.jingxuan.ZhengqiriliActivity;
import com.jalletor.taxwen.jingxuan.kefu.MessageAndNoticeActivity;
import com.jalletor.taxwen.jingxuan.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The old tools hub, its buttons, its city and the location it reports. */
@RunWith(RobolectricTestRunner.class)
public class GongjuActivityTest extends OldViews {

    /** Taps the hub's button; the screen it asked for. */
    private static String tap(Activity hub, int id) {
        hub.findViewById(id).performClick();
        // started comes from OldViews, and its result is compared with Class.getName, so it yields
        // the started component's class name.
        return started(hub);
    }

    @Test
    public void eachButtonOpensItsToolAndAPickedDistrictIsShown() {
        ActivityController<GongjuActivity> started = Robolectric.buildActivity(GongjuActivity.class).setup();
        GongjuActivity hub = started.get();
        assertEquals("杭州", text(hub, R.id.city));
        assertEquals(ZhengqiriliActivity.class.getName(), tap(hub, R.id.linearlayout_zhengqirili));
        assertEquals(ShuiwuyouhuiActivity.class.getName(), tap(hub, R.id.lay_shuiwuyouhui));
        assertEquals(WuzhengheyiActivity.class.getName(), tap(hub, R.id.layout_wuzheng));
        assertEquals(NoteMainActivity.class.getName(), tap(hub, R.id.layout_fapiao));
        assertEquals(GeshuiFragmentActivity.class.getName(), tap(hub, R.id.layout_geshui));
        assertEquals(FangdaiFragmentActivity.class.getName(), tap(hub, R.id.layout_fangdai));
        assertEquals(BanshuiMapActivity.class.getName(), tap(hub, R.id.layout_ditu));
        assertEquals(MessageAndNoticeActivity.class.getName(), tap(hub, R.id.msg_layout));

        // The locate control opens the city picker; tapping the third cell of its grid (index 2)
        // picks "西湖区", which the hub shows after a pause and resume re-run its resume path.
        hub.findViewById(R.id.rl_dingwei).performClick();
        ChangeCityActivity picker = opened(hub, ChangeCityActivity.class);
        tapRow((GridView) picker.findViewById(R.id.gridView1_popwindow), 2);
        started.pause().resume();
        assertEquals("西湖区", text(hub, R.id.city));
    }

    @Test
    public void theInvoiceBookAndTheMessagesAskAGuestToLogIn() {
        FeedViews.signIn("");
        GongjuActivity hub = Robolectric.buildActivity(GongjuActivity.class).setup().get();
        // For the guest set above, both buttons start the login screen instead of the tools they
        // open in the first test.
        assertEquals(VerificationLoginActivity.class.getName(), tap(hub, R.id.layout_fapiao));
        assertEquals(VerificationLoginActivity.class.getName(), tap(hub, R.id.msg_layout));
    }

    @Test
    public void theLocationOfTheCityIsKeptAndAnUnknownUserIsSignedOut() {
        Application app = RuntimeEnvironment.getApplication();
        // Seeds the located city and the chosen city; the hub then reports a location for user 101
        // with province 浙江省 and keeps that province under the "prov" key.
        SharedPreferencesUtil.saveString(app, "LocationCity", "LocationCity", "杭州");
        SharedPreferencesUtil.saveString(app, "selectcity", "selectcity", "杭州");
        Robolectric.buildActivity(GongjuActivity.class).setup();
        StandIn.until(() -> FeedViews.stored("location", "userid", "101", "prov", "浙江省", "city", "杭州"));
        assertEquals("浙江省", SharedPreferencesUtil.getString(app, "prov", "prov"));

        // With user id 999, the hub clears the stored uid to an empty string, which is what the
        // wait below checks.
        FeedViews.signIn("999");
        Robolectric.buildActivity(GongjuActivity.class).setup();
        StandIn.until(() -> "".equals(SharedPreferencesUtil.getString(app, "USERINFO", "uid")));
    }

    @Test
    public void aCityPickedFromTheCityListIsReportedWhenTheHubShows() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferencesUtil.saveString(app, "selectcity", "selectcity", "北京");
        // A flag of 1 under SelectCitySuccess marks the city as picked from the list; the hub
        // shows it, reports 北京 with province 北京市, and then sets the flag back to 0.
        SharedPreferencesUtil.saveInteger(app, "SelectCitySuccess", "SelectCitySuccess", 1);
        GongjuActivity hub = Robolectric.buildActivity(GongjuActivity.class).setup().get();
        assertEquals("北京", text(hub, R.id.city));
        FeedViews.until(() -> FeedViews.stored("location", "userid", "101", "prov", "北京市", "city", "北京")
                && SharedPreferencesUtil.getInteger(app, "SelectCitySuccess", "SelectCitySuccess") == 0);
    }

    @Test
    public void aDistrictOfANewlyPickedCityIsReportedWithItsCity() {
        ActivityController<GongjuActivity> started = Robolectric.buildActivity(GongjuActivity.class).setup();
        GongjuActivity hub = started.get();
        hub.findViewById(R.id.rl_dingwei).performClick();
        ChangeCityActivity picker = opened(hub, ChangeCityActivity.class);
        // Picking 深圳 reloads the picker's grid with that city's districts; the wait for "南山区"
        // keeps the tap from hitting the old grid.
        pickCity(picker, "深圳");
        GridView grid = picker.findViewById(R.id.gridView1_popwindow);
        StandIn.until(() -> StandIn.withText(grid, "南山区") != null);
        tapItem(grid, "南山区");
        started.pause().resume();
        assertEquals("南山区", text(hub, R.id.city));
        // The report carries the district's city and province, 深圳 and 广东省, not the district shown
        // on the label.
        FeedViews.until(() -> FeedViews.stored("location", "userid", "101", "prov", "广东省", "city", "深圳"));
    }

    @Test
    public void aChatMessageShowsTheRedDotWhileItIsUnread() throws Exception {
        String me = KefuViews.newAccount();
        KefuViews.signIn(me, "101");
        View dot = Robolectric.buildActivity(GongjuActivity.class).setup().get().findViewById(R.id.red_image);
        // The hub starts with the dot hidden; a message from KefuViews.STAFF, passed with false as
        // its last argument, shows the dot on the open hub and on a hub built afterwards.
        assertEquals(View.GONE, dot.getVisibility());
        KefuViews.receive(KefuViews.STAFF, me, "您的发票已开出", false);
        StandIn.until(() -> dot.getVisibility() == View.VISIBLE);
        GongjuActivity again = Robolectric.buildActivity(GongjuActivity.class).setup().get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.red_image).getVisibility());
        // Ends the chat session this test opened.
        EMClient.getInstance().logout(true);
    }

    @Test
    public void backAsksBeforeLeavingTheApp() {
        GongjuActivity hub = Robolectric.buildActivity(GongjuActivity.class).setup().get();
        // Returning true means the hub consumed the back key; it shows the exit dialog instead of
        // finishing, and cancel closes the dialog while the hub stays open.
        assertTrue(hub.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("退出示例应用？", StandIn.texts(ask.getWindow().getDecorView()).get(0));
        ask.findViewById(R.id.cancel_button).performClick();
        assertFalse(ask.isShowing());
        assertFalse(hub.isFinishing());
    }
}
