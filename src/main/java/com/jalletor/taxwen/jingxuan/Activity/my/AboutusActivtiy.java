/*
 * Shows the about screen. operation fills in the version line and two account names from
 * MyApplication and EXTRA. Tapping either account row, or its text, copies that text to the
 * clipboard and opens a full-screen tip popup. The activity is the click listener for both the
 * screen and the popup, so onClick dispatches on view id across both; the popup's buttons either
 * start the chat app's launcher activity or dismiss the popup. SortPopw is shared between
 * setTipPop, which creates it, and onClick, which closes it. The two agreement rows open
 * AgreementActivity with a title.
 */
package com.jalletor.taxwen.jingxuan.Activity.my;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalletor.taxwen.jingxuan.AgreementActivity;
import com.jalletor.taxwen.jingxuan.Base.BaseActivity;
import com.jalletor.taxwen.jingxuan.MyApplication;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.Utils.TranslucentActionBar;
import com.jalletor.taxwen.jingxuan.Utils.impl.ActionBarClickListener;
import com.jalletor.taxwen.jingxuan.constants.EXTRA;
import com.umeng.analytics.MobclickAgent;

/**
 * 关于我们
 */
public class AboutusActivtiy extends BaseActivity implements ActionBarClickListener, View.OnClickListener {
    private TranslucentActionBar mActionbar;
    private TextView mTvAboutVersion;
    private TextView mTvAboutWechatservice;
    private TextView mTvAboutWechatgzh;
    private LinearLayout mLlBar;
    /**
     * Holds the popup built by the latest setTipPop call; each copy tap replaces it with a new
     * window, so only the newest one can be dismissed through this field.
     */
    private PopupWindow SortPopw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutus_activtiy);
        setHeader();
        // initView must run before operation, which writes into the views it looks up; in the
        // other order those fields would still be null.
        initView();
        operation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MobclickAgent.onResume here and MobclickAgent.onPause in onPause form a pair, so the
        // analytics library sees this screen open and close.
        MobclickAgent.onResume(this);
        setHeader();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void initView() {
        LinearLayout mLlAboutWechatservice = (LinearLayout) findViewById(R.id.ll_about_wechatservice);
        LinearLayout mLlAboutWechatgzh = (LinearLayout) findViewById(R.id.ll_about_wechatgzh);
        LinearLayout mLlAboutUserprotocol = (LinearLayout) findViewById(R.id.ll_about_userprotocol);
        LinearLayout mLlAboutPrivacyclause = (LinearLayout) findViewById(R.id.ll_about_privacyclause);
        mActionbar = (TranslucentActionBar) findViewById(R.id.actionbar);
        mTvAboutVersion = (TextView) findViewById(R.id.tv_about_version);
        mTvAboutWechatservice = (TextView) findViewById(R.id.tv_about_wechatservice);
        mTvAboutWechatgzh = (TextView) findViewById(R.id.tv_about_wechatgzh);

        mLlBar = (LinearLayout) findViewById(R.id.ll_bar);


        // Both the rows and their inner account texts get this listener, so a tap on either
        // reaches the same copy branch in onClick.
        mLlAboutWechatservice.setOnClickListener(this);
        mLlAboutWechatgzh.setOnClickListener(this);
        mLlAboutUserprotocol.setOnClickListener(this);
        mLlAboutPrivacyclause.setOnClickListener(this);
        mTvAboutWechatservice.setOnClickListener(this);
        mTvAboutWechatgzh.setOnClickListener(this);
    }

    public void operation() {

        // Only the title and back icon are given; the right-side arguments are empty or zero, and
        // onRightClick has no body.
        mActionbar.setData("关于我们", R.mipmap.login_back3x, "", 0, "", this);

        mTvAboutWechatservice.setText(EXTRA.WEINXINNUM);
        mTvAboutWechatgzh.setText(EXTRA.WEINXINGZNUM);
        // hint598 must contain a format placeholder; the version code from MyApplication is
        // substituted into it.
        mTvAboutVersion.setText(String.format(getResources().getString(R.string.hint598),  MyApplication.getAppVersionCode(this)));

    }

    @Override
    public void onLeftClick() {
        finish();
    }

    @Override
    public void onRightClick() {

    }

    @Override
    public void onClick(View v) {
        // One listener serves both the screen rows and the popup views (tv_jump, iv_kefu_close,
        // ll_all), because setTipPop registers this activity on them.
        switch (v.getId()) {
            case R.id.ll_about_wechatservice://微信客服账号
            case R.id.tv_about_wechatservice:
                // The copied value is read back from the TextView that operation filled from
                // EXTRA.WEINXINNUM, so the clipboard gets exactly what the screen shows.
                ClipboardManager cmbs = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmbs.setText(mTvAboutWechatservice.getText().toString());
                // Type 0 selects the service-account texts in the popup; the public-account branch
                // below passes 1.
                setTipPop(0);
                break;
            case R.id.ll_about_wechatgzh://微信公众号账号
            case R.id.tv_about_wechatgzh:
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(mTvAboutWechatgzh.getText().toString());
                setTipPop(1);
                break;
            case R.id.ll_about_userprotocol://用户协议

                // The two agreement rows differ only in the title string given to
                // AgreementActivity.createIntent.
                startActivity(new Intent(AgreementActivity.createIntent(this, "用户协议")));
                break;
            case R.id.ll_about_privacyclause://隐私条款
                startActivity(new Intent(AgreementActivity.createIntent(this, "隐私条款")));
                break;

            //========================关注微信公众号弹窗==================================
            case R.id.tv_jump://关注
                try {
                    // ACTION_MAIN with the launcher category and an explicit component starts the
                    // chat app as if from its icon, and NEW_TASK puts it in its own task. If no
                    // activity matches, ActivityNotFoundException is caught and a toast is shown
                    // instead.
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(cmp);
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, "检查到您手机没有安装微信，请安装后使用该功能", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_kefu_close:
            case R.id.ll_all:
                // The close icon and ll_all only exist inside the popup, so SortPopw has already
                // been created by the time this runs. The icon, or a tap anywhere on the
                // full-screen root, closes it.
                SortPopw.dismiss();
                break;

        }
        // This runs after every click, including clicks on views that matched no case.
        XuanChuangOperation(this);
    }

    //=========================微信公众号=============================
    public void setTipPop(int type) {
        // The layout is inflated with a null parent, so its root layout params are not applied;
        // the window size is set explicitly below instead.
        View inflate = LayoutInflater.from(this).inflate(R.layout.tip_item_pop, null);
        SortPopw = new PopupWindow(inflate);
        SortPopw.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        SortPopw.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Outside-touchable, focusable and a non-null background together let a touch outside the
        // content, or the back key, close the window.
        SortPopw.setOutsideTouchable(true);
        SortPopw.setFocusable(true);
        SortPopw.setBackgroundDrawable(new BitmapDrawable());
        inflate.setFocusableInTouchMode(true);
        RelativeLayout mLlAll = (RelativeLayout) inflate.findViewById(R.id.ll_all);
        ImageView mIvKefuClose = (ImageView) inflate.findViewById(R.id.iv_kefu_close);
        TextView mTvCopywhich1 = (TextView) inflate.findViewById(R.id.tv_copywhich1);
        TextView mTvCopywhich2 = (TextView) inflate.findViewById(R.id.tv_copywhich2);
        TextView mTvJump = (TextView) inflate.findViewById(R.id.tv_jump);
        // These three popup views route back to onClick, where tv_jump starts the app and the
        // other two dismiss SortPopw.
        mLlAll.setOnClickListener(this);
        mIvKefuClose.setOnClickListener(this);
        mTvJump.setOnClickListener(this);
        if (type == 0) {
            mTvCopywhich1.setText("已复制微信客服账号");
            mTvCopywhich2.setText(getResources().getString(R.string.hint599));
        } else {
            mTvCopywhich1.setText("已复制微信公众号账号");
            mTvCopywhich2.setText(getResources().getString(R.string.hint600));
        }
        // Shown below mLlBar and offset one pixel down.
        SortPopw.showAsDropDown(mLlBar, 0, 1);
    }

}
