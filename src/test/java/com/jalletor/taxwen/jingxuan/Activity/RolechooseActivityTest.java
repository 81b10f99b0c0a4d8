/*
 * Tests the role choice screen shown after registration. Each test inserts a user, stores its id
 * as the logged-in user, waits for the role list to load and taps complete. Both tests read jobId
 * from the inserted map afterwards, so they rely on the server updating that same stored row.
 */
package com.jalletor.taxwen.jingxuan.Activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.StandIn;
import com.jalletor.taxwen.jingxuan.Utils.Prefer;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.server.Store;

@RunWith(RobolectricTestRunner.class)
public class RolechooseActivityTest {

    @BeforeClass
    public static void server() {
        StandIn.SERVER.getClass();
    }


    @Test
    public void theChosenRoleIsStoredAsTheUsersJob() {
        Map<String, Object> user;
        // The insert runs under the store's lock, the same monitor other tests hold while the
        // server changes rows.
        synchronized (StandIn.SERVER.store) {
            user = StandIn.SERVER.store.insert("user", Store.row("phone", "13511007001", "password", "", "nickname", "小孙", "headimg", "", "score", 0));
        }
        // Just registered: VerificationLoginActivity stored the id and opened this screen.
        Prefer.getInstance().setUserid((String) user.get("id"));
        RolechooseActivity role = Robolectric.buildActivity(RolechooseActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RolechooseActivity.class)).setup().get();
        View grid = role.findViewById(R.id.rl_role);
        // The list loads from the server, so the role must be shown before it can be tapped.
        StandIn.until(() -> StandIn.withText(grid, "税务师") != null);
        StandIn.withText(grid, "税务师").performClick();
        role.findViewById(R.id.tv_role_complete).performClick();
        StandIn.until(role::isFinishing);
        assertEquals("选择成功", ShadowToast.getTextOfLatestToast());
        // Choosing 税务师 must store jobId "3" for the user.
        assertEquals("3", user.get("jobId"));
    }

    @Test
    public void theHighlightedFirstRoleIsStoredWithoutATap() {
        Map<String, Object> user;
        synchronized (StandIn.SERVER.store) {
            user = StandIn.SERVER.store.insert("user", Store.row("phone", "13511007102", "password", "", "nickname", "小周", "headimg", "", "score", 0));
        }
        Prefer.getInstance().setUserid((String) user.get("id"));
        RolechooseActivity role = Robolectric.buildActivity(RolechooseActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RolechooseActivity.class)).setup().get();
        // Waiting for 会计 only proves the list has loaded. No role is tapped, so complete must
        // store the first, highlighted role with jobId "1".
        StandIn.until(() -> StandIn.withText(role.findViewById(R.id.rl_role), "会计") != null);
        role.findViewById(R.id.tv_role_complete).performClick();
        StandIn.until(role::isFinishing);
        assertEquals("1", user.get("jobId"));
    }
}
