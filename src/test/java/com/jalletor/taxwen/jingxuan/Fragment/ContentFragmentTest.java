package com.jalletor.taxwen.jingxuan.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.jalletor.taxwen.jingxuan.Activity.information.InfoViews;
import com.jalletor.taxwen.jingxuan.MainActivity;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.StandIn;
import com.jalletor.taxwen.jingxuan.Utils.Prefer;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContentFragmentTest {

    @BeforeClass
    public static void server() {
        StandIn.SERVER.getClass();
    }

    private static View news(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof InformationFragment) return f.getView();
        throw new AssertionError("no news tab");
    }

    @Test
    public void aDislikedArticleIsStoredAndLeavesTheList() {
        String user = InfoViews.freshUser("读者B2");
        Prefer.getInstance().setUserid(user);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String title = "金税四期全面推进，企业开票要注意这五个风险点";
        StandIn.until(() -> StandIn.withText(news(main), title) != null);

        View row = StandIn.withText(news(main), title);
        while (row.getId() != R.id.ll_all1) row = (View) row.getParent();
        row.findViewById(R.id.iv_inforitem1_close).performClick();
        InfoViews.popup().findViewById(R.id.tv_dislike_item_dislike).performClick();

        StandIn.until(() -> StandIn.withText(news(main), title) == null);
        Map<String, Object> unlike = StandIn.SERVER.store.find("articleUnlike", "userId", user);
        assertNotNull(unlike);
        assertEquals("1", String.valueOf(unlike.get("articleId")));
        assertEquals("1", String.valueOf(unlike.get("type")));
    }
}
