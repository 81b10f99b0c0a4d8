/*
 * Tests the tax filing calendar. It checks the default tax type and its filing note for the
 * current month, and paging to a neighbouring month of the same year. It also checks that a type
 * list arriving after the screen was destroyed does not break it. The second test holds the
 * type-list handler on a latch until the screen is gone, and puts the normal handler back in
 * finally.
 */
package com.jalletor.taxwen.jingxuan.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.StandIn;
import com.jalletor.taxwen.jingxuan.ZhengqiriliActivity;

import java.util.Calendar;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.server.TaxServer;

/** The tax filing calendar, month paging and the tax type. */
@RunWith(RobolectricTestRunner.class)
public class ZhengqiriliActivityTest {

    @BeforeClass
    public static void server() {
        // Reading StandIn.SERVER forces StandIn's static initialization before any test;
        // getClass() only gives that read the form of a statement.
        StandIn.SERVER.getClass();
    }

    /**
     * Matches by substring, not equality, against every text StandIn.texts gathers under root.
     */
    private static boolean shows(View root, String text) {
        for (String t : StandIn.texts(root)) if (t.contains(text)) return true;
        return false;
    }

    @Test
    public void theMonthShowsTheFilingPeriodOfTheTypeAndPagesToAnotherMonth() {
        ZhengqiriliActivity screen = Robolectric.buildActivity(ZhengqiriliActivity.class).setup().get();
        View page = screen.findViewById(R.id.vPager);
        StandIn.until(() -> shows(page, "增值税申报"));
        TextView type = page.findViewById(R.id.leixing_tv);
        assertEquals("增值税", type.getText().toString());
        assertTrue(shows(page, "遇法定节假日，申报期限顺延。"));

        Calendar now = Calendar.getInstance();
        TextView month = page.findViewById(R.id.tv_month);
        // The header is year, 年, the month counted from 1, 月 and a tab. Calendar.MONTH is
        // zero-based, so May (4) shows as 5.
        assertEquals(now.get(Calendar.YEAR) + "年" + (now.get(Calendar.MONTH) + 1) + "月\t", month.getText().toString());
        // pages within this year, for which the stand-in gives filing periods
        boolean december = now.get(Calendar.MONTH) == Calendar.DECEMBER;
        // In December the next month would fall in the next year, so the test pages back to
        // November instead. In any other month it pages forward, and now.add moves the expected
        // header the same way.
        page.findViewById(december ? R.id.btn_prev_month : R.id.btn_next_month).performClick();
        now.add(Calendar.MONTH, december ? -1 : 1);
        assertEquals(now.get(Calendar.YEAR) + "年" + (now.get(Calendar.MONTH) + 1) + "月\t", month.getText().toString());
        StandIn.until(() -> shows(page, "增值税申报"));
    }

    @Test
    public void aTypeListArrivingAfterTheScreenIsLeftIsIgnored() throws Exception {
        CountDownLatch left = new CountDownLatch(1);
        AtomicInteger answered = new AtomicInteger();
        // on returns the handler it replaces. The null set here is replaced on the next line by
        // the wrapper, and finally restores the original.
        TaxServer.Handler normal = StandIn.SERVER.on("/v3/tools/taxcalendar/title", null);
        // Each request blocks on the latch until the screen has been destroyed, is counted, and is
        // then answered normally, so every reply reaches a screen that is already gone.
        StandIn.SERVER.on("/v3/tools/taxcalendar/title", r -> {
            left.await();
            answered.incrementAndGet();
            return normal.handle(r);
        });
        try {
            ActivityController<ZhengqiriliActivity> screen = Robolectric.buildActivity(ZhengqiriliActivity.class).setup();
            screen.pause().stop().destroy();
            left.countDown();
            // Two requests are expected from the one screen start. The extra 500 ms lets the late
            // replies be delivered; the test passes if nothing throws meanwhile.
            StandIn.until(() -> answered.get() == 2);
            long end = System.currentTimeMillis() + 500;
            StandIn.until(() -> System.currentTimeMillis() > end);
        } finally {
            StandIn.SERVER.on("/v3/tools/taxcalendar/title", normal);
        }
    }
}
