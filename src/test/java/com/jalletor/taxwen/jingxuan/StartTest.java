package com.jalletor.taxwen.jingxuan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.Utils.Prefer;

import java.time.Duration;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.Store;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void server() {
        StandIn.SERVER.getClass();
    }

    @Before
    public void startPage() {
        StandIn.SERVER.store.table("startPage").clear();
        StandIn.SERVER.store.insert("startPage", Store.row("imgUrl", "/img/start.png", "content", "", "type", 0, "durationTime", 3));
    }

    private String afterCountdown() {
        StartupActivity start = Robolectric.buildActivity(StartupActivity.class).setup().get();
        TextView time = start.findViewById(R.id.tv_startup_time);
        StandIn.until(() -> time.getText().length() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return shadowOf(start).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void startPageCountsDownToMainOnceThisVersionWasGuided() {
        Prefer.getInstance().setyindao("shown");
        Prefer.getInstance().setVersionCode("1.0.0");
        assertEquals(MainActivity.class.getName(), afterCountdown());
    }

    @Test
    public void startPageCountsDownToTheGuideWhenNoVersionIsStored() {
        Prefer.getInstance().setyindao("shown");
        Prefer.getInstance().setVersionCode("");
        assertEquals(YindaoActivity.class.getName(), afterCountdown());
    }
}
