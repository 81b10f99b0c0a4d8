/*
 * Checks the signing headers that a screen attaches to its requests. A wrapping handler records
 * the headers of the first request to the job-role list path, and opening RolechooseActivity for a
 * set user makes the screen send one. The recorded headers are then compared with the clock, and
 * the sign is recomputed from their timestamp and nonce.
 */
package com.jalletor.taxwen.jingxuan.Base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalletor.taxwen.jingxuan.Activity.RolechooseActivity;
import com.jalletor.taxwen.jingxuan.StandIn;
import com.jalletor.taxwen.jingxuan.Utils.Prefer;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.TaxServer;

/** The request signing that every MVP screen sets up in onResume (setHeader). */
@RunWith(RobolectricTestRunner.class)
public class BasemvpActivityTest {

    @BeforeClass
    public static void server() {
        StandIn.SERVER.getClass();
    }

    @Test
    public void aRequestCarriesTheSignOfItsOwnTimestampAndNonce() throws Exception {
        AtomicReference<Map<String, String>> seen = new AtomicReference<>();
        // The handler that on returns is kept in a one-element array because the lambda cannot
        // capture a local assigned after it. The wrapper forwards each request to it, and the
        // finally block registers it again.
        TaxServer.Handler[] normal = new TaxServer.Handler[1];
        normal[0] = StandIn.SERVER.on("/user/getJobRoleList", r -> {
            // compareAndSet keeps only the first request's headers, even if later requests reach
            // the path.
            seen.compareAndSet(null, r.headers);
            return normal[0].handle(r);
        });
        try {
            Prefer.getInstance().setUserid("102");
            Robolectric.buildActivity(RolechooseActivity.class).setup();
            StandIn.until(() -> seen.get() != null);
        } finally {
            StandIn.SERVER.on("/user/getJobRoleList", normal[0]);
        }
        Map<String, String> h = seen.get();
        assertEquals("YOUR_APP_ID", h.get("appid"));
        assertEquals("android", h.get("apptype"));
        assertTrue(h.get("noncestr").matches("[0-9a-zA-Z]{32}"));
        // The timestamp is in seconds and must lie within 60 of the current time.
        assertTrue(Math.abs(Long.parseLong(h.get("timestamp")) - System.currentTimeMillis() / 1000) < 60);
        byte[] md5 = MessageDigest.getInstance("MD5").digest(("YOUR_SIGN_SECRET" + h.get("timestamp") + h.get("noncestr")).getBytes(StandardCharsets.UTF_8));
        // BigInteger(1, md5) reads the digest as a positive number, and %032x pads it to 32
        // lowercase hex digits, so leading zero bytes still count.
        assertEquals(String.format("%032x", new BigInteger(1, md5)), h.get("sign"));
    }
}
