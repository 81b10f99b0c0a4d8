package com.jalletor.taxwen.jingxuan;

import android.support.v4.app.FragmentActivity;

/**
 * 旧版页面的基类
 */
public class BaseActivity extends FragmentActivity {
}
