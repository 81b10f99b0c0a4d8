/*
 * Robolectric test of DengbaochildActivity, opened for category 1, 遗失声明. It waits for that
 * category's kinds and checks that a foreign entry is absent. It then taps 公章遗失 and checks that
 * DengbaoDetailActivity is started with kind id 12 and the category name as the type.
 */
package com.jalletor.taxwen.jingxuan.Activity.dengbao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.jalletor.taxwen.jingxuan.ShopViews;
import com.jalletor.taxwen.jingxuan.StandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DengbaochildActivityTest {

    @BeforeClass
    public static void server() {
        // Reading the static field forces StandIn to initialize before the first test.
        StandIn.SERVER.getClass();
    }

    @Test
    public void theKindsOfACategoryShowAndOneOpensItsTemplate() {
        DengbaochildActivity screen = Robolectric.buildActivity(DengbaochildActivity.class,
                DengbaochildActivity.createIntent(RuntimeEnvironment.getApplication(), "1", "遗失声明")).setup().get();
        View root = ShopViews.root(screen);
        StandIn.until(() -> StandIn.texts(root).contains("身份证遗失"));
        assertTrue(StandIn.texts(root).contains("营业执照遗失"));
        // 注销公告 must not appear, which shows the list holds only the kinds of the id that was
        // passed in.
        assertFalse(StandIn.texts(root).contains("注销公告"));

        ShopViews.tap(root, "公章遗失");
        Intent template = ShopViews.started(screen);
        assertEquals(DengbaoDetailActivity.class.getName(), template.getComponent().getClassName());
        assertEquals("12", template.getStringExtra("typeId"));
        assertEquals("遗失声明", template.getStringExtra("type"));
    }
}
