/*
 * Drives the five-certificates change guide through Robolectric. It checks the step list, whose
 * progress must survive a newly built screen, and the post-change screen's title. It checks the
 * city picker, whose choice must reach both the tax calendar and the consult intent, and the
 * consult chat, which first needs a login. It also checks the question filter. Several tests read
 * values that an earlier step of the same test wrote through Prefer or SharedPreferencesUtil, so
 * the order of steps inside a test matters.
 */
package com.jalletor.taxwen.jingxuan.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.Activity.VerificationLoginActivity;
import com.jalletor.taxwen.jingxuan.Baingenghou_Guoshui_Activity;
import com.jalletor.taxwen.jingxuan.Biangengqian_Guoshui_Activity;
import com.jalletor.taxwen.jingxuan.ChangeCityActivity;
import com.jalletor.taxwen.jingxuan.ChatWuzhengActivity;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.StandIn;
import com.jalletor.taxwen.jingxuan.Utils.Prefer;
import com.jalletor.taxwen.jingxuan.WentiActivity;
import com.jalletor.taxwen.jingxuan.WuzhengheyiActivity;
import com.jalletor.taxwen.jingxuan.ZhengqiriliActivity;
import com.jalletor.taxwen.jingxuan.utils.SharedPreferencesUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The five-certificates change guide: steps kept on the device, its Q&A, its consult button. */
@RunWith(RobolectricTestRunner.class)
public class WuzhengheyiActivityTest {

    /**
     * Runs once for the class, before any test, so the chat server from OldViews.chatServer is in
     * place before the consult test opens ChatWuzhengActivity.
     */
    @BeforeClass
    public static void server() throws Exception {
        OldViews.chatServer();
    }

    /**
     * The cast throws ClassCastException if the id names a view that is not a TextView, which
     * fails the test at the lookup rather than at the assertion.
     */
    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Taps "完成" on the step shown at the group position of the pending list. */
    private static void finish(Biangengqian_Guoshui_Activity screen, int group) {
        ExpandableListView list = screen.findViewById(R.id.expandlist);
        // The child row is built straight from the adapter, with no convertView and the list as
        // parent. Group indexes the pending list, so 0 is always the first unfinished step, not
        // step 1.
        View row = list.getExpandableListAdapter().getChildView(group, 0, true, null, list);
        row.findViewById(R.id.wancheng_lay).performClick();
    }

    @Test
    public void stepsAreDoneInOrderAndTheProgressIsKept() {
        WuzhengheyiActivity guide = Robolectric.buildActivity(WuzhengheyiActivity.class).setup().get();
        // With no city picked in this test, the guide opens on 杭州.
        assertEquals("杭州", text(guide, R.id.city_textView));
        guide.findViewById(R.id.guoshui_tv).performClick();
        Biangengqian_Guoshui_Activity steps = OldViews.opened(guide, Biangengqian_Guoshui_Activity.class);
        assertEquals("4", text(steps, R.id.weiwancheng_tv_count));

        // Four steps start pending. Tapping group 1 before group 0 must be refused with the
        // in-order toast. Tapping group 0 then moves one step across: pending goes from 4 to 3 and
        // done from 0 to 1.
        finish(steps, 1);
        assertEquals("请按顺序完成每一步", ShadowToast.getTextOfLatestToast());
        finish(steps, 0);
        assertEquals("3", text(steps, R.id.weiwancheng_tv_count));
        assertEquals("1", text(steps, R.id.yiwancheng_tv_count));

        // A second screen, built from scratch, has to read the progress back from storage. It
        // shows 3 pending, and its first pending group is the second step, so the finished first
        // step was both kept and removed from the list.
        Biangengqian_Guoshui_Activity again = Robolectric.buildActivity(Biangengqian_Guoshui_Activity.class).setup().get();
        assertEquals("3", text(again, R.id.weiwancheng_tv_count));
        assertEquals("第2步", ((ExpandableListView) again.findViewById(R.id.expandlist)).getExpandableListAdapter().getGroup(0));
    }

    @Test
    public void theStepsAfterTheChangeShowTheirTitle() {
        WuzhengheyiActivity guide = Robolectric.buildActivity(WuzhengheyiActivity.class).setup().get();
        // tv1 leads to the post-change steps; only the opened screen's title is checked here.
        guide.findViewById(R.id.tv1).performClick();
        assertEquals("变更后办理事项", text(OldViews.opened(guide, Baingenghou_Guoshui_Activity.class), R.id.title));
    }

    @Test
    public void aDistrictOfANewlyPickedCityKeepsItsProvinceForTheTaxCalendar() {
        ActivityController<WuzhengheyiActivity> started = Robolectric.buildActivity(WuzhengheyiActivity.class).setup();
        // The city is picked, then a district from the grid, and the guide is paused and resumed
        // so it takes up the pick. The wait lasts until the SelectCitySuccess flag reads 0 again,
        // before the calendar is built.
        started.get().findViewById(R.id.location_lay).performClick();
        ChangeCityActivity picker = OldViews.opened(started.get(), ChangeCityActivity.class);
        OldViews.pickCity(picker, "杭州");
        OldViews.tapItem((GridView) picker.findViewById(R.id.gridView1_popwindow), "西湖区");
        started.pause().resume();
        FeedViews.until(() -> SharedPreferencesUtil.getInteger(picker, "SelectCitySuccess", "SelectCitySuccess") == 0);
        ZhengqiriliActivity calendar = Robolectric.buildActivity(ZhengqiriliActivity.class).setup().get();
        TextView type = calendar.findViewById(R.id.vPager).findViewById(R.id.leixing_tv);
        // The calendar's type label carries the province in brackets, so a district of 杭州 must
        // resolve to 浙江 rather than stand as a place of its own.
        StandIn.until(() -> "增值税（浙江）".equals(type.getText().toString()));
    }

    @Test
    public void theConsultTakesTheCityPickedAfterTheGuideOpened() {
        // A user id is set first so the consult tap goes to the chat intent and not to the login
        // screen, as the next test shows.
        Prefer.getInstance().setUserid("2103");
        ActivityController<WuzhengheyiActivity> started = Robolectric.buildActivity(WuzhengheyiActivity.class).setup();
        started.get().findViewById(R.id.location_lay).performClick();
        ChangeCityActivity picker = OldViews.opened(started.get(), ChangeCityActivity.class);
        OldViews.pickCity(picker, "北京");
        // Here the picker is left by its back button after choosing only the city, with no
        // district.
        picker.findViewById(R.id.back_layout).performClick();
        started.pause().resume();
        FeedViews.until(() -> SharedPreferencesUtil.getInteger(picker, "SelectCitySuccess", "SelectCitySuccess") == 0);

        started.get().findViewById(R.id.zixun_lay).performClick();
        // The city extra must be the newly picked 北京, not the 杭州 the guide opened with, so the
        // guide cannot have read the city only once at creation.
        assertEquals("北京", shadowOf(started.get()).getNextStartedActivity().getStringExtra("city"));
    }

    @Test
    public void consultingAsksForALoginFirstAndThenTalksWithTheConsultOfTheCity() throws Exception {
        // The staff side for id 2101 is created before the guide, and so before the chat is
        // opened.
        OldViews.Staff staff = new OldViews.Staff("2101");
        WuzhengheyiActivity guide = Robolectric.buildActivity(WuzhengheyiActivity.class).setup().get();
        // With no user id, the consult tap opens VerificationLoginActivity instead of the chat.
        guide.findViewById(R.id.zixun_lay).performClick();
        OldViews.opened(guide, VerificationLoginActivity.class);

        // Once an id is set, the same guide instance opens the chat on the next tap, without a
        // restart.
        Prefer.getInstance().setUserid("102");
        guide.findViewById(R.id.zixun_lay).performClick();
        ChatWuzhengActivity chat = OldViews.opened(guide, ChatWuzhengActivity.class);
        assertEquals("在线咨询（杭州）", text(chat, R.id.title));
        ((EditText) chat.findViewById(R.id.edit)).setText("变更后发票章要换吗");
        chat.findViewById(R.id.send).performClick();
        StandIn.until(() -> StandIn.texts(chat.findViewById(R.id.listview)).contains("我：变更后发票章要换吗"));
        assertTrue(staff.line().contains("变更后发票章要换吗"));
        // The reply is addressed to receiver 102, the id set above, so it lands in this chat. The
        // rendered rows mark the user's own line and the reply with different prefixes.
        staff.say("{\"receiver\":\"102\",\"type\":1,\"message\":\"要换新章\",\"sendTime\":\"2026-12-03 11:00\"}");
        StandIn.until(() -> StandIn.texts(chat.findViewById(R.id.listview)).contains("客服：要换新章"));
    }

    @Test
    public void theQuestionsAreFilteredByTheTypedWords() {
        WentiActivity qa = Robolectric.buildActivity(WentiActivity.class).setup().get();
        ExpandableListView list = qa.findViewById(R.id.expandlist);
        // The unfiltered group count is taken before typing so the filtered count can be compared
        // with it.
        int all = list.getExpandableListAdapter().getGroupCount();
        ((EditText) qa.findViewById(R.id.edit)).setText("发票专用章");
        // The list is fetched again after typing. At least one group but not all must remain, and
        // every remaining group title must contain the typed words as a substring.
        ExpandableListView shown = qa.findViewById(R.id.expandlist);
        int found = shown.getExpandableListAdapter().getGroupCount();
        assertTrue(found > 0 && found < all);
        for (int i = 0; i < found; i++)
            assertTrue(String.valueOf(shown.getExpandableListAdapter().getGroup(i)).contains("发票专用章"));
    }
}
