/*
 * Shows the account-security settings: masked phone number, whether a password is set, and the
 * third-party accounts linked to the user. operation() fills the phone and password labels from
 * intent extras and asks UnBandPresenter for the linked-account list. That list comes back through
 * setthirddata, which fills the four labels. Tapping a linked-account row sends an unbind request
 * with that account's type code. A result of 0 in onSuccess fetches the list again so the labels
 * update. Other rows open the password or phone-change screens, or log out by clearing stored user
 * data and going back to MainActivity.
 */
package com.jalletor.taxwen.jingxuan.Activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalletor.taxwen.jingxuan.Base.BasemvpActivity;
import com.jalletor.taxwen.jingxuan.MainActivity;
import com.jalletor.taxwen.jingxuan.Model.ThirdBandListBean;
import com.jalletor.taxwen.jingxuan.Presenter.UnBandPresenter;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.Utils.Prefer;
import com.jalletor.taxwen.jingxuan.Utils.TranslucentActionBar;
import com.jalletor.taxwen.jingxuan.Utils.impl.ActionBarClickListener;
import com.jalletor.taxwen.jingxuan.View.UnbandView;
import com.jalletor.taxwen.jingxuan.constants.EXTRA;
import com.lzy.okgo.OkGo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SecurityActivity extends BasemvpActivity<UnbandView,UnBandPresenter> implements UnbandView,ActionBarClickListener, View.OnClickListener {
    private TranslucentActionBar mActionbar;
    private TextView mTvSecurityPswState;
    private TextView mTvSecurityMbState;
    private TextView mTvSecurityWechatState;
    private TextView mTvSecurityApliState;
    private TextView mTvSecurityQqState;
    private TextView mTvSecurityWeiboState;
    private UnBandPresenter unBandPresenter;
    /**
     * Extras read in parseIntent. musername is used as the phone number, both for masking and as
     * the number passed to the next screens.
     */
    public String musername = "";
    public String mphonenum = "";
    public String missetpwd = "";
    /**
     * Holds the list from the most recent setthirddata call.
     */
    private List<ThirdBandListBean.DataBean> mythirdlist = new ArrayList<>();

    /**
     * The "username" and "issetpwd" keys must match the ones parseIntent reads.
     */
    public static Intent createIntent(Context context,String username,String issetpwd) {
        Intent intent = new Intent(context, SecurityActivity.class);
        intent.putExtra("username",username);
        intent.putExtra("issetpwd",issetpwd);
        return intent;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security);
        setHeader();
        initView();
        parseIntent();
        operation();
    }
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        setHeader();
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public UnBandPresenter initPresenter() {
        return unBandPresenter = new UnBandPresenter(this);
    }
    private void initView() {
        LinearLayout llAccountsecurity = findViewById(R.id.ll_setting_accountsecurity);
        LinearLayout llChangmobil = findViewById(R.id.ll_setting_changmobil);
        LinearLayout llWechatbound = findViewById(R.id.ll_setting_wechatbound);
        LinearLayout llApli = findViewById(R.id.ll_setting_apli);
        LinearLayout llQQ = findViewById(R.id.ll_setting_qq);
        LinearLayout llweibo = findViewById(R.id.ll_setting_weibo);
        LinearLayout llzhuxiao = findViewById(R.id.ll_setting_zhuxiao);
        mActionbar = (TranslucentActionBar) findViewById(R.id.actionbar);
        mTvSecurityPswState = (TextView) findViewById(R.id.tv_security_psw_state);
        mTvSecurityMbState = (TextView) findViewById(R.id.tv_security_mb_state);
        mTvSecurityWechatState = (TextView) findViewById(R.id.tv_security_wechat_state);
        mTvSecurityApliState = (TextView) findViewById(R.id.tv_security_apli_state);
        mTvSecurityQqState = (TextView) findViewById(R.id.tv_security_qq_state);
        mTvSecurityWeiboState = (TextView) findViewById(R.id.tv_security_weibo_state);
        llAccountsecurity.setOnClickListener(this);
        llChangmobil.setOnClickListener(this);
        llWechatbound.setOnClickListener(this);
        llApli.setOnClickListener(this);
        llQQ.setOnClickListener(this);
        llweibo.setOnClickListener(this);
        llzhuxiao.setOnClickListener(this);
    }
    private void parseIntent() {
        Intent intent = getIntent();
        musername = intent.getStringExtra("username");
        missetpwd = intent.getStringExtra("issetpwd");
    }
    @Override
    public void onClick(View v) {
        // The four linked-account rows share the same unbind call and differ only in the type code
        // they send.
        switch (v.getId()) {
            case R.id.ll_setting_accountsecurity:
                // Passing "setting" makes RetrievepswActivity show its change-password title. This
                // screen stays open underneath.
                startActivity(RetrievepswActivity.createIntent(SecurityActivity.this,musername,"setting"));
                break;
            case R.id.ll_setting_changmobil:
                // Unlike the password row, this closes the security screen after opening the next
                // one.
                startActivity(SecurityYzActivity.createIntent(SecurityActivity.this,musername));
                finish();
                break;
            case R.id.ll_setting_wechatbound://微信
                // These codes are the same values setthirddata compares with getType(), so each
                // row unbinds the account shown in its own label.
                unBandPresenter.getdata(Prefer.getInstance().getUserid(),"1005");//1005，1006 ,1007 1008
                break;
            case R.id.ll_setting_apli://支付宝
                unBandPresenter.getdata(Prefer.getInstance().getUserid(),"1006");//1005，1006 ,1007 1008
                break;
            case R.id.ll_setting_qq://QQ
                unBandPresenter.getdata(Prefer.getInstance().getUserid(),"1007");//1005，1006 ,1007 1008
                break;
            case R.id.ll_setting_weibo://微博
                unBandPresenter.getdata(Prefer.getInstance().getUserid(),"1008");//1005，1006 ,1007 1008
                break;
            case R.id.ll_setting_zhuxiao://注销
                // Logging out clears the stored user id and two other stored values, shows a
                // toast, opens MainActivity, finishes this screen and clears EXTRA.historylist.
                Prefer.getInstance().setUserid("");
                Prefer.getInstance().setfrists("");
                Prefer.getInstance().setfrist("");
                Toast.makeText(SecurityActivity.this, "注销成功", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(SecurityActivity.this, MainActivity.class));
                finish();
                EXTRA.historylist.clear();
                break;
        }
        XuanChuangOperation(this);
    }
    public void operation() {
        // Runs after parseIntent, because it formats the extras read there.
        mActionbar.setData("账号与安全", R.mipmap.login_back3x, "",0, "", this);//设置actionbar内容
        if(!musername.equals("")){
            // Keeps the first 3 and last 4 characters around "****". For example "12345678901"
            // becomes "123****8901". An empty name leaves the label blank.
            String substring = musername.substring(0, 3);
            String substring1 = musername.substring(musername.length() - 4, musername.length());
            mphonenum=substring+"****"+substring1;
            mTvSecurityMbState.setText(mphonenum);
        }else{
            mTvSecurityMbState.setText("");
        }
        // Only the exact string "0" counts as no password set. Any other value shows the password
        // as set.
        if(missetpwd.equals("0")){
            mTvSecurityPswState.setText("未设置");
        }else{
            mTvSecurityPswState.setText("已设置");
        }
        // The result arrives later through setthirddata, which fills the linked-account labels.
        unBandPresenter.getThirdpartyLIst(Prefer.getInstance().getUserid());//查询第三方列表
    }
    @Override
    public void onLeftClick() {
        finish();
        XuanChuangOperation(this);
    }

    @Override
    public void onRightClick() {

    }

    //查询第三方列表数据回调
    @Override
    public void setthirddata(List<ThirdBandListBean.DataBean> datalist){
        this.mythirdlist =datalist;
        mTvSecurityWechatState.setText("未绑定");
        mTvSecurityApliState.setText("未绑定");
        mTvSecurityQqState.setText("未绑定");
        mTvSecurityWeiboState.setText("未绑定");
        if(mythirdlist.size()>0){
            for (int i = 0; i < mythirdlist.size(); i++) {
                if(mythirdlist.get(i).getType()==1005){//微信
                    mTvSecurityWechatState.setText(mythirdlist.get(i).getNickName());
                }else if(mythirdlist.get(i).getType()==1006){//支付宝
                    mTvSecurityApliState.setText(mythirdlist.get(i).getNickName());
                }else if(mythirdlist.get(i).getType()==1007){//qq
                    mTvSecurityQqState.setText(mythirdlist.get(i).getNickName());
                }else if(mythirdlist.get(i).getType()==1008){//微博
                    mTvSecurityWeiboState.setText(mythirdlist.get(i).getNickName());
                }
            }
        }
    }

    @Override
    public void onSuccess(int which) {
        if(which==0){
            Toast.makeText(SecurityActivity.this,"解绑成功",Toast.LENGTH_SHORT).show();
            mythirdlist.clear();
            unBandPresenter.getThirdpartyLIst(Prefer.getInstance().getUserid());//查询第三方列表
        }
    }

    @Override
    public void onError(int which) {

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels OkGo requests tagged with this activity when the screen is destroyed.
        OkGo.getInstance().cancelTag(this);
    }
}
