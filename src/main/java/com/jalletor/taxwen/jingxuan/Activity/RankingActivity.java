/*
 * Shows a user's day, week or month ranking screen: a header with their rank and experience, a
 * paged RecyclerView of ranked users filled through RankListPreaenter, and popups for unclaimed
 * awards and for help. operation() sends the first requests, and the presenter answers through the
 * RankListView callbacks such as setData, setListData, setListsData, setIsAway, setAwayList,
 * onSuccess and onError. setData stores rank and experience text for each period, and initTab
 * copies the selected period's pair into Ranknum and Exp. Ranknum, selectTabPosition and pages
 * then make up every list request. Refresh and tab changes go back to page 1 and load-more moves
 * to the next page; a non-empty first page builds a new adapter, while later pages are added to
 * the existing one.
 */
package com.jalletor.taxwen.jingxuan.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.jalletor.taxwen.jingxuan.Activity.information.InforDetailActivity;
import com.jalletor.taxwen.jingxuan.Activity.my.RechargeActivity;
import com.jalletor.taxwen.jingxuan.Adapter.BaseRVACopydapter;
import com.jalletor.taxwen.jingxuan.Base.BaseRVAdapter;
import com.jalletor.taxwen.jingxuan.Base.BaseViewHolder;
import com.jalletor.taxwen.jingxuan.Base.BasemvpActivity;
import com.jalletor.taxwen.jingxuan.Model.AwayListBean;
import com.jalletor.taxwen.jingxuan.Model.HelpArticalBean;
import com.jalletor.taxwen.jingxuan.Model.IsAwayBean;
import com.jalletor.taxwen.jingxuan.Model.NRankListBean;
import com.jalletor.taxwen.jingxuan.Model.PersonRankBean;
import com.jalletor.taxwen.jingxuan.Model.RankListBean;
import com.jalletor.taxwen.jingxuan.Presenter.RankListPreaenter;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.Utils.CircleImageView;
import com.jalletor.taxwen.jingxuan.Utils.Prefer;
import com.jalletor.taxwen.jingxuan.Utils.SystemBarUtils;
import com.jalletor.taxwen.jingxuan.Utils.TranslucentActionBarT;
import com.jalletor.taxwen.jingxuan.Utils.impl.ActionBarClickListener;
import com.jalletor.taxwen.jingxuan.View.RankListView;
import com.jalletor.taxwen.jingxuan.constants.EXTRA;
import com.lzy.okgo.OkGo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves both as the view the presenter calls back and as the click listener for the tabs, the
 * header buttons and the controls inside both popups, so all of those clicks go through onClick.
 */
public class RankingActivity extends BasemvpActivity<RankListView, RankListPreaenter> implements RankListView,
        ActionBarClickListener, View.OnClickListener {
    private LinearLayout mLlBar;
    private TranslucentActionBarT mActionbar;
    private TextView mTvRankingNum, mTvRankingCountrynum,
            mTvRankingPaiming, mTvRankingAllpaihang;
    private RecyclerView mRlRanking;
    private SmartRefreshLayout mSmartrefreshlayout;
    private RankListPreaenter rankListPreaenter;
    private List<NRankListBean.DataBean.RankListBean> mlistsData = new ArrayList<>();
    private TextView mTvRankingToday, mTvRankingWeek, mTvRankingMounth,
            mTvRankingTips;
    private ImageView mIvRankingChosse;

    private RelativeLayout mRelEmpty;
    /**
     * Selected period: 1 is day, 2 is week and 3 is month, as set by the tab clicks. It is sent as
     * the second argument of every getData call from the refresh, load-more and initTab paths.
     */
    private int selectTabPosition = 1;
    private CircleImageView mCiSetting;
    private PopupWindow helppop, awaypop;
    private RelativeLayout mLlAll;
    private BaseRVAdapter adapter;
    /**
     * Rank and experience text for each period, filled by setData. The literal "null" marks a
     * period the server sent no rank for, and the empty string means setData has not answered yet;
     * initTab handles the two cases differently.
     */
    private String Mranknum = "";
    private String Dranknum = "";
    private String Wranknum = "";
    /**
     * Rank and experience of the selected period, copied from the matching pair by initTab and
     * sent as the first getData argument on refresh and load-more.
     */
    private String Ranknum = "";
    private String Mexp = "";
    private String Dexp = "";
    private String Wexp = "";
    private String Exp = "";
    /**
     * Page number of the ranking list, starting at 1. Refresh and initTab reset it and load-more
     * increments it. setListData and setListsData read it to decide whether to build a new adapter
     * (page 1) or append to the current one.
     */
    private int pages = 1;
    private String todayExp = "";
    private String countryPercent = "";
    private String username = "";
    /**
     * Entry source from the intent. "comeback" makes onWindowFocusChanged show the help popup and
     * selects help_pop2 as its layout. Closing the award popup through its root, or the help popup
     * through iv_help_close, sets it to "back".
     */
    private String from = "";
    /**
     * Makes sure onWindowFocusChanged shows the help popup at most once for each instance of this
     * activity.
     */
    private boolean flag = false;
    private TextView mTvAwaypopNums;
    private RecyclerView mRvAwaypop;
    private BaseRVACopydapter popadapter;
    private LinearLayout mLlRankingLingqu;
    /**
     * Unclaimed award count from the last non-zero setIsAway answer, shown in the award popup's
     * counter.
     */
    private int awayCount;
    /**
     * Item type set by getItemViewType in the award popup.
     */
    private int myviewtype;
    /**
     * Backing list of the award popup. It stays one object that is cleared and refilled, because
     * the popup adapters read this field by position inside onBind.
     */
    private List<AwayListBean.DataBean.UserAwardListBean> myuserAwardListBeanList = new ArrayList<>();

    /**
     * Builds the launch intent. The three extras use the same keys that parseIntent reads back.
     */
    public static Intent createIntent(Context context, String todayExp, String countryPercent, String from) {
        Intent intent = new Intent(context, RankingActivity.class);
        intent.putExtra("todayExp", todayExp);
        intent.putExtra("countryPercent", countryPercent);
        intent.putExtra("from", from);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The call order matters: initView must run before operation, which writes into the views,
        // and parseIntent must run before operation, which shows todayExp and countryPercent.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ranking);
        initView();
        parseIntent();
        operation();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the analytics page session, which is paired with the onPause call.
        MobclickAgent.onResume(this);
        // Runs on every resume, so the claim button's visibility is asked for again after
        // returning from another screen, such as the recharge screen.
        setHeader();
        rankListPreaenter.getIsAward(Prefer.getInstance().getUserid());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public RankListPreaenter initPresenter() {
        // The presenter is also kept in rankListPreaenter, which operation and the callbacks call
        // directly. It has to exist before onCreate reaches operation().
        rankListPreaenter = new RankListPreaenter(this);
        return rankListPreaenter;
    }

    private void initView() {
        mLlBar = (LinearLayout) findViewById(R.id.ll_bar);
        mActionbar = (TranslucentActionBarT) findViewById(R.id.actionbar);
        mTvRankingNum = (TextView) findViewById(R.id.tv_ranking_num);
        mTvRankingCountrynum = (TextView) findViewById(R.id.tv_ranking_countrynum);
        mCiSetting = (CircleImageView) findViewById(R.id.ci_setting);
        mTvRankingPaiming = (TextView) findViewById(R.id.tv_ranking_paiming);
        mTvRankingAllpaihang = (TextView) findViewById(R.id.tv_ranking_allpaihang);
        mRlRanking = (RecyclerView) findViewById(R.id.rl_ranking);
        mSmartrefreshlayout = (SmartRefreshLayout) findViewById(R.id.smartrefreshlayout);
        mRelEmpty = findViewById(R.id.rel_empty);
        mTvRankingToday = (TextView) findViewById(R.id.tv_ranking_today);
        mTvRankingWeek = (TextView) findViewById(R.id.tv_ranking_week);
        mTvRankingMounth = (TextView) findViewById(R.id.tv_ranking_mounth);
        mIvRankingChosse = (ImageView) findViewById(R.id.iv_ranking_chosse);
        mTvRankingTips = (TextView) findViewById(R.id.tv_ranking_tips);
        // Only needs a click listener, so it stays a local variable.
        ImageView mIvHuafei = (ImageView) findViewById(R.id.iv_ranking_huafei);
        mLlRankingLingqu = (LinearLayout) findViewById(R.id.ll_ranking_lingqu);
        mTvRankingToday.setOnClickListener(this);
        mTvRankingWeek.setOnClickListener(this);
        mTvRankingMounth.setOnClickListener(this);
        mIvHuafei.setOnClickListener(this);
        mLlRankingLingqu.setOnClickListener(this);
    }

    public void parseIntent() {
        //获取传递过来的数据
        Intent intent = getIntent();
        todayExp = intent.getStringExtra("todayExp");
        countryPercent = intent.getStringExtra("countryPercent");
        // Missing extras come back as null. operation shows todayExp and countryPercent only when
        // they are non-empty.
        from = intent.getStringExtra("from");
    }

    /**
     * 操作
     */
    public void operation() {
        // Registers this activity as the bar's listener, so the bar's taps reach onLeftClick and
        // onRightClick.
        mActionbar.setData("影响排行", R.mipmap.member_back3x, "", 0, "规则", this);
        /*请求网络数据*/
        rankListPreaenter.getPersonRank(Prefer.getInstance().getUserid());
        // The person rank answer comes back in setData, which also requests the first day list.
        // The award count and award list come back in setIsAway and setAwayList.
        rankListPreaenter.getIsAward(Prefer.getInstance().getUserid());
        rankListPreaenter.getAwardList(Prefer.getInstance().getUserid());
        //加载浅色背景
        SystemBarUtils.setStatusBarDarkTheme(this, false);
        mSmartrefreshlayout.setRefreshHeader(new ClassicsHeader(this));
        final ClassicsFooter mClassicsFooter = new ClassicsFooter(this);
        mSmartrefreshlayout.setRefreshFooter(mClassicsFooter);
        // Refresh starts again at page 1 of the current tab. finishRefresh is called right after
        // the request is sent, so the header closes before the answer reaches setListData or
        // setListsData.
        mSmartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                setHeader();
                pages = 1;
                // setListData replaces this list again with the answer's list when it arrives.
                mlistData = new ArrayList<>();
                rankListPreaenter.getData(Ranknum, String.valueOf(selectTabPosition), String.valueOf(pages), "10");
                mSmartrefreshlayout.finishRefresh();
            }
        });

        // Load-more asks for the next page. For example, on the week tab after page 1 it sends
        // getData(Ranknum, "2", "2", "10"). The answer is appended, and in setListsData an empty
        // answer switches the footer to no-more-data.
        mSmartrefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshlayout) {
                setHeader();
                pages++;
                rankListPreaenter.getData(Ranknum, String.valueOf(selectTabPosition), String.valueOf(pages), "10");
                mSmartrefreshlayout.finishLoadMore();
            }
        });

        if (!TextUtils.isEmpty(todayExp)) {
            mTvRankingNum.setText(todayExp);
        }

        if (!TextUtils.isEmpty(countryPercent)) {
            mTvRankingCountrynum.setText(countryPercent);
        }

        // Vertical list of ranking rows. The adapter itself is attached later, by whichever list
        // callback receives page 1.
        mRlRanking.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // Avatar options for the header image in setData. The row binders in setListData and
        // setListsData overwrite this same field with no-cache options, so header loads after the
        // first bound row use those options.
        options = new RequestOptions()
                .error(R.drawable.login_header2x)
                .placeholder(R.drawable.login_header2x);

    }

    /**
     * Copies the selected period's rank and experience into Ranknum and Exp, shows them, and
     * requests page 1 when a rank exists. For example, on tab 2 with Wranknum "15" and Wexp "320",
     * the header shows 15 and 320 and getData("15", "2", "1", "10") is sent.
     */
    public void initTab() {
        //选择排行
        if (selectTabPosition == 1) {
            Ranknum = Dranknum;
            Exp = Dexp;
        } else if (selectTabPosition == 2) {
            Ranknum = Wranknum;
            Exp = Wexp;
        } else {
            //选择本月
            Ranknum = Mranknum;
            Exp = Mexp;
        }

        // The "null" marker from setData is shown as 0. An empty Exp, meaning setData has not
        // answered yet, is shown as it is.
        if (Exp.equals("null")) {
            mTvRankingAllpaihang.setText("0");
        } else {
            mTvRankingAllpaihang.setText(Exp);
        }
        //排行榜不为空的时候
        if (!TextUtils.isEmpty(Ranknum)) {
            // A period without a rank shows "--" and an emptied list instead of requesting one.
            if (Ranknum.equals("null")) {
                mTvRankingPaiming.setText("--");
                mlistData.clear();
                try {
                    // adapter stays null until a first page has been loaded, so the catch also
                    // covers a tab change made before any list arrived.
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                pages = 1;
                rankListPreaenter.getData(Ranknum, String.valueOf(selectTabPosition), String.valueOf(pages), "10");
                mTvRankingPaiming.setText(Ranknum);
            }
        } else {
            // An empty Ranknum means setData has not filled this period yet; it is handled the
            // same way as the "null" case.
            mTvRankingPaiming.setText("--");
            mlistData.clear();
            try {
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onLeftClick() {
        // Closes the screen, then runs the same XuanChuangOperation step that onClick runs after
        // every click.
        finish();
        XuanChuangOperation(this);
    }

    @Override
    public void onRightClick() {
        // Without a stored user id, the rules button leads to login first.
        if (TextUtils.isEmpty(Prefer.getInstance().getUserid())) {
            startActivity(new Intent(this, VerificationLoginActivity.class));
        } else {
            startActivity(new Intent(this, AchievementActivity.class));
        }
    }

    @Override
    public void onClick(View v) {
        // Each tab case recolours the three labels, sets the tip text and tab image, empties
        // mlistsData and reloads through initTab. Every case, including an id not listed here,
        // ends with XuanChuangOperation after the switch.
        switch (v.getId()) {
            //排行,日
            case R.id.tv_ranking_today:
                //tab点击事件
                mTvRankingToday.setTextColor(getResources().getColor(R.color.maincolor));
                mTvRankingWeek.setTextColor(getResources().getColor(R.color.guigetext));
                mTvRankingMounth.setTextColor(getResources().getColor(R.color.guigetext));
                mTvRankingTips.setText(R.string.hint440);
                mIvRankingChosse.setImageResource(R.drawable.rank_today2x);
                // Day tab; the week and month cases below use 2 and 3.
                selectTabPosition = 1;
                mlistsData.clear();
                initTab();
                break;
            //排行,周
            case R.id.tv_ranking_week:
                mTvRankingToday.setTextColor(getResources().getColor(R.color.guigetext));
                mTvRankingWeek.setTextColor(getResources().getColor(R.color.maincolor));
                mTvRankingMounth.setTextColor(getResources().getColor(R.color.guigetext));
                mTvRankingTips.setText(R.string.hint441);
                mIvRankingChosse.setImageResource(R.drawable.rank_week2x);
                selectTabPosition = 2;
                mlistsData.clear();
                initTab();
                break;
            //排行,月
            case R.id.tv_ranking_mounth:
                mTvRankingToday.setTextColor(getResources().getColor(R.color.guigetext));
                mTvRankingWeek.setTextColor(getResources().getColor(R.color.guigetext));
                mTvRankingMounth.setTextColor(getResources().getColor(R.color.maincolor));
                mTvRankingTips.setText(R.string.hint442);
                mIvRankingChosse.setImageResource(R.drawable.rank_mounth2x);
                selectTabPosition = 3;
                mlistsData.clear();
                initTab();
                break;
            //帮助关闭
            case R.id.tv_helpstart_close:
                helppop.dismiss();
                break;
            //进入帮助
            case R.id.iv_helpstart:
                // Opens the help article page with an empty id, then closes the popup.
                startActivity(InforDetailActivity.createIntent(this, "", "help"));
                helppop.dismiss();
                break;
            case R.id.ll_all:
                // Tapping the popup's root closes it and sets from to "back", so any later helpPop
                // call uses the default help_pop layout.
                awaypop.dismiss();
                from = "back";
                break;
            case R.id.iv_awaypop_close:
                awaypop.dismiss();
                break;
            //充值
            case R.id.iv_ranking_huafei:
                startActivity(new Intent(this, RechargeActivity.class));
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            //领取
            case R.id.ll_ranking_lingqu:
                rankListPreaenter.getIsAward(Prefer.getInstance().getUserid());
                rankListPreaenter.getAwardList(Prefer.getInstance().getUserid());
                // The popup is built from the list and count held right now. The results of the
                // two requests above update myuserAwardListBeanList and this adapter later.
                AwayPop();
                break;
            case R.id.iv_help_close:
                helppop.dismiss();
                from = "back";
                break;
        }
        // Runs after every click that reaches this listener, whether or not the switch matched its
        // id.
        XuanChuangOperation(this);
    }

    /**
     * 领取弹出框
     */
    private void AwayPop() {
        // Builds a new full-screen popup on each call and replaces awaypop and the popup views
        // held in fields. setIsAway and onSuccess later write to whichever instance is current.
        ImageView iv_awaypop_close;
        View view = LayoutInflater.from(this).inflate(R.layout.away_pop, null);
        awaypop = new PopupWindow(view);
        awaypop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        awaypop.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        awaypop.setOutsideTouchable(true);
        awaypop.setFocusable(true);
        BitmapDrawable bitmapDrawable = new BitmapDrawable();
        awaypop.setBackgroundDrawable(bitmapDrawable);
        view.setFocusableInTouchMode(true);
        mLlAll = (RelativeLayout) view.findViewById(R.id.ll_all);
        iv_awaypop_close = (ImageView) view.findViewById(R.id.iv_awaypop_close);
        mTvAwaypopNums = (TextView) view.findViewById(R.id.tv_awaypop_nums);
        mRvAwaypop = (RecyclerView) view.findViewById(R.id.rv_awaypop);

        mLlAll.setOnClickListener(this);
        iv_awaypop_close.setOnClickListener(this);
        // Anchored directly below mLlBar.
        awaypop.showAsDropDown(mLlBar);
        // Shows the count from the last non-zero setIsAway answer, or 0 if none has arrived yet.
        mTvAwaypopNums.setText(String.valueOf(awayCount));
        mRvAwaypop.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // The adapter reads myuserAwardListBeanList directly by position, which is why setAwayList
        // refills that same list object rather than replacing it.
        popadapter = new BaseRVACopydapter(this, myuserAwardListBeanList) {
            @Override
            public void onBind(BaseViewHolder holder, final int position) {
                if (myuserAwardListBeanList.get(position).getIsReceived() == 1) {
                    //可领取
                    holder.getTextView(R.id.tv_awaypopitem_ranknumname).setText(myuserAwardListBeanList.get(position).getRankNumName());
                    holder.getTextView(R.id.tv_awaypopitem_score).setText(String.valueOf(myuserAwardListBeanList.get(position).getScore()));
                    holder.getTextView(R.id.tv_awaypopitem_date).setText(myuserAwardListBeanList.get(position).getValidTimeStr());
                    holder.getImageView(R.id.iv_awaypopitem_lingqu).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Sends a claim to the presenter for this award's id.
                            rankListPreaenter.getAwayScore(Prefer.getInstance().getUserid(), String.valueOf(myuserAwardListBeanList.get(position).getId()));
                        }
                    });
                } else {
                    //不可领取
                    holder.getTextView(R.id.tv_awaypopitem_data).setText(myuserAwardListBeanList.get(position).getValidTimeStr());
                    holder.getTextView(R.id.tv_awaypopitem_title).setText(myuserAwardListBeanList.get(position).getRankNumName());
                    holder.getImageView(R.id.iv_awaypopitem_huafei).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens recharge with the slide animation and closes the award popup.
                            startActivity(new Intent(RankingActivity.this, RechargeActivity.class));
                            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                            awaypop.dismiss();
                        }
                    });
                }
            }

            @Override
            public int getItemViewType(int position) {
                // Received items (isReceived == 1) use item layout 1 with the claim button; all
                // others use layout 2 with the recharge button. onBind picks its branch from
                // the same item's isReceived.
                if (myuserAwardListBeanList.get(position).getIsReceived() == 1) {
                    myviewtype = 1;
                } else {
                    myviewtype = 2;
                }
                return myviewtype;
            }

            @Override
            public int getLayoutId(int viewType) {
                // viewType comes from getItemViewType above: 1 gives the claim row layout, and any
                // other value gives the recharge row layout.
                if (viewType == 1) {
                    return R.layout.away_pop_litstitem1;
                }
                return R.layout.away_pop_litstitem2;
            }
        };

        mRvAwaypop.setAdapter(popadapter);
    }

    /**
     * 帮助弹出框
     */
    private void helpPop() {
        // Builds and shows the help popup. A "comeback" entry gets help_pop2 with a single close
        // button, and any other entry gets help_pop with a start control and a close control, all
        // routed to onClick.
        View view;
        if (from.equals("comeback")) {
            view = LayoutInflater.from(this).inflate(R.layout.help_pop2, null);
        } else {
            view = LayoutInflater.from(this).inflate(R.layout.help_pop, null);
        }
        helppop = new PopupWindow(view);
        helppop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        helppop.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        helppop.setOutsideTouchable(true);
        helppop.setFocusable(true);
        BitmapDrawable bitmapDrawable = new BitmapDrawable();
        helppop.setBackgroundDrawable(bitmapDrawable);
        // Clipping is turned off so the popup may extend past the screen edges.
        helppop.setClippingEnabled(false);
        view.setFocusableInTouchMode(true);
        mLlAll = (RelativeLayout) view.findViewById(R.id.ll_all);
        if (from.equals("comeback")) {
            ImageView mIvHelpClose = (ImageView) view.findViewById(R.id.iv_help_close);
            mIvHelpClose.setOnClickListener(this);
        } else {
            ImageView mIvHelpStart = (ImageView) view.findViewById(R.id.iv_helpstart);
            TextView mTvHelpstartClose = (TextView) view.findViewById(R.id.tv_helpstart_close);
            mIvHelpStart.setOnClickListener(this);
            mTvHelpstartClose.setOnClickListener(this);
        }
        helppop.showAsDropDown(mLlBar);
    }

    /**
     * Stores each of the three periods as rank and experience text, or as the "null" marker when
     * the server sends no rank for that period. String.valueOf also turns a null reference into
     * the text "null", which the later "null" checks treat in the same way.
     */
    @Override
    public void setData(PersonRankBean data) {
        if (data.getData().getUserDayRank() == null) {
            Dranknum = "null";
            Dexp = "null";
        } else {
            Dranknum = String.valueOf(data.getData().getUserDayRank().getRankNum());
            Dexp = String.valueOf(data.getData().getUserDayRank().getExp());
            if (data.getData().getUserDayRank().getHeadImg() == null) {
                mCiSetting.setImageDrawable(getDrawable(R.drawable.login_header2x));
            } else {
                // Each present period loads its avatar into the same header view. Glide replaces
                // an earlier request on the same view, so when all three periods are present the
                // month image is the last one applied.
                Glide.with(RankingActivity.this).load(EXTRA.HTTP + data.getData().getUserDayRank().getHeadImg()).apply(options).into(mCiSetting);
            }
            Ranknum = Dranknum;
            // Only the day branch loads a list and fills the rank header, because day is the
            // starting tab. It always asks for period "1", using the current value of pages.
            rankListPreaenter.getData(Ranknum, "1", String.valueOf(pages), "10");
            mTvRankingPaiming.setText(Ranknum);
            if (Dexp.equals("null")) {
                mTvRankingAllpaihang.setText("0");
            } else {
                mTvRankingAllpaihang.setText(Dexp);
            }
        }
        if (data.getData().getUserWeekRank() == null) {
            Wranknum = "null";
            Wexp = "null";
        } else {
            Wranknum = String.valueOf(data.getData().getUserWeekRank().getRankNum());
            Wexp = String.valueOf(data.getData().getUserWeekRank().getExp());
            if (data.getData().getUserWeekRank().getHeadImg() == null) {
                mCiSetting.setImageDrawable(getDrawable(R.drawable.login_header2x));
            } else {
                Glide.with(RankingActivity.this).load(EXTRA.HTTP + data.getData().getUserWeekRank().getHeadImg()).apply(options).into(mCiSetting);
            }
        }
        if (data.getData().getUserMonthRank() == null) {
            Mranknum = "null";
            Mexp = "null";
        } else {
            Mranknum = String.valueOf(data.getData().getUserMonthRank().getRankNum());
            Mexp = String.valueOf(data.getData().getUserMonthRank().getExp());
            if (data.getData().getUserMonthRank().getHeadImg() == null) {
                mCiSetting.setImageDrawable(getDrawable(R.drawable.login_header2x));
            } else {
                Glide.with(RankingActivity.this).load(EXTRA.HTTP + data.getData().getUserMonthRank().getHeadImg()).apply(options).into(mCiSetting);
            }
        }
    }

    /**
     * List from the last setListData answer. setListData replaces it, and initTab clears it.
     */
    private List<RankListBean.DataBean> mlistData = new ArrayList<>();


    @Override
    public void setListData(final List<RankListBean.DataBean> listData) {
        // The presenter's list is kept by reference. An empty first page switches to the empty
        // view.
        mlistData = listData;
        if (mlistData.size() == 0 && pages == 1) {
            mRelEmpty.setVisibility(View.VISIBLE);
            mSmartrefreshlayout.setVisibility(View.GONE);
        } else {
            mRelEmpty.setVisibility(View.GONE);
            mSmartrefreshlayout.setVisibility(View.VISIBLE);
            // Page 1 builds a new adapter around this list. Later pages append with addDataLs, so
            // page 2's rows follow page 1's rows in the same adapter.
            if (pages == 1) {
                adapter = new BaseRVAdapter(this, mlistData) {
                    @Override
                    public int getLayoutId(int viewType) {
                        return R.layout.ranking_item;
                    }

                    @Override
                    public void onBind(BaseViewHolder holder, final int position) {
                        // onBind reads listData, the list captured when this adapter was built,
                        // not the mlistData field.
                        if (listData.get(position).getHeadImg() == null) {
                            holder.getImageView(R.id.ci_setting).setImageResource(R.drawable.login_header2x);
                        } else {
                            // Rebuilt on every bind with memory and disk caching turned off, so
                            // avatars are fetched again. This also overwrites the shared options
                            // field.
                            options = new RequestOptions()
                                    .error(R.drawable.login_header2x)
                                    .skipMemoryCache(true)
                                    .diskCacheStrategy(DiskCacheStrategy.NONE);
                            Glide.with(RankingActivity.this).load(EXTRA.HTTP + listData.get(position).getHeadImg()).apply(options).into(holder.getImageView(R.id.ci_setting));
                        }
                        holder.getTextView(R.id.tv_rankitem_no).setText(String.valueOf(listData.get(position).getRankNum()));
                        holder.getTextView(R.id.tv_rankite_name).setText(listData.get(position).getNickname());
                        holder.getTextView(R.id.tv_rankite_paiming).setText(String.valueOf(listData.get(position).getExp()));
                        // The signed-in user's own row is shown in maincolor. Rows are recycled,
                        // so the else branch has to reset the colour, or a reused row would stay
                        // highlighted.
                        if (Prefer.getInstance().getUserid().equals(String.valueOf(listData.get(position).getUserId()))) {
                            holder.getTextView(R.id.tv_rankite_name).setTextColor(getResources().getColor(R.color.maincolor));
                        } else {
                            holder.getTextView(R.id.tv_rankite_name).setTextColor(getResources().getColor(R.color.guigetext));

                        }
                    }
                };
                mRlRanking.setAdapter(adapter);
            } else {
                adapter.addDataLs(mlistData);
            }
        }
    }

    /**
     * Follows the same flow as setListData for NRankListBean rows, with two differences: an empty
     * first page still gets an adapter, and an empty later page turns on no-more-data instead of
     * being appended.
     */
    @Override
    public void setListsData(final List<NRankListBean.DataBean.RankListBean> listsData) {
        mlistsData = listsData;
        if (pages == 1) {
            if (mlistsData.size() == 0) {
                mRelEmpty.setVisibility(View.VISIBLE);
                mSmartrefreshlayout.setVisibility(View.GONE);
            } else {
                mRelEmpty.setVisibility(View.GONE);
                mSmartrefreshlayout.setVisibility(View.VISIBLE);
            }
        } else {
            mRelEmpty.setVisibility(View.GONE);
            mSmartrefreshlayout.setVisibility(View.VISIBLE);
        }
        if (pages == 1) {
            adapter = new BaseRVAdapter(this, mlistsData) {
                @Override
                public int getLayoutId(int viewType) {
                    return R.layout.ranking_item;
                }

                @Override
                public void onBind(BaseViewHolder holder, final int position) {
                    if (listsData.get(position).getHeadImg() == null) {
                        holder.getImageView(R.id.ci_setting).setImageResource(R.drawable.login_header2x);
                    } else {
                        options = new RequestOptions()
                                .error(R.drawable.login_header2x)
                                .skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.NONE);
                        Glide.with(RankingActivity.this).load(EXTRA.HTTP + listsData.get(position).getHeadImg()).apply(options).into(holder.getImageView(R.id.ci_setting));
                    }
                    holder.getTextView(R.id.tv_rankitem_no).setText(String.valueOf(listsData.get(position).getRankNum()));
                    holder.getTextView(R.id.tv_rankite_name).setText(listsData.get(position).getNickname());
                    holder.getTextView(R.id.tv_rankite_paiming).setText(String.valueOf(listsData.get(position).getExp()));
                    if (Prefer.getInstance().getUserid().equals(String.valueOf(listsData.get(position).getUserId()))) {
                        holder.getTextView(R.id.tv_rankite_name).setTextColor(getResources().getColor(R.color.maincolor));
                    } else {
                        holder.getTextView(R.id.tv_rankite_name).setTextColor(getResources().getColor(R.color.guigetext));
                    }
                }
            };
            mRlRanking.setAdapter(adapter);
        } else {
            if (mlistsData.size() != 0) {
                adapter.addDataLs(mlistsData);
            } else {
                mSmartrefreshlayout.setNoMoreData(true);
                // REFRESH_FOOTER_NOTHING is a static field of ClassicsFooter, so this text is
                // shared by every ClassicsFooter in the process.
                ClassicsFooter.REFRESH_FOOTER_NOTHING = "没有更多数据了";
            }
        }
    }

    /**
     * Required by RankListView; this screen does nothing here.
     */
    @Override
    public void onFinsh() {

    }

    @Override
    public void setIsAway(IsAwayBean isAwayBean) {
        // A zero count hides the claim button and leaves awayCount at its previous value.
        if (isAwayBean.getData().getCount() == 0) {
            mLlRankingLingqu.setVisibility(View.GONE);
        } else {
            mLlRankingLingqu.setVisibility(View.VISIBLE);
            awayCount = isAwayBean.getData().getCount();
            try {
                // mTvAwaypopNums is null until AwayPop has run once, and the catch covers that
                // case. AwayPop sets the same text from awayCount when it builds the popup.
                mTvAwaypopNums.setText(String.valueOf(awayCount));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setAwayList(List<AwayListBean.DataBean.UserAwardListBean> userAwardListBeanList) {
        // Cleared and refilled in place rather than reassigned, because the popup adapters read
        // this field's list.
        myuserAwardListBeanList.clear();
        myuserAwardListBeanList.addAll(userAwardListBeanList);
        // popadapter is null until AwayPop first builds it.
        if (popadapter != null) {
            popadapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setHelpArtical(HelpArticalBean articalBean) {
        // Opens the help article using the id the presenter returned.
        startActivity(InforDetailActivity.createIntent(this, articalBean.getData().getId(), "help"));
    }

    @Override
    public void onSuccess(int type) {
        // For type 4, shows the status message, empties the award list, asks for it again and
        // rebuilds the popup adapter on the same list. The new items arrive later through
        // setAwayList.
        if (type == 4) {
            Toast.makeText(this, EXTRA.STATUSMESSAGES, Toast.LENGTH_SHORT).show();
            myuserAwardListBeanList.clear();
            rankListPreaenter.getAwardList(Prefer.getInstance().getUserid());
            try {
                // Uses the same binding as in AwayPop. If the popup was never opened, mRvAwaypop
                // is null, setAdapter throws, and the catch ends this step.
                popadapter = new BaseRVACopydapter(this, myuserAwardListBeanList) {
                    @Override
                    public void onBind(BaseViewHolder holder, final int position) {
                        if (myuserAwardListBeanList.get(position).getIsReceived() == 1) {
                            //可领取
                            holder.getTextView(R.id.tv_awaypopitem_ranknumname).setText(myuserAwardListBeanList.get(position).getRankNumName());
                            holder.getTextView(R.id.tv_awaypopitem_score).setText(String.valueOf(myuserAwardListBeanList.get(position).getScore()));
                            holder.getTextView(R.id.tv_awaypopitem_date).setText(myuserAwardListBeanList.get(position).getValidTimeStr());
                            holder.getImageView(R.id.iv_awaypopitem_lingqu).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    rankListPreaenter.getAwayScore(Prefer.getInstance().getUserid(), String.valueOf(myuserAwardListBeanList.get(position).getId()));
                                }
                            });
                        } else {
                            //不可领取
                            holder.getTextView(R.id.tv_awaypopitem_data).setText(myuserAwardListBeanList.get(position).getValidTimeStr());
                            holder.getTextView(R.id.tv_awaypopitem_title).setText(myuserAwardListBeanList.get(position).getRankNumName());
                            holder.getImageView(R.id.iv_awaypopitem_huafei).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startActivity(new Intent(RankingActivity.this, RechargeActivity.class));
                                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                    awaypop.dismiss();
                                }
                            });
                        }
                    }

                    @Override
                    public int getItemViewType(int position) {
                        if (myuserAwardListBeanList.get(position).getIsReceived() == 1) {
                            myviewtype = 1;
                        } else {
                            myviewtype = 2;
                        }
                        return myviewtype;
                    }

                    @Override
                    public int getLayoutId(int viewType) {
                        if (viewType == 1) {
                            return R.layout.away_pop_litstitem1;
                        }
                        return R.layout.away_pop_litstitem2;
                    }
                };

                mRvAwaypop.setAdapter(popadapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError(int type) {
        // Only type 4 is reported, with the same status message used on success.
        if (type == 4) {
            Toast.makeText(this, EXTRA.STATUSMESSAGES, Toast.LENGTH_SHORT).show();
        }
    }

    //创建视图
    public View createView(int numcolor, int color, String string) {
        TextView textView = new TextView(this);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 100);
        textView.setLayoutParams(params);
        int color1 = getResources().getColor(color);
        textView.setBackgroundColor(color1);
        textView.setText(string);
        int numcolor1 = getResources().getColor(numcolor);
        textView.setTextColor(numcolor1);
        textView.setTextSize(15f);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus changes happen repeatedly, including when the help popup takes focus. flag limits
        // the popup to the first change on a "comeback" entry, when the anchor view is already
        // attached to a window.
        if (from.equals("comeback")) {
            if (flag == false) {
                helpPop();
                flag = true;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the OkGo requests tagged with this activity when it is destroyed.
        OkGo.getInstance().cancelTag(this);
    }

}
