/*
 * Runs SeniorStatuteActivity's advanced search under Robolectric with title, issuing body and
 * publish-date criteria. pickDate handles the date round trip: the field's click asks
 * ScreenPopActivity for a result, the test builds that activity from the captured intent, turns
 * its NumberPickers and taps a button. It then hands the result back to the search screen. Each
 * test clicks the query button and waits for the result list, then checks the titles shown, the
 * count line and, in one case, the id sent on by tapping a result.
 */
package com.jalletor.taxwen.jingxuan.Activity.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.Activity.pop.ScreenPopActivity;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.StandIn;
import com.jalletor.taxwen.jingxuan.Utils.Prefer;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SeniorStatuteActivityTest {

    @BeforeClass
    public static void server() {
        StandIn.SERVER.getClass();
    }

    /**
     * Walks the view tree depth first in child order, so pickers land in the list in layout order.
     */
    private static void pickers(View v, List<NumberPicker> out) {
        if (v instanceof NumberPicker) out.add((NumberPicker) v);
        else if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) pickers(((ViewGroup) v).getChildAt(i), out);
    }

    /** Taps a date field, turns the pickers of the date screen to the day and confirms it (or cancels with "取消"). */
    private static void pickDate(SeniorStatuteActivity senior, int field, String button, int year, int month, int day) {
        senior.findViewById(field).performClick();
        // The captured intent is kept so the same request can be answered through receiveResult at
        // the end.
        Intent asked = shadowOf(senior).getNextStartedActivityForResult().intent;
        ScreenPopActivity pop = Robolectric.buildActivity(ScreenPopActivity.class, asked).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<NumberPicker> ymd = new ArrayList<>();
        pickers(dialog.getWindow().getDecorView(), ymd);
        // The first three pickers found are taken as year, month and day in that order.
        ymd.get(0).setValue(year);
        ymd.get(1).setValue(month);
        ymd.get(2).setValue(day);
        StandIn.withText(dialog.getWindow().getDecorView(), button).performClick();
        // The result code and intent are only final once the pop activity is finishing, so the
        // test waits for that before reading them.
        StandIn.until(pop::isFinishing);
        shadowOf(senior).receiveResult(asked, shadowOf(pop).getResultCode(), shadowOf(pop).getResultIntent());
    }

    @Test
    public void aTitleAndAPublishDateFromTheDatePickerNarrowTheStatutes() {
        Prefer.getInstance().setUserid("101");
        SeniorStatuteActivity senior = Robolectric.buildActivity(SeniorStatuteActivity.class).setup().get();
        senior.findViewById(R.id.tv_senior_statute_notall).performClick();
        ((EditText) senior.findViewById(R.id.et_senior_statute_title)).setText("小微企业");
        pickDate(senior, R.id.tv_senior_statute_timestart, "取消", 2019, 1, 1);
        // A cancelled pick leaves the start-date field empty.
        assertEquals("", ((TextView) senior.findViewById(R.id.tv_senior_statute_timestart)).getText().toString());
        pickDate(senior, R.id.tv_senior_statute_timestart, "确定", 2020, 1, 1);
        senior.findViewById(R.id.tv_senior_statute_query).performClick();

        View results = senior.findViewById(R.id.ll_senior_statute_result);
        String kept = "财政部 税务总局关于进一步实施小微企业“六税两费”减免政策的公告";
        StandIn.until(() -> StandIn.withText(results, kept) != null);
        // This notice also matches 小微企业 but is left out, which shows the start date narrows the
        // list.
        assertFalse(StandIn.texts(results).contains("财政部 税务总局关于实施小微企业普惠性税收减免政策的通知"));
        // Exactly one statute passes both criteria.
        assertEquals("共为您找到1条信息", ((TextView) senior.findViewById(R.id.tv_senior_statue_resultnumber)).getText().toString());

        InfoViews.tap(StandIn.withText(results, kept));
        // Tapping a result starts the detail screen with the statute's id, 21 here.
        assertEquals("21", shadowOf(senior).getNextStartedActivity().getStringExtra("id"));
    }

    @Test
    public void theIssuingBodyAloneIsASearch() {
        Prefer.getInstance().setUserid("101");
        SeniorStatuteActivity senior = Robolectric.buildActivity(SeniorStatuteActivity.class).setup().get();
        ((EditText) senior.findViewById(R.id.et_senior_statute_office)).setText("全国人民代表大会");
        senior.findViewById(R.id.tv_senior_statute_query).performClick();

        View results = senior.findViewById(R.id.ll_senior_statute_result);
        StandIn.until(() -> StandIn.withText(results, "中华人民共和国税收征收管理法") != null);
        // The issuing body with no title or dates finds two statutes.
        assertEquals("共为您找到2条信息", ((TextView) senior.findViewById(R.id.tv_senior_statue_resultnumber)).getText().toString());
    }

    @Test
    public void aTitleStartingWithASpaceListsItsStatutes() {
        Prefer.getInstance().setUserid("101");
        SeniorStatuteActivity senior = Robolectric.buildActivity(SeniorStatuteActivity.class).setup().get();
        ((EditText) senior.findViewById(R.id.et_senior_statute_title)).setText(" 税务总局");
        senior.findViewById(R.id.tv_senior_statute_query).performClick();

        View results = senior.findViewById(R.id.ll_senior_statute_result);
        // The leading space in the title must not keep this notice from being listed.
        StandIn.until(() -> StandIn.withText(results, "财政部 税务总局关于实施小微企业普惠性税收减免政策的通知") != null);
    }
}
