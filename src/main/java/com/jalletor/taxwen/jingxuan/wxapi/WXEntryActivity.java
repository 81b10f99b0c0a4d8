/*
 * Inherits all of its behaviour from the Umeng WeChat callback activity; onCreate only calls the
 * superclass.
 */
package com.jalletor.taxwen.jingxuan.wxapi;

import android.os.Bundle;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
