/*
 * One test saves a company title for a new user and then opens FillinvoiceActivity with no extras.
 * After choosing electronic and company, it touches the company name field until a popup lists the
 * saved title, picks it, checks that the tax number is filled in, adds an email and saves. It then
 * reads the result code and the "json" extra handed back.
 */
package com.jalletor.taxwen.jingxuan.Activity.mail;

import static com.jalletor.taxwen.jingxuan.TicketInvoiceViews.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.StandIn;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import standin.server.Store;

@RunWith(RobolectricTestRunner.class)
public class FillinvoiceActivityTitleTest {

    @BeforeClass
    public static void server() {
        // Reading the static SERVER field forces StandIn to initialize before the test runs.
        StandIn.SERVER.getClass();
    }

    @Test
    public void aSavedCompanyTitleFillsTheElectronicInvoiceThatIsHandedBack() throws Exception {
        String uid = newUser("开票测试");
        // master "1" marks this saved title as the user's default.
        insert("receiptTitle", Store.row("userId", uid, "name", "丁方物流有限公司", "taxNum", "91330106MA27Y8QK3D", "master", "1"));

        FillinvoiceActivity fill = Robolectric.buildActivity(FillinvoiceActivity.class).setup().get();
        fill.findViewById(R.id.tv_invoice_electron).performClick();
        fill.findViewById(R.id.tv_invoice_company).performClick();
        EditText company = fill.findViewById(R.id.et_invoice_companyname);
        // A fresh ACTION_DOWN at (5, 5) is sent on every poll, because the saved titles may not
        // have arrived when the first touch opens the popup.
        StandIn.until(() -> {
            long now = SystemClock.uptimeMillis();
            company.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
            return popup() != null && StandIn.texts(popup()).contains("丁方物流有限公司");
        });
        // Clicks every touchable TextView whose text equals the saved name, which selects that
        // title.
        for (View v : popup().getTouchables())
            if (v instanceof TextView && "丁方物流有限公司".contentEquals(((TextView) v).getText())) v.performClick();
        assertEquals("91330106MA27Y8QK3D", ((TextView) fill.findViewById(R.id.et_invoice_recognitionnumber)).getText().toString());
        ((EditText) fill.findViewById(R.id.et_invoice_ticketmail)).setText("caiwu@example.com");
        fill.findViewById(R.id.tv_invoice_save).performClick();

        // Saving ends the screen with result code 2.
        assertEquals(2, shadowOf(fill).getResultCode());
        JSONObject chosen = new JSONObject(shadowOf(fill).getResultIntent().getStringExtra("json"));
        // After choosing electronic and company, both type and titleType are "1" in the returned
        // JSON.
        assertEquals("1", chosen.getString("type"));
        assertEquals("1", chosen.getString("titleType"));
        assertEquals("丁方物流有限公司", chosen.getString("title"));
        assertEquals("91330106MA27Y8QK3D", chosen.getString("taxNum"));
        assertEquals("caiwu@example.com", chosen.getString("receiptEmail"));
    }
}
