/*
 * Checks how HttpInterface hands replies to an Android Handler. A reply arrives as its body string
 * under the what each method uses. A failed request arrives as an empty string under the what the
 * caller gave. arg1 is 1 only for the first page of a paged list. The handler copies each message
 * into got, which the tests wait on.
 */
package com.jalletor.taxwen.jingxuan.utils;

import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jalletor.taxwen.jingxuan.StandIn;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The request core of the old generation: the reply body, or "" when the request fails, under the method's what. */
@RunWith(RobolectricTestRunner.class)
public class HttpInterfaceTest {

    @BeforeClass
    public static void server() {
        // Touching StandIn.SERVER runs StandIn's static setup before the first request.
        StandIn.SERVER.getClass();
    }

    private final Message[] got = new Message[1];
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The looper recycles a message once handleMessage returns, so Message.obtain copies
            // it. Keeping msg itself would leave what, obj and arg1 reset by the time the test
            // reads them.
            got[0] = Message.obtain(msg);
        }
    };

    @Test
    public void aReplyReachesTheHandlerAsTextUnderTheMethodsWhat() throws Exception {
        HttpInterface.getTaxYouhuiSubT(RuntimeEnvironment.getApplication(), "301", handler);
        StandIn.until(() -> got[0] != null);
        // getTaxYouhuiSubT replies under what 87. The body is parsed as JSON to read
        // data.reductionname.
        assertEquals(87, got[0].what);
        assertEquals("研发费用加计扣除", new JSONObject((String) got[0].obj).getJSONObject("data").getString("reductionname"));
    }

    @Test
    public void aFailedRequestReachesTheHandlerAsEmptyText() {
        // A path the server does not serve. The caller passes 88 as the what, and the failure
        // still arrives under it.
        HttpInterface.post(HttpInterface.BASE_URL + "no/such/path", 88, handler, "id", "1");
        StandIn.until(() -> got[0] != null);
        assertEquals(88, got[0].what);
        assertEquals("", got[0].obj);
    }

    @Test
    public void onlyAFirstPageComesWithArg1SoThatAListReplacesItsRowsInsteadOfAppending() {
        HttpInterface.getCustomMsg(RuntimeEnvironment.getApplication(), "gzh_sw01", "1", handler);
        StandIn.until(() -> got[0] != null);
        assertEquals(1, got[0].arg1);
        // got is cleared so the next wait sees the page-2 reply, not the page-1 one; page "2"
        // leaves arg1 at 0.
        got[0] = null;
        HttpInterface.getCustomMsg(RuntimeEnvironment.getApplication(), "gzh_sw01", "2", handler);
        StandIn.until(() -> got[0] != null);
        assertEquals(0, got[0].arg1);
    }
}
