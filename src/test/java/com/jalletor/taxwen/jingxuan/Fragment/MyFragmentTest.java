/*
 * Drives the 我的 tab of a Robolectric-built MainActivity as a user would, and checks what the tab
 * shows and what each row opens. Each test sets the user id in Prefer first, because myPage builds
 * a new MainActivity on every call. myPage also stores that activity in main, so the test can read
 * the activities it started through shadowOf(main). Users whose profile is checked are inserted
 * into StandIn.SERVER.store by freshUser.
 */
package com.jalletor.taxwen.jingxuan.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;

import com.jalletor.taxwen.jingxuan.Activity.VerificationLoginActivity;
import com.jalletor.taxwen.jingxuan.Activity.my.MyCollectActivity;
import com.jalletor.taxwen.jingxuan.Activity.my.MyNoteActivity;
import com.jalletor.taxwen.jingxuan.AgreementActivity;
import com.jalletor.taxwen.jingxuan.MainActivity;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.Service.MyService;
import com.jalletor.taxwen.jingxuan.StandIn;
import com.jalletor.taxwen.jingxuan.Utils.Prefer;
import com.jalletor.taxwen.jingxuan.constants.EXTRA;
import com.yhao.floatwindow.FloatWindow;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import standin.server.Store;

@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {

    @BeforeClass
    public static void server() {
        // Reading StandIn.SERVER loads and initialises the StandIn class before any test here
        // builds an activity; getClass() only gives the read a use.
        StandIn.SERVER.getClass();
    }

    private MainActivity main;

    /** Opens the 我的 tab of the home screen, as the user does. */
    private View myPage() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rbtn_me).performClick();
        // The tab click is what attaches the fragment; if it attached no MyFragment, the error
        // below fails the test.
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof MyFragment) return f.getView();
        throw new AssertionError("no MyFragment");
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static String freshUser(String phone, String nickname, int score) {
        synchronized (StandIn.SERVER.store) {
            Map<String, Object> u = StandIn.SERVER.store.insert("user", Store.row("phone", phone, "password", "", "nickname", nickname,
                    "headimg", "", "score", score, "createTime", System.currentTimeMillis()));
            // The generated "id" of the inserted row becomes the user id the test stores; the
            // score passed in is shown after "积分", so 40 gives "普通会员 | 积分40".
            return (String) u.get("id");
        }
    }

    @Test
    public void aLoggedInUserSeesNameLevelAndScoreFromTheServer() {
        Prefer.getInstance().setUserid(freshUser("13511000001", "林会计", 40));
        View page = myPage();
        // The nickname need not be on the page when myPage returns, so the assertions wait for it
        // first and then expect level, score and reading time beside it.
        StandIn.until(() -> StandIn.texts(page).contains("林会计"));
        assertTrue(StandIn.texts(page).contains("普通会员 | 积分40"));
        assertTrue(StandIn.texts(page).contains("累计阅读0分钟"));
    }

    @Test
    public void aLoggedOutUserIsSentToLogin() {
        // An empty user id is logged out: the login block is visible, and the feedback row starts
        // VerificationLoginActivity.
        Prefer.getInstance().setUserid("");
        View page = myPage();
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_my_login).getVisibility());
        page.findViewById(R.id.ll_Userfeedback).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(VerificationLoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void theNotesAndCollectionsRowsOpenWhatTheySay() {
        Prefer.getInstance().setUserid("102");
        // Each click goes to the label's parent, the whole row; each getNextStartedActivity call
        // takes the next started intent, so the two checks see the two rows' starts in order.
        View page = myPage();
        ((View) StandIn.withText(page, "我的笔记").getParent()).performClick();
        assertEquals(MyNoteActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        ((View) StandIn.withText(page, "我的收藏").getParent()).performClick();
        assertEquals(MyCollectActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void recommendingTheAppOffersTheSharePlatforms() {
        Prefer.getInstance().setUserid("102");
        View page = myPage();
        // The popup reference is kept so its closing can be awaited after ll_tuijian_weixi is
        // tapped.
        page.findViewById(R.id.ll_RecommendFriend).performClick();
        PopupWindow share = popup();
        assertTrue(share.isShowing());
        share.getContentView().findViewById(R.id.ll_tuijian_weixi).performClick();
        // The share service answers (the stand-in cannot share): the popup closes with the app's message.
        StandIn.until(() -> !share.isShowing());
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void customerServiceCopiesTheWeChatAccount() {
        Prefer.getInstance().setUserid("102");
        // The floating player that an article's audio leaves behind (Robolectric's player is told the audio's length).
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(EXTRA.MUSICPATH)),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        ((MyService.MyBinder) Robolectric.setupService(MyService.class).onBind(new Intent())).operation2();
        View page = myPage();
        page.findViewById(R.id.ll_ContactCustomerService).performClick();
        PopupWindow kefu = popup();
        // popup() returns the latest popup; after the ll_kefu click that is a second popup
        // carrying the copied message, and its tv_jump starts an activity in the package checked
        // below.
        assertTrue(StandIn.texts(kefu.getContentView()).contains(EXTRA.WEINXINNUM));
        kefu.getContentView().findViewById(R.id.ll_kefu).performClick();
        ClipboardManager clip = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(EXTRA.WEINXINNUM, clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(StandIn.texts(popup().getContentView()).contains("已复制微信客服账号"));
        popup().getContentView().findViewById(R.id.tv_jump).performClick();
        assertEquals("com.tencent.mm", shadowOf(main).getNextStartedActivity().getComponent().getPackageName());
        FloatWindow.destroy("sister");
    }

    @Test
    public void theAgreementLinkOpensTheUserAgreement() {
        Prefer.getInstance().setUserid("");
        // The started intent is replayed into a new AgreementActivity; the texts under
        // tv_agreement_content are joined so the check sees the agreement's beginning.
        myPage().findViewById(R.id.ll_yhxy).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        AgreementActivity agreement = Robolectric.buildActivity(AgreementActivity.class, next).setup().get();
        assertTrue(StandIn.texts(agreement.getWindow().getDecorView()).contains("用户协议"));
        assertTrue(String.join("", StandIn.texts(agreement.findViewById(R.id.tv_agreement_content))).startsWith("税务资讯用户协议"));
    }
}
