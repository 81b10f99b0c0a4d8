/*
 * Robolectric tests of DengbaoActivity, driven through its views while StandIn.SERVER answers its
 * requests. The first test clears the saved province, city and EXTRA.CITY. It then checks the
 * default city, picks another city in the popup and taps a category to see what is started. The
 * second test swaps one handler for a reply without data and checks that the screen stays open.
 */
package com.jalletor.taxwen.jingxuan.Activity.dengbao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.ShopViews;
import com.jalletor.taxwen.jingxuan.StandIn;
import com.jalletor.taxwen.jingxuan.Utils.Prefer;
import com.jalletor.taxwen.jingxuan.constants.EXTRA;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicLong;

import standin.server.TaxServer;

@RunWith(RobolectricTestRunner.class)
public class DengbaoActivityTest {

    @BeforeClass
    public static void server() {
        // Reading the static field makes StandIn initialize before the first test runs; getClass()
        // only turns the read into a statement.
        StandIn.SERVER.getClass();
    }

    @Test
    public void categoriesShowAPickedCityIsKeptAndACategoryOpensItsKinds() {
        Prefer.getInstance().setUserid("101");
        // An empty saved province and city, plus an empty EXTRA.CITY, mean nothing is picked or
        // located, so the screen must fall back to its default city.
        Prefer.getInstance().setDengbaoWeiSheng("");
        Prefer.getInstance().setDengbaoWeiShi("");
        EXTRA.CITY = "";
        DengbaoActivity screen = Robolectric.buildActivity(DengbaoActivity.class).setup().get();
        View list = screen.findViewById(R.id.rl_data);
        // The list fills when the category reply arrives, so the test waits for one known category
        // before checking another.
        StandIn.until(() -> StandIn.texts(list).contains("遗失声明"));
        assertTrue(StandIn.texts(list).contains("注销、减资、合并、分立公告"));
        // with no city picked or located, the default city is shown and kept for the papers' list
        assertEquals("浙江省", Prefer.getInstance().getDengbaoWeiSheng());
        assertEquals("杭州市", Prefer.getInstance().getDengbaoWeiShi());
        assertEquals("杭州市", ((TextView) screen.findViewById(R.id.tv_information_location)).getText().toString());

        screen.findViewById(R.id.tv_information_location).performClick();
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Confirming the picker without moving it gives 北京市, which is saved as both province and
        // city.
        ShopViews.tap(picker, "确定");
        assertEquals("北京市", ((TextView) screen.findViewById(R.id.tv_information_location)).getText().toString());
        assertEquals("北京市", Prefer.getInstance().getDengbaoWeiSheng());
        assertEquals("北京市", Prefer.getInstance().getDengbaoWeiShi());

        // Tapping 公司公告 starts DengbaochildActivity with that category's id, 2, and its name as the
        // type extra.
        ShopViews.tap(list, "公司公告");
        Intent kinds = ShopViews.started(screen);
        assertEquals(DengbaochildActivity.class.getName(), kinds.getComponent().getClassName());
        assertEquals("2", kinds.getStringExtra("id"));
        assertEquals("公司公告", kinds.getStringExtra("type"));
    }

    @Test
    public void aCategoryReplyWithoutDataLeavesTheScreenOpen() {
        AtomicLong answered = new AtomicLong();
        // on returns the handler it replaces, and the finally block puts that handler back for
        // later tests. The lambda records when its reply was built.
        TaxServer.Handler normal = StandIn.SERVER.on("/newspaper/index/getParentClassify", r -> {
            answered.set(System.currentTimeMillis());
            // Code 200 with no data field is the case under test.
            return new TaxServer.Reply("200", "成功").put("code", "200");
        });
        try {
            DengbaoActivity screen = Robolectric.buildActivity(DengbaoActivity.class).setup().get();
            // the reply, once sent, reaches the main thread well within a second
            StandIn.until(() -> answered.get() > 0 && System.currentTimeMillis() - answered.get() > 1000);
            // A screen that closed on the empty reply would already be finishing at this point.
            assertFalse(screen.isFinishing());
        } finally {
            StandIn.SERVER.on("/newspaper/index/getParentClassify", normal);
        }
    }
}
