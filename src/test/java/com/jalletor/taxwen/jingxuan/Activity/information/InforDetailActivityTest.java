/*
 * Robolectric tests of InforDetailActivity, the article screen. They check the title, source and
 * web text, the related articles and comments, and the read log finished on close. They also cover
 * the JavaScript bridge that moves MainActivity to page 3, and the pay-cancel receiver that exists
 * only while the screen lives. The remaining tests cover likes, comments, reports, collecting into
 * a folder, sharing, link copying, the ranking help page and the comment count. Tests that write
 * server rows use a fresh user and an article of their own, so their rows do not mix with another
 * test's.
 */
package com.jalletor.taxwen.jingxuan.Activity.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.jalletor.taxwen.jingxuan.MainActivity;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.StandIn;
import com.jalletor.taxwen.jingxuan.Utils.Base64UtilS;
import com.jalletor.taxwen.jingxuan.Utils.Prefer;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import standin.server.Store;

@RunWith(RobolectricTestRunner.class)
public class InforDetailActivityTest {

    @BeforeClass
    public static void server() {
        // Reading the static field forces StandIn to initialize before the first test.
        StandIn.SERVER.getClass();
    }

    /** An article of the test's own, in no channel, so no list of another test shows it. */
    private static String ownArticle(String name) {
        // The row has an empty channelIds, purpose 1, type 0, imgStyle 0, the current publish time
        // and a one-paragraph HTML body built from the name. The id the store gives the row is
        // returned as a string for the intent.
        return String.valueOf(StandIn.SERVER.store.insert("article", Store.row("channelIds", "", "purpose", 1, "type", 0, "imgStyle", 0,
                "name", name, "source", "测试来源", "imgUrl", "", "publishTime", System.currentTimeMillis(), "tagIds", "", "readNum", 0,
                "content", "<p>" + name + "的正文</p>")).get("id"));
    }

    private static InforDetailActivity open(String id) {
        // nohelp marks an ordinary article, as opposed to the help value used for the ranking help
        // page.
        return open(id, "nohelp");
    }

    private static InforDetailActivity open(String id, String from) {
        // The screen is built through its own createIntent, and the method waits until the title
        // is filled, so callers see a loaded article.
        InforDetailActivity detail = Robolectric.buildActivity(InforDetailActivity.class,
                InforDetailActivity.createIntent(RuntimeEnvironment.getApplication(), id, from)).setup().get();
        StandIn.until(() -> ((TextView) detail.findViewById(R.id.tv_infordateil_title)).getText().length() > 0);
        return detail;
    }

    @Test
    public void anArticleShowsItsTextRelatedArticlesAndCommentsAndLogsTheReadingTime() {
        String user = InfoViews.freshUser("读者B5");
        Prefer.getInstance().setUserid(user);
        // Article 1 is a seeded article, and its related articles and comments come with it.
        InforDetailActivity detail = open("1");
        View root = detail.findViewById(android.R.id.content);
        assertEquals("金税四期全面推进，企业开票要注意这五个风险点", ((TextView) detail.findViewById(R.id.tv_infordateil_title)).getText().toString());
        assertEquals("税务资讯", ((TextView) detail.findViewById(R.id.tv_infordateil_from)).getText().toString());
        WebView text = detail.findViewById(R.id.wb_infordetail_detail);
        // The body reaches the WebView through loadDataWithBaseURL, whose last data the shadow
        // keeps.
        assertTrue(shadowOf(text).getLastLoadDataWithBaseURL().data.contains("随着金税四期的全面推进"));
        StandIn.until(() -> StandIn.texts(root).contains("金税四期下企业更要规范开票，转给老板看看。"));
        assertTrue(StandIn.texts(root).contains("2023年度个税汇算开始了，这些扣除别漏填"));

        // The readLog row already exists once the article shows. Tapping back closes the screen,
        // and the wait then polls this same map until endTime is filled.
        Map<String, Object> log = StandIn.SERVER.store.find("readLog", "userId", user);
        assertEquals("1", String.valueOf(log.get("itemId")));
        detail.findViewById(R.id.lay_actionbar_left).performClick();
        StandIn.until(() -> log.get("endTime") != null);
        assertTrue(detail.isFinishing());
    }

    @Test
    public void aPageAskingForTheInvoicesOpensTheInvoiceTab() {
        Prefer.getInstance().setUserid("101");
        // MainActivity is built first, so there is a live ViewPager for the bridge call to switch.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        InforDetailActivity detail = open("1");
        WebView web = detail.findViewById(R.id.wb_infordetail_detail);
        ((InforDetailActivity.DemoJavaScriptInterface) shadowOf(web).getJavascriptInterface("taxwenjx")).doReceipt();
        // The bridge method is called on the object registered as taxwenjx, as page script would
        // call it. Idling the main looper lets queued work run before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(detail.isFinishing());
        assertEquals(3, ((ViewPager) main.findViewById(R.id.vp_main)).getCurrentItem());
    }

    @Test
    public void theWeChatPayResultReachesTheArticleWhileItIsOpen() {
        Intent cancelled = new Intent("com.jalletor.taxwen.taxwenjingxuan.action.weixinpay.cancle");
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Comparing against the count from before keeps the check independent of receivers
        // registered elsewhere for the same action.
        int before = app.getReceiversForIntent(cancelled).size();
        ActivityController<InforDetailActivity> detail = Robolectric.buildActivity(InforDetailActivity.class,
                InforDetailActivity.createIntent(RuntimeEnvironment.getApplication(), "1", "nohelp")).setup();
        assertEquals(before + 1, app.getReceiversForIntent(cancelled).size());
        // Destroying the screen must unregister its receiver, which brings the count back to where
        // it started.
        detail.pause().stop().destroy();
        assertEquals(before, app.getReceiversForIntent(cancelled).size());
    }

    @Test
    public void aLikeCountsUpAndDownAndACommentAndAReportAreStored() {
        String user = InfoViews.freshUser("读者B6");
        Prefer.getInstance().setUserid(user);
        String article = ownArticle("点赞评论纠错用文章");
        InforDetailActivity detail = open(article);
        TextView likes = detail.findViewById(R.id.tv_infordateil_dianzan);
        assertEquals("0", likes.getText().toString());

        // A second tap on the same view takes the like back, so both the count and the articleLike
        // row return to where they started.
        likes.performClick();
        InfoViews.toast("点赞成功");
        assertEquals("1", likes.getText().toString());
        assertNotNull(StandIn.SERVER.store.find("articleLike", "articleId", article));
        likes.performClick();
        InfoViews.toast("取消成功");
        assertEquals("0", likes.getText().toString());
        assertNull(StandIn.SERVER.store.find("articleLike", "articleId", article));

        // The comment popup and the report popup below are filled through the same two ids,
        // et_detailitempop_com and tv_detailitempop_ok.
        detail.findViewById(R.id.tv_infordetail_conmmet).performClick();
        ((EditText) InfoViews.popup().findViewById(R.id.et_detailitempop_com)).setText("写得清楚");
        InfoViews.popup().findViewById(R.id.tv_detailitempop_ok).performClick();
        InfoViews.toast("评论成功");
        StandIn.until(() -> StandIn.texts(detail.findViewById(R.id.rl_infordetail_commentdata)).contains("写得清楚"));
        // The stored comment carries the current Prefer user id.
        assertEquals(user, String.valueOf(StandIn.SERVER.store.find("comment", "articleId", article).get("userId")));

        detail.findViewById(R.id.tv_infordateil_jiucuo).performClick();
        ((EditText) InfoViews.popup().findViewById(R.id.et_detailitempop_com)).setText("第二段有错字");
        InfoViews.popup().findViewById(R.id.tv_detailitempop_ok).performClick();
        InfoViews.toast("纠错成功");
        // A report is stored as an articleDebug row holding the typed text.
        assertEquals("第二段有错字", StandIn.SERVER.store.find("articleDebug", "articleId", article).get("content"));
    }

    @Test
    public void anArticleIsCollectedIntoANewFolderAndRemoved() {
        String user = InfoViews.freshUser("读者B7");
        Prefer.getInstance().setUserid(user);
        String article = ownArticle("收藏用文章");
        InforDetailActivity detail = open(article);
        TextView mark = detail.findViewById(R.id.tv_title_shoucang);
        assertEquals("+收藏", mark.getText().toString());

        // popup() always reads the latest popup, so each lookup lands in whichever popup the
        // previous tap opened.
        detail.findViewById(R.id.iv_infordetail_collect).performClick();
        StandIn.until(() -> InfoViews.popup().findViewById(R.id.tv_statutedetail_addfile) != null);
        // The folder popup is kept so the test can later check that collecting closed it.
        PopupWindow folders = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        InfoViews.popup().findViewById(R.id.tv_statutedetail_addfile).performClick();
        ((EditText) InfoViews.popup().findViewById(R.id.et_choosefile_filename)).setText("我的资料");
        InfoViews.popup().findViewById(R.id.iv_choosefile_save).performClick();
        InfoViews.toast("添加成功");
        StandIn.until(() -> StandIn.withText(InfoViews.popup().findViewById(R.id.rv_choosefile), "我的资料") != null);
        StandIn.withText(InfoViews.popup().findViewById(R.id.rv_choosefile), "我的资料").performClick();
        InfoViews.toast("收藏成功");
        assertEquals("已收藏", mark.getText().toString());
        assertFalse(folders.isShowing());
        Map<String, Object> folder = StandIn.SERVER.store.find("collectFolder", "userId", user);
        assertEquals("我的资料", folder.get("name"));
        // The collect row points to the new folder through folderId, which equals the folder row's
        // id.
        assertEquals(folder.get("id"), StandIn.SERVER.store.find("userCollect", "articleId", article).get("folderId"));

        // Tapping the icon again on a collected article removes its userCollect row and resets the
        // label.
        detail.findViewById(R.id.iv_infordetail_collect).performClick();
        InfoViews.toast("取消收藏");
        assertEquals("+收藏", mark.getText().toString());
        assertNull(StandIn.SERVER.store.find("userCollect", "articleId", article));
    }

    @Test
    public void sharingReportsThatItCouldNotShareAndTheLinkCanBeCopied() {
        String user = InfoViews.freshUser("读者B8");
        Prefer.getInstance().setUserid(user);
        String article = ownArticle("分享用文章");
        InforDetailActivity detail = open(article);

        detail.findViewById(R.id.iv_infordetail_share).performClick();
        InfoViews.popup().findViewById(R.id.tv_share_weixin).performClick();
        // A failed WeChat share shows 分享失败 and stores no share row.
        InfoViews.toast("分享失败");
        assertNull(StandIn.SERVER.store.find("share", "articleId", article));

        detail.findViewById(R.id.iv_infordetail_share).performClick();
        InfoViews.popup().findViewById(R.id.tv_share_copy).performClick();
        // The copy toast shows at once, so it is read without waiting.
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        ClipboardManager clip = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        String link = clip.getPrimaryClip().getItemAt(0).getText().toString();
        // With article 7, for example, the link must end in /article_detail?id=7&shareId= followed
        // by the Base64UtilS encoding of the user id and &identifier=1. The link itself is the
        // failure message.
        assertTrue(link, link.endsWith("/article_detail?id=" + article + "&shareId="
                + Base64UtilS.encodedString(user) + "&identifier=1"));
    }

    @Test
    public void theShareHelpPageOfTheRankingShowsTheHelpArticleToShare() {
        Prefer.getInstance().setUserid("101");
        // An empty id with help as the from value opens the help article and shows help_share.
        InforDetailActivity help = open("", "help");
        assertEquals("分享文章赚影响力，登上排行榜领话费", ((TextView) help.findViewById(R.id.tv_infordateil_title)).getText().toString());
        assertEquals(View.VISIBLE, help.findViewById(R.id.help_share).getVisibility());
    }

    @Test
    public void theCommentCountShowsAllCommentsOfAnArticleWithMoreThanTen() {
        Prefer.getInstance().setUserid(InfoViews.freshUser("读者B8"));
        String article = ownArticle("十二条评论的文章");
        // Twelve comments by user 101 are inserted, each one millisecond later than the last, all
        // within the past minute; for i=1 the time is now minus 59999.
        for (int i = 1; i <= 12; i++)
            StandIn.SERVER.store.insert("comment", Store.row("userId", "101", "articleId", article, "content", "第" + i + "条评论",
                    "createTime", System.currentTimeMillis() - 60000 + i));
        InforDetailActivity detail = open(article);
        StandIn.until(() -> StandIn.texts(detail.findViewById(R.id.rl_infordetail_commentdata)).contains("第12条评论"));

        detail.findViewById(R.id.tv_infordetail_conmmet).performClick();
        ((EditText) InfoViews.popup().findViewById(R.id.et_detailitempop_com)).setText("第13条评论");
        InfoViews.popup().findViewById(R.id.tv_detailitempop_ok).performClick();
        StandIn.until(() -> StandIn.texts(detail.findViewById(R.id.rl_infordetail_commentdata)).contains("第13条评论"));
        // Both counters must read 13, the twelve seeded comments plus the new one, so neither of
        // them stops at ten.
        assertEquals("评论(13)", ((TextView) detail.findViewById(R.id.tv_infordetail_comment)).getText().toString());
        assertEquals("13", ((TextView) detail.findViewById(R.id.tv_infordetail_num)).getText().toString());
    }
}
