/*
 * Reuses Umeng's Weibo share callback activity unchanged, adding no code.
 */
package com.jalletor.taxwen.jingxuan;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {

}
