/*
 * Tests the ticket submission screen. In the main flow a new user binds a phone by verification
 * code, gets a saved passenger, adds two children, uploads a screenshot, fills in the ticket
 * number and date, and submits. The resulting trainDetail row and the uploaded bytes are then
 * checked. Two more tests cover confirming the passenger picker with nobody chosen, and an upload
 * reply whose data is only the image path. That test swaps the upload route and restores the
 * previous handler in finally.
 */
package com.jalletor.taxwen.jingxuan.Activity.ticket;

import static com.jalletor.taxwen.jingxuan.TicketInvoiceViews.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;

import com.jalletor.taxwen.jingxuan.Photos;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.StandIn;
import com.jalletor.taxwen.jingxuan.Utils.Prefer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import standin.server.Store;
import standin.server.TaxServer;

@RunWith(RobolectricTestRunner.class)
public class TicketFristActivityTest {

    @BeforeClass
    public static void server() {
        StandIn.SERVER.getClass();
    }

    @Test
    public void aNewUserBindsAPhoneAndSubmitsATicketForAnAdultWithTwoChildren() {
        String uid = newUser("购票测试");
        // The user id is zero-padded to seven digits, so every user gets a distinct phone number.
        String phone = "1361" + String.format("%07d", Integer.parseInt(uid));
        insert("trainTicketUser", Store.row("name", "赵敏", "idcardno", "330106198805051234", "phone", phone,
                "idcardType", "1", "sex", "1", "currPhone", phone, "openid", uid));
        // An empty bound phone makes the screen open with the remark popup; the first stored
        // trainRemark remark is what it must show.
        Prefer.getInstance().setBindphone("");

        TicketFristActivity ticket = Robolectric.buildActivity(TicketFristActivity.class).setup().get();
        StandIn.until(() -> popup() != null && StandIn.texts(popup()).contains(
                where("trainRemark", "remark", null).get(0).get("remark")));

        ((EditText) ticket.findViewById(R.id.et_phone)).setText(phone);
        ticket.findViewById(R.id.tv_verification_getyzm).performClick();
        // The code comes from the server, so the test waits until lastCode has one for this phone
        // and then types it into the code popup.
        StandIn.until(() -> lastCode(phone) != null);
        View codePop = popup();
        ((EditText) codePop.findViewById(R.id.et_pop_yzm)).setText(lastCode(phone));
        codePop.findViewById(R.id.tv_yzmpop_ok).performClick();
        // After binding, this user's saved passenger appears in the adult list, and trainBind
        // links the user to the phone.
        StandIn.until(() -> StandIn.texts(ticket.findViewById(R.id.mrv_choose_big)).contains("赵敏"));
        assertEquals(phone, find("trainBind", "openid", uid).get("userPhone"));

        // Two taps add two children, so one adult and two children give the ticket count of 3
        // checked below.
        ticket.findViewById(R.id.ll_fragmenttic_addchild).performClick();
        ticket.findViewById(R.id.ll_fragmenttic_addchild).performClick();
        ticket.findViewById(R.id.iv_orderpic).performClick();
        // A solid blue picture is handed to the screen as the picked image, and the success toast
        // marks the end of the upload.
        byte[] screenshot = Photos.picture(Color.BLUE);
        Photos.pick(ticket, screenshot);
        StandIn.until(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) ticket.findViewById(R.id.et_ticket_num)).setText("E556677889");
        ticket.findViewById(R.id.ll_ticketdata).performClick();
        pickToday(ticket);
        ticket.findViewById(R.id.tv_ticket_sign).performClick();
        // A one-element array lets the lambda keep the started Intent; the poll stops at the first
        // non-null one.
        Intent[] list = new Intent[1];
        StandIn.until(() -> (list[0] = shadowOf(ticket).getNextStartedActivity()) != null);

        assertEquals(TicketListActivity.class.getName(), list[0].getComponent().getClassName());
        List<Map<String, Object>> tickets = where("trainDetail", "orderid", list[0].getStringExtra("orderid"));
        assertEquals(1, tickets.size());
        assertEquals("E556677889", tickets.get(0).get("tickettradeno"));
        assertEquals("赵敏", tickets.get(0).get("idcardname"));
        assertEquals(3, tickets.get(0).get("ticketnum"));
        // The screenshot path in the detail row is looked up in trainUpload, whose stored bytes
        // must equal the picked picture.
        assertArrayEquals(screenshot, (byte[]) find("trainUpload", "imgsrc", tickets.get(0).get("screenshot")).get("bytes"));
    }

    @Test
    public void confirmingThePassengerListWithNobodyPickedEmptiesTheAdults() {
        String uid = newUser("乘车人清空");
        String phone = "1362" + String.format("%07d", Integer.parseInt(uid));
        insert("trainTicketUser", Store.row("name", "周芷若", "idcardno", "330106199001011234", "phone", phone,
                "idcardType", "1", "sex", "1", "currPhone", phone, "openid", uid));
        Prefer.getInstance().setBindphone(phone);

        TicketFristActivity ticket = Robolectric.buildActivity(TicketFristActivity.class).setup().get();
        StandIn.until(() -> StandIn.texts(ticket.findViewById(R.id.mrv_choose_big)).contains("周芷若"));
        answered();
        ticket.findViewById(R.id.tv_ticket_people).performClick();
        // Confirming with nobody picked must empty the adult list, and settle() lets the list
        // redraw before its child count is read.
        popup().findViewById(R.id.tv_pop_ok).performClick();
        settle();
        assertEquals(0, ((android.view.ViewGroup) ticket.findViewById(R.id.mrv_choose_big)).getChildCount());
    }

    @Test
    public void anUploadAnsweredWithTheImagePathAsPlainDataLeavesTheScreenUp() {
        newUser("截图另式");
        // Replaces the upload route with one whose data is "/" plus the posted file name and keeps
        // the previous handler so it can be put back.
        TaxServer.Handler normal = StandIn.SERVER.on("/pzt/trainOrder/uploadInfoImg",
                r -> new TaxServer.Reply("200", "成功").put("code", 200).put("msg", "成功").put("data", "/" + r.get("file")));
        try {
            TicketFristActivity ticket = Robolectric.buildActivity(TicketFristActivity.class).setup().get();
            answered();
            // Clearing toasts first stops an earlier success toast from passing the check.
            ShadowToast.reset();
            ticket.findViewById(R.id.iv_orderpic).performClick();
            Photos.pick(ticket, Photos.picture(Color.GREEN));
            answered();
            // This reply must not be reported as a successful upload, and the screen must stay
            // open.
            assertNotEquals("上传成功", ShadowToast.getTextOfLatestToast());
            assertFalse(ticket.isFinishing());
        } finally {
            StandIn.SERVER.on("/pzt/trainOrder/uploadInfoImg", normal);
        }
    }
}
