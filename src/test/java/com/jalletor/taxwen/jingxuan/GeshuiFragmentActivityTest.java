/*
 * Builds GeshuiFragmentActivity and checks the outputs that the salary and labour calculators show
 * for typed incomes. Each test reads a fragment's page with CalcViews.page and its fields with
 * CalcViews.text; the labour tests first switch tabs with CalcViews.tab. The expected strings are
 * exact, including the trailing space on the salary figures and the differing percentage formats
 * of the two pages.
 */
package com.jalletor.taxwen.jingxuan;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.jalletor.taxwen.jingxuan.fragment.GongziFragment;
import com.jalletor.taxwen.jingxuan.fragment.LaowuFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GeshuiFragmentActivityTest {

    @BeforeClass
    public static void server() {
        StandIn.SERVER.getClass();
    }

    private static GeshuiFragmentActivity open() {
        return Robolectric.buildActivity(GeshuiFragmentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GeshuiFragmentActivity.class)).setup().get();
    }

    @Test
    public void salaryTaxIsTheBracketTaxOfIncomeLessInsuranceAndThreshold() {
        View page = CalcViews.page(open(), GongziFragment.class);
        // The threshold field starts at 3500, the figure subtracted in the taxable income below.
        assertEquals("3500", CalcViews.text(page, R.id.et_qizhenge));
        ((EditText) page.findViewById(R.id.et_shouru)).setText("10000");
        ((EditText) page.findViewById(R.id.et_shebao)).setText("1000");

        // 10000 - 1000 - 3500 = 5500 taxable: 5500 * 20% - 555 = 545
        assertEquals("545.00 ", CalcViews.text(page, R.id.tv_nashuie));
        // After-tax income is the gross 10000 less the 545 tax, 9455; the rate shown is the 20%
        // bracket's, written "20.0%".
        assertEquals("9455.00 ", CalcViews.text(page, R.id.tv_shuihoushouru));
        assertEquals("20.0%", CalcViews.text(page, R.id.tv_shiyongshuilv));
    }

    @Test
    public void theLabourTabOpensTheLabourCalculator() {
        GeshuiFragmentActivity screen = open();
        CalcViews.tab(screen, "劳务报酬所得");
        View page = CalcViews.page(screen, LaowuFragment.class);
        ((EditText) page.findViewById(R.id.et_shouru)).setText("3000");

        // up to 4000: 20% of the part above 800
        assertEquals("440.00", CalcViews.text(page, R.id.tv_nashuie));
        // 3000 − 800 = 2200, and 20% of that is 440; after tax 3000 − 440 = 2560, at a rate
        // written "20.00%".
        assertEquals("2560.00", CalcViews.text(page, R.id.tv_shuihoushouru));
        assertEquals("20.00%", CalcViews.text(page, R.id.tv_shiyongshuilv));
    }

    @Test
    public void anIncomeTypedFromItsDecimalPointIsCalculated() {
        GeshuiFragmentActivity screen = open();
        CalcViews.tab(screen, "劳务报酬所得");
        View page = CalcViews.page(screen, LaowuFragment.class);
        EditText income = page.findViewById(R.id.et_shouru);
        // ".5" is typed point first
        income.append(".");
        income.append("5");

        // Each append is a separate edit, so the page sees a lone "." before ".5"; 0.5 lies under
        // the 800 deduction, so the tax is 0.00 and all 0.50 is kept.
        assertEquals("0.00", CalcViews.text(page, R.id.tv_nashuie));
        assertEquals("0.50", CalcViews.text(page, R.id.tv_shuihoushouru));
    }
}
