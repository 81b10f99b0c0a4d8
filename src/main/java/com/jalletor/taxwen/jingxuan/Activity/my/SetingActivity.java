/*
 * Settings screen. It shows the avatar and nickname passed in the intent and the current cache
 * size, and routes each row tap to another screen. It clears the cache after a confirmation
 * dialog. It logs out by blanking stored preferences and returning to MainActivity. For account
 * cancellation it copies a WeChat customer-service id to the clipboard and shows a full-screen
 * popup whose button tries to launch WeChat. One onClick serves both the screen rows and the popup
 * views that setTipPop registers, and SortPopw holds that popup so its close cases can dismiss it.
 */
package com.jalletor.taxwen.jingxuan.Activity.my;

import android.app.Dialog;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.jalletor.taxwen.jingxuan.Activity.AddressChooseActivity;
import com.jalletor.taxwen.jingxuan.Base.BaseActivity;
import com.jalletor.taxwen.jingxuan.MainActivity;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.Utils.CircleImageView;
import com.jalletor.taxwen.jingxuan.Utils.DataCleanManager;
import com.jalletor.taxwen.jingxuan.Utils.Prefer;
import com.jalletor.taxwen.jingxuan.Utils.TranslucentActionBar;
import com.jalletor.taxwen.jingxuan.Utils.dialog.WipecacheDialog;
import com.jalletor.taxwen.jingxuan.Utils.impl.ActionBarClickListener;
import com.jalletor.taxwen.jingxuan.constants.EXTRA;
import com.umeng.analytics.MobclickAgent;

/*
 * 设置
 * */
public class SetingActivity extends BaseActivity implements ActionBarClickListener, View.OnClickListener {

    private TranslucentActionBar mActionbar;
    private CircleImageView mCiSetting;//头像
    private TextView mTvSettingName;//名字
    private TextView mTvSetingCache;//缓存大小
    /**
     * Rebuilt each time operation loads a non-empty avatar.
     */
    public RequestOptions options;
    /**
     * Null until setTipPop runs. The cases that dismiss it only fire from views inside that popup,
     * so it is set by then.
     */
    private PopupWindow SortPopw;
    private String mheadimg = "";
    private String mnickname = "";
    private String musername = "";
    private String missetpwd = "";
    /**
     * The popup is anchored under this view.
     */
    private LinearLayout mLlBar;//popw高度

    /**
     * Of these ten extras, parseIntent reads only headimg, nickname, username and issetpwd.
     */
    public static Intent createIntent(Context context, String headimg, String nickname, String gender, String stringBirthday, String provinceName, String cityName, String districtName, String jobName, String username, String issetpwd) {
        Intent intent = new Intent(context, SetingActivity.class);
        intent.putExtra("headimg", headimg);
        intent.putExtra("nickname", nickname);
        intent.putExtra("gender", gender);
        intent.putExtra("stringBirthday", stringBirthday);
        intent.putExtra("provinceName", provinceName);
        intent.putExtra("cityName", cityName);
        intent.putExtra("districtName", districtName);
        intent.putExtra("jobName", jobName);
        intent.putExtra("username", username);
        intent.putExtra("issetpwd", issetpwd);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seting);
        // Views must exist and extras must be read before operation fills them in.
        initView();
        parseIntent();
        operation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);//  友盟页面统计
        setHeader();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);//  友盟页面统计
    }

    private void initView() {
        mActionbar = findViewById(R.id.actionbar);
        LinearLayout mLlSettingName = findViewById(R.id.ll_setting_name);
        mCiSetting = findViewById(R.id.ci_setting);
        mTvSettingName = findViewById(R.id.tv_setting_name);
        LinearLayout mLlSettingAccountsecurity = findViewById(R.id.ll_setting_accountsecurity);
        LinearLayout mLlSettingReceivingaddress = findViewById(R.id.ll_setting_receivingaddress);
        LinearLayout mLlSettingInvoicesraised = findViewById(R.id.ll_setting_invoicesraised);
        LinearLayout mLlSettingScavengingcaching = findViewById(R.id.ll_setting_scavengingcaching);
        LinearLayout mLlSettingAboutus = findViewById(R.id.ll_setting_aboutus);
        mTvSetingCache = findViewById(R.id.tv_seting_cache);
        TextView mTvSetingLogout = findViewById(R.id.tv_seting_logout);
        TextView mTvSetingZhuxiao = findViewById(R.id.tv_seting_zhuxiao);
        mLlBar = findViewById(R.id.ll_bar);//popw高度


        mLlSettingName.setOnClickListener(this);
        mLlSettingAccountsecurity.setOnClickListener(this);
        mLlSettingReceivingaddress.setOnClickListener(this);
        mLlSettingInvoicesraised.setOnClickListener(this);
        mLlSettingScavengingcaching.setOnClickListener(this);
        mLlSettingAboutus.setOnClickListener(this);
        mTvSetingLogout.setOnClickListener(this);
        mTvSetingZhuxiao.setOnClickListener(this);
    }

    public void parseIntent() {
        Intent intent = getIntent();
        mheadimg = intent.getStringExtra("headimg");
        mnickname = intent.getStringExtra("nickname");
        musername = intent.getStringExtra("username");
        // username and issetpwd are only forwarded to SecurityActivity in the account-security
        // case.
        missetpwd = intent.getStringExtra("issetpwd");
    }

    public void operation() {
        mActionbar.setData("设置", R.mipmap.login_back3x, "", 0, "", this);
        // The literal string "null" counts as no avatar, the same as an empty string.
        if (mheadimg.equals("null") || mheadimg.equals("")) {
            mCiSetting.setImageDrawable(getResources().getDrawable(R.drawable.login_header2x));
        } else {
            // The memory cache is cleared, then the load skips both the memory and disk caches, so
            // each visit fetches the image again. A new picture stored under the same URL
            // therefore shows up.
            Glide.get(this).clearMemory();// 清理内存缓存  可以在UI主线程中进行
            options = new RequestOptions()
                    .error(R.drawable.login_header2x)//加载失败显示
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE);//缓存none不要，默认的是自动
            Glide.with(this)
                    .load(mheadimg)
                    .apply(options)
                    .into(mCiSetting);
        }

        if (mnickname.equals("")) {
            mTvSettingName.setText("");
        } else {
            mTvSettingName.setText(mnickname);
        }

        //设置缓存大小
        setDataCleanManager();
    }

    @Override
    public void onLeftClick() {
        finish();
        XuanChuangOperation(SetingActivity.this);
    }

    @Override
    public void onRightClick() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_setting_name://我的名称
                startActivity(new Intent(SetingActivity.this, InformationActivity.class));
                break;
            case R.id.ll_setting_accountsecurity://账号安全
                startActivity(SecurityActivity.createIntent(SetingActivity.this, musername, missetpwd));
                // This screen finishes after opening account security, so going back from there
                // does not return here.
                finish();
                break;
            case R.id.ll_setting_receivingaddress://收货地址
                Intent intent1 = new Intent(SetingActivity.this, AddressChooseActivity.class);
                // The "from" extra tells AddressChooseActivity which screen opened it.
                intent1.putExtra("from", "setingactivtiy");
                startActivity(intent1);
                break;
            case R.id.ll_setting_invoicesraised://发票抬头
                startActivity(new Intent(SetingActivity.this, RaiseticketActivity.class));
                break;
            case R.id.ll_setting_scavengingcaching://清除缓存
                new WipecacheDialog(SetingActivity.this, R.style.dialog, "是否清除缓存", new WipecacheDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        // After clearing, the size is read again so the label updates. Both
                        // branches dismiss the dialog.
                        if (confirm) {
                            DataCleanManager.clearAllCache(getApplicationContext());
                            setDataCleanManager();
                            dialog.dismiss();
                        } else {
                            dialog.dismiss();
                        }
                    }
                }).show();
                break;
            case R.id.ll_setting_aboutus://关于我们
                startActivity(new Intent(SetingActivity.this, AboutusActivtiy.class));
                break;
            case R.id.tv_seting_logout://退出登录
                // Logout blanks the user id and two flag preferences, opens MainActivity, finishes
                // this screen and empties the shared history list.
                Prefer.getInstance().setUserid("");
                Prefer.getInstance().setfrists("");
                Prefer.getInstance().setfrist("");
                Toast.makeText(this, "退出成功", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(SetingActivity.this, MainActivity.class));
                finish();
                EXTRA.historylist.clear();
                break;
            case R.id.tv_seting_zhuxiao://注销账号
                // Uses the older android.text.ClipboardManager, whose setText replaces the
                // clipboard contents.
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                cm.setText(EXTRA.WEINXINNUM);
                // Argument 0 picks the account-cancellation wording in setTipPop.
                setTipPop(0);
                break;
            // Tapping the popup background or its close icon dismisses it.
            case R.id.ll_all:
            case R.id.iv_kefu_close:
                SortPopw.dismiss();
                break;
            case R.id.tv_jump://去微信
                Intent intent;
                try {
                    // Targets the launcher activity of package com.tencent.mm explicitly. If that
                    // app is not installed, startActivity throws ActivityNotFoundException and a
                    // toast says so.
                    intent = new Intent(Intent.ACTION_MAIN);
                    ComponentName cn = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    // NEW_TASK starts the other app in its own task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(cn);
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(SetingActivity.this, "检查到您手机没有安装微信，请安装后使用该功能", Toast.LENGTH_SHORT).show();
                }
                break;
        }
        //炫传感
        XuanChuangOperation(SetingActivity.this);
    }

    private void setDataCleanManager() {
        try {
            // If getTotalCacheSize throws, the exception is only printed and the label keeps its
            // previous text.
            String totalCacheSize = DataCleanManager.getTotalCacheSize(getApplicationContext());
            mTvSetingCache.setText(totalCacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置底部提示 popwindow
     */
    public void setTipPop(int postion) {
        // Inflated without a parent because the PopupWindow supplies the window.
        View view = LayoutInflater.from(this).inflate(R.layout.tip_item_pop, null);
        SortPopw = new PopupWindow(view);
        SortPopw.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        SortPopw.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);// 设置popupwindow的宽高
        SortPopw.setOutsideTouchable(true);
        SortPopw.setFocusable(true);//设置点击PopupWindow其他地方，窗口消失
        // Together with setOutsideTouchable and setFocusable, a non-null background lets outside
        // touches and the back key dismiss the window on platform versions that need one.
        SortPopw.setBackgroundDrawable(new BitmapDrawable());// 设置背景
        view.setFocusableInTouchMode(true);//让布局获取焦点
        RelativeLayout mLlAll = view.findViewById(R.id.ll_all);//完整的
        ImageView mIvKfClose = view.findViewById(R.id.iv_kefu_close);//关闭
        TextView mTvCopywhich1 = view.findViewById(R.id.tv_copywhich1);//复制的哪一个？1
        TextView mTvCopywhich2 = view.findViewById(R.id.tv_copywhich2);//复制的哪一个？2
        TextView mTvJump = view.findViewById(R.id.tv_jump);//立即转跳

        // These listeners route popup taps into this activity's onClick, where they are handled by
        // id.
        mLlAll.setOnClickListener(this);//关闭
        mIvKfClose.setOnClickListener(this);//关闭
        mTvJump.setOnClickListener(this);//转调

        // 0 shows the cancellation text with hint599. Any other value shows the official-account
        // text with hint600.
        if (postion == 0) {
            mTvCopywhich1.setText("注销账号请联系客服\n已复制微信客服账号");
            mTvCopywhich2.setText(getResources().getString(R.string.hint599));
        } else {
            mTvCopywhich1.setText("已复制微信公众号账号");
            mTvCopywhich2.setText(getResources().getString(R.string.hint600));
        }
        // The popup is MATCH_PARENT in both directions and placed 1 pixel below mLlBar, so it
        // covers the screen from that bar down.
        SortPopw.showAsDropDown(mLlBar, 0, 1);

    }
}
