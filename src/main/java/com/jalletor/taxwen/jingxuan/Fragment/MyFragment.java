/*
 * Builds the profile tab. When no user is logged in it shows a login prompt and a placeholder
 * image; otherwise it shows the avatar, counters, VIP badge and a weekly line chart, and each tap
 * routes to another screen. Data is requested through PersoninfoPresenter with the stored user id
 * and comes back through the PersoninfoView callbacks setdata, setdatas, setisvip and onError.
 * setdata also copies the profile into static EXTRA fields, which the settings and avatar taps
 * read later. The share, contact and tip popups all live in the single SortPopw field. A broadcast
 * receiver, registered in onCreateView and removed in onDestroyView, triggers a profile refetch,
 * and every click or scroll ends by re-docking the floating window held by MyService.
 */
package com.jalletor.taxwen.jingxuan.Fragment;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.awen.photo.photopick.controller.PhotoPagerConfig;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.jalletor.taxwen.jingxuan.Activity.RankingActivity;
import com.jalletor.taxwen.jingxuan.Activity.VerificationLoginActivity;
import com.jalletor.taxwen.jingxuan.Activity.my.BookListActivity;
import com.jalletor.taxwen.jingxuan.Activity.my.HCCListActivity;
import com.jalletor.taxwen.jingxuan.Activity.my.InformationActivity;
import com.jalletor.taxwen.jingxuan.Activity.my.MembercenterActivtiy;
import com.jalletor.taxwen.jingxuan.Activity.my.MyCollectActivity;
import com.jalletor.taxwen.jingxuan.Activity.my.MyNoteActivity;
import com.jalletor.taxwen.jingxuan.Activity.my.MyOrderActivity;
import com.jalletor.taxwen.jingxuan.Activity.my.SetingActivity;
import com.jalletor.taxwen.jingxuan.Activity.my.SignInNewActivity;
import com.jalletor.taxwen.jingxuan.Activity.my.UserfeedbackActivity;
import com.jalletor.taxwen.jingxuan.Activity.my.VipActivity;
import com.jalletor.taxwen.jingxuan.AgreementActivity;
import com.jalletor.taxwen.jingxuan.Base.BaseActivity;
import com.jalletor.taxwen.jingxuan.Base.BasemvpFragment;
import com.jalletor.taxwen.jingxuan.Model.AchievementBean;
import com.jalletor.taxwen.jingxuan.Model.IsInVoiceVipBean;
import com.jalletor.taxwen.jingxuan.Model.PersonalcenterBean;
import com.jalletor.taxwen.jingxuan.Presenter.PersoninfoPresenter;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.Service.MyService;
import com.jalletor.taxwen.jingxuan.Utils.BroadCastReceiverUtil;
import com.jalletor.taxwen.jingxuan.Utils.ChartUtils;
import com.jalletor.taxwen.jingxuan.Utils.CircleImageView;
import com.jalletor.taxwen.jingxuan.Utils.MyScrollView;
import com.jalletor.taxwen.jingxuan.Utils.PlatformUtil;
import com.jalletor.taxwen.jingxuan.Utils.Prefer;
import com.jalletor.taxwen.jingxuan.Utils.StatusBarHeightView;
import com.jalletor.taxwen.jingxuan.Utils.utils;
import com.jalletor.taxwen.jingxuan.View.PersoninfoView;
import com.jalletor.taxwen.jingxuan.constants.EXTRA;
import com.lzy.okgo.OkGo;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.yhao.floatwindow.FloatWindow;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 我的
 */


public class MyFragment extends BasemvpFragment<PersoninfoView, PersoninfoPresenter> implements PersoninfoView, View.OnClickListener, BroadCastReceiverUtil.OnReceiveBroadcast {


    /**
     * Root of the inflated layout. initView looks every widget up in it, so it must be assigned
     * before initView runs.
     */
    private View view;
    /**
     * Host activity cast to BaseActivity in initView. It is the context for receiver registration
     * and unregistration, the clipboard and the VIP screen.
     */
    private BaseActivity activity;

    /**
     * Close icon of whichever popup was built last. setkefuPop and setTipPop each rebind it to
     * their own view.
     */
    private ImageView mIvKefuClose;
    /**
     * Background of the most recent contact or tip popup. A tap on it goes to onClick, which
     * dismisses SortPopw.
     */
    private RelativeLayout mLlAll;
    /**
     * Account text inside the contact popup. The copy handler reads it, so it only holds a value
     * after setkefuPop has run.
     */
    private TextView mTvKefu;
    /**
     * Second account text of the contact popup, copied by the ll_gongzhognh case in onClick.
     */
    private TextView mTvGongzhongh;
    private TextView tv_myfragment_set;
    private CircleImageView mCiSetting;
    private LinearLayout mLlMyLogin;
    private LinearLayout mLlMyLoginin;
    private TextView mTvMyName;
    private TextView mTvMyInformation;
    private TextView mTvMyAlltime;
    private TextView mTvMyHistorynum;
    private TextView mTvMyCelectnum;
    private TextView mTvMyCommentnum;
    private TextView mTvMyDownlodenum;
    private LineChart mLinechartMy;
    private LinearLayout mLlRealdata;
    /**
     * Placeholder shown in place of the real data block when logged out or when onError receives
     * code 0.
     */
    private ImageView mIvFalsedata;//虚假数据
    private StatusBarHeightView mStatusbar;
    private ImageView mIvVipicon;
    private MyScrollView mMyscroll;
    private LinearLayout mLlYhxy;
    private LinearLayout mLlYstk;
    /**
     * Handle returned by registration, kept so onDestroyView can unregister exactly this receiver.
     * It stays null if registration threw.
     */
    private BroadcastReceiver broadcastReceiver;//登录成功会接受的通知

    /**
     * Creates the fragment with no arguments bundle; all state comes from Prefer and the
     * presenter.
     */
    public static MyFragment newInstance() {
        MyFragment fragment = new MyFragment();
        return fragment;
    }

    @Override
    public PersoninfoPresenter initPresenter() {
        // Assigns the presenter field as well as returning it, so this class can call the
        // presenter directly in operation, onResume and onReceive.
        return personinfoPresenter = new PersoninfoPresenter(this);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with the host activity's inflater. attachToRoot is false because the returned
        // view is attached by the fragment manager.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_my, container, false);
        // initView must come first: operation() uses the views it looks up, and registration below
        // uses the activity it sets.
        initView();
        operation();
        try {
            //登录之后更新头像名字的广播
            broadcastReceiver = BroadCastReceiverUtil.registerBroadcastReceiver(activity, new String[]{"com.jalletor.taxwen.taxwenjingxuan.update_information"}, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        setHeader();
        // Repeats the login-state branch from operation() on every resume, so a login or logout
        // done on another screen shows up here. Only this path also requests the VIP state.
        if (TextUtils.isEmpty(Prefer.getInstance().getUserid())) {
            mLlMyLogin.setVisibility(View.VISIBLE);
            mLlMyLoginin.setVisibility(View.GONE);
            mIvFalsedata.setVisibility(View.VISIBLE);
            mLlRealdata.setVisibility(View.GONE);
            // Resets the avatar when logged out, since a picture loaded for an earlier user would
            // otherwise stay visible.
            mCiSetting.setImageDrawable(getResources().getDrawable(R.drawable.login_header2x));
        } else {

            mLlMyLogin.setVisibility(View.GONE);
            mLlMyLoginin.setVisibility(View.VISIBLE);
            mIvFalsedata.setVisibility(View.GONE);
            mLlRealdata.setVisibility(View.VISIBLE);
            // Both requests are asynchronous. Their results arrive later in setdata and setisvip.
            personinfoPresenter.getPersoncenterData(Prefer.getInstance().getUserid());
            personinfoPresenter.isVip(Prefer.getInstance().getUserid());
        }
    }

    /**
     * Looks up widgets and routes all their clicks to this fragment's onClick. Views that only
     * need a click handler are kept as locals.
     */
    private void initView() {
        ImageView signinIcon = view.findViewById(R.id.iv_my_signin);
        LinearLayout integralLayout = view.findViewById(R.id.ll_my_integral);
        LinearLayout achievementLayout = view.findViewById(R.id.ll_my_achievement);
        LinearLayout rankingsLayout = view.findViewById(R.id.ll_my_rankings);

        LinearLayout historyLayout = view.findViewById(R.id.ll_my_history);
        LinearLayout collectLayout = view.findViewById(R.id.ll_my_collect);
        LinearLayout commentLayout = view.findViewById(R.id.ll_my_comment);
        LinearLayout vipLayout = view.findViewById(R.id.ll_vip);

        tv_myfragment_set = view.findViewById(R.id.tv_myfragment_set);
        LinearLayout orderLayout = view.findViewById(R.id.ll_myorder);
        LinearLayout bookLayout = view.findViewById(R.id.ll_Bookattachments);
        LinearLayout feedbackLayout = view.findViewById(R.id.ll_Userfeedback);
        LinearLayout recommendLayout = view.findViewById(R.id.ll_RecommendFriend);
        LinearLayout customerServiceLayout = view.findViewById(R.id.ll_ContactCustomerService);
        ImageView loginIcon = view.findViewById(R.id.iv_my_login);

        mMyscroll = view.findViewById(R.id.myscroll);
        mCiSetting = view.findViewById(R.id.ci_setting);
        mLlMyLogin = view.findViewById(R.id.ll_my_login);
        mLlMyLoginin = view.findViewById(R.id.ll_my_loginin);
        mTvMyName = view.findViewById(R.id.tv_my_name);
        mTvMyInformation = view.findViewById(R.id.tv_my_information);
        mTvMyAlltime = view.findViewById(R.id.tv_my_alltime);
        mTvMyHistorynum = view.findViewById(R.id.tv_my_historynum);
        mTvMyCelectnum = view.findViewById(R.id.tv_my_celectnum);
        mTvMyCommentnum = view.findViewById(R.id.tv_my_commentnum);
        mTvMyDownlodenum = view.findViewById(R.id.tv_my_downlodenum);
        mLinechartMy = view.findViewById(R.id.linechart_my);
        mLlRealdata = view.findViewById(R.id.ll_realdata);
        mIvFalsedata = view.findViewById(R.id.iv_falsedata);
        mStatusbar = view.findViewById(R.id.statusbar);
        mIvVipicon = view.findViewById(R.id.iv_vipicon);
        mLlYhxy = view.findViewById(R.id.ll_yhxy);
        mLlYstk = view.findViewById(R.id.ll_ystk);
        tv_myfragment_set.setOnClickListener(this);
        orderLayout.setOnClickListener(this);
        bookLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        recommendLayout.setOnClickListener(this);
        customerServiceLayout.setOnClickListener(this);
        mLlMyLogin.setOnClickListener(this);
        mCiSetting.setOnClickListener(this);
        mTvMyInformation.setOnClickListener(this);
        mTvMyName.setOnClickListener(this);
        loginIcon.setOnClickListener(this);
        signinIcon.setOnClickListener(this);
        integralLayout.setOnClickListener(this);
        achievementLayout.setOnClickListener(this);
        rankingsLayout.setOnClickListener(this);

        historyLayout.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        vipLayout.setOnClickListener(this);
        mLlYhxy.setOnClickListener(this);
        mLlYstk.setOnClickListener(this);
        // Sets activity only after the views are bound. onCreateView registers the receiver with
        // this value, so that order matters.
        activity = (BaseActivity) getActivity();
    }

    /**
     * Sets the first logged-in or logged-out state when the view is created, then prepares sharing
     * and the scroll hook.
     */
    public void operation() {
        if (TextUtils.isEmpty(Prefer.getInstance().getUserid())) {
            mLlMyLogin.setVisibility(View.VISIBLE);
            mLlMyLoginin.setVisibility(View.GONE);
            mIvFalsedata.setVisibility(View.VISIBLE);
            mLlRealdata.setVisibility(View.GONE);
        } else {
            mLlMyLogin.setVisibility(View.GONE);
            mLlMyLoginin.setVisibility(View.VISIBLE);
            mIvFalsedata.setVisibility(View.GONE);
            mLlRealdata.setVisibility(View.VISIBLE);
            personinfoPresenter.getPersoncenterData(Prefer.getInstance().getUserid());
        }
        // getdata is requested whether or not a user id is stored.
        personinfoPresenter.getdata(Prefer.getInstance().getUserid());
        // Built once and reused by share(), so share must not run before operation().
        shareAction = new ShareAction(getActivity());
        // Each scroll event re-docks the floating window through XuanChuangOperation.
        mMyscroll.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                XuanChuangOperation();
            }
        });
    }


    /**
     * One handler serves both the fragment's views and the popup views, since every popup
     * registers this same listener. Most screen entries first check the stored user id and open
     * the login screen when it is empty.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_myorder:
                if (TextUtils.isEmpty(Prefer.getInstance().getUserid())) {
                    //你需要先登录/注册哟
                    startActivity(new Intent(getContext(), VerificationLoginActivity.class));
                } else {
                    //我的订单
                    startActivity(new Intent(getContext(), MyOrderActivity.class));
                }
                break;
            case R.id.ll_Bookattachments:
                if (TextUtils.isEmpty(Prefer.getInstance().getUserid())) {
                    //你需要先登录/注册哟
                    startActivity(new Intent(getContext(), VerificationLoginActivity.class));
                } else {
                    //图书附件
                    startActivity(new Intent(getContext(), BookListActivity.class));
                }
                break;
            case R.id.ll_Userfeedback:
                if (TextUtils.isEmpty(Prefer.getInstance().getUserid())) {
                    //你需要先登录/注册哟
                    startActivity(new Intent(getContext(), VerificationLoginActivity.class));
                } else {
                    //用户反馈
                    startActivity(new Intent(getContext(), UserfeedbackActivity.class));
                }
                break;
            case R.id.ll_RecommendFriend:
                if (TextUtils.isEmpty(Prefer.getInstance().getUserid())) {
                    //你需要先登录/注册哟
                    startActivity(new Intent(getContext(), VerificationLoginActivity.class));
                } else {
                    //推荐朋友
                    setPop();
                }
                break;
            case R.id.ll_ContactCustomerService:
                if (TextUtils.isEmpty(Prefer.getInstance().getUserid())) {
                    //你需要先登录/注册哟
                    startActivity(new Intent(getContext(), VerificationLoginActivity.class));
                } else {
                    //联系客服公众号

                    setkefuPop();
                }
                break;
            // Falls through to ll_my_login, so both the icon and the layout open the login screen
            // with no check.
            case R.id.iv_my_login:
                //登录
            case R.id.ll_my_login:
                //登录
                startActivity(new Intent(getContext(), VerificationLoginActivity.class));
                break;
            case R.id.iv_my_signin:
                //新版本签到
                if (TextUtils.isEmpty(Prefer.getInstance().getUserid())) {
                    //你需要先登录/注册哟
                    startActivity(new Intent(getContext(), VerificationLoginActivity.class));
                } else {
                    //签到
                    startActivity(new Intent(getContext(), SignInNewActivity.class));
                }

                break;
            case R.id.ll_my_integral:
                //我的积分
                if (TextUtils.isEmpty(Prefer.getInstance().getUserid())) {
                    //你需要先登录/注册哟
                    startActivity(new Intent(getContext(), VerificationLoginActivity.class));
                } else {
                    //积分
                    startActivity(new Intent(getContext(), MyNoteActivity.class));
                }

                break;
            case R.id.tv_my_information:
                //个人中心
                if (TextUtils.isEmpty(Prefer.getInstance().getUserid())) {
                    //你需要先登录/注册哟
                    startActivity(new Intent(getContext(), VerificationLoginActivity.class));
                } else {
                    //会员中心
                    startActivity(new Intent(getContext(), MembercenterActivtiy.class));
                }

                break;
            case R.id.tv_my_name:
                if (TextUtils.isEmpty(Prefer.getInstance().getUserid())) {
                    //你需要先登录/注册哟
                    startActivity(new Intent(getContext(), VerificationLoginActivity.class));
                } else {
                    //个人信息
                    startActivity(new Intent(getContext(), InformationActivity.class));
                }

                break;
            // Falls through: a tap on the achievement layout runs the same login check and opens
            // the collection screen.
            case R.id.ll_my_achievement:
                //获取成绩 跳转到扩展的收藏页面了
            case R.id.ll_my_collect:
                //我的收藏
                if (TextUtils.isEmpty(Prefer.getInstance().getUserid())) {
                    //你需要先登录/注册哟
                    startActivity(new Intent(getContext(), VerificationLoginActivity.class));
                } else {
                    //收藏
                    startActivity(new Intent(getContext(), MyCollectActivity.class));
                }

                break;
            case R.id.ll_my_rankings:
                //排名接口
                if (TextUtils.isEmpty(Prefer.getInstance().getUserid())) {
                    //你需要先登录/注册哟
                    startActivity(new Intent(getContext(), VerificationLoginActivity.class));
                } else {
                    // Passes the values filled by setdatas. They are still empty strings if that
                    // callback has not arrived yet.
                    startActivity(RankingActivity.createIntent(getContext(), todayExp, countryPercent, "come"));
                }


                break;
            case R.id.ll_my_history:
                //最近播放（阅读）
                if (TextUtils.isEmpty(Prefer.getInstance().getUserid())) {
                    //你需要先登录/注册哟
                    startActivity(new Intent(getContext(), VerificationLoginActivity.class));
                } else {
                    // The same list screen serves history and, further down, comments. Only the
                    // string argument differs: "1" here, "3" there.
                    startActivity(HCCListActivity.createIntent(getContext(), "1"));
                }

                break;
            case R.id.ll_my_comment:
                //评论列表
                if (TextUtils.isEmpty(Prefer.getInstance().getUserid())) {
                    //你需要先登录/注册哟
                    startActivity(new Intent(getContext(), VerificationLoginActivity.class));
                } else {
                    startActivity(HCCListActivity.createIntent(getContext(), "3"));
                }

                break;
            case R.id.ll_vip:
                if (TextUtils.isEmpty(Prefer.getInstance().getUserid())) {
                    //你需要先登录/注册哟
                    startActivity(new Intent(getContext(), VerificationLoginActivity.class));
                } else {
                    startActivity(new Intent(activity, VipActivity.class));
                }

                break;
            case R.id.tv_myfragment_set:
                //设置
                if (TextUtils.isEmpty(Prefer.getInstance().getUserid())) {
                    //你需要先登录/注册哟
                    startActivity(new Intent(getContext(), VerificationLoginActivity.class));
                } else {
                    // Passes the static EXTRA profile fields that were last written by setdata.
                    startActivity(SetingActivity.createIntent(getContext(), EXTRA.mheadimg, EXTRA.mnickname, EXTRA.mgender, EXTRA.mstringBirthday, EXTRA.mprovinceName, EXTRA.mcityName, EXTRA.mdistrictName, EXTRA.mjobName, EXTRA.musername, EXTRA.missetpwd));
                }

                break;
            // Every close target of the three popups dismisses SortPopw. That field points to the
            // most recently created popup.
            case R.id.iv_kefu_close:
            case R.id.iv_tuijian_close:
            case R.id.ll_tuijain_all:
            case R.id.ll_all:
                SortPopw.dismiss();
                break;
            case R.id.ll_tuijian_pengyouqu:
                // Each share button only starts the share. The popup stays open until a share
                // callback dismisses it.
                share(SHARE_MEDIA.WEIXIN_CIRCLE);//朋友圈
                break;
            case R.id.ll_tuijian_weixi:
                share(SHARE_MEDIA.WEIXIN);//weixi
                break;
            case R.id.ll_tuijian_qq:
                share(SHARE_MEDIA.QQ);//qq

                break;
            case R.id.ll_tuijian_weibo:
                share(SHARE_MEDIA.SINA);//微博
                break;
            // Copies the shown account text and closes the contact popup. It then opens the tip
            // popup, where choice 0 selects the service-account wording.
            case R.id.ll_kefu:
                //复制
                ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                // Uses the old android.text.ClipboardManager, whose setText replaces the clipboard
                // with plain text.
                cmb.setText(mTvKefu.getText().toString());
                SortPopw.dismiss();
                setTipPop(0);
                break;
            case R.id.ll_gongzhognh:
                //复制
                ClipboardManager cmbd = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                // Same flow for the second account, with tip choice 1.
                cmbd.setText(mTvGongzhongh.getText().toString());
                SortPopw.dismiss();
                setTipPop(1);
                break;
            // Opens a fixed app's launcher activity by explicit component. If that app is not
            // installed, startActivity throws ActivityNotFoundException and a toast is shown.
            case R.id.tv_jump:
                //跳转
                try {
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    // NEW_TASK starts the other app in its own task rather than in this app's back
                    // stack.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(cmp);
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(activity, "检查到您手机没有安装微信，请安装后使用该功能", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ci_setting:
                // Shows the avatar URL saved by setdata in a single-image viewer. requireNonNull
                // throws if the fragment is detached.
                new PhotoPagerConfig.Builder(Objects.requireNonNull(getActivity())).addSingleBigImageUrl(EXTRA.mheadimg).build();
                break;
            case R.id.ll_yhxy://用户协议
                // new Intent(yhxy) copies the intent built by the factory. Both agreement screens
                // differ only by the title string.
                Intent yhxy = AgreementActivity.createIntent(getContext(), "用户协议");
                startActivity(new Intent(yhxy));
                break;
            case R.id.ll_ystk://隐私条款
                Intent ystk = AgreementActivity.createIntent(getContext(), "隐私条款");
                startActivity(new Intent(ystk));
                break;

        }

        // Runs after every click, including taps inside popups and taps with no matching case.
        XuanChuangOperation();
    }


    /**
     * Filled by setdatas and passed on to the ranking screen. Both start empty.
     */
    private String todayExp = "";
    private String countryPercent = "";
    public String code = "";
    public String alipayid = "";


    @Override
    public void setdata(PersonalcenterBean result) {
        // EXTRA is written before the isAdded check, so other screens get the new profile even
        // when this view is gone.
        EXTRA.mheadimg = EXTRA.HTTP + result.getData().getHeadimg();
        EXTRA.mnickname = result.getData().getNickname();
        EXTRA.mgender = String.valueOf(result.getData().getGender());
        EXTRA.mstringBirthday = String.valueOf(result.getData().getBirthday());
        EXTRA.mprovinceName = String.valueOf(result.getData().getProvinceName());
        EXTRA.mcityName = String.valueOf(result.getData().getCityName());
        EXTRA.mdistrictName = String.valueOf(result.getData().getDistrictName());
        EXTRA.mjobName = String.valueOf(result.getData().getJobName());
        EXTRA.musername = String.valueOf(result.getData().getUsername());
        EXTRA.missetpwd = String.valueOf(result.getData().getNoPwd());
        // getResources would throw on a fragment that is no longer attached, so all UI work stops
        // here in that case.
        if (!isAdded()) return;
        // Only a non-null, non-empty head image path is loaded. Otherwise the default avatar is
        // set.
        if (result.getData().getHeadimg() != null && !result.getData().getHeadimg().equals("")) {
            if (getContext() != null) {
                // Clears Glide's memory cache and skips both caches, so a changed avatar served at
                // the same URL is fetched again. Load errors fall back to the default image.
                Glide.get(getContext()).clearMemory();
                options = new RequestOptions().
                        error(R.drawable.login_header2x)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE);//不做磁盘缓存
                Glide.with(getContext()).load(EXTRA.HTTP + result.getData().getHeadimg()).
                        apply(options).
                        into(mCiSetting);

            }
        } else {
            mCiSetting.setImageDrawable(getResources().getDrawable(R.drawable.login_header2x));
        }

        mTvMyName.setText(result.getData().getNickname());
        // Fills the hint616 format string with the level name and the current score.
        mTvMyInformation.setText(String.format(getResources().getString(R.string.hint616), result.getData().getLevelName(), result.getData().getCurScore()));
        mTvMyAlltime.setText(String.format(getResources().getString(R.string.hint617), result.getData().getTotalReadTime()));
        mTvMyHistorynum.setText(String.valueOf(result.getData().getRelationNum().getReadNum()));
        mTvMyCelectnum.setText(String.valueOf(result.getData().getRelationNum().getCollectNum()));
        mTvMyCommentnum.setText(String.valueOf(result.getData().getRelationNum().getCommentNum()));
        mTvMyDownlodenum.setText(String.valueOf(result.getData().getRelationNum().getDownloadNum()));
        List<Entry> entryList1 = new ArrayList<>();
        // xData gets one label per day. Point i takes x = i and y = that day's time parsed as a
        // float. For example, day times "10", "0", "25" give points (0,10), (1,0), (2,25) with
        // labels at indices 0–2. getDayTime must hold a parseable number, or Float.valueOf throws.
        xData = new String[result.getData().getWeekReadTime().size()];
        for (int i1 = 0; i1 < result.getData().getWeekReadTime().size(); i1++) {
            entryList1.add(new Entry((float) i1, Float.valueOf(result.getData().getWeekReadTime().get(i1).getDayTime())));
            xData[i1] = result.getData().getWeekReadTime().get(i1).getWeekDay();
        }
        // The chart is styled first, then data and labels are attached. Mode 1 selects xData as
        // the label source.
        ChartUtils.initChart(mLinechartMy);
        notifyDataSetChanged(mLinechartMy, entryList1, 1);

    }


    /**
     * Weekday labels, aligned by index with the chart's x values.
     */
    private String[] xData;

    /**
     * Single slot for the current popup. setPop, setkefuPop and setTipPop each overwrite it, and
     * the close cases dismiss whatever it holds.
     */
    private PopupWindow SortPopw;
    /**
     * Created in operation() and reused for every platform.
     */
    private ShareAction shareAction;
    private PersoninfoPresenter personinfoPresenter;

    @Override
    public void setdatas(AchievementBean result) {
        // Both values are stored as strings through String.valueOf and are only read by the
        // rankings tap.
        todayExp = String.valueOf(result.getData().getTodayExp());
        countryPercent = String.valueOf(result.getData().getCountryPercent());
    }

    @Override
    public void setisvip(IsInVoiceVipBean result) {
        if (!isAdded()) return;
        // A vip value of 0 means not a member, and any other value means member. The border colour
        // and badge icon are switched together.
        if (result.getData().getVip() == 0) {
            //不是vip
            mCiSetting.setBorderColor(getResources().getColor(R.color.grayb0));
            mIvVipicon.setImageDrawable(getResources().getDrawable(R.drawable.vipno2x));
        } else {
            //是vip
            mCiSetting.setBorderColor(getResources().getColor(R.color.gray838383));
            mIvVipicon.setImageDrawable(getResources().getDrawable(R.drawable.vipyes2x));
        }
    }

    /**
     * 推荐好友pop
     */
    public void setPop() {
        // Inflated with no parent, so layout parameters on the root are ignored. The window is
        // sized to match parent explicitly below.
        View popView = LayoutInflater.from(getContext()).inflate(R.layout.tuijian_item_pop, null); //引入窗口配置文件
        SortPopw = new PopupWindow(popView);
        SortPopw.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        SortPopw.setHeight(RelativeLayout.LayoutParams.MATCH_PARENT);
        // 需要设置一下此参数，点击外边可消失
        SortPopw.setOutsideTouchable(true);
        // 设置此参数获得焦点，否则无法点击
        SortPopw.setFocusable(true);
        // A non-null background is what lets the outside-touch setting dismiss the window on older
        // Android versions.
        SortPopw.setBackgroundDrawable(new BitmapDrawable());
        popView.setFocusableInTouchMode(true);
        RelativeLayout llAll = (RelativeLayout) popView.findViewById(R.id.ll_tuijain_all);
        ImageView close = (ImageView) popView.findViewById(R.id.iv_tuijian_close);
        LinearLayout weixi = (LinearLayout) popView.findViewById(R.id.ll_tuijian_weixi);
        LinearLayout pengyouqu = (LinearLayout) popView.findViewById(R.id.ll_tuijian_pengyouqu);
        LinearLayout qq = (LinearLayout) popView.findViewById(R.id.ll_tuijian_qq);
        LinearLayout weibo = (LinearLayout) popView.findViewById(R.id.ll_tuijian_weibo);
        weixi.setOnClickListener(this);
        pengyouqu.setOnClickListener(this);
        qq.setOnClickListener(this);
        weibo.setOnClickListener(this);
        close.setOnClickListener(this);
        llAll.setOnClickListener(this);
        // Anchored just below the status bar view, offset by 1 pixel.
        SortPopw.showAsDropDown(mStatusbar, 0, 1);

    }

    /**
     * Sends a fixed text through the share library to the chosen platform. The result, error and
     * cancel callbacks all dismiss SortPopw.
     */
    public void share(SHARE_MEDIA platform) {

        shareAction.setPlatform(platform).withText("我正在用账本助手。发票扫一扫就可以验证真伪，它可以为您公司注册、注销，代账，审计等业务，获得百万用户的认可，同时它还有专业的财会咨询，音频，视频资料定期更新学习，来一起看看大拿们在上面的评论！http://t.cn/RAWIiwz").setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }
            @Override
            public void onResult(SHARE_MEDIA share_media) {
                SortPopw.dismiss();
            }
            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                // The fallback runs only when the platform's name is contained in "QQ" and the
                // error message contains the plain-text-unsupported text. In that case the same
                // text is sent by intent through shareQQ; any other failure shows a toast.
                if ("QQ".contains(share_media.toString())) {
                    if (throwable.getMessage().contains("该平台不支持纯文本分享")) {
                        shareQQ(getActivity(), "我正在用账本助手。发票扫一扫就可以验证真伪，它可以为您公司注册、注销，代账，审计等业务，获得百万用户的认可，同时它还有专业的财会咨询，音频，视频资料定期更新学习，来一起看看大拿们在上面的评论！http://t.cn/RAWIiwz");
                    } else {
                        Toast.makeText(getContext(), "分享失败", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getContext(), "分享失败", Toast.LENGTH_SHORT).show();
                }
                SortPopw.dismiss();

            }
            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                Toast.makeText(getContext(), "分享取消", Toast.LENGTH_SHORT).show();
                SortPopw.dismiss();

            }
        }).share();
    }
    /**
     * 分享文本到QQ好友或空间
     */
    public static void shareQQ(Context context, String contentString) {
        // Sends plain text to a fixed activity of that client through ACTION_SEND. NEW_TASK is
        // needed because the context passed in may not be an activity.
        if (PlatformUtil.isQQClientAvailable(context)) {
            Intent qqIntent = new Intent(Intent.ACTION_SEND);
            qqIntent.setType("text/plain");
            qqIntent.putExtra(Intent.EXTRA_SUBJECT, "分享");
            qqIntent.putExtra(Intent.EXTRA_TEXT, contentString);
            qqIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName componentName = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
            qqIntent.setComponent(componentName);
            context.startActivity(qqIntent);
        } else {
            Toast.makeText(context, "您需要安装QQ客户端", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 联系客服公众号pop
     */
    public void setkefuPop() {
        // Contact popup showing two account strings from EXTRA. Tapping either row triggers the
        // copy cases in onClick, which read the TextViews bound here.
        View popView = LayoutInflater.from(getContext()).inflate(R.layout.kefu_item_pop, null); //引入窗口配置文件
        SortPopw = new PopupWindow(popView);
        SortPopw.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        SortPopw.setHeight(RelativeLayout.LayoutParams.MATCH_PARENT);
        // 需要设置一下此参数，点击外边可消失
        SortPopw.setOutsideTouchable(true);
        // 设置此参数获得焦点，否则无法点击
        SortPopw.setFocusable(true);
        SortPopw.setBackgroundDrawable(new BitmapDrawable());
        popView.setFocusableInTouchMode(true);
        mLlAll = (RelativeLayout) popView.findViewById(R.id.ll_all);
        mIvKefuClose = (ImageView) popView.findViewById(R.id.iv_kefu_close);


        LinearLayout kefu = (LinearLayout) popView.findViewById(R.id.ll_kefu);
        mTvKefu = (TextView) popView.findViewById(R.id.tv_kefu);
        LinearLayout gongzhongh = (LinearLayout) popView.findViewById(R.id.ll_gongzhognh);
        mTvGongzhongh = (TextView) popView.findViewById(R.id.tv_gongzhongh);

        mIvKefuClose.setOnClickListener(this);
        kefu.setOnClickListener(this);
        gongzhongh.setOnClickListener(this);
        mLlAll.setOnClickListener(this);

        mTvKefu.setText(EXTRA.WEINXINNUM);//微信客服账号
        mTvGongzhongh.setText(EXTRA.WEINXINGZNUM);//公众号
        SortPopw.showAsDropDown(mStatusbar, 0, 1);
    }

    /**
     * 复制pop
     */
    public void setTipPop(int choice) {
        View popView = LayoutInflater.from(getContext()).inflate(R.layout.tip_item_pop, null); //引入窗口配置文件
        SortPopw = new PopupWindow(popView);
        SortPopw.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        SortPopw.setHeight(RelativeLayout.LayoutParams.MATCH_PARENT);
        // 需要设置一下此参数，点击外边可消失
        SortPopw.setOutsideTouchable(true);
        // 设置此参数获得焦点，否则无法点击
        SortPopw.setFocusable(true);
        SortPopw.setBackgroundDrawable(new BitmapDrawable());
        popView.setFocusableInTouchMode(true);
        // mLlAll and mIvKefuClose are rebound to this popup's views.
        mLlAll = (RelativeLayout) popView.findViewById(R.id.ll_all);
        mIvKefuClose = (ImageView) popView.findViewById(R.id.iv_kefu_close);
        TextView copyWhich1 = (TextView) popView.findViewById(R.id.tv_copywhich1);
        TextView copyWhich2 = (TextView) popView.findViewById(R.id.tv_copywhich2);
        TextView jump = (TextView) popView.findViewById(R.id.tv_jump);


        mLlAll.setOnClickListener(this);
        mIvKefuClose.setOnClickListener(this);
        jump.setOnClickListener(this);
        // Choice 0 selects the service-account wording. Any other value selects the public-account
        // wording.
        if (choice == 0) {
            copyWhich1.setText("已复制微信客服账号");
            copyWhich2.setText(getResources().getString(R.string.hint599));
        } else {
            copyWhich1.setText("已复制微信公众号账号");
            copyWhich2.setText(getResources().getString(R.string.hint600));
        }

        SortPopw.showAsDropDown(mStatusbar, 0, 1);

    }


    @Override
    public void onError(int value) {
        // Only code 0 resets the screen to the placeholder avatar and fake data. Other codes
        // change nothing.
        if (!isAdded()) return;
        if (value == 0) {
            mCiSetting.setImageDrawable(getResources().getDrawable(R.drawable.login_header2x));
            mIvFalsedata.setVisibility(View.VISIBLE);
            mLlRealdata.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending OkGo requests whose tag is this fragment, so late responses are not
        // delivered.
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters with the same activity used at registration, then clears the field.
        BroadCastReceiverUtil.unRegisterBroadcastReceiver(activity, broadcastReceiver);
        broadcastReceiver = null;
    }

    /**
     * Any broadcast on the registered action triggers a profile refetch. The intent's contents are
     * not read.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        /**
         * 服务器头像更改后应该重新要数据
         */
        personinfoPresenter.getPersoncenterData(Prefer.getInstance().getUserid());
    }

    /**
     * Left empty: this screen reacts only through setdata, setdatas, setisvip and onError.
     */
    @Override
    public void onSuccess(int code) {

    }

    /**
     * Left empty, like onSuccess.
     */
    @Override
    public void onFinsh() {

    }


    /**
     * Installs an x-axis formatter that casts each x value to an int index into the label array.
     * For example, 2.0 gives the third weekday label. The array is looked up through
     * xValuesProcess on every call, so it reflects the current xData at draw time.
     */
    public void notifyDataSetChanged(LineChart lineChart, final List<Entry> values, final int intent) {
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setValueFormatter(new IndexAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return xValuesProcess(intent)[(int) value];
            }
        });
        lineChart.invalidate();
        ChartUtils.setChartData(lineChart, values);
    }

    /**
     * X 轴上的点需要处理一下
     */
    private String[] xValuesProcess(int intent) {
        // Unknown modes return an empty array. Only mode 1 maps to xData.
        String[] xStrings = new String[0];
        switch (intent) {
            case 1:
                //最近七天
                xStrings = xData;
                break;
        }
        return xStrings;
    }

    /**
     * Docks the "sister" floating window using MyService's static state. If MyService.X plus 31 dp
     * passes half of getWight(), X moves to getWight() minus 31 dp and the right-side background
     * is used. For example, with getWight() at 1080 and 31 dp at 93 px, X = 500 gives 593 > 540,
     * so X becomes 987. Otherwise only the left background is set and X is kept. Either way mLlAll
     * is hidden and mLlAllc is shown, and any exception is printed and ignored.
     */
    public void XuanChuangOperation() {
        try {
            if ((MyService.X + utils.dp2px(getContext(), 31)) > (getWight() / 2)) {
//                           右边
                MyService.mLlAllc.setBackground(getResources().getDrawable(R.drawable.bg_circle_whrit15copys));
                MyService.X = getWight() - utils.dp2px(getContext(), 31);
                FloatWindow.get("sister").updateX(MyService.X);
            } else {
//                          左边
                MyService.mLlAllc.setBackground(getResources().getDrawable(R.drawable.bg_circle_whrit15copy));
            }
            MyService.mLlAll.setVisibility(View.GONE);
            MyService.mLlAllc.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
