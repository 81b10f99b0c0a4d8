/*
 * Walks a first start against the test server and saves a screenshot of each screen it reaches. It
 * builds StartupActivity, waits for the activity that one starts and opens it from its intent. It
 * builds a fresh MainActivity if the guide came up, then taps each of the five bottom tabs in
 * turn. Before every shot, settle idles the main looper repeatedly with short sleeps, so that
 * answers arriving on other threads are handled before drawing.
 */
package com.jalletor.taxwen.jingxuan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README): runs the app from StartupActivity against the stand-in server, the way a
 * first start goes (start page, guide, main screen and its five tabs), and writes a PNG of each screen
 * it reaches to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
public class Tour {

    @BeforeClass
    public static void server() {
        StandIn.SERVER.getClass();
    }

    private static void settle() {
        // Forty rounds, each idling the main looper and then sleeping 25 ms, give about one second
        // in all.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static void shot(Activity activity, String name) throws Exception {
        settle();
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, and drawing into it renders the whole
        // window.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // Each name becomes target/screens/<name>.png, replacing any file of that name left by an
        // earlier run.
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: target/screens/" + name + ".png");
    }

    private static Activity open(Intent intent) {
        // Loads the class named by the intent's component and builds that activity with the same
        // intent.
        return Robolectric.buildActivity(intent.getComponent() == null ? null : loadClass(intent), intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> loadClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void firstStart() throws Exception {
        Activity activity = Robolectric.buildActivity(StartupActivity.class).setup().get();
        shot(activity, "1-startup");
        Intent next = StandIn.nextStarted(activity);
        activity = open(next);
        shot(activity, "2-" + activity.getClass().getSimpleName());
        // The guide is not tapped through; a MainActivity is built directly instead.
        if (activity instanceof YindaoActivity) {
            activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        }
        // The two arrays run in parallel: tab i is saved as (3 + i)-main-names[i], so the third
        // tab gives 5-main-mall.
        int[] tabs = {R.id.rbtn_news, R.id.rbtn_statute, R.id.rbtn_mall, R.id.rbtn_bill, R.id.rbtn_me};
        String[] names = {"news", "statute", "mall", "invoice", "my"};
        for (int i = 0; i < tabs.length; i++) {
            activity.findViewById(tabs[i]).performClick();
            shot(activity, (3 + i) + "-main-" + names[i]);
        }
    }
}
