/*
 * Tests the newspaper notice screens. ZizhuDengBaoActivity shows a category bar and pager for the
 * city code and parent id passed in its intent. Tests open a notice from a row or from a category
 * tab and reach the search screen. They also check the newspaper grid for the city saved in
 * preferences and the instruction detail screen. categories builds the screen and waits for its
 * first tab, so each category test starts from loaded categories.
 */
package com.jalletor.taxwen.jingxuan.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.Activity.dengbao.DengbaoSeachActivity;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.StandIn;
import com.jalletor.taxwen.jingxuan.dengbao.AllBaozhiActivity;
import com.jalletor.taxwen.jingxuan.dengbao.InstructionDetailActivity;
import com.jalletor.taxwen.jingxuan.dengbao.SubDengbaoActivity;
import com.jalletor.taxwen.jingxuan.dengbao.ZizhuDengBaoActivity;
import com.jalletor.taxwen.jingxuan.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The notice categories of a city, all newspapers and the instructions. */
@RunWith(RobolectricTestRunner.class)
public class ZizhuDengBaoActivityTest extends OldViews {

    /**
     * city and parent travel as the cflag and fflag extras. The wait ends once the bar holds the
     * 证件遗失 tab, which both city codes used here have.
     */
    private static ZizhuDengBaoActivity categories(int city, int parent) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZizhuDengBaoActivity.class);
        intent.putExtra("cflag", city);
        intent.putExtra("fflag", parent);
        ZizhuDengBaoActivity screen = Robolectric.buildActivity(ZizhuDengBaoActivity.class, intent).setup().get();
        StandIn.until(() -> StandIn.withText(screen.findViewById(R.id.zizhudengbaobar), "证件遗失") != null);
        return screen;
    }

    @Test
    public void theCityCategoriesPageToTheirItemsAndAnItemOpensItsNotice() {
        ZizhuDengBaoActivity screen = categories(330100, 1);
        View bar = screen.findViewById(R.id.zizhudengbaobar);
        // 330100 has three categories, while 110100 below has two, so the bar is built per city.
        assertEquals("[证件遗失, 公章遗失, 公积金卡遗失]", StandIn.texts(bar).toString());
        ViewPager pager = screen.findViewById(R.id.zizhudengbaoviewpager);
        // Rows arrive after the tabs, so the wait is on a row of the first page. That page's
        // ListView is reached as the grandparent of the row text. 驾驶证遗失, a row of the other city,
        // must not appear here.
        StandIn.until(() -> StandIn.withText(pager, "营业执照遗失") != null);
        ListView page = (ListView) StandIn.withText(pager, "身份证遗失").getParent().getParent();
        assertNull(StandIn.withText(pager, "驾驶证遗失"));

        // Row 0 of that list opens SubDengbaoActivity named after the row.
        OldViews.tapRow(page, 0);
        SubDengbaoActivity notice = OldViews.opened(screen, SubDengbaoActivity.class);
        assertEquals("身份证遗失", ((TextView) notice.findViewById(R.id.subdengbao_name)).getText().toString());

        // a category that is itself a notice opens it when its tab is chosen
        ((View) StandIn.withText(bar, "公章遗失").getParent()).performClick();
        StandIn.until(() -> true);
        // Choosing the tab both moves the pager to page 1 and starts that category's notice.
        assertEquals(1, pager.getCurrentItem());
        notice = OldViews.opened(screen, SubDengbaoActivity.class);
        assertEquals("公章遗失", ((TextView) notice.findViewById(R.id.subdengbao_name)).getText().toString());

        // The search field is tapped, not typed into, and opens DengbaoSeachActivity.
        screen.findViewById(R.id.et_searchtext_edit).performClick();
        OldViews.opened(screen, DengbaoSeachActivity.class);
    }

    @Test
    public void anotherCityHasItsOwnCategories() {
        ZizhuDengBaoActivity screen = categories(110100, 1);
        assertEquals("[证件遗失, 公章遗失]", StandIn.texts(screen.findViewById(R.id.zizhudengbaobar)).toString());
        ViewPager pager = screen.findViewById(R.id.zizhudengbaoviewpager);
        StandIn.until(() -> StandIn.withText(pager, "驾驶证遗失") != null);
    }

    @Test
    public void allNewspapersShowUnderTheChosenCity() {
        // The city name is saved under selectcity before the screen starts, which reads it for its
        // title.
        SharedPreferencesUtil.saveString(RuntimeEnvironment.getApplication(), "selectcity", "selectcity", "宁波");
        AllBaozhiActivity screen = Robolectric.buildActivity(AllBaozhiActivity.class).setup().get();
        assertEquals("宁波", ((TextView) screen.findViewById(R.id.xuanzebaozhi_title_dizhiname)).getText().toString());
        // The adapter count, not the visible cells, is checked, so items scrolled out of view
        // count as well.
        assertEquals(15, ((GridView) screen.findViewById(R.id.xuanzebaozhi_gradview)).getAdapter().getCount());
    }

    @Test
    public void anInstructionShowsItsTitleAndTheNoticeFormats() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InstructionDetailActivity.class).putExtra("title", "遗失声明怎么写");
        // The title extra fills instructiondetail_title1 and also appears inside
        // instructiondetail_title. The body is only checked by substring for the personal-document
        // format heading.
        InstructionDetailActivity screen = Robolectric.buildActivity(InstructionDetailActivity.class, intent).setup().get();
        assertEquals("遗失声明怎么写", ((TextView) screen.findViewById(R.id.instructiondetail_title1)).getText().toString());
        assertNotNull(StandIn.withText(screen.findViewById(R.id.instructiondetail_title), "遗失声明怎么写"));
        assertEquals(true, ((TextView) screen.findViewById(R.id.instructiondetail_content)).getText().toString().contains("个人证件登报格式"));
    }
}
