/*
 * Robolectric test of DengbaoDetailActivity, opened for typeId 12 under the 遗失声明 type. It waits
 * for the template served for that kind, then checks that choosing a newspaper is refused with a
 * toast while the text still holds XXX. After replacing the text, it checks that BaozhiActivity is
 * started with the type id and the edited content.
 */
package com.jalletor.taxwen.jingxuan.Activity.dengbao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.ShopViews;
import com.jalletor.taxwen.jingxuan.StandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DengbaoDetailActivityTest {

    @BeforeClass
    public static void server() {
        // Reading the static field forces StandIn to initialize once, before any test here runs.
        StandIn.SERVER.getClass();
    }

    @Test
    public void theTemplateMustLoseItsPlaceholdersBeforeANewspaperIsChosen() {
        DengbaoDetailActivity screen = Robolectric.buildActivity(DengbaoDetailActivity.class,
                DengbaoDetailActivity.createIntent(RuntimeEnvironment.getApplication(), "12", "遗失声明")).setup().get();
        View root = ShopViews.root(screen);
        StandIn.until(() -> StandIn.texts(root).contains("公章遗失声明"));
        assertTrue(StandIn.texts(root).contains("遗失声明"));
        assertTrue(StandIn.texts(root).contains("XXX有限公司遗失公章一枚，编号：XXX，声明作废。"));

        // While the text still holds XXX placeholders, the choose button only shows a toast, so
        // started finds no intent.
        screen.findViewById(R.id.tv_dengbaodetail_choose).performClick();
        assertEquals("请将XXX替换成您的信息", ShadowToast.getTextOfLatestToast());
        assertNull(ShopViews.started(screen));

        // The replacement text holds no XXX, so the same button now goes through and passes the
        // text on unchanged as the content extra.
        String text = "杭州明远贸易有限公司遗失公章一枚，编号：3301060012345，声明作废。";
        ((EditText) screen.findViewById(R.id.et_dengbaodetail_content)).setText(text);
        screen.findViewById(R.id.tv_dengbaodetail_choose).performClick();
        Intent papers = ShopViews.started(screen);
        assertEquals(BaozhiActivity.class.getName(), papers.getComponent().getClassName());
        assertEquals("12", papers.getStringExtra("typeId"));
        assertEquals(text, papers.getStringExtra("content"));
    }
}
