/*
 * Walks one passenger record through add, edit and delete on AddTicketPeople, which takes its
 * fields and record id from the Intent. All-empty extras open an add form, and a record id opens
 * an edit form with a delete button. The trainBind row and the bound phone in Prefer tie new
 * records to the user. Each action ends with the activity finishing, after which the test reads
 * the trainTicketUser row.
 */
package com.jalletor.taxwen.jingxuan.Activity.ticket;

import static com.jalletor.taxwen.jingxuan.TicketInvoiceViews.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.StandIn;
import com.jalletor.taxwen.jingxuan.Utils.Prefer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import standin.server.Store;

@RunWith(RobolectricTestRunner.class)
public class AddTicketPeopleTest {

    @BeforeClass
    public static void server() {
        StandIn.SERVER.getClass();
    }

    /**
     * Passes the passenger fields as Intent extras in the order createIntent takes them.
     */
    private static AddTicketPeople open(String name, String idcardno, String phone, String idcardType, String sex, String id) {
        return Robolectric.buildActivity(AddTicketPeople.class,
                AddTicketPeople.createIntent(RuntimeEnvironment.getApplication(), name, idcardno, phone, idcardType, sex, id)).setup().get();
    }

    @Test
    public void aPassengerIsAddedWithSexAndIdTypeThenEditedThenDeleted() {
        String uid = newUser("乘车人测试");
        // The phone comes from the numeric user id zero-padded to seven digits, so id 42 gives
        // 13620000042 and each user gets its own number.
        String phone = "1362" + String.format("%07d", Integer.parseInt(uid));
        insert("trainBind", Store.row("openid", uid, "userPhone", phone));
        Prefer.getInstance().setBindphone(phone);

        AddTicketPeople add = open("", "", "", "", "", "");
        ((EditText) add.findViewById(R.id.et_addpeople_name)).setText("钱多多");
        ((EditText) add.findViewById(R.id.et_addpeople_idnumber)).setText("G12345678");
        ((EditText) add.findViewById(R.id.et_addpeople_phonenumber)).setText("13912345678");
        add.findViewById(R.id.tv_addpeople_sex).performClick();
        popup().findViewById(R.id.tv_sexpop_girl).performClick();
        // The id-type list fills from a reply, so the tap is repeated inside the poll until the
        // popup offers 护照.
        StandIn.until(() -> {
            add.findViewById(R.id.tv_addpeople_idtype).performClick();
            return StandIn.texts(popup()).contains("护照");
        });
        // Touchables under the list include its rows, and the row whose texts contain 护照 is
        // clicked.
        for (View row : popup().findViewById(R.id.rc_pop).getTouchables())
            if (StandIn.texts(row).contains("护照")) row.performClick();
        add.findViewById(R.id.tv_addpeople_add).performClick();
        StandIn.until(add::isFinishing);
        // The test expects the bound phone as currPhone, sex "1" for the girl choice and
        // idcardType "2" for the passport choice.
        Map<String, Object> p = find("trainTicketUser", "idcardno", "G12345678");
        assertEquals(phone, p.get("currPhone"));
        assertEquals("1", p.get("sex"));
        assertEquals("2", p.get("idcardType"));

        // Reopened with a record id, the screen shows delete and, once the type list loads, the
        // name for type code 2.
        AddTicketPeople edit = open("钱多多", "G12345678", "13912345678", "2", "1", (String) p.get("id"));
        assertEquals(View.VISIBLE, edit.findViewById(R.id.tv_addpeople_delete).getVisibility());
        StandIn.until(() -> "护照".equals(((TextView) edit.findViewById(R.id.tv_addpeople_idtype)).getText().toString()));
        ((EditText) edit.findViewById(R.id.et_addpeople_name)).setText("钱多");
        edit.findViewById(R.id.tv_addpeople_add).performClick();
        StandIn.until(edit::isFinishing);
        // The same map p is read after the edit and must carry the new name while keeping its id
        // type.
        assertEquals("钱多", p.get("name"));
        assertEquals("2", p.get("idcardType"));

        AddTicketPeople delete = open("钱多", "G12345678", "13912345678", "2", "1", (String) p.get("id"));
        delete.findViewById(R.id.tv_addpeople_delete).performClick();
        StandIn.until(delete::isFinishing);
        // After the delete, no row with that id is left in the store.
        assertNull(find("trainTicketUser", "id", p.get("id")));
    }
}
