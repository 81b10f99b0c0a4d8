/*
 * Robolectric tests for the service search screen and the results screen it opens. Each test
 * builds the search screen through searchScreen, which waits for the hot word "公司注册" to arrive.
 * The test then types, taps or presses keys and follows the started intent into
 * FuwuSousuoNewActivity through results, which waits for an exact row count. The keyword history
 * lives in DBService, so a search made on one screen instance shows up on the next one built in
 * the same test, and tests read and clear it there directly.
 */
package com.jalletor.taxwen.jingxuan.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.jalletor.taxwen.jingxuan.FuwuSousuoFirstActviity;
import com.jalletor.taxwen.jingxuan.FuwuSousuoNewActivity;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.ShopViews;
import com.jalletor.taxwen.jingxuan.StandIn;
import com.jalletor.taxwen.jingxuan.dao.DBService;
import com.jalletor.taxwen.jingxuan.entity.SearchKey;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Service search with its history kept on the device, hot words, and the sorted results. */
@RunWith(RobolectricTestRunner.class)
public class FuwuSousuoActivityTest {

    @BeforeClass
    public static void server() {
        // Reading StandIn.SERVER makes the JVM initialize the StandIn class before any test here
        // runs, so its static setup happens up front.
        StandIn.SERVER.getClass();
    }

    /**
     * setup() runs the activity through create, start and resume; the wait on "公司注册" returns once
     * the hot words are on screen, so callers act on a loaded screen.
     */
    private static FuwuSousuoFirstActviity searchScreen() {
        FuwuSousuoFirstActviity first = Robolectric.buildActivity(FuwuSousuoFirstActviity.class).setup().get();
        StandIn.until(() -> StandIn.withText(ShopViews.root(first), "公司注册") != null);
        return first;
    }

    /**
     * Takes the results screen that from started, then waits until its list shows exactly rows
     * rows before returning their texts, so an assertion on get(0) sees the finished list.
     */
    private static List<String> results(FuwuSousuoFirstActviity from, int rows) {
        ListView list = OldViews.opened(from, FuwuSousuoNewActivity.class).findViewById(R.id.listView);
        StandIn.until(() -> OldViews.rows(list).size() == rows);
        return OldViews.rows(list);
    }

    @Test
    public void aSearchIsKeptInTheHistoryAndAHotWordSearchesToo() {
        // Clearing the stored keywords first makes the empty-history text the expected state,
        // whatever earlier searches left behind.
        DBService.deletefuwusearchkeys(RuntimeEnvironment.getApplication());
        FuwuSousuoFirstActviity first = searchScreen();
        assertNotNull(StandIn.withText(ShopViews.root(first), "无搜索记录"));
        ((EditText) first.findViewById(R.id.et_searchtext_edit)).setText("年度");
        first.findViewById(R.id.ib_searchtextimg).performClick();
        // Searching both starts the results screen and finishes the search screen, which is why
        // the later steps build a fresh one.
        assertTrue(first.isFinishing());
        assertTrue(results(first, 1).get(0).contains("年度汇算清缴"));

        FuwuSousuoFirstActviity again = searchScreen();
        // The fresh screen reads the stored history, so the keyword typed above is listed; tapping
        // a hot word then searches it the same way a typed keyword is searched.
        assertNotNull(StandIn.withText(ShopViews.root(again), "年度"));
        ShopViews.tap(ShopViews.root(again), "公司注册");
        StandIn.until(again::isFinishing);
        assertTrue(results(again, 1).get(0).contains("公司注册"));
        assertNotNull(StandIn.withText(ShopViews.root(searchScreen()), "公司注册"));
        // Two keys are stored by now: the typed "年度" and the tapped hot word "公司注册".
        assertEquals(2, DBService.getfuwusearchkeys(again).size());
    }

    @Test
    public void theHistoryClearsAndAnEmptyKeywordIsRefused() {
        FuwuSousuoFirstActviity first = searchScreen();
        // The box is still empty here, so the search is refused with a toast.
        first.findViewById(R.id.ib_searchtextimg).performClick();
        assertEquals("请输入关键词", ShadowToast.getTextOfLatestToast());
        EditText edit = first.findViewById(R.id.et_searchtext_edit);
        edit.setText("  登报 ");
        // The padded keyword is submitted through the keyboard's Done action instead of the icon;
        // the history check below looks it up as "登报".
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(1, results(first, 1).size());

        FuwuSousuoFirstActviity again = searchScreen();
        assertNotNull(StandIn.withText(again.findViewById(R.id.addview_zuijin), "登报"));
        again.findViewById(R.id.delete_lay).performClick();
        // The delete control opens a confirmation dialog, and the history is cleared by tapping
        // that dialog's "清除" button.
        ShopViews.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "清除");
        assertNotNull(StandIn.withText(ShopViews.root(again), "无搜索记录"));
        // With the history empty, the delete control is hidden as well.
        assertEquals(View.GONE, again.findViewById(R.id.delete_lay).getVisibility());
        assertTrue(DBService.getfuwusearchkeys(again).isEmpty());
    }

    @Test
    public void enterOnAKeyboardOpensOneResultScreen() {
        FuwuSousuoFirstActviity first = searchScreen();
        EditText edit = first.findViewById(R.id.et_searchtext_edit);
        edit.setText("代理记账");
        // A real Enter key sends a down event and then an up event; the two checks below require
        // the pair to start exactly one results screen, because the second read finds no further
        // intent.
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertNotNull(shadowOf(first).getNextStartedActivity());
        assertNull(shadowOf(first).getNextStartedActivity());
    }

    @Test
    public void theHotWordsStayShownWhenTheScreenComesBackWithAHistory() {
        SearchKey key = new SearchKey();
        key.setName("个税");
        key.setTime(String.valueOf(System.currentTimeMillis()));
        // Saving a keyword before the screen is built means the screen starts with a history as
        // well as hot words.
        DBService.savefuwusearchkey(RuntimeEnvironment.getApplication(), key);
        ActivityController<FuwuSousuoFirstActviity> screen = Robolectric.buildActivity(FuwuSousuoFirstActviity.class).setup();
        View hot = screen.get().findViewById(R.id.addview_remen);
        StandIn.until(() -> StandIn.withText(hot, "公司注册") != null);
        List<String> words = StandIn.texts(hot);
        // Pausing and resuming runs the resume path again; the hot word texts must match the list
        // taken before, so resuming neither drops nor repeats words.
        screen.pause().resume();
        assertEquals(words, StandIn.texts(hot));
    }

    @Test
    public void theResultsSortByPriceBothWaysAndBySales() {
        // Opens the results screen directly with the extras it reads, skipping the search screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FuwuSousuoNewActivity.class)
                .putExtra("contentType", 1).putExtra("producttype", "caishui");
        FuwuSousuoNewActivity results = Robolectric.buildActivity(FuwuSousuoNewActivity.class, intent).setup().get();
        ListView list = results.findViewById(R.id.listView);
        StandIn.until(() -> OldViews.rows(list).size() == 5);
        // Five products arrive, and in the default order "代理记账（小规模）" leads.
        assertTrue(OldViews.rows(list).get(0).startsWith("代理记账（小规模）"));
        results.findViewById(R.id.sort_price_layout).performClick();
        // The first price tap puts the item shown at "¥ 20 .00" first; tapping again puts "年度汇算清缴"
        // first instead.
        StandIn.until(() -> OldViews.rows(list).get(0).startsWith("发票代开 ¥ 20 .00"));
        results.findViewById(R.id.sort_price_layout).performClick();
        StandIn.until(() -> OldViews.rows(list).get(0).startsWith("年度汇算清缴"));
        // The sales sort is checked by its first two rows, which the layout switch below then
        // pairs up.
        results.findViewById(R.id.sort_salenum_lyout).performClick();
        StandIn.until(() -> OldViews.rows(list).get(1).startsWith("税务申报代办"));
        assertTrue(OldViews.rows(list).get(0).startsWith("发票代开"));

        // Switching layout puts two products in each row, so five products give 3 rows (2 + 2 +
        // 1), and the first row holds the two leading items of the sales order.
        results.findViewById(R.id.change_layout).performClick();
        assertEquals(3, OldViews.rows(list).size());
        assertTrue(OldViews.rows(list).get(0).contains("发票代开") && OldViews.rows(list).get(0).contains("税务申报代办"));
    }
}
