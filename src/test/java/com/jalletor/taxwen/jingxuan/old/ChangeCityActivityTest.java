/*
 * Checks the city and district picker and the screens that read its choice. It covers the default
 * city's districts picked from the grid, another city chosen by name with its districts loaded
 * afterwards, a located city shown when none was picked, and the city shown on the guide and map
 * screens. Choices are saved in shared preferences under district and prov, and later screens read
 * them back from there.
 */
package com.jalletor.taxwen.jingxuan.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.BanshuiMapActivity;
import com.jalletor.taxwen.jingxuan.ChangeCityActivity;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.StandIn;
import com.jalletor.taxwen.jingxuan.WuzhengheyiActivity;
import com.jalletor.taxwen.jingxuan.utils.SharedPreferencesUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A district of the current city from the local city database, another city from the city picker; the map screen's city. */
@RunWith(RobolectricTestRunner.class)
public class ChangeCityActivityTest {

    @BeforeClass
    public static void server() {
        // Reading the static field forces StandIn to initialise before any test, so whatever it
        // sets up statically is in place before the first activity is built.
        StandIn.SERVER.getClass();
    }

    @Test
    public void aPickedDistrictIsKeptWithItsProvinceAndShownByTheGuide() {
        ChangeCityActivity picker = Robolectric.buildActivity(ChangeCityActivity.class).setup().get();
        assertEquals("杭州", ((TextView) picker.findViewById(R.id.textView1_pop_show_city)).getText().toString());
        GridView grid = picker.findViewById(R.id.gridView1_popwindow);
        // The default city lists six districts; tapping grid position 2 picks one, and the picker
        // finishes at once.
        assertEquals(6, grid.getAdapter().getCount());
        OldViews.tapRow(grid, 2);
        assertTrue(picker.isFinishing());
        assertEquals("西湖区", SharedPreferencesUtil.getString(picker, "district", "district"));
        // The province is saved next to the district, each in a preferences file and key of the
        // same name.
        assertEquals("浙江省", SharedPreferencesUtil.getString(picker, "prov", "prov"));

        WuzhengheyiActivity guide = Robolectric.buildActivity(WuzhengheyiActivity.class).setup().get();
        // A new guide screen shows the saved district in place of the city.
        assertEquals("西湖区", ((TextView) guide.findViewById(R.id.city_textView)).getText().toString());
    }

    @Test
    public void anotherCityFromTheCityPickerListsItsDistrictsAndADistrictKeepsItsProvince() {
        ChangeCityActivity picker = Robolectric.buildActivity(ChangeCityActivity.class).setup().get();
        // OldViews.pickCity chooses another city by name from the city picker.
        OldViews.pickCity(picker, "北京");

        assertEquals("北京", ((TextView) picker.findViewById(R.id.textView1_pop_show_city)).getText().toString());
        GridView grid = picker.findViewById(R.id.gridView1_popwindow);
        // The new city's districts arrive later than the label, so the grid is polled.
        StandIn.until(() -> StandIn.texts(grid).contains("朝阳区"));
        // Choosing a city alone saves no district; only tapping a district below does.
        assertEquals("", SharedPreferencesUtil.getString(picker, "district", "district"));
        OldViews.tapItem(grid, "朝阳区");
        // Tapping a district of the chosen city saves that city's own province, not the default
        // one.
        assertEquals("北京市", SharedPreferencesUtil.getString(picker, "prov", "prov"));
    }

    @Test
    public void theMapScreenShowsTheCityOfTheGuide() {
        // The guide screen is built first; the map screen is then expected to show the same
        // default city.
        Robolectric.buildActivity(WuzhengheyiActivity.class).setup();
        BanshuiMapActivity map = Robolectric.buildActivity(BanshuiMapActivity.class).setup().get();
        assertEquals("杭州", ((TextView) map.findViewById(R.id.city)).getText().toString());
    }

    @Test
    public void aLocatedCityIsShownWhenNoCityWasPicked() {
        // A located city saved before the picker opens is shown as the current city, and its
        // districts are loaded as well.
        SharedPreferencesUtil.saveString(RuntimeEnvironment.getApplication(), "LocationCity", "LocationCity", "北京");
        ChangeCityActivity picker = Robolectric.buildActivity(ChangeCityActivity.class).setup().get();
        assertEquals("北京", ((TextView) picker.findViewById(R.id.textView1_pop_show_city)).getText().toString());
        StandIn.until(() -> StandIn.texts(picker.findViewById(R.id.gridView1_popwindow)).contains("朝阳区"));
    }
}
