/*
 * Checks the results of the mortgage calculator pages in FangdaiFragmentActivity: commercial loan,
 * fund loan assessment, combined loan and the early-repayment tab. Each test opens the activity
 * through open, switches to a column tab and finds that page's view. It then types into fields or
 * picks wheel options and reads the result TextViews. commercialLoan is shared with
 * DengebenjinMingxiActivityTest, so a change to its inputs changes the numbers that file expects
 * too.
 */
package com.jalletor.taxwen.jingxuan;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.jalletor.taxwen.jingxuan.fragment.GongjijinpingguFragment;
import com.jalletor.taxwen.jingxuan.fragment.ShangyedaikuanFragment;
import com.jalletor.taxwen.jingxuan.fragment.TiqianHuankuanFragment;
import com.jalletor.taxwen.jingxuan.fragment.ZuhedaikuanFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FangdaiFragmentActivityTest {

    @BeforeClass
    public static void server() {
        StandIn.SERVER.getClass();
    }

    /** The commercial-loan page with a 1,000,000 home (10000 a ㎡, 100 ㎡), 3成 down, 20 years at the base rate (4.90%). */
    static View commercialLoan(FangdaiFragmentActivity screen) {
        CalcViews.tab(screen, "商业贷款");
        View page = CalcViews.page(screen, ShangyedaikuanFragment.class);
        ((EditText) page.findViewById(R.id.danjia_et)).setText("10000");
        ((EditText) page.findViewById(R.id.mianji_et)).setText("100");
        CalcViews.pick(page.findViewById(R.id.daikuannainxian_lay), "20年240期");
        CalcViews.pick(page.findViewById(R.id.zhekou_lay), "1倍");
        return page;
    }

    static FangdaiFragmentActivity open() {
        // The activity is built from an explicit intent for itself and taken through the full
        // setup lifecycle.
        return Robolectric.buildActivity(FangdaiFragmentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FangdaiFragmentActivity.class)).setup().get();
    }

    @Test
    public void theCommercialLoanShowsTheAnnuityMonthlyPayment() {
        View page = commercialLoan(open());

        // Worked annuity for the next assertion: r = 0.049 / 12 ≈ 0.0040833 and n = 240 give
        // 4581.11 a month on 700000.
        assertEquals("4.90%", CalcViews.text(page, R.id.lilvresult_tv));
        // 700000 at 4.90% / 12 over 240 months: P·r·(1+r)^n / ((1+r)^n − 1)
        assertEquals("4581.11", CalcViews.text(page, R.id.shouyuehuankuan_tv));
        // 3成 of 1,000,000 is a down payment of 300000, leaving a loan of 700000; both are shown in
        // units of 10000.
        assertEquals("30.00", CalcViews.text(page, R.id.shoufu_tv));
        assertEquals("70.00", CalcViews.text(page, R.id.daikuanjine_tv));
        // Total interest 4581.11 × 240 − 700000 ≈ 399466, shown as 39.95 in units of 10000.
        assertEquals("39.95", CalcViews.text(page, R.id.lixi_tv));
    }

    @Test
    public void theFundAssessmentLendsEightyPercentOfTheValueUpTo120() {
        FangdaiFragmentActivity screen = open();
        CalcViews.tab(screen, "公积金贷款评估");
        View page = CalcViews.page(screen, GongjijinpingguFragment.class);
        ((EditText) page.findViewById(R.id.yuecun_et)).setText("500");
        ((EditText) page.findViewById(R.id.huancunbili_et)).setText("12");
        ((EditText) page.findViewById(R.id.peioujiaocun_et)).setText("300");
        ((EditText) page.findViewById(R.id.guzhi_et)).setText("120");

        // 80% of the value 120 is 96.0, and 800 is the two monthly deposits, 500 + 300.
        assertEquals("96.0", CalcViews.text(page, R.id.daikuanedu_tv));
        assertEquals("800", CalcViews.text(page, R.id.yuecuntotal_tv));
        ((EditText) page.findViewById(R.id.guzhi_et)).setText("200");
        // With the value at 200, 80% is 160, which is capped at 120; the capped figure is shown
        // without a decimal.
        assertEquals("120", CalcViews.text(page, R.id.daikuanedu_tv));
    }

    @Test
    public void anAreaTypedFromItsDecimalPointKeepsTheScreen() {
        View page = commercialLoan(open());
        ((EditText) page.findViewById(R.id.mianji_et)).setText(".");

        // A lone decimal point in the area leaves the last result, 4581.11, in place instead of
        // breaking the page.
        assertEquals("4581.11", CalcViews.text(page, R.id.shouyuehuankuan_tv));
    }

    @Test
    public void theEqualPrincipalInterestCountsOneMonthMoreThanTheTerm() {
        View page = commercialLoan(open());
        // Worked: 241 × 2858.33 / 2 ≈ 344429, shown as 34.44 in units of 10000.
        page.findViewById(R.id.dengebenjin_layout).performClick();

        // (240 + 1) · 700000 · 4.90% / 12 / 2, in units of 10000
        assertEquals("34.44", CalcViews.text(page, R.id.lixi_tv));
    }

    @Test
    public void theAmountModeUsesTheBaseRateItsLabelShows() {
        View page = commercialLoan(open());
        CalcViews.pick(page.findViewById(R.id.lilv_lay), "2011/04/06基准利率");
        page.findViewById(R.id.anedu_tv).performClick();
        CalcViews.pick(page.findViewById(R.id.zhekou_anedu_lay), "1倍");
        ((EditText) page.findViewById(R.id.daikuane_anedu_et)).setText("70");

        // The old base rate picked in area mode does not carry over to amount mode, which keeps
        // its own latest-base-rate label and 4.90%.
        assertEquals("最新基准利率", CalcViews.text(page, R.id.lilv_anedu_tv));
        assertEquals("4.90%", CalcViews.text(page, R.id.lilvzhi_anedu_tv));
    }

    @Test
    public void theCombinedLoanCalculatesOnceTheSecondAmountIsTyped() {
        FangdaiFragmentActivity screen = open();
        CalcViews.tab(screen, "组合贷款");
        View page = CalcViews.page(screen, ZuhedaikuanFragment.class);
        page.findViewById(R.id.anedu_tv).performClick();
        // No term is picked on this page, so the expected total takes its initial term of 12
        // months for both parts; it is computed only after the second amount is typed.
        CalcViews.pick(page.findViewById(R.id.zhekou4_lay), "1倍");
        ((EditText) page.findViewById(R.id.gongjijin4_et)).setText("50");
        ((EditText) page.findViewById(R.id.shangdai4_et)).setText("50");

        // 500000 at 3.25% plus 500000 at 4.90%, each over 12 months
        assertEquals("85184.64", CalcViews.text(page, R.id.shouyuehuankuan_tv));
    }

    @Test
    public void aSecondHomeRaisesTheCommercialRateByItsMultiplier() {
        FangdaiFragmentActivity screen = open();
        CalcViews.tab(screen, "组合贷款");
        View page = CalcViews.page(screen, ZuhedaikuanFragment.class);
        // Only the commercial part's rate is multiplied; the second-home choice is made before any
        // amount is typed.
        CalcViews.pick(page.findViewById(R.id.xingzhi_lay), "二套房");

        // 1.1 · 4.90%
        assertEquals("5.39%", CalcViews.text(page, R.id.shangdai_lilvresult_tv));
    }

    @Test
    public void aDiscountAppliesToTheChosenBaseRate() {
        FangdaiFragmentActivity screen = open();
        CalcViews.tab(screen, "提前贷款");
        View page = CalcViews.page(screen, TiqianHuankuanFragment.class);
        CalcViews.pick(page.findViewById(R.id.daikuanlilv_lay), "2015/08/26基准利率");
        // 9.5折 is 0.95 of the picked base rate, 5.15%, giving 4.8925%, which is shown rounded to
        // two decimals.
        CalcViews.pick(page.findViewById(R.id.zhekou_lay), "9.5折");

        // 9.5 · 0.515
        assertEquals("4.89%", CalcViews.text(page, R.id.lilvresult_tv));
    }
}
