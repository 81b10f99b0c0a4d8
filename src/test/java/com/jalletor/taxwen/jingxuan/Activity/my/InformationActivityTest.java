/*
 * Opens the profile screen the way a user reaches it, from the name on the 我的 tab of MainActivity.
 * Each field is then checked on screen and in the user row: loaded values, avatar upload, nickname
 * and gender popups, birthday and job wheel dialogs, and the three-level region list. open builds
 * the user and the screen and keeps the row in user. saved waits for the 修改成功 toast, after which
 * each test reads the row back, while popup and wheels find the PopupWindow and NumberPickers the
 * screen opened.
 */
package com.jalletor.taxwen.jingxuan.Activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jalletor.taxwen.jingxuan.Fragment.MyFragment;
import com.jalletor.taxwen.jingxuan.MainActivity;
import com.jalletor.taxwen.jingxuan.Photos;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.StandIn;
import com.jalletor.taxwen.jingxuan.Utils.Prefer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.Store;

@RunWith(RobolectricTestRunner.class)
public class InformationActivityTest {

    @BeforeClass
    public static void server() {
        StandIn.SERVER.getClass();
    }

    /**
     * Holds the row inserted by the last open call. Tests read it after a save, so they rely on
     * the store updating this same map.
     */
    private Map<String, Object> user;

    /** A user of this test, logged in, with the profile opened from the name on the 我的 tab. */
    private InformationActivity open(Object... profile) {
        // The lock keeps the size read and the insert together, so two callers cannot compute the
        // same phone; with 5 users already stored the phone is 13511001005.
        synchronized (StandIn.SERVER.store) {
            Map<String, Object> row = Store.row("phone", "1351100" + (1000 + StandIn.SERVER.store.table("user").size()), "password", "",
                    "nickname", "小周", "headimg", "", "score", 0);
            // Pairs passed in override the defaults, since putAll replaces values under the same
            // keys; overriding nickname would leave the wait below on 小周 unmet.
            row.putAll(Store.row(profile));
            user = StandIn.SERVER.store.insert("user", row);
        }
        Prefer.getInstance().setUserid((String) user.get("id"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rbtn_me).performClick();
        View page = null;
        // If more than one MyFragment is attached, the last one in the list is used.
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof MyFragment) page = f.getView();
        // page is reassigned in the loop, so it is copied into an effectively final local before
        // the lambda captures it.
        View my = page;
        StandIn.until(() -> StandIn.texts(my).contains("小周"));
        my.findViewById(R.id.tv_my_name).performClick();
        // The tap on the name only starts an intent; building InformationActivity from that intent
        // gives the screen the extras MyFragment sent.
        return Robolectric.buildActivity(InformationActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private static PopupWindow popup() {
        // This is the most recently shown popup, so callers read it right after the tap that opens
        // it.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }


    public static List<NumberPicker> wheels(View root) {
        List<NumberPicker> out = new ArrayList<>();
        // NumberPicker is itself a ViewGroup, so it is matched first and its inner views are not
        // searched. The list comes out in depth-first view order, which is why indexes 0, 1 and 2
        // are taken as year, month and day below.
        if (root instanceof NumberPicker) out.add((NumberPicker) root);
        else if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(wheels(((ViewGroup) root).getChildAt(i)));
        return out;
    }

    private static void saved(InformationActivity info) {
        StandIn.until(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theProfileShowsWhatTheServerHas() {
        // The expected date is formatted with the same pattern and the JVM's default zone rather
        // than written out as a fixed string.
        InformationActivity info = open("gender", "2", "birthday", "631152000000", "provinceId", "440000", "cityId", "440300",
                "districtId", "440305", "jobId", "5");
        List<String> shown = StandIn.texts(info.getWindow().getDecorView());
        assertTrue(shown.contains("女"));
        assertTrue(shown.contains(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(631152000000L))));
        assertTrue(shown.contains("广东省 深圳市 南山区"));
        assertTrue(shown.contains("出纳"));
    }

    @Test
    public void theAvatarPickedInThePickerIsUploaded() {
        InformationActivity info = open();
        info.findViewById(R.id.ci_infor).performClick();
        Photos.pick(info, Photos.picture(Color.GREEN));
        saved(info);
        Map<String, Object> face = StandIn.SERVER.store.find("face", "userId", user.get("id"));
        // The face row's path must equal what the user row now holds as headimg, which ties the
        // uploaded file to the profile.
        assertEquals(face.get("path"), user.get("headimg"));
        // Decoding the stored bytes to a non-null bitmap checks that an image, not just a path,
        // reached the server.
        assertNotNull(BitmapFactory.decodeByteArray((byte[]) face.get("bytes"), 0, ((byte[]) face.get("bytes")).length));
    }

    @Test
    public void aDetailedPhotoIsSqueezedAsFarAsItGoesAndUploaded() {
        InformationActivity info = open();
        info.findViewById(R.id.ci_infor).performClick();
        Photos.pick(info, Photos.detailed());
        saved(info);
        Map<String, Object> face = StandIn.SERVER.store.find("face", "userId", user.get("id"));
        assertEquals(face.get("path"), user.get("headimg"));
    }

    @Test
    public void theNicknameIsSaved() {
        InformationActivity info = open();
        info.findViewById(R.id.ll_infor_nick).performClick();
        ((EditText) popup().getContentView().findViewById(R.id.etchoosenickitempop)).setText("周会计");
        popup().getContentView().findViewById(R.id.tv_choosenick_save).performClick();
        saved(info);
        assertEquals("周会计", ((TextView) info.findViewById(R.id.tv_infor_nick)).getText().toString());
        assertEquals("周会计", user.get("nickname"));
    }

    @Test
    public void theGenderIsSaved() {
        InformationActivity info = open();
        info.findViewById(R.id.ll_infor_sex).performClick();
        popup().getContentView().findViewById(R.id.ll_choosesexitempop_girl).performClick();
        saved(info);
        assertEquals("女", ((TextView) info.findViewById(R.id.tv_infor_sex)).getText().toString());
        assertEquals("2", user.get("gender"));
    }

    @Test
    public void theBirthdayIsSavedAsMilliseconds() {
        InformationActivity info = open();
        info.findViewById(R.id.ll_infor_brith).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        List<NumberPicker> ymd = wheels(picker.getWindow().getDecorView());
        ymd.get(0).setValue(1988);
        // The month wheel counts from 1: value 5 shows as 05 on screen and matches Calendar.MAY,
        // which is 4 in Calendar's zero-based months.
        ymd.get(1).setValue(5);
        ymd.get(2).setValue(20);
        StandIn.withText(picker.getWindow().getDecorView(), "确定").performClick();
        saved(info);
        assertEquals("1988-05-20", ((TextView) info.findViewById(R.id.tv_infor_brith)).getText().toString());
        Calendar day = Calendar.getInstance();
        // clear zeroes every field first, so the expected value is local midnight of 1988-05-20 in
        // milliseconds, compared as the string the row holds.
        day.clear();
        day.set(1988, Calendar.MAY, 20);
        assertEquals(String.valueOf(day.getTimeInMillis()), user.get("birthday"));
    }

    @Test
    public void theRegionIsChosenProvinceCityDistrict() {
        InformationActivity info = open();
        info.findViewById(R.id.ll_infor_regions).performClick();
        View list = popup().getContentView();
        for (String place : new String[]{"广东省", "深圳市", "南山区"}) {
            // The same rlv_listdata list is refilled for each level, so each name is waited for
            // before it is tapped: province, then city, then district.
            StandIn.until(() -> StandIn.withText(list.findViewById(R.id.rlv_listdata), place) != null);
            StandIn.withText(list.findViewById(R.id.rlv_listdata), place).performClick();
        }
        saved(info);
        assertEquals("广东省 深圳市 南山区", ((TextView) info.findViewById(R.id.tv_regions)).getText().toString());
        assertEquals("440305", user.get("districtId"));
        assertEquals("440300", user.get("cityId"));
        assertEquals("440000", user.get("provinceId"));
    }

    @Test
    public void theJobIsChosenFromTheServersRoles() {
        InformationActivity info = open();
        Dialog[] picker = new Dialog[1];
        // The roles arrive after the screen opens; a tap before they have arrived asks for them
        // again and shows no picker.
        StandIn.until(() -> {
            info.findViewById(R.id.ll_infor_role).performClick();
            picker[0] = ShadowDialog.getLatestDialog();
            if (picker[0] == null) return false;
            // A max value above 0 means the wheel holds more than one role; otherwise the dialog
            // is dismissed and the tap is tried again.
            if (wheels(picker[0].getWindow().getDecorView()).get(0).getMaxValue() > 0) return true;
            picker[0].dismiss();
            return false;
        });
        NumberPicker roles = wheels(picker[0].getWindow().getDecorView()).get(0);
        assertEquals("税务师", roles.getDisplayedValues()[2]);
        // Wheel index 2 is 税务师, yet it is saved as jobId 3, so the stored id is not the wheel
        // index.
        roles.setValue(2);
        StandIn.withText(picker[0].getWindow().getDecorView(), "确定").performClick();
        saved(info);
        assertEquals("税务师", ((TextView) info.findViewById(R.id.tv_infor_role)).getText().toString());
        assertEquals("3", user.get("jobId"));
    }
}
