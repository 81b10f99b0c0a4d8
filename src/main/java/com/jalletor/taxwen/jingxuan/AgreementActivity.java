/*
 * Shows a text page whose action-bar title and body both come from a single title extra.
 * createIntent stores the title, onCreate reads it back, and contentFor maps it to the body. Only
 * the three titles listed in contentFor get text; any other title, or none, gives an empty body.
 */
package com.jalletor.taxwen.jingxuan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.Base.BaseActivity;
import com.jalletor.taxwen.jingxuan.Utils.TranslucentActionBar;
import com.jalletor.taxwen.jingxuan.Utils.impl.ActionBarClickListener;
import com.umeng.analytics.MobclickAgent;

/**
 * 协议页：用户协议、隐私条款，以及会员中心"查看全部特权"的说明（标题"查看详情"）。
 * 协议正文不在仓库中，这里显示每个标题的简短文本。
 */
public class AgreementActivity extends BaseActivity implements ActionBarClickListener {
    /**
     * Key shared by createIntent and onCreate; a caller that builds its own Intent must use this
     * key.
     */
    private static final String EXTRA_TITLE = "title";

    public static Intent createIntent(Context context, String title) {
        Intent intent = new Intent(context, AgreementActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        // A missing extra becomes "", because switching on a null String in contentFor would throw
        // a NullPointerException.
        if (title == null) {
            title = "";
        }
        TranslucentActionBar mActionbar = (TranslucentActionBar) findViewById(R.id.actionbar);
        TextView mTvAgreementContent = (TextView) findViewById(R.id.tv_agreement_content);
        mActionbar.setData(title, R.mipmap.login_back3x, "", 0, "", this);
        mTvAgreementContent.setText(contentFor(title));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause for MobclickAgent page timing.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /** 每个标题的正文（占位文本，以正式发布的协议为准） */
    static String contentFor(String title) {
        // Matching uses exact string equality, so a title with different spacing or wording falls
        // through to the empty default.
        switch (title) {
            case "用户协议":
                return "税务资讯用户协议\n\n"
                        + "1. 欢迎使用税务资讯。注册、登录或使用本应用，即表示您已阅读并同意本协议。\n\n"
                        + "2. 您应使用本人手机号注册并妥善保管账号和密码，因账号保管不善造成的损失由您自行承担。\n\n"
                        + "3. 本应用提供的资讯、法规、案例等内容仅供参考，不构成专业意见。\n\n"
                        + "4. 您不得利用本应用发布违法、侵权或其他不当内容。\n\n"
                        + "5. 会员、积分、订单等服务以页面说明为准。\n\n"
                        + "（本文为示例文本，以正式发布的协议为准。）";
            case "隐私条款":
                return "税务资讯隐私条款\n\n"
                        + "1. 为提供登录、订单、发票管理等服务，我们会收集您的手机号、设备标识以及您主动填写的信息。\n\n"
                        + "2. 您的信息仅用于提供和改进服务，未经您同意不会向第三方提供，法律法规另有规定的除外。\n\n"
                        + "3. 您可以在\"设置\"中修改个人信息，或联系客服注销账号。\n\n"
                        + "4. 我们采取合理的安全措施保护您的信息。\n\n"
                        + "（本文为示例文本，以正式发布的条款为准。）";
            case "查看详情":
                return "会员特权说明\n\n"
                        + "1. 会员等级由积分决定，达到升级分值即可升级；有效期内达到保级分值可保持当前等级。\n\n"
                        + "2. 完善信息、每日签到、分享文章、评论文章、文章纠错均可获得积分。\n\n"
                        + "3. 积分可用于参与积分抽奖和兑换话费。\n\n"
                        + "4. 积分明细可在\"积分记录\"中查看。";
            default:
                return "";
        }
    }

    @Override
    public void onLeftClick() {
        finish();
    }

    @Override
    public void onRightClick() {

    }
}
