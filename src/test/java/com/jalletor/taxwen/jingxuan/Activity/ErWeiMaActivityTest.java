/*
 * Tests the code-scanning screen with camera permission granted and a user who has a paid receipt
 * order. One test feeds a built scan session straight to didScan and checks the receipt row the
 * server stores. The other taps through to hand entry and checks the extra passed along. The
 * scanned helper builds the ScanSession by reflection so the test can supply the read code itself.
 */
package com.jalletor.taxwen.jingxuan.Activity;

import static com.jalletor.taxwen.jingxuan.TicketInvoiceViews.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.StandIn;
import com.scandit.barcodepicker.ScanSession;
import com.scandit.recognition.Barcode;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Constructor;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import standin.server.Store;

@RunWith(RobolectricTestRunner.class)
public class ErWeiMaActivityTest {

    @BeforeClass
    public static void server() {
        StandIn.SERVER.getClass();
    }

    /** What the scanner hands to its listener when it reads one code. */
    private static ScanSession scanned(String code) throws Exception {
        Constructor<ScanSession> session = ScanSession.class.getDeclaredConstructor(List.class);
        session.setAccessible(true);
        return session.newInstance(Collections.singletonList(new Barcode(Barcode.SYMBOLOGY_QR, code)));
    }

    @Test
    public void aScannedEInvoiceIsSavedForAMember() throws Exception {
        String uid = newUser("扫码测试");
        // Before the screen opens, the user gets a receiptOrder row with payStatus 1 and a payTime
        // of now.
        insert("receiptOrder", Store.row("userid", uid, "rechargeId", "1", "payStatus", 1,
                "payTime", System.currentTimeMillis()));
        // Camera permission is granted before setup, so the screen starts as if the user had
        // already allowed the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        ErWeiMaActivity scan = Robolectric.buildActivity(ErWeiMaActivity.class,
                ErWeiMaActivity.createIntent(RuntimeEnvironment.getApplication(), "invoicefragment")).setup().get();
        answered();
        // BASIC_ISO_DATE gives the eight-digit yyyyMMdd form, which is also the form receiptDate
        // must hold afterwards.
        String date = LocalDate.now().minusDays(5).format(DateTimeFormatter.BASIC_ISO_DATE);
        // From this comma-separated text the stored row takes: the second field 10 as receiptType,
        // the fourth 64000001 as receiptNumber, the sixth as receiptDate, and the last six digits
        // 392817 of the seventh field 62035518840129392817 as receiptCheck.
        scan.didScan(scanned("01,10,044031900111,64000001,212.39," + date + ",62035518840129392817,C3F1,"));
        // The row appears only after the server handles the save, so the test waits for it by
        // receipt number.
        StandIn.until(() -> find("receipt", "receiptNumber", "64000001") != null);

        Map<String, Object> saved = find("receipt", "receiptNumber", "64000001");
        assertEquals(uid, saved.get("userid"));
        assertEquals("10", saved.get("receiptType"));
        assertEquals(date, saved.get("receiptDate"));
        assertEquals("392817", saved.get("receiptCheck"));
    }

    @Test
    public void theInvoiceKindChosenOnTheScannerGoesToTheHandEntry() {
        String uid = newUser("扫码录入测试");
        insert("receiptOrder", Store.row("userid", uid, "rechargeId", "1", "payStatus", 1,
                "payTime", System.currentTimeMillis()));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        ErWeiMaActivity scan = Robolectric.buildActivity(ErWeiMaActivity.class,
                ErWeiMaActivity.createIntent(RuntimeEnvironment.getApplication(), "invoicefragment")).setup().get();
        answered();
        // Two taps on the scanner screen, tv_capture_in and then tv_capture_intent, lead to hand
        // entry. The started intent must carry receiptOpen "1".
        scan.findViewById(R.id.tv_capture_in).performClick();
        scan.findViewById(R.id.tv_capture_intent).performClick();
        assertEquals("1", shadowOf(scan).getNextStartedActivity().getStringExtra("receiptOpen"));
    }
}
