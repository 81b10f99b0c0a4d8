/*
 * Exercises the tax incentive screens against StandIn.SERVER. The class list expands into
 * subcategories, and a subcategory opens ShuiwuyouhuiSubActivity with a paged list. A row there
 * opens ShuiwuyouhuiSubTActivity with the item's detail. Keyword search feeds the same sub screen,
 * and detail screens are also built directly from an intent carrying id and title extras. Two
 * tests swap a route handler with on() and restore the one it returned in a finally, so the
 * remaining tests get the normal answers.
 */
package com.jalletor.taxwen.jingxuan.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.ShuiwuyouhuiActivity;
import com.jalletor.taxwen.jingxuan.ShuiwuyouhuiSubActivity;
import com.jalletor.taxwen.jingxuan.ShuiwuyouhuiSubTActivity;
import com.jalletor.taxwen.jingxuan.StandIn;
import com.jalletor.taxwen.jingxuan.views.XListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import standin.server.Store;
import standin.server.TaxServer;

/** Tax incentives by category and keyword, and one item read. */
@RunWith(RobolectricTestRunner.class)
public class ShuiwuyouhuiActivityTest {

    @BeforeClass
    public static void server() {
        // Reading StandIn.SERVER forces the StandIn class to initialize before any test here runs.
        // getClass only turns the read into a statement.
        StandIn.SERVER.getClass();
    }

    private static int count(ListView list, String text) {
        int n = 0;
        // Counts strings, not rows: each text of the list that contains the given text adds one.
        for (String t : StandIn.texts(list)) if (t.contains(text)) n++;
        return n;
    }

    @Test
    public void aCategoryListsItsItemsPageByPageAndAnItemShowsItsDetail() {
        ShuiwuyouhuiActivity classes = Robolectric.buildActivity(ShuiwuyouhuiActivity.class).setup().get();
        ListView groups = classes.findViewById(R.id.youhuiexpandlist);
        StandIn.until(() -> StandIn.withText(groups, "支持小微企业") != null);
        // Row 1 is the first class. Tapping it expands the group, so its subcategory rows join the
        // list's texts.
        OldViews.tapRow(groups, 1);
        assertTrue(StandIn.texts(groups).contains("增值税减免"));
        // With the group expanded, row 2 is its first subcategory, and tapping it opens that
        // subcategory's items.
        OldViews.tapRow(groups, 2);

        ShuiwuyouhuiSubActivity items = OldViews.opened(classes, ShuiwuyouhuiSubActivity.class);
        XListView list = items.findViewById(R.id.listview);
        // The first page fills the adapter to 12, and "查看更多" loads the next page, which brings it
        // to 14.
        StandIn.until(() -> list.getAdapter().getCount() == 12);
        assertEquals("增值税减免", ((android.widget.TextView) items.findViewById(R.id.title)).getText().toString());
        StandIn.withText(list, "查看更多").performClick();
        StandIn.until(() -> list.getAdapter().getCount() == 14);

        OldViews.tapRow(list, 1);
        ShuiwuyouhuiSubTActivity detail = OldViews.opened(items, ShuiwuyouhuiSubTActivity.class);
        // The detail arrives asynchronously, and its number 0001001 appearing is taken as the sign
        // that the rest is shown.
        StandIn.until(() -> StandIn.withText(detail.getWindow().getDecorView(), "0001001") != null);
        assertTrue(StandIn.texts(detail.getWindow().getDecorView()).contains("财税〔2019〕1号"));
    }

    @Test
    public void aCategoryWithoutSubcategoriesOpensEmpty() {
        // The class list now answers with a single class, id 90, that has no subcategories. normal
        // holds the previous handler so it can be put back.
        TaxServer.Handler normal = StandIn.SERVER.on("/v3/tools/taxdiscount/classlist",
                r -> TaxServer.ok(Collections.singletonList(Store.row("id", "90", "classname", "其他优惠"))));
        try {
            ShuiwuyouhuiActivity classes = Robolectric.buildActivity(ShuiwuyouhuiActivity.class).setup().get();
            ExpandableListView groups = classes.findViewById(R.id.youhuiexpandlist);
            StandIn.until(() -> StandIn.withText(groups, "其他优惠") != null);
            OldViews.tapRow(groups, 1);
            // The group still expands, just with no rows under it.
            assertTrue(groups.isGroupExpanded(0));
        } finally {
            StandIn.SERVER.on("/v3/tools/taxdiscount/classlist", normal);
        }
    }

    @Test
    public void aKeywordSearchFindsItemsAndAnEmptyKeywordIsRefused() {
        ShuiwuyouhuiActivity classes = Robolectric.buildActivity(ShuiwuyouhuiActivity.class).setup().get();
        // With the keyword box still empty, the search is refused by a toast.
        classes.findViewById(R.id.img).performClick();
        assertEquals("搜索关键字不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) classes.findViewById(R.id.edit)).setText("研发");
        classes.findViewById(R.id.img).performClick();
        ShuiwuyouhuiSubActivity found = OldViews.opened(classes, ShuiwuyouhuiSubActivity.class);
        XListView list = found.findViewById(R.id.listview);
        // The results for the keyword must hold the matching item exactly once.
        StandIn.until(() -> count(list, "研发费用加计扣除") == 1);
    }

    @Test
    public void anItemAnsweredWithoutDetailShowsTheResultError() {
        // The detail route answers success with no data, which the screen reports as a parse
        // failure.
        TaxServer.Handler normal = StandIn.SERVER.on("/v3/tools/taxdiscount/detail", r -> TaxServer.ok(null));
        try {
            // The detail screen takes its item from the id and title extras, so it can be started
            // without going through the list.
            android.content.Intent intent = new android.content.Intent().putExtra("id", "1").putExtra("title", "空条目");
            intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), ShuiwuyouhuiSubTActivity.class);
            Robolectric.buildActivity(ShuiwuyouhuiSubTActivity.class, intent).setup();
            StandIn.until(() -> "数据解析失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            StandIn.SERVER.on("/v3/tools/taxdiscount/detail", normal);
        }
    }

    @Test
    public void anUnknownItemShowsTheResultError() {
        // Id 999 gets the same parse-failure toast as a detail answer with no data.
        android.content.Intent intent = new android.content.Intent().putExtra("id", "999").putExtra("title", "不存在");
        intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), ShuiwuyouhuiSubTActivity.class);
        Robolectric.buildActivity(ShuiwuyouhuiSubTActivity.class, intent).setup();
        StandIn.until(() -> "数据解析失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
    }
}
