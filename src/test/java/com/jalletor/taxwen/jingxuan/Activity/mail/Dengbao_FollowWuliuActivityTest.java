/*
 * One test opens Dengbao_FollowWuliuActivity for a notice order and checks the courier, tracking
 * number and latest status. Tapping the courier name starts WuLiuJiluActivity, which is built from
 * that Intent and must list the tracking steps with the signed-for step in its first row.
 */
package com.jalletor.taxwen.jingxuan.Activity.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jalletor.taxwen.jingxuan.R;

import com.jalletor.taxwen.jingxuan.ShopViews;
import com.jalletor.taxwen.jingxuan.StandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Dengbao_FollowWuliuActivityTest {

    @BeforeClass
    public static void server() {
        // Reading the static SERVER field forces StandIn to initialize before the test runs.
        StandIn.SERVER.getClass();
    }

    @Test
    public void theParcelOfANoticeOrderShowsItsCourierAndTrackingSteps() {
        Dengbao_FollowWuliuActivity follow = Robolectric.buildActivity(Dengbao_FollowWuliuActivity.class,
                Dengbao_FollowWuliuActivity.createIntent(RuntimeEnvironment.getApplication(), "202611021005004")).setup().get();
        View root = ShopViews.root(follow);
        StandIn.until(() -> StandIn.texts(root).contains("SF1402345678901"));
        assertTrue(StandIn.texts(root).contains("顺丰速运"));
        assertTrue(StandIn.texts(root).contains("已签收，签收人：本人"));

        // Tapping the row showing the courier name is what starts the tracking-steps screen.
        ShopViews.tap(root, "顺丰速运");
        Intent steps = ShopViews.started(follow);
        assertEquals(WuLiuJiluActivity.class.getName(), steps.getComponent().getClassName());
        WuLiuJiluActivity record = Robolectric.buildActivity(WuLiuJiluActivity.class, steps).setup().get();
        View list = ShopViews.root(record);
        StandIn.until(() -> StandIn.texts(list).contains("【杭州市】快件正在派送中"));
        assertTrue(StandIn.texts(list).contains("【杭州市】顺丰速运 已收取快件"));
        assertTrue(StandIn.texts(list).contains("2026-11-06 11:42:08"));
        RecyclerView rows = record.findViewById(R.id.rlv_wuliuxiangqing);
        // The first row holds the signed-for step, so the steps are listed with the latest first.
        assertTrue(StandIn.texts(rows.getChildAt(0)).contains("【杭州市】已签收，签收人：本人"));
    }
}
