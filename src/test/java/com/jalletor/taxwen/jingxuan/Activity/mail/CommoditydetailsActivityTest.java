/*
 * One test opens CommoditydetailsActivity for product "1" as a fresh user. It checks the shown
 * name, price and sold count and the readLog row written for the visit. It then checks that
 * buy-now starts SkuActivity with the name and spec list, that sharing to Weixin shows a failure
 * toast, and that leaving the screen sets the log's endTime.
 */
package com.jalletor.taxwen.jingxuan.Activity.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.jalletor.taxwen.jingxuan.Model.ProductdetailsBean;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.ShopViews;
import com.jalletor.taxwen.jingxuan.StandIn;
import com.jalletor.taxwen.jingxuan.Utils.Prefer;

import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CommoditydetailsActivityTest {

    @BeforeClass
    public static void server() {
        // Reading the static SERVER field forces StandIn to initialize before the test runs.
        StandIn.SERVER.getClass();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void detailShowsTheProductLogsTheReadSharesAndBuyingOffersItsSpecs() {
        String user = ShopViews.freshUser(0);
        Prefer.getInstance().setUserid(user);
        CommoditydetailsActivity detail = Robolectric.buildActivity(CommoditydetailsActivity.class,
                CommoditydetailsActivity.createIntent(RuntimeEnvironment.getApplication(), "1")).setup().get();
        View root = ShopViews.root(detail);
        StandIn.until(() -> StandIn.texts(root).contains("西湖龙井明前特级绿茶 250g"));
        assertTrue(StandIn.texts(root).contains("268.00"));
        assertTrue(StandIn.texts(root).contains("已售326件"));
        StandIn.until(() -> StandIn.SERVER.store.find("readLog", "userId", user) != null);
        // itemId holds the product id passed to createIntent.
        assertEquals("1", StandIn.SERVER.store.find("readLog", "userId", user).get("itemId"));

        detail.findViewById(R.id.tv_detail_buynow).performClick();
        Intent sku = ShopViews.started(detail);
        assertEquals(SkuActivity.class.getName(), sku.getComponent().getClassName());
        assertEquals("西湖龙井明前特级绿茶 250g", sku.getStringExtra("intshopname"));
        // getSerializableExtra returns Serializable, so the cast to a generic List is unchecked,
        // which is why the method suppresses that warning; index 1 is the second spec.
        List<ProductdetailsBean.DataBean.SpecListBean> specs = (List<ProductdetailsBean.DataBean.SpecListBean>) sku.getSerializableExtra("skudata");
        assertEquals("礼盒装 500g", specs.get(1).getSpecName());

        detail.findViewById(R.id.lay_actionbar_right).performClick();
        View share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        share.findViewById(R.id.tv_share_weixin).performClick();
        // The test expects the share attempt to end in the "分享失败" toast.
        StandIn.until(() -> "分享失败".equals(ShadowToast.getTextOfLatestToast()));

        detail.findViewById(R.id.lay_actionbar_left).performClick();
        // The log map is fetched before the back tap and then polled, so endTime is expected to be
        // written into this same map.
        Map<String, Object> log = StandIn.SERVER.store.find("readLog", "userId", user);
        StandIn.until(() -> log.get("endTime") != null);
        assertNotNull(log.get("endTime"));
    }
}
