/*
 * Checks the month-by-month schedule of an equal-principal loan. The first test takes the
 * commercial-loan page that FangdaiFragmentActivityTest fills in, switches it to equal principal
 * and taps the detail link. It then builds DengebenjinMingxiActivity from the intent that the tap
 * started and reads its grid as text. The second test reaches the same 700000 loan by typing the
 * amount instead of unit price and area.
 */
package com.jalletor.taxwen.jingxuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DengebenjinMingxiActivityTest {

    @BeforeClass
    public static void server() {
        StandIn.SERVER.getClass();
    }

    @Test
    public void theEqualPrincipalScheduleListsEachMonthsPayment() {
        FangdaiFragmentActivity fangdai = FangdaiFragmentActivityTest.open();
        View page = FangdaiFragmentActivityTest.commercialLoan(fangdai);
        // Worked first month: 700000 / 240 = 2916.67 of principal plus 700000 × 0.049 / 12 =
        // 2858.33 of interest gives 5775.00.
        page.findViewById(R.id.dengebenjin_layout).performClick();
        // first month: 700000 / 240 + 700000 · 4.90% / 12
        assertEquals("5775.00", CalcViews.text(page, R.id.shouyuehuankuan_tv));
        page.findViewById(R.id.mingxi_tv).performClick();
        Intent detail = CalcViews.started(fangdai);
        assertEquals(DengebenjinMingxiActivity.class.getName(), detail.getComponent().getClassName());

        DengebenjinMingxiActivity screen = Robolectric.buildActivity(DengebenjinMingxiActivity.class, detail).setup().get();
        // The main looper is idled so the grid is filled before its count and texts are read.
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = screen.findViewById(R.id.gridview);
        // One grid item for each of the 240 months of the 20-year term.
        assertEquals(240, grid.getCount());
        // each month is 700000 · 4.90% / 12 / 240 (about 11.91) less than the one before
        List<String> shown = StandIn.texts(grid);
        // Worked: month 2 is 5775.00 − 2916.67 × 0.049 / 12 ≈ 5763.09 and month 3 ≈ 5751.18; the
        // grid shows them without decimals.
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("第1期", "5775", "第2期", "5763", "第3期", "5751")));
    }

    @Test
    public void theScheduleOfATypedLoanAmountFallsInYuan() {
        FangdaiFragmentActivity fangdai = FangdaiFragmentActivityTest.open();
        CalcViews.tab(fangdai, "商业贷款");
        View page = CalcViews.page(fangdai, com.jalletor.taxwen.jingxuan.fragment.ShangyedaikuanFragment.class);
        // anedu_tv switches the page to amount mode, whose term and multiplier rows are picked
        // separately from the area-mode ones.
        page.findViewById(R.id.anedu_tv).performClick();
        CalcViews.pick(page.findViewById(R.id.daikuannainxian_edu_lay), "20年240期");
        CalcViews.pick(page.findViewById(R.id.zhekou_anedu_lay), "1倍");
        ((android.widget.EditText) page.findViewById(R.id.daikuane_anedu_et)).setText("70");
        page.findViewById(R.id.dengebenjin_layout).performClick();
        page.findViewById(R.id.mingxi_tv).performClick();

        DengebenjinMingxiActivity screen = Robolectric.buildActivity(DengebenjinMingxiActivity.class,
                CalcViews.started(fangdai)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // 700000 typed as 70: the same months as the area example
        List<String> shown = StandIn.texts(screen.findViewById(R.id.gridview));
        // Matching the area-based schedule shows that the typed amount is scaled by 10000 before
        // the schedule is built.
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("第1期", "5775", "第2期", "5763", "第3期", "5751")));
    }
}
