/*
 * One test runs the invoice choice inside checkout. It seeds a default address for a fresh user,
 * builds OrderPayActivity, opens FillinvoiceActivity from the invoice row and fills in an
 * electronic company invoice. It passes the result back by hand, pays by Weixin, and checks the
 * receiptInfo JSON and the unpaid status stored on the order.
 */
package com.jalletor.taxwen.jingxuan.Activity.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.ShopViews;
import com.jalletor.taxwen.jingxuan.StandIn;
import com.jalletor.taxwen.jingxuan.Utils.Prefer;

import java.util.Map;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.Store;

@RunWith(RobolectricTestRunner.class)
public class FillinvoiceActivityTest {

    @BeforeClass
    public static void server() {
        // Reading the static SERVER field forces StandIn to initialize before the test runs.
        StandIn.SERVER.getClass();
    }

    @Test
    public void anElectronicCompanyInvoiceGoesWithTheOrder() throws Exception {
        String user = ShopViews.freshUser(0);
        // master "1" marks this address as the one the pay screen shows; the wait below checks its
        // joined text.
        StandIn.SERVER.store.insert("address", Store.row("userId", user, "accepter", "何静", "phone", "13588889999",
                "provinceId", "广东省", "cityId", "深圳市", "distrectId", "南山区", "address", "科技园南路2号", "master", "1"));
        Prefer.getInstance().setUserid(user);
        OrderPayActivity pay = Robolectric.buildActivity(OrderPayActivity.class, OrderPayActivity.createIntent(
                RuntimeEnvironment.getApplication(), "1", "财务专用计算器 双电源", "45.0", "3", "黑色", "5", "")).setup().get();
        StandIn.until(() -> StandIn.texts(ShopViews.root(pay)).contains("广东省深圳市南山区科技园南路2号"));

        pay.findViewById(R.id.ll_order_invoice).performClick();
        // The invoice screen is started for a result, so its Intent is taken from the for-result
        // record and reused when the result is handed back.
        Intent ask = shadowOf(pay).getNextStartedActivityForResult().intent;
        FillinvoiceActivity invoice = Robolectric.buildActivity(FillinvoiceActivity.class, ask).setup().get();
        invoice.findViewById(R.id.tv_invoice_electron).performClick();
        invoice.findViewById(R.id.tv_invoice_company).performClick();
        ((EditText) invoice.findViewById(R.id.et_invoice_companyname)).setText("深圳市南山科技有限公司");
        ((EditText) invoice.findViewById(R.id.et_invoice_recognitionnumber)).setText("91440300MA5G1234XY");
        ((EditText) invoice.findViewById(R.id.et_invoice_ticketmail)).setText("piao@nanshan.example");
        ((EditText) invoice.findViewById(R.id.et_invoice_orther)).setText("品名写\"技术服务费\"");
        invoice.findViewById(R.id.tv_invoice_save).performClick();
        assertTrue(invoice.isFinishing());
        // Robolectric does not deliver an activity result by itself, so the invoice screen's
        // result code and Intent are passed to the pay screen here.
        shadowOf(pay).receiveResult(ask, shadowOf(invoice).getResultCode(), shadowOf(invoice).getResultIntent());
        assertTrue(StandIn.texts(ShopViews.root(pay)).contains("电子普通发票"));

        pay.findViewById(R.id.ll_order_weixin).performClick();
        pay.findViewById(R.id.tv_order_topay).performClick();
        Map<String, Object> order = ShopViews.storedOrder(user);
        String receipt = (String) order.get("receiptInfo");
        // title and receiptEmail hold no quotes, so they are matched in the raw text; the remark
        // is read back through JSONObject because its quotes appear escaped in the raw string.
        assertTrue(receipt, receipt.contains("\"title\":\"深圳市南山科技有限公司\""));
        assertTrue(receipt, receipt.contains("\"receiptEmail\":\"piao@nanshan.example\""));
        assertEquals("品名写\"技术服务费\"", new JSONObject(receipt).getString("remark"));
        // Tapping pay stores the order with payStatus "0", so it is not yet paid.
        assertEquals("0", String.valueOf(order.get("payStatus")));
    }
}
