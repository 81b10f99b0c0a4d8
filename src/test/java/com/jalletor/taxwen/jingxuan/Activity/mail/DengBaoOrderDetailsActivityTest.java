/*
 * Three tests of DengBaoOrderDetailsActivity, each built with createIntent from an empty first
 * argument, an order number and a type string. The first checks a completed notice's texts, opens
 * its second attachment in DengbaoImageDetailActivity and follows the logistics link. The second
 * copies a seeded order under a new number with two progress steps and checks that the progress
 * dialog lists the later step first on each of two openings. The third inserts an order awaiting
 * payment and cancels it.
 */
package com.jalletor.taxwen.jingxuan.Activity.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.ShopViews;
import com.jalletor.taxwen.jingxuan.StandIn;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.Store;

@RunWith(RobolectricTestRunner.class)
public class DengBaoOrderDetailsActivityTest {

    @BeforeClass
    public static void server() {
        // Reading the static SERVER field forces StandIn to initialize before any test runs.
        StandIn.SERVER.getClass();
    }

    @Test
    public void aPublishedNoticeShowsItsTextInvoiceAttachmentsAndDelivery() {
        DengBaoOrderDetailsActivity detail = Robolectric.buildActivity(DengBaoOrderDetailsActivity.class, DengBaoOrderDetailsActivity.createIntent(
                RuntimeEnvironment.getApplication(), "", "202611021005004", "3")).setup().get();
        View root = ShopViews.root(detail);
        StandIn.until(() -> StandIn.texts(root).contains("杭州日报"));
        assertTrue(StandIn.texts(root).contains("已完成"));
        assertTrue(StandIn.texts(root).contains("公章遗失声明"));
        assertTrue(StandIn.texts(root).contains("杭州明远贸易有限公司遗失公章一枚，编号：3301060012345，声明作废。"));
        assertTrue(StandIn.texts(root).contains("报纸已寄出，请注意查收"));
        assertTrue(StandIn.texts(root).contains("caiwu@mingyuan.example"));
        assertTrue(StandIn.texts(root).contains("¥400.00"));
        assertTrue(StandIn.texts(root).contains("请尽快刊登"));

        AdapterView<?> attachments = detail.findViewById(R.id.Hlist);
        // The attachment strip holds two images; performItemClick at position 1 opens the second
        // one.
        assertEquals(2, attachments.getAdapter().getCount());
        attachments.performItemClick(null, 1, 1);
        Intent image = ShopViews.started(detail);
        assertEquals(DengbaoImageDetailActivity.class.getName(), image.getComponent().getClassName());
        assertTrue(image.getStringExtra("imageurl").endsWith("upload/dengbao/sfz_4.jpg"));
        DengbaoImageDetailActivity shown = Robolectric.buildActivity(DengbaoImageDetailActivity.class, image).setup().get();
        // The delete control is hidden, so this image screen only shows the picture.
        assertEquals(View.GONE, shown.findViewById(R.id.imagedelete_R).getVisibility());
        // ImageLoader keys a view's load by the full URI followed by "_" and a size part, so only
        // the prefix is compared.
        assertTrue(ImageLoader.getInstance().getLoadingUriForView((ImageView) shown.findViewById(R.id.detailimage))
                .startsWith("https://app.orderhost.example/upload/dengbao/sfz_4.jpg_"));
        shown.findViewById(R.id.detailimage).performClick();
        assertTrue(shown.isFinishing());

        detail.findViewById(R.id.dengbao_detailwuliuL).performClick();
        Intent track = ShopViews.started(detail);
        assertEquals(Dengbao_FollowWuliuActivity.class.getName(), track.getComponent().getClassName());
        assertEquals("202611021005004", track.getStringExtra("orderNo"));
    }

    @Test
    public void theProgressOfAPaperOrderLeadsWithItsLatestStep() {
        // A copy is edited so that inserting it leaves the seeded order unchanged for the other
        // tests.
        Map<String, Object> order = new LinkedHashMap<>(StandIn.SERVER.store.find("order", "orderNo", "202612071320003"));
        order.put("id", "");
        order.put("orderNo", "202612071320103");
        // The second step's indate is 1796620860000 − 1796620800000 = 60000 ms, one minute after
        // the first, so "等待付款" is the latest step.
        order.put("paperOrderApplyList", Arrays.asList(Store.row("applyStatus", "订单已提交", "indate", "1796620800000"),
                Store.row("applyStatus", "等待付款", "indate", "1796620860000")));
        StandIn.SERVER.store.insert("order", order);
        DengBaoOrderDetailsActivity detail = Robolectric.buildActivity(DengBaoOrderDetailsActivity.class, DengBaoOrderDetailsActivity.createIntent(
                RuntimeEnvironment.getApplication(), "", "202612071320103", "2")).setup().get();
        StandIn.until(() -> StandIn.texts(ShopViews.root(detail)).contains("202612071320103"));

        // The latest-first order must hold on the second opening as well as the first.
        for (int open = 0; open < 2; open++) { // each time the progress opens
            detail.findViewById(R.id.tv_dengbaoorderjindu).performClick();
            Dialog progress = ShadowDialog.getLatestDialog();
            RecyclerView steps = progress.findViewById(R.id.rlc_jindu);
            // Both steps must be laid out before the first child is read.
            StandIn.until(() -> steps.getChildCount() == 2);
            assertTrue(StandIn.texts(steps.getChildAt(0)).contains("等待付款"));
            // The tap on new_dengbaoimage ends each round before the next opening.
            progress.findViewById(R.id.new_dengbaoimage).performClick();
        }
    }

    @Test
    public void anUnpaidNoticeCancels() {
        String user = ShopViews.freshUser(0);
        // totalPrice and realPrice are 25000, shown below as "¥250.00": 25000 / 100 = 250.00.
        Map<String, Object> order = StandIn.SERVER.store.insert("order", Store.row("orderNo", "6" + user, "userId", user, "type", 3,
                "status", 2001, "stringOrderStatus", "待付款", "payStatus", 0, "createTime", 1796000000000L, "stringCreateTime", "2026-12-01 08:53:20",
                "paperName", "北京晚报", "cateName", "身份证遗失", "productName", "登报：身份证遗失", "title", "身份证遗失声明",
                "content", "陈明遗失居民身份证，声明作废。", "num", 1, "totalPrice", "25000", "realPrice", 25000, "recieveName", "陈明",
                "recievePhone", "13566667777", "recieveAddress", "北京市北京市东城区东长安街1号", "infoImg", "", "clientRemark", "",
                "receiptInfo", "", "tip", "", "hasAddr", "0", "expectDate", "", "realDate", ""));
        DengBaoOrderDetailsActivity detail = Robolectric.buildActivity(DengBaoOrderDetailsActivity.class, DengBaoOrderDetailsActivity.createIntent(
                RuntimeEnvironment.getApplication(), "", (String) order.get("orderNo"), "3")).setup().get();
        View root = ShopViews.root(detail);
        StandIn.until(() -> StandIn.texts(root).contains("等待付款"));
        assertTrue(StandIn.texts(root).contains("需付款：¥250.00"));

        detail.findViewById(R.id.subupdate).performClick();
        // After the cancel tap the screen shows "已作废".
        StandIn.until(() -> StandIn.texts(root).contains("已作废"));
        assertEquals("取消订单成功", ShadowToast.getTextOfLatestToast());
        // status is read from the inserted map after the cancel and compared through
        // String.valueOf, so "2006" passes whether it was stored as a number or as a string.
        assertTrue("2006".equals(String.valueOf(order.get("status"))));
        // The subdengbao_jie view is hidden once the order is cancelled.
        assertEquals(View.GONE, detail.findViewById(R.id.subdengbao_jie).getVisibility());
    }
}
