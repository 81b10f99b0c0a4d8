/*
 * Robolectric tests of the 我的 screen: a signed-in user sees their number as the nickname and
 * reaches the wallet and the profile, while a signed-out user is sent to the verification login by
 * points but still reaches the settings. Each row tap is checked through OldViews.opened, which
 * expects the next started activity to be of the given class.
 */
package com.jalletor.taxwen.jingxuan.old;

import static org.junit.Assert.assertEquals;

import com.jalletor.taxwen.jingxuan.Activity.VerificationLoginActivity;
import com.jalletor.taxwen.jingxuan.MyCenterActivity;
import com.jalletor.taxwen.jingxuan.MyqianbaoActivity;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.ShezhiActivity;
import com.jalletor.taxwen.jingxuan.ZiliaoActivity;
import com.jalletor.taxwen.jingxuan.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The tab host's 我的 tab: the user, and the wallet, points, orders and settings behind a sign-in. */
@RunWith(RobolectricTestRunner.class)
public class MyCenterActivityTest extends OldViews {

    @Test
    public void aSignedInUserReachesTheWalletAndProfile() {
        newUser("13511012001");
        MyCenterActivity me = Robolectric.buildActivity(MyCenterActivity.class).setup().get();
        // The nickname of a user made by newUser shows their phone number.
        assertEquals("13511012001", text(me, R.id.nickname_tv));
        me.findViewById(R.id.qianbaolay).performClick();
        opened(me, MyqianbaoActivity.class);
        me.findViewById(R.id.userlay).performClick();
        opened(me, ZiliaoActivity.class);
    }

    @Test
    public void aSignedOutUserIsAskedToSignInExceptForSettings() {
        // An empty uid in USERINFO is what marks the user as signed out.
        SharedPreferencesUtil.saveString(RuntimeEnvironment.getApplication(), "USERINFO", "uid", "");
        MyCenterActivity me = Robolectric.buildActivity(MyCenterActivity.class).setup().get();
        assertEquals("点击登录", text(me, R.id.nickname_tv));
        me.findViewById(R.id.jifenlay).performClick();
        // Points sit behind a sign-in, so the tap opens the login screen instead.
        opened(me, VerificationLoginActivity.class);
        me.findViewById(R.id.shezhilay).performClick();
        // Settings need no sign-in, so they open directly.
        opened(me, ShezhiActivity.class);
    }
}
