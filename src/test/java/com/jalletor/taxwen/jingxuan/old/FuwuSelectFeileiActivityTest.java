/*
 * Checks the goods and business category pickers against StandIn.SERVER. The goods picker shows
 * kinds in one list and the chosen kind's groups in a grid. Choosing a kind swaps the grid, and
 * tapping a group opens a search screen with its goods. The business picker sends a guest to the
 * login screen for a web service but opens an activity for anyone. Once a uid is stored, the web
 * service opens its page.
 */
package com.jalletor.taxwen.jingxuan.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListView;

import com.jalletor.taxwen.jingxuan.Activity.VerificationLoginActivity;
import com.jalletor.taxwen.jingxuan.FuwuShangchengSelectFeileiActivity;
import com.jalletor.taxwen.jingxuan.FuwuSousuoNewActivity;
import com.jalletor.taxwen.jingxuan.FuwuYewuSelectFeileiActivity;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.ShopViews;
import com.jalletor.taxwen.jingxuan.StandIn;
import com.jalletor.taxwen.jingxuan.StoreWebviewActivity;
import com.jalletor.taxwen.jingxuan.utils.SharedPreferencesUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The two-level goods and business category pickers and the services they open. */
@RunWith(RobolectricTestRunner.class)
public class FuwuSelectFeileiActivityTest {

    @BeforeClass
    public static void server() {
        // Initialises StandIn.SERVER before the pickers request their categories.
        StandIn.SERVER.getClass();
    }

    @Test
    public void theGoodsPickerShowsTheGroupsOfTheChosenKindAndOpensTheirServices() {
        FuwuShangchengSelectFeileiActivity picker = Robolectric.buildActivity(FuwuShangchengSelectFeileiActivity.class).setup().get();
        ListView kinds = picker.findViewById(R.id.firstlistview);
        AbsListView grid = picker.findViewById(R.id.gridView);
        StandIn.until(() -> StandIn.withText(grid, "发票代开") != null);
        // The server returns two kinds, and the first one's groups are shown without a tap.
        assertEquals(2, kinds.getAdapter().getCount());
        // each group fills its last row of three; an empty group still shows one row
        assertEquals(Arrays.asList("代理记账", "发票代开", "", "", "", ""), StandIn.texts(grid));
        // Tapping a group by name opens a keyword search, which finds one product.
        OldViews.tapItem(grid, "发票代开");
        FuwuSousuoNewActivity keyword = OldViews.opened(picker, FuwuSousuoNewActivity.class);
        StandIn.until(() -> OldViews.rows(keyword.findViewById(R.id.listView)).size() == 1);

        // Choosing the other kind replaces the grid, so the first kind's groups disappear from it.
        OldViews.tapItem(kinds, "工商服务");
        StandIn.until(() -> StandIn.withText(grid, "公司注册") != null && StandIn.withText(grid, "代理记账") == null);
        OldViews.tapItem(grid, "公司注册");
        FuwuSousuoNewActivity kind = OldViews.opened(picker, FuwuSousuoNewActivity.class);
        ListView found = kind.findViewById(R.id.listView);
        // The group opens a search by kind that lists three goods; the last one is checked by
        // name.
        StandIn.until(() -> OldViews.rows(found).size() == 3);
        assertTrue(OldViews.rows(found).get(2).contains("一般纳税人申请"));
    }

    @Test
    public void theBusinessPickerOpensAWebServiceForAUserOnlyAndAnActivityForAll() {
        FuwuYewuSelectFeileiActivity picker = Robolectric.buildActivity(FuwuYewuSelectFeileiActivity.class).setup().get();
        AbsListView grid = picker.findViewById(R.id.gridView);
        StandIn.until(() -> StandIn.withText(grid, "活动专区") != null);
        OldViews.tapItem(grid, "遗失登报");
        // Without a uid, the web service entry starts the login screen.
        assertEquals(VerificationLoginActivity.class.getName(), ShopViews.started(picker).getComponent().getClassName());
        // The activity entry opens its search for anyone, and that search lists three goods.
        OldViews.tapItem(grid, "活动专区");
        FuwuSousuoNewActivity activity = OldViews.opened(picker, FuwuSousuoNewActivity.class);
        StandIn.until(() -> OldViews.rows(activity.findViewById(R.id.listView)).size() == 3);

        // Storing a uid while the picker stays open is enough; the same tap now opens the web
        // page.
        SharedPreferencesUtil.saveString(picker, "USERINFO", "uid", "7");
        OldViews.tapItem(grid, "遗失登报");
        StoreWebviewActivity page = OldViews.opened(picker, StoreWebviewActivity.class);
        assertEquals("https://app.shop.example/web/dengbao", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
