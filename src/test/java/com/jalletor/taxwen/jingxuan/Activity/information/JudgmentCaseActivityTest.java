package com.jalletor.taxwen.jingxuan.Activity.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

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

import standin.server.Store;

@RunWith(RobolectricTestRunner.class)
public class JudgmentCaseActivityTest {

    @BeforeClass
    public static void server() {
        StandIn.SERVER.getClass();
    }

    private static String text(JudgmentCaseActivity c, int id) {
        return ((TextView) c.findViewById(id)).getText().toString();
    }

    @Test
    public void aCaseShowsItsJudgmentAndALineDrawnOnItIsFiled() {
        String user = InfoViews.freshUser("读者C6");
        Prefer.getInstance().setUserid(user);
        Map<String, Object> folder = StandIn.SERVER.store.insert("noteFolder", Store.row("userid", user, "name", "判例笔记C6"));
        JudgmentCaseActivity c = Robolectric.buildActivity(JudgmentCaseActivity.class,
                JudgmentCaseActivity.createIntent(RuntimeEnvironment.getApplication(), "30")).setup().get();
        StandIn.until(() -> text(c, R.id.tv_jc_title).length() > 0);
        assertEquals("杭州某贸易有限公司虚开增值税专用发票案", text(c, R.id.tv_jc_title));
        assertEquals("浙江省杭州市中级人民法院 刑事判决书", text(c, R.id.tv_jc_name));
        assertEquals("（2021）浙01刑初45号", text(c, R.id.tv_jc_number));
        TextView content = c.findViewById(R.id.rt_jc_detail_content);
        assertTrue(content.getText().toString().contains("其行为已构成虚开增值税专用发票罪"));

        StandIn.until(() -> content.getLayout() != null);
        InfoViews.longPress(content, "虚开增值税专用发票罪");
        StandIn.withText(InfoViews.popup(), "划线").performClick();
        StandIn.until(() -> StandIn.withText(InfoViews.popup().findViewById(R.id.rv_choosefile), "判例笔记C6") != null);
        StandIn.withText(InfoViews.popup().findViewById(R.id.rv_choosefile), "判例笔记C6").performClick();
        InfoViews.toast("添加成功");

        Map<String, Object> line = StandIn.SERVER.store.find("userNote", "userid", user);
        assertEquals("30", String.valueOf(line.get("articleId")));
        assertEquals(2, ((Number) line.get("type")).intValue());
        assertEquals(folder.get("id"), String.valueOf(line.get("noteFolderId")));
        int at = String.valueOf(StandIn.SERVER.store.find("article", "id", "30").get("content")).indexOf("虚开增值税专用发票罪");
        assertEquals(at, ((Number) line.get("startNumber")).intValue());
    }
}
