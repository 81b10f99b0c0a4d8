/*
 * Runs the advanced statute search screen: an input layout with title, content, document number,
 * issuing office and a time range, and a result layout with a paged list and a collapsible refine
 * panel that holds a second copy of the same fields. The search buttons, the keyboard and a tapped
 * history row each show a LordingPop, cancel pending "content" requests and call the presenter's
 * getListdata or getListdatacopy. The presenter answers through setListData, and onSuccess(0)
 * stops the spinner. Main searches copy their fields into the refine panel, because refresh,
 * load-more and refine searches all read only the refine fields through searchRefined. Each
 * search's conditions are kept as SeachHistory entries in Prefer as JSON, shown newest first, and
 * can be replayed or deleted.
 */
package com.jalletor.taxwen.jingxuan.Activity.information;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalletor.taxwen.jingxuan.Activity.pop.ScreenPopActivity;
import com.jalletor.taxwen.jingxuan.Base.BaseRVAdapter;
import com.jalletor.taxwen.jingxuan.Base.BaseViewHolder;
import com.jalletor.taxwen.jingxuan.Base.BasemvpActivity;
import com.jalletor.taxwen.jingxuan.Bean.SeachHistory;
import com.jalletor.taxwen.jingxuan.Model.SeniorStatuteBean;
import com.jalletor.taxwen.jingxuan.MyApplication;
import com.jalletor.taxwen.jingxuan.Presenter.SeniorStatutePresenter;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.Utils.Prefer;
import com.jalletor.taxwen.jingxuan.Utils.SystemBarUtils;
import com.jalletor.taxwen.jingxuan.Utils.TimeUtils;
import com.jalletor.taxwen.jingxuan.View.SeniorStatuteView;
import com.lzy.okgo.OkGo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import razerdp.basepopup.BasePopupWindow;

/**
 * 高级查询法规页面
 */
public class SeniorStatuteActivity extends BasemvpActivity<SeniorStatuteView, SeniorStatutePresenter> implements SeniorStatuteView, View.OnClickListener {

    /**
     * The same object initPresenter returns; every search in this activity calls the presenter
     * through this field.
     */
    private SeniorStatutePresenter seniorStatutePresenter;
    private ImageView mIvSeniorStatuteIcon, mIvSeniorStatueTaxHelps;
    private RecyclerView mRlvSeniorStatute;
    /**
     * True while the refine panel (mLlSeniorStatuteComplete) is open; the corner icon flips it,
     * and refine searches set it back to false after closing the panel.
     */
    private boolean ischognzhi = false;
    private LinearLayout mLlSeniorStatuteResult;
    private LinearLayout mLlSeniorStatuteContent;
    private LinearLayout mLlSeniorStatuteContentcopy;
    private LinearLayout mLlSeniorStatuteInput;
    private LinearLayout mLlSeniorStatuteComplete;
    private LinearLayout mLlSeniorTime;
    private LinearLayout mLlSeniosTimecopy;
    private LinearLayout mLlSeniorNixiang;
    private LinearLayout mLlSeniorNixiangcapoy;
    private EditText mEtSeniorStatuteTitle;
    private EditText mEtSeniorStatuteNumber;
    private EditText mEtSeniorStatuteOffice;
    private EditText mEtSeniorStatuteContent;
    private EditText mEtSeniorStatuteRetitle;
    private EditText mEtSeniorStatuteRenumber;
    private EditText mEtSeniorStatuteRejiguan;
    private EditText mEtSeniorStatuteRecontent;
    /**
     * Result-list adapter, built anew for each page-1 reply and appended to for later pages.
     */
    private BaseRVAdapter adapter;
    private TextView mTvSeniorStatuteResult;
    private TextView mTvSeniorStatuteNotall;
    private TextView mTvSeniorStatuteAll;
    private TextView mTvSeniorStatuteNotallcopy;
    private TextView mTvSeniorStatuteAllcopy;
    private TextView mTvSeniorStatueResultnumber;
    private TextView mTvSeniorStatueTitless;
    private TextView mTvSeniorStatuteRetimeend;
    private TextView mTvSeniorStatuteRetimestart;
    private TextView mTvSeniorStatuteTimestart;
    private TextView mTvSeniorStatuteTimeend;
    private RecyclerView mRvHistory;
    /**
     * Built anew each time isHaveHistoryData finds stored history.
     */
    private BaseRVAdapter historyadapter;
    private SmartRefreshLayout mSmartrefreshlayout;
    private TextView mTvSeniorStatuteTitlecc;
    private TipPop tipPops;
    /**
     * Rotation of the most recently built LordingPop; onSuccess(0) and the popup's close area end
     * it.
     */
    private ObjectAnimator objectAnimator;
    /**
     * Most recently shown loading popup; onSuccess(0) dismisses it.
     */
    private LordingPop lordingPops;
    /**
     * Page index, starting at 1, sent to the presenter with a fixed page size of "10"; searches
     * reset it to 1, load-more raises it, and setListData builds a fresh adapter only when it is
     * 1.
     */
    private int pages = 1;

    /**
     * Picked times with every "/" removed; starttime and endtime belong to the input layout,
     * restarttime and reendtime to the refine panel. An empty string means no time, and the
     * empty-conditions checks treat it that way.
     */
    private String starttime = "", endtime = "", restarttime = "", reendtime = "";
    /**
     * Mode string sent with each request: the query buttons and Enter set "1", the reverse buttons
     * set "2". Refresh and load-more resend whatever was set last, so before any search it is
     * still "0".
     */
    private String solrType = "0";
    private List<SeachHistory> historydata;
    /**
     * Working copy of the stored history; addHistoryData and isHaveHistoryData replace it with a
     * fresh Gson parse each time, and the history adapter binds to it in reversed order.
     */
    private List<SeachHistory> historydatacopy;
    /**
     * Scratch list for deleteHistoryData, refilled from Prefer on each delete.
     */
    private List<SeachHistory> historydatadele;
    /**
     * Condition summary shown after "检索条件：" in setListData; each search rebuilds it by joining its
     * fields with single spaces.
     */
    private String jiansou = "";

    private SeachHistory seachHistory;
    /**
     * Set once a refine time is picked; from then on searchRefined keeps restarttime or reendtime
     * as picked instead of rereading the text view. Nothing in this class sets them back to false.
     */
    private boolean isReChooseStartTime = false, isReChooseEndTime = false;
    /**
     * True after a search from the input layout; back, by button or key, then returns to the input
     * layout instead of finishing, and clears it.
     */
    private boolean ischaxun = false;
    /**
     * Chooses the highlight source in result rows: true highlights from the main title field (or
     * searchtext), false from the refine title field.
     */
    private boolean isMainSearch = true;
    /**
     * Guards the Enter key against starting two searches; see the note in EnterEnnter.
     */
    private boolean issearched = false;
    /**
     * Highlight terms, rebuilt on each row bind when the main title holds a space.
     */
    private List<String> keycode = new ArrayList<>();
    /**
     * Title of the last history entry tapped; used for highlighting only when the main title field
     * is empty.
     */
    private String searchtext;
    /**
     * True in all-valid mode: the content row is hidden and, when content is empty, the title is
     * sent again as the content argument. False shows the extra rows and sends content as typed.
     */
    private boolean ischanggui = true;

    @Override
    public SeniorStatutePresenter initPresenter() {
        // Kept in a field as well as returned, since every search path calls the presenter through
        // seniorStatutePresenter.
        seniorStatutePresenter = new SeniorStatutePresenter(this);
        return seniorStatutePresenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_senior_statute);
        // The three history lists must exist before operation runs, because isHaveHistoryData
        // there starts by clearing historydatacopy.
        historydata = new ArrayList<>();
        historydatacopy = new ArrayList<>();
        historydatadele = new ArrayList<>();
        // Empty searchtext means there is no history title to highlight.
        searchtext = "";

        initView();

        operation();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng session tracking, paired with MobclickAgent.onPause below.
        MobclickAgent.onResume(this);
        setHeader();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Looks up every view once into fields and routes all clickable ones to the single onClick
     * switch. The history list gets its layout manager here, while its adapter is set later by
     * isHaveHistoryData.
     */
    private void initView() {

        mIvSeniorStatueTaxHelps = findViewById(R.id.iv_nxhelp);    //帮助
        mLlSeniorTime = findViewById(R.id.ll_senior_time);    //搜索时间段子布局
        mLlSeniorNixiang = findViewById(R.id.ll_senior_nixiang);   //搜索匹配子布局
        mLlSeniosTimecopy = findViewById(R.id.ll_senios_timecopy);   //时间
        RelativeLayout mrlbacks = findViewById(R.id.lay_actionbar_left);     //返回
        mRlvSeniorStatute = findViewById(R.id.rlv_senior_statute);       //详细
        mSmartrefreshlayout = findViewById(R.id.smartrefreshlayout);      //刷新
        mTvSeniorStatuteAll = findViewById(R.id.tv_senior_statute_all);         //全部有效
        mIvSeniorStatuteIcon = findViewById(R.id.iv_senior_statute_icon);       //右上角排列
        mLlSeniorNixiangcapoy = findViewById(R.id.ll_senior_nixiangcapoy);        //倒叙
        mLlSeniorStatuteInput = findViewById(R.id.ll_senior_statute_input);     //整体输入布局
        mEtSeniorStatuteTitle = findViewById(R.id.et_senior_statute_title);     //输入框
        TextView mTvSeniorStatuteReset = findViewById(R.id.tv_senior_statute_reset);        //清空检索条件
        TextView mTvSeniorStatuteQuery = findViewById(R.id.tv_senior_statute_query);        //执行检索详细
        mTvSeniorStatuteResult = findViewById(R.id.tv_senior_statute_result);       //条件显示
        mEtSeniorStatuteNumber = findViewById(R.id.et_senior_statute_number);   //发文号
        mEtSeniorStatuteOffice = findViewById(R.id.et_senior_statute_office);   //发文机关
        mLlSeniorStatuteResult = findViewById(R.id.ll_senior_statute_result);    //变化布局
        mTvSeniorStatuteNotall = findViewById(R.id.tv_senior_statute_notall);       //非全部有效
        mTvSeniorStatueTitless = findViewById(R.id.tv_senior_statue_titless);       //详细名称
        mTvSeniorStatuteTimeend = findViewById(R.id.tv_senior_statute_timeend);        //显示结束时间
        mTvSeniorStatuteTitlecc = findViewById(R.id.tv_senior_statute_titlecc);   //搜索范围文字
        mTvSeniorStatuteAllcopy = findViewById(R.id.tv_senior_statute_allcopy);    //秒变全部有效
        mLlSeniorStatuteContent = findViewById(R.id.ll_senior_statute_content);    //正文布局
        mEtSeniorStatuteContent = findViewById(R.id.et_senior_statute_content);     //正文输入框
        TextView mTvSeniorStatuteRereset = findViewById(R.id.tv_senior_statute_rereset);     //重新输入清空选择条件
        mEtSeniorStatuteRetitle = findViewById(R.id.et_senior_statute_retitle);     //重新输入标题
        TextView mTvSeniorStatuteRequery = findViewById(R.id.tv_senior_statute_requery);    //重新检索
        mEtSeniorStatuteRenumber = findViewById(R.id.et_senior_statute_renumber);    //重新输入发文号
        mLlSeniorStatuteComplete = findViewById(R.id.ll_senior_statute_complete);       //重新检索子布局
        mEtSeniorStatuteRejiguan = findViewById(R.id.et_senior_statute_rejiguan);    //重新输入发文机关
        mEtSeniorStatuteRecontent = findViewById(R.id.et_senior_statute_recontent);     //重新输入正文
        mTvSeniorStatuteTimestart = findViewById(R.id.tv_senior_statute_timestart);        //详细显示开始时间
        mTvSeniorStatuteRetimeend = findViewById(R.id.tv_senior_statute_retimeend);         //重新显示结束时间
        mTvSeniorStatuteNotallcopy = findViewById(R.id.tv_senior_statute_notallcopy);          //秒变非全部有效
        mTvSeniorStatuteRetimestart = findViewById(R.id.tv_senior_statute_retimestart);         //重新显示开始时间
        mTvSeniorStatueResultnumber = findViewById(R.id.tv_senior_statue_resultnumber);      //共为您找到条数
        mLlSeniorStatuteContentcopy = findViewById(R.id.ll_senior_statute_contentcopy);    //详细正文布局
        TextView mTvSeniorStatuteReversequery = findViewById(R.id.tv_senior_statute_reversequery);      //详细倒序
        TextView mTvSeniorStatueReverseCquery = findViewById(R.id.tv_senior_statute_rereversequery);     //重新倒序


        // All these views share this activity's onClick, which tells them apart by view id; a view
        // left out here never reaches its case.
        mTvSeniorStatueReverseCquery.setOnClickListener(this);
        mTvSeniorStatuteReversequery.setOnClickListener(this);
        mTvSeniorStatuteRetimestart.setOnClickListener(this);
        mTvSeniorStatuteNotallcopy.setOnClickListener(this);
        mTvSeniorStatuteTimestart.setOnClickListener(this);
        mTvSeniorStatuteRetimeend.setOnClickListener(this);
        mTvSeniorStatuteRequery.setOnClickListener(this);
        mTvSeniorStatuteRereset.setOnClickListener(this);
        mTvSeniorStatuteTimeend.setOnClickListener(this);
        mTvSeniorStatuteAllcopy.setOnClickListener(this);
        mTvSeniorStatuteNotall.setOnClickListener(this);
        mTvSeniorStatuteResult.setOnClickListener(this);
        mTvSeniorStatuteQuery.setOnClickListener(this);
        mTvSeniorStatuteReset.setOnClickListener(this);
        mIvSeniorStatuteIcon.setOnClickListener(this);
        mTvSeniorStatuteAll.setOnClickListener(this);
        mrlbacks.setOnClickListener(this);
        mIvSeniorStatueTaxHelps.setOnClickListener(this);

        mRvHistory = findViewById(R.id.rv_history);
        mRvHistory.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

    }

    /**
     * Sets up the result list, refresh callbacks, keyboard search and the first history load; it
     * runs once, after initView has filled the view fields.
     */
    private void operation() {
        SystemBarUtils.setStatusBarDarkTheme(this, false);

        mRlvSeniorStatute.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // Scrolling down (dy > 0) turns the count bar white; a pull-to-refresh turns it back to
        // gray235.
        mRlvSeniorStatute.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (dy > 0) {

                    mTvSeniorStatueResultnumber.setBackgroundColor(getResources().getColor(R.color.white));
                }
            }
        });
        mSmartrefreshlayout.setRefreshHeader(new ClassicsHeader(this));
        mSmartrefreshlayout.setRefreshFooter(new ClassicsFooter(this));
        // Pull-to-refresh repeats the last search from the refine panel's fields at page 1.
        // finishRefresh is called before the request, so the header closes without waiting for the
        // reply.
        mSmartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                setHeader();
                pages = 1;
                mSmartrefreshlayout.finishRefresh();
                searchRefined();
                mTvSeniorStatueResultnumber.setBackgroundColor(getResources().getColor(R.color.gray235));
            }
        });
        // Load-more asks for the next page with the same refine fields. pages stays raised, and
        // setListData appends the rows or, on an empty page, marks that there is no more data.
        mSmartrefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                setHeader();
                pages++;
                searchRefined();
                mSmartrefreshlayout.finishLoadMore();
            }
        });

        // Type 0 binds Enter to a main search from the input layout, type 1 to a refine search;
        // the office fields get no Enter handler.
        EnterEnnter(mEtSeniorStatuteTitle, 0);

        EnterEnnter(mEtSeniorStatuteContent, 0);

        EnterEnnter(mEtSeniorStatuteNumber, 0);

        EnterEnnter(mEtSeniorStatuteRetitle, 1);

        EnterEnnter(mEtSeniorStatuteRecontent, 1);

        EnterEnnter(mEtSeniorStatuteRenumber, 1);

        // Shows stored search history as soon as the screen opens.
        isHaveHistoryData();
    }

    /**
     * Presenter callback for each page of results. It always switches to the result layout, closes
     * the refine panel and shows the total from getPage().getTotalCount(). With pages == 1 it
     * builds a new adapter over this page and replaces the old list. On a later page, an empty
     * list sets no-more-data and any other list is appended.
     */
    @Override
    public void setListData(final SeniorStatuteBean seniorStatuteBean) {


        // This layout switch runs on every page, load-more pages included, so any reply leaves the
        // result view showing with the refine panel closed.
        mLlSeniorStatuteInput.setVisibility(View.GONE);
        mLlSeniorStatuteResult.setVisibility(View.VISIBLE);
        mTvSeniorStatuteResult.setText("检索条件：" + jiansou);
        mLlSeniorStatuteComplete.setVisibility(View.GONE);
        mSmartrefreshlayout.setVisibility(View.VISIBLE);

        mIvSeniorStatuteIcon.setImageDrawable(getResources().getDrawable(R.drawable.down2x));

        // Html.fromHtml renders the count in red between two grey text parts.
        String mTvSeniorNumber = "<font color='#BBBBBB'>共为您找到</font><font color='#F65858'>" + String.valueOf(seniorStatuteBean.getPage().getTotalCount())
                + "</font><font color='#BBBBBB'>条信息</font>";
        mTvSeniorStatueResultnumber.setText(Html.fromHtml(mTvSeniorNumber));

        final List<SeniorStatuteBean.DataBean> rlist = seniorStatuteBean.getData();

        // Page 1 comes from any fresh search or a refresh, so the list starts over here.
        if (pages == 1) {
            adapter = new BaseRVAdapter<SeniorStatuteBean.DataBean>(this, seniorStatuteBean.getData()) {
                @Override
                public void onBind(BaseViewHolder baseViewHolder, int i) {

                    // Highlight rule for a main search: a title containing a space highlights each
                    // space-separated term through addChild, and a title without spaces goes whole
                    // to matcherSearchText. With no title, the history title in searchtext is
                    // used, and with neither, the name is shown plain.
                    if (isMainSearch) {
                        keycode.clear();
                        if (!TextUtils.isEmpty(mEtSeniorStatuteTitle.getText().toString())) {

                            if (containSpace(mEtSeniorStatuteTitle.getText().toString())) {
                                String[] ss;
                                // split(" ") keeps empty strings between doubled spaces, so "a  b"
                                // puts "a", "" and "b" into keycode.
                                ss = mEtSeniorStatuteTitle.getText().toString().split(" ");
                                for (int g = 0; g < ss.length; g++) {
                                    keycode.add(ss[g]);
                                }
                                // A fresh buffer for each row is handed to addChild, and the
                                // buffer it returns is read as HTML.
                                StringBuffer strb = new StringBuffer("");
                                final StringBuffer finalBuffer = addChild(seniorStatuteBean.getData().get(i).getName(), keycode, strb);

                                baseViewHolder.getTextView(R.id.tv_vague_statute_title).setText(Html.fromHtml(finalBuffer.toString()));

                            } else {
                                baseViewHolder.getTextView(R.id.tv_vague_statute_title).setText(matcherSearchText(getResources().getColor(R.color.maincolor), seniorStatuteBean.getData().get(i).getName(), mEtSeniorStatuteTitle.getText().toString()));

                            }

                        } else {
                            if (!TextUtils.isEmpty(searchtext)) {
                                baseViewHolder.getTextView(R.id.tv_vague_statute_title).setText(matcherSearchText(getResources().getColor(R.color.maincolor), seniorStatuteBean.getData().get(i).getName(), searchtext));

                            } else {
                                baseViewHolder.getTextView(R.id.tv_vague_statute_title).setText(seniorStatuteBean.getData().get(i).getName());
                            }
                        }

                    } else {
                        // Refine searches highlight from the refine title field as it reads at
                        // bind time.
                        baseViewHolder.getTextView(R.id.tv_vague_statute_title).setText(matcherSearchText(getResources().getColor(R.color.maincolor), seniorStatuteBean.getData().get(i).getName(), mEtSeniorStatuteRetitle.getText().toString()));
                    }

                    baseViewHolder.getTextView(R.id.tv_vague_statute_number).setText(seniorStatuteBean.getData().get(i).getReferenceNumber());
                    baseViewHolder.getTextView(R.id.tv_vague_statute_date).setText(TimeUtils.getDateTimeFromMillisecondbc(Long.valueOf(seniorStatuteBean.getData().get(i).getPublishTime())));
                    // validType 1 hides the badge, 2 shows bufenyouxiaoicon2x, and any other value
                    // shows iallshixiaocon2x.
                    if (seniorStatuteBean.getData().get(i).getValidType() == 1) {
                        baseViewHolder.getImageView(R.id.iv_statute_itemsttt).setVisibility(View.GONE);
                    } else if (seniorStatuteBean.getData().get(i).getValidType() == 2) {
                        baseViewHolder.getImageView(R.id.iv_statute_itemsttt).setVisibility(View.VISIBLE);
                        baseViewHolder.getImageView(R.id.iv_statute_itemsttt).setImageResource(R.drawable.bufenyouxiaoicon2x);
                    } else {
                        baseViewHolder.getImageView(R.id.iv_statute_itemsttt).setVisibility(View.VISIBLE);
                        baseViewHolder.getImageView(R.id.iv_statute_itemsttt).setImageResource(R.drawable.iallshixiaocon2x);
                    }
                    baseViewHolder.getView(R.id.ll_all).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the detail screen with this row's id as a string.
                            startActivity(StatuteDetailActivity.createIntent(SeniorStatuteActivity.this, String.valueOf(seniorStatuteBean.getData().get(i).getId())));
                        }
                    });
                }

                @Override
                public int getLayoutId(int i) {
                    return R.layout.vague_statute_item;
                }
            };
            mRlvSeniorStatute.setAdapter(adapter);
            // A fresh list may page again, so a no-more-data state left from an earlier search is
            // cleared.
            mSmartrefreshlayout.setNoMoreData(false);
        } else {
            // An empty later page ends paging; the footer text is set on ClassicsFooter's static
            // field, which every ClassicsFooter shares.
            if (rlist.size() == 0) {
                mSmartrefreshlayout.setNoMoreData(true);
                ClassicsFooter.REFRESH_FOOTER_NOTHING = "没有更多数据了";
            } else {
                // Appends to the adapter built for page 1.
                adapter.addDataLs(rlist);
            }
        }

    }

    /**
     * Asks for page pages with the refine panel's fields. restarttime and reendtime are read back
     * from their text views, with every "/" removed, only while no time was picked for them; a
     * picked value is already stored in that form. With the content box empty, "all valid" mode
     * (ischanggui true) sends the title a second time as the content argument; otherwise the
     * content is sent as typed. Any content text switches to getListdatacopy.
     */
    private void searchRefined() {
        if (!isReChooseStartTime) {
            restarttime = mTvSeniorStatuteRetimestart.getText().toString().replace("/", "");
        }
        if (!isReChooseEndTime) {
            reendtime = mTvSeniorStatuteRetimeend.getText().toString().replace("/", "");
        }
        if (TextUtils.isEmpty(mEtSeniorStatuteRecontent.getText().toString())) {
            if (ischanggui) {
                seniorStatutePresenter.getListdata(Prefer.getInstance().getUserid(), mEtSeniorStatuteRetitle.getText().toString(), solrType, mEtSeniorStatuteRetitle.getText().toString(), mEtSeniorStatuteRenumber.getText().toString(), mEtSeniorStatuteRejiguan.getText().toString(), restarttime, reendtime, String.valueOf(pages), "10");
            } else {
                seniorStatutePresenter.getListdata(Prefer.getInstance().getUserid(), mEtSeniorStatuteRetitle.getText().toString(), solrType, mEtSeniorStatuteRecontent.getText().toString(), mEtSeniorStatuteRenumber.getText().toString(), mEtSeniorStatuteRejiguan.getText().toString(), restarttime, reendtime, String.valueOf(pages), "10");
            }
        } else {
            seniorStatutePresenter.getListdatacopy(Prefer.getInstance().getUserid(), mEtSeniorStatuteRetitle.getText().toString(), solrType, mEtSeniorStatuteRecontent.getText().toString(), mEtSeniorStatuteRenumber.getText().toString(), mEtSeniorStatuteRejiguan.getText().toString(), restarttime, reendtime, String.valueOf(pages), "10");
        }
    }

    /**
     * Single click handler for every view registered in initView, split by view id.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_senior_statute_requery:  //重新检索
                if (TextUtils.isEmpty(mEtSeniorStatuteRetitle.getText().toString()) && TextUtils.isEmpty(mEtSeniorStatuteRecontent.getText().toString()) && TextUtils.isEmpty(mEtSeniorStatuteRenumber.getText().toString()) && TextUtils.isEmpty(mEtSeniorStatuteRejiguan.getText().toString()) && TextUtils.isEmpty(restarttime) && TextUtils.isEmpty(reendtime)) {
                    // If all six conditions are empty, show the tip instead of searching.
                    tipPops = new TipPop(this, 1);
                    tipPops.showPopupWindow();
                } else {
                    // Refine search: sets isMainSearch to false so rows highlight from the refine
                    // title, closes the refine panel and searches at page 1 through searchRefined.
                    lordingPops = new LordingPop(this);
                    lordingPops.showPopupWindow();

                    OkGo.getInstance().cancelTag("content");
                    setHeader();

                    // pages resets to 1 so that setListData replaces the list rather than
                    // appending to it.
                    pages = 1;

                    isMainSearch = false;
                    ischognzhi = false;

                    mLlSeniorStatuteComplete.setVisibility(View.GONE);
                    mSmartrefreshlayout.setVisibility(View.VISIBLE);
                    mIvSeniorStatuteIcon.setImageDrawable(getResources().getDrawable(R.drawable.down2x));
                    solrType = "1";
                    searchRefined();
                    // Stores these conditions in history unless an equal entry already exists,
                    // then rebuilds the summary that setListData shows.
                    addHistoryData(mEtSeniorStatuteRetitle.getText().toString(), mEtSeniorStatuteRecontent.getText().toString(), mEtSeniorStatuteRenumber.getText().toString(), restarttime, reendtime);

                    jiansou = mEtSeniorStatuteRetitle.getText().toString() + " " + mEtSeniorStatuteRecontent.getText().toString() + " " + mEtSeniorStatuteRenumber.getText().toString() + " " + restarttime + " " + reendtime;

                }
                break;
            case R.id.tv_senior_statute_query: //执行检索
                // With all six inputs empty, TipPop type 1 is shown and nothing is sent; a picked
                // time alone is enough to search.
                if (TextUtils.isEmpty(mEtSeniorStatuteTitle.getText().toString()) && TextUtils.isEmpty(mEtSeniorStatuteContent.getText().toString()) && TextUtils.isEmpty(mEtSeniorStatuteNumber.getText().toString()) && TextUtils.isEmpty(mEtSeniorStatuteOffice.getText().toString()) && TextUtils.isEmpty(starttime) && TextUtils.isEmpty(endtime)) {
                    tipPops = new TipPop(this, 1);
                    tipPops.showPopupWindow();
                } else {

                    lordingPops = new LordingPop(this);
                    lordingPops.showPopupWindow();

                    OkGo.getInstance().cancelTag("content");
                    setHeader();
                    pages = 1;
                    isMainSearch = true;

                    // Copy the main fields into the refine panel so that refresh, load-more and a
                    // later refine search repeat this query. The time views are copied with their
                    // slashes, which searchRefined removes.
                    mEtSeniorStatuteRetitle.setText(mEtSeniorStatuteTitle.getText().toString());
                    mEtSeniorStatuteRecontent.setText(mEtSeniorStatuteContent.getText().toString());
                    mEtSeniorStatuteRenumber.setText(mEtSeniorStatuteNumber.getText().toString());
                    mEtSeniorStatuteRejiguan.setText(mEtSeniorStatuteOffice.getText().toString());
                    mTvSeniorStatuteRetimestart.setText(mTvSeniorStatuteTimestart.getText().toString());
                    mTvSeniorStatuteRetimeend.setText(mTvSeniorStatuteTimeend.getText().toString());

                    solrType = "1";
                    // Same request choice as searchRefined, made from the main fields. Empty
                    // content in all-valid mode sends the title twice; empty content otherwise
                    // sends content empty; any content text uses getListdatacopy.
                    if (TextUtils.isEmpty(mEtSeniorStatuteContent.getText().toString())) {
                        if (ischanggui) {
                            seniorStatutePresenter.getListdata(Prefer.getInstance().getUserid(), mEtSeniorStatuteTitle.getText().toString(), solrType, mEtSeniorStatuteTitle.getText().toString(), mEtSeniorStatuteNumber.getText().toString(), mEtSeniorStatuteOffice.getText().toString(), starttime, endtime, String.valueOf(pages), "10");

                        } else {

                            seniorStatutePresenter.getListdata(Prefer.getInstance().getUserid(), mEtSeniorStatuteTitle.getText().toString(), solrType, mEtSeniorStatuteContent.getText().toString(), mEtSeniorStatuteNumber.getText().toString(), mEtSeniorStatuteOffice.getText().toString(), starttime, endtime, String.valueOf(pages), "10");

                        }
                    } else {
                        seniorStatutePresenter.getListdatacopy(Prefer.getInstance().getUserid(), mEtSeniorStatuteTitle.getText().toString(), solrType, mEtSeniorStatuteContent.getText().toString(), mEtSeniorStatuteNumber.getText().toString(), mEtSeniorStatuteOffice.getText().toString(), starttime, endtime, String.valueOf(pages), "10");

                    }
                    addHistoryData(mEtSeniorStatuteTitle.getText().toString(), mEtSeniorStatuteContent.getText().toString(), mEtSeniorStatuteNumber.getText().toString(), starttime, endtime);
                    jiansou = mEtSeniorStatuteTitle.getText().toString() + " " + mEtSeniorStatuteContent.getText().toString() + " " + mEtSeniorStatuteNumber.getText().toString() + " " + mEtSeniorStatuteOffice.getText().toString() + " " + starttime + " " + endtime;

                    // Marks that the result layout was reached from the input layout, so back
                    // returns there.
                    ischaxun = true;
                }
                break;
            case R.id.tv_senior_statute_reset: //清空检索条件
                mEtSeniorStatuteTitle.setText("");
                mEtSeniorStatuteContent.setText("");
                mEtSeniorStatuteNumber.setText("");
                mEtSeniorStatuteOffice.setText("");
                mTvSeniorStatuteTimestart.setText("");
                mTvSeniorStatuteTimeend.setText("");
                // Clearing the fields also cancels any pending OkGo request under the "content"
                // tag.
                OkGo.getInstance().cancelTag("content");
                break;
            case R.id.iv_senior_statute_icon: //右上角切换

                // ischognzhi records the panel state. When open, this closes it and shows the
                // list; when closed, it opens the panel and swaps the icon, leaving the list's
                // visibility unchanged.
                if (ischognzhi) {
                    mIvSeniorStatuteIcon.setImageDrawable(getResources().getDrawable(R.drawable.down2x));
                    mLlSeniorStatuteComplete.setVisibility(View.GONE);
                    mSmartrefreshlayout.setVisibility(View.VISIBLE);
                } else {
                    mIvSeniorStatuteIcon.setImageDrawable(getResources().getDrawable(R.drawable.up2x));
                    mLlSeniorStatuteComplete.setVisibility(View.VISIBLE);
                }
                ischognzhi = !ischognzhi;
                break;
            case R.id.tv_senior_statute_timestart: //起始时间
                // Request codes 0 and 1 pick the main start and end times, 2 and 3 the refine
                // ones; onActivityResult matches on the same numbers, and the same number is also
                // passed to createIntent as a string.
                startActivityForResult(ScreenPopActivity.createIntent(this, "0"), 0);
                break;
            case R.id.tv_senior_statute_timeend: //终止时间
                startActivityForResult(ScreenPopActivity.createIntent(this, "1"), 1);
                break;
            case R.id.lay_actionbar_left:

                // Same back logic as onKeyDown: after a search, go back to the input layout and
                // reload history; otherwise close the screen and cancel pending "content"
                // requests.
                if (ischaxun) {
                    mLlSeniorStatuteInput.setVisibility(View.VISIBLE);

                    mLlSeniorStatuteResult.setVisibility(View.GONE);
                    isHaveHistoryData();
                } else {
                    finish();
                    OkGo.getInstance().cancelTag("content");

                    XuanChuangOperation(this);
                }
                ischaxun = false;
                break;
            // Tapping the condition summary does nothing.
            case R.id.tv_senior_statute_result: //显示条件
                break;
            case R.id.tv_senior_statute_all://全部有效
                // Switches the input layout to all-valid mode: this option gets all2x and
                // maincolor, the other gets notall2x and text153, and mLlSeniorStatuteContent,
                // mLlSeniorTime and mLlSeniorNixiang are hidden.
                Drawable drawable = getResources().getDrawable(R.drawable.all2x);
                // setCompoundDrawables draws with the bounds already set on the drawable, so the
                // bounds are set first, here to the drawable's minimum size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mTvSeniorStatuteAll.setCompoundDrawables(drawable, null, null, null);
                mTvSeniorStatuteAll.setTextColor(getResources().getColor(R.color.maincolor));

                Drawable drawables = getResources().getDrawable(R.drawable.notall2x);
                drawables.setBounds(0, 0, drawables.getMinimumWidth(), drawables.getMinimumHeight());
                mTvSeniorStatuteNotall.setCompoundDrawables(drawables, null, null, null);
                mTvSeniorStatuteNotall.setTextColor(getResources().getColor(R.color.text153));

                mLlSeniorStatuteContent.setVisibility(View.GONE);
                mLlSeniorTime.setVisibility(View.GONE);
                mLlSeniorNixiang.setVisibility(View.GONE);

                mTvSeniorStatuteTitlecc.setText(R.string.hint494);
                mEtSeniorStatuteTitle.setHint(R.string.hint495);

                ischanggui = true;

                break;
            case R.id.tv_senior_statute_notall://非全部有效
                // Mirror of the case above: the icons swap, the three rows are shown and
                // ischanggui becomes false, so content is sent as typed.
                Drawable drawable1 = getResources().getDrawable(R.drawable.notall2x);
                drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                mTvSeniorStatuteAll.setCompoundDrawables(drawable1, null, null, null);
                mTvSeniorStatuteAll.setTextColor(getResources().getColor(R.color.text153));

                Drawable drawables1 = getResources().getDrawable(R.drawable.all2x);
                drawables1.setBounds(0, 0, drawables1.getMinimumWidth(), drawables1.getMinimumHeight());
                mTvSeniorStatuteNotall.setCompoundDrawables(drawables1, null, null, null);
                mTvSeniorStatuteNotall.setTextColor(getResources().getColor(R.color.maincolor));

                mLlSeniorStatuteContent.setVisibility(View.VISIBLE);
                mLlSeniorTime.setVisibility(View.VISIBLE);
                mLlSeniorNixiang.setVisibility(View.VISIBLE);

                mTvSeniorStatuteTitlecc.setText(R.string.hint536);
                mEtSeniorStatuteTitle.setHint(R.string.hint537);

                ischanggui = false;
                break;
            // Refine-panel copy of the all-valid switch; it sets the same ischanggui that main
            // searches read.
            case R.id.tv_senior_statute_allcopy:   //秒变全部有效
                mLlSeniorStatuteContentcopy.setVisibility(View.GONE);
                mLlSeniosTimecopy.setVisibility(View.GONE);
                mLlSeniorNixiangcapoy.setVisibility(View.GONE);

                Drawable drawables2 = getResources().getDrawable(R.drawable.all2x);
                drawables2.setBounds(0, 0, drawables2.getMinimumWidth(), drawables2.getMinimumHeight());
                mTvSeniorStatuteAllcopy.setCompoundDrawables(drawables2, null, null, null);
                mTvSeniorStatuteAllcopy.setTextColor(getResources().getColor(R.color.maincolor));

                Drawable drawable2 = getResources().getDrawable(R.drawable.notall2x);
                drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
                mTvSeniorStatuteNotallcopy.setCompoundDrawables(drawable2, null, null, null);
                mTvSeniorStatuteNotallcopy.setTextColor(getResources().getColor(R.color.text153));

                mTvSeniorStatueTitless.setText(R.string.hint494);
                ischanggui = true;
                break;
            // Refine-panel copy of the other mode; ischanggui false makes searchRefined send the
            // content field as typed.
            case R.id.tv_senior_statute_notallcopy:  //秒变非全部有效
                mLlSeniorStatuteContentcopy.setVisibility(View.VISIBLE);
                mLlSeniosTimecopy.setVisibility(View.VISIBLE);
                mLlSeniorNixiangcapoy.setVisibility(View.VISIBLE);

                Drawable drawables3 = getResources().getDrawable(R.drawable.notall2x);
                drawables3.setBounds(0, 0, drawables3.getMinimumWidth(), drawables3.getMinimumHeight());
                mTvSeniorStatuteAllcopy.setCompoundDrawables(drawables3, null, null, null);
                mTvSeniorStatuteAllcopy.setTextColor(getResources().getColor(R.color.text153));

                Drawable drawable3 = getResources().getDrawable(R.drawable.all2x);
                drawable3.setBounds(0, 0, drawable3.getMinimumWidth(), drawable3.getMinimumHeight());
                mTvSeniorStatuteNotallcopy.setCompoundDrawables(drawable3, null, null, null);
                mTvSeniorStatuteNotallcopy.setTextColor(getResources().getColor(R.color.maincolor));

                mTvSeniorStatueTitless.setText(R.string.hint536);
                ischanggui = false;
                break;
            case R.id.iv_nxhelp:
                // Type 2 shows the help text hint538; type 1 is what the empty-conditions checks
                // use.
                tipPops = new TipPop(this, 2);
                tipPops.showPopupWindow();
                break;
            case R.id.tv_senior_statute_retimeend:  //重新输入结束时间
                // Refine end time, request code 3; a result also sets isReChooseEndTime.
                startActivityForResult(ScreenPopActivity.createIntent(this, "3"), 3);
                break;
            case R.id.tv_senior_statute_retimestart:  //重新输入开始时间
                startActivityForResult(ScreenPopActivity.createIntent(this, "2"), 2);
                break;
            case R.id.tv_senior_statute_reversequery: //详细倒序
                // Reverse-order main search: the same checks and request as the query button, but
                // with solrType "2". It switches to the result layout at once, before any reply.
                if (TextUtils.isEmpty(mEtSeniorStatuteTitle.getText().toString()) && TextUtils.isEmpty(mEtSeniorStatuteContent.getText().toString()) && TextUtils.isEmpty(mEtSeniorStatuteNumber.getText().toString()) && TextUtils.isEmpty(mEtSeniorStatuteOffice.getText().toString()) && TextUtils.isEmpty(starttime) && TextUtils.isEmpty(endtime)) {
                    tipPops = new TipPop(this, 1);
                    tipPops.showPopupWindow();
                } else {
                    lordingPops = new LordingPop(this);
                    lordingPops.showPopupWindow();
                    OkGo.getInstance().cancelTag("content");
                    setHeader();
                    pages = 1;
                    isMainSearch = true;
                    mLlSeniorStatuteInput.setVisibility(View.GONE);
                    mLlSeniorStatuteResult.setVisibility(View.VISIBLE);
                    solrType = "2";
                    if (TextUtils.isEmpty(mEtSeniorStatuteContent.getText().toString())) {
                        if (ischanggui) {
                            seniorStatutePresenter.getListdata(Prefer.getInstance().getUserid(), mEtSeniorStatuteTitle.getText().toString(), solrType, mEtSeniorStatuteTitle.getText().toString(), mEtSeniorStatuteNumber.getText().toString(), mEtSeniorStatuteOffice.getText().toString(), starttime, endtime, String.valueOf(pages), "10");
                        } else {
                            seniorStatutePresenter.getListdata(Prefer.getInstance().getUserid(), mEtSeniorStatuteTitle.getText().toString(), solrType, mEtSeniorStatuteContent.getText().toString(), mEtSeniorStatuteNumber.getText().toString(), mEtSeniorStatuteOffice.getText().toString(), starttime, endtime, String.valueOf(pages), "10");

                        }
                    } else {
                        seniorStatutePresenter.getListdatacopy(Prefer.getInstance().getUserid(), mEtSeniorStatuteTitle.getText().toString(), solrType, mEtSeniorStatuteContent.getText().toString(), mEtSeniorStatuteNumber.getText().toString(), mEtSeniorStatuteOffice.getText().toString(), starttime, endtime, String.valueOf(pages), "10");

                    }
                    // Here the fields are copied into the refine panel after the request is sent,
                    // since the request reads the main fields directly.
                    mEtSeniorStatuteRetitle.setText(mEtSeniorStatuteTitle.getText().toString());
                    mEtSeniorStatuteRecontent.setText(mEtSeniorStatuteContent.getText().toString());
                    mEtSeniorStatuteRenumber.setText(mEtSeniorStatuteNumber.getText().toString());
                    mEtSeniorStatuteRejiguan.setText(mEtSeniorStatuteOffice.getText().toString());
                    mTvSeniorStatuteRetimestart.setText(mTvSeniorStatuteTimestart.getText().toString());
                    mTvSeniorStatuteRetimeend.setText(mTvSeniorStatuteTimeend.getText().toString());

                    addHistoryData(mEtSeniorStatuteTitle.getText().toString(), mEtSeniorStatuteContent.getText().toString(), mEtSeniorStatuteNumber.getText().toString(), starttime, endtime);
                    jiansou = mEtSeniorStatuteTitle.getText().toString() + " " + mEtSeniorStatuteContent.getText().toString() + " " + mEtSeniorStatuteNumber.getText().toString() + " " + mEtSeniorStatuteOffice.getText().toString() + " " + starttime + " " + endtime;

                    ischaxun = true;
                }
                break;

            case R.id.tv_senior_statute_rereversequery: //重新倒序
                // Reverse-order refine search: like the requery case, but with solrType "2".
                if (TextUtils.isEmpty(mEtSeniorStatuteRetitle.getText().toString()) && TextUtils.isEmpty(mEtSeniorStatuteRecontent.getText().toString()) && TextUtils.isEmpty(mEtSeniorStatuteRenumber.getText().toString()) && TextUtils.isEmpty(mEtSeniorStatuteRejiguan.getText().toString()) && TextUtils.isEmpty(restarttime) && TextUtils.isEmpty(reendtime)) {
                    tipPops = new TipPop(this, 1);
                    tipPops.showPopupWindow();
                } else {

                    lordingPops = new LordingPop(this);
                    lordingPops.showPopupWindow();

                    OkGo.getInstance().cancelTag("content");
                    setHeader();

                    pages = 1;
                    ischognzhi = false;
                    isMainSearch = false;

                    mLlSeniorStatuteComplete.setVisibility(View.GONE);
                    mSmartrefreshlayout.setVisibility(View.VISIBLE);
                    mIvSeniorStatuteIcon.setImageDrawable(getResources().getDrawable(R.drawable.down2x));
                    solrType = "2";
                    searchRefined();
                    addHistoryData(mEtSeniorStatuteRetitle.getText().toString(), mEtSeniorStatuteRecontent.getText().toString(), mEtSeniorStatuteRenumber.getText().toString(), restarttime, reendtime);
                    jiansou = mEtSeniorStatuteRetitle.getText().toString() + " " + mEtSeniorStatuteRecontent.getText().toString() + " " + mEtSeniorStatuteRenumber.getText().toString() + " " + restarttime + " " + reendtime;

                }
                break;

            case R.id.tv_senior_statute_rereset:  //清空重新输入状态
                // Clears the refine panel's inputs and cancels pending "content" requests.
                mEtSeniorStatuteRetitle.setText("");
                mEtSeniorStatuteRecontent.setText("");
                mEtSeniorStatuteRenumber.setText("");
                mEtSeniorStatuteRejiguan.setText("");
                mTvSeniorStatuteRetimestart.setText("");
                mTvSeniorStatuteRetimeend.setText("");
                OkGo.getInstance().cancelTag("content");
                break;
        }

    }


    /**
     * Makes the keyboard's Done action, or an Enter key, on figures start a search. Type 0 repeats
     * the main query button's logic with solrType "1"; any other type repeats the refine query. It
     * returns true for these actions so the editor does not handle them further, and returns false
     * for any other action.
     */
    public void EnterEnnter(final EditText figures, final int type) {
        figures.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // event is null for IME actions such as Done, so the Enter test checks it for null
                // first.
                if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    if (!issearched) {

                        if (type == 0) {

                            if (TextUtils.isEmpty(mEtSeniorStatuteTitle.getText().toString()) && TextUtils.isEmpty(mEtSeniorStatuteContent.getText().toString()) && TextUtils.isEmpty(mEtSeniorStatuteNumber.getText().toString()) && TextUtils.isEmpty(mEtSeniorStatuteOffice.getText().toString()) && TextUtils.isEmpty(starttime) && TextUtils.isEmpty(endtime)) {
                                tipPops = new TipPop(SeniorStatuteActivity.this, 1);
                                tipPops.showPopupWindow();
                            } else {

                                lordingPops = new LordingPop(SeniorStatuteActivity.this);
                                lordingPops.showPopupWindow();

                                OkGo.getInstance().cancelTag("content");
                                pages = 1;

                                // Copies the main fields into the refine panel before the request,
                                // as the query button does, so paging reuses them.
                                mEtSeniorStatuteRetitle.setText(mEtSeniorStatuteTitle.getText().toString());
                                mEtSeniorStatuteRecontent.setText(mEtSeniorStatuteContent.getText().toString());
                                mEtSeniorStatuteRenumber.setText(mEtSeniorStatuteNumber.getText().toString());
                                mEtSeniorStatuteRejiguan.setText(mEtSeniorStatuteOffice.getText().toString());
                                mTvSeniorStatuteRetimestart.setText(mTvSeniorStatuteTimestart.getText().toString());
                                mTvSeniorStatuteRetimeend.setText(mTvSeniorStatuteTimeend.getText().toString());

                                solrType = "1";
                                if (TextUtils.isEmpty(mEtSeniorStatuteContent.getText().toString())) {
                                    if (ischanggui) {
                                        seniorStatutePresenter.getListdata(Prefer.getInstance().getUserid(), mEtSeniorStatuteTitle.getText().toString(), solrType, mEtSeniorStatuteTitle.getText().toString(), mEtSeniorStatuteNumber.getText().toString(), mEtSeniorStatuteOffice.getText().toString(), starttime, endtime, String.valueOf(pages), "10");

                                    } else {
                                        seniorStatutePresenter.getListdata(Prefer.getInstance().getUserid(), mEtSeniorStatuteTitle.getText().toString(), solrType, mEtSeniorStatuteContent.getText().toString(), mEtSeniorStatuteNumber.getText().toString(), mEtSeniorStatuteOffice.getText().toString(), starttime, endtime, String.valueOf(pages), "10");

                                    }
                                } else {
                                    seniorStatutePresenter.getListdatacopy(Prefer.getInstance().getUserid(), mEtSeniorStatuteTitle.getText().toString(), solrType, mEtSeniorStatuteContent.getText().toString(), mEtSeniorStatuteNumber.getText().toString(), mEtSeniorStatuteOffice.getText().toString(), starttime, endtime, String.valueOf(pages), "10");

                                }

                                jiansou = mEtSeniorStatuteTitle.getText().toString() + " " + mEtSeniorStatuteContent.getText().toString() + " " + mEtSeniorStatuteNumber.getText().toString() + " " + mEtSeniorStatuteOffice.getText().toString() + " " + starttime + " " + endtime;

                                ischaxun = true;
                                isMainSearch = true;
                                addHistoryData(mEtSeniorStatuteTitle.getText().toString(), mEtSeniorStatuteContent.getText().toString(), mEtSeniorStatuteNumber.getText().toString(), starttime, endtime);
                            }

                        } else {

                            if (TextUtils.isEmpty(mEtSeniorStatuteRetitle.getText().toString()) && TextUtils.isEmpty(mEtSeniorStatuteRecontent.getText().toString()) && TextUtils.isEmpty(mEtSeniorStatuteRenumber.getText().toString()) && TextUtils.isEmpty(mEtSeniorStatuteRejiguan.getText().toString()) && TextUtils.isEmpty(restarttime) && TextUtils.isEmpty(reendtime)) {
                                tipPops = new TipPop(SeniorStatuteActivity.this, 1);
                                tipPops.showPopupWindow();
                            } else {
                                lordingPops = new LordingPop(SeniorStatuteActivity.this);
                                lordingPops.showPopupWindow();


                                OkGo.getInstance().cancelTag("content");
                                pages = 1;

                                ischognzhi = false;


                                // Closes the refine panel and searches from it, as the requery
                                // button does.
                                mLlSeniorStatuteComplete.setVisibility(View.GONE);
                                mSmartrefreshlayout.setVisibility(View.VISIBLE);
                                mIvSeniorStatuteIcon.setImageDrawable(getResources().getDrawable(R.drawable.down2x));
                                solrType = "1";
                                searchRefined();

                                addHistoryData(mEtSeniorStatuteRetitle.getText().toString(), mEtSeniorStatuteRecontent.getText().toString(), mEtSeniorStatuteRenumber.getText().toString(), restarttime, reendtime);
                                jiansou = mEtSeniorStatuteRetitle.getText().toString() + " " + mEtSeniorStatuteRecontent.getText().toString() + " " + mEtSeniorStatuteRenumber.getText().toString() + " " + restarttime + " " + reendtime;
                                isMainSearch = false;

                            }

                        }

                    } else {
                        issearched = false;
                        return true;
                    }
                    // Hides the soft keyboard from the focused view, if there is one, after the
                    // search or the tip.
                    if (getCurrentFocus() != null) {
                        if (getCurrentFocus().getWindowToken() != null) {
                            View view = getCurrentFocus();
                            MyApplication.closeSoftInput(SeniorStatuteActivity.this, view);
                        }
                    }
                    // A search started by a key event sets issearched to true, so the next editor
                    // action falls into the else branch, which resets the flag and does nothing
                    // else. One hardware Enter press reaches this listener twice, and this keeps
                    // it from starting two searches.
                    if (event != null) {
                        issearched = !issearched;
                    }
                    return true;
                }
                return false;
            }
        });
    }


    /**
     * The back key mirrors the title-bar back button and always consumes the event; other keys go
     * on to the default handling, after the delete-key cancel.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (ischaxun) {
                mLlSeniorStatuteInput.setVisibility(View.VISIBLE);

                mLlSeniorStatuteResult.setVisibility(View.GONE);
                isHaveHistoryData();
            } else {
                finish();
                OkGo.getInstance().cancelTag("content");

                XuanChuangOperation(this);
            }
            ischaxun = false;
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DEL) {
            //删除按键,取消当前页面的网络请求
            OkGo.getInstance().cancelTag("content");
        }


        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onError(int i) {


    }

    /**
     * Only code 0 stops the spinner: it ends the shared objectAnimator and dismisses the latest
     * LordingPop. Button, Enter and history searches show a LordingPop first, which sets both
     * fields.
     */
    @Override
    public void onSuccess(int i) {
        if (i == 0) {
            objectAnimator.end();
            lordingPops.dismiss();
        }
    }

    /**
     * Stores a picked time twice: as shown text with slashes, and in the matching time field with
     * every "/" removed. Codes 0 and 1 fill the main times; 2 and 3 fill the refine times and set
     * their isReChoose flags.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                // The picker reports back with a result code equal to the request code (0 to 3),
                // and the picked text sits in the "requestCode" extra. Any other result code
                // leaves the time unchanged. Result code 0 is also RESULT_CANCELED: a cancelled
                // picker comes back with no data and leaves the time unchanged too. A missing
                // extra throws from requireNonNull.
                if (resultCode == 0 && data != null) {
                    mTvSeniorStatuteTimestart.setText(data.getStringExtra("requestCode"));
                    starttime = Objects.requireNonNull(data.getStringExtra("requestCode")).replace("/", "");
                }
                break;
            case 1:
                if (resultCode == 1) {
                    mTvSeniorStatuteTimeend.setText(data.getStringExtra("requestCode"));
                    endtime = Objects.requireNonNull(data.getStringExtra("requestCode")).replace("/", "");
                }
                break;

            case 2:
                if (resultCode == 2) {
                    mTvSeniorStatuteRetimestart.setText(data.getStringExtra("requestCode"));
                    restarttime = Objects.requireNonNull(data.getStringExtra("requestCode")).replace("/", "");
                    // From now on searchRefined uses restarttime as picked rather than rereading
                    // the text view.
                    isReChooseStartTime = true;
                }
                break;
            case 3:
                if (resultCode == 3) {
                    mTvSeniorStatuteRetimeend.setText(data.getStringExtra("requestCode"));
                    reendtime = Objects.requireNonNull(data.getStringExtra("requestCode")).replace("/", "");
                    isReChooseEndTime = true;
                }
                break;

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels requests tagged with this activity and those tagged "content", so requests under
        // either tag stop with the screen.
        OkGo.getInstance().cancelTag(this);
        OkGo.getInstance().cancelTag("content");
    }

    /**
     * Small popup showing one string: type 1 shows hint539, used when every search condition is
     * empty, and any other type shows hint538, used by the help icon.
     */
    class TipPop extends BasePopupWindow {

        private TextView mTvTipData;

        public TipPop(Context context, int type) {
            super(context);
            mTvTipData = findViewById(R.id.tv_tip_data);
            bindEvent(type);
        }

        @Override
        public View onCreateContentView() {
            return createPopupById(R.layout.tippops
            );
        }

        private void bindEvent(int type) {
            if (type == 1) {
                mTvTipData.setText(R.string.hint539);
            } else {
                mTvTipData.setText(R.string.hint538);
            }


        }

    }

    /**
     * Loading popup: it starts an endless rotation of iv_lording, stored in the activity's
     * objectAnimator. Its close area cancels pending requests and ends the animation; otherwise
     * onSuccess(0) dismisses it.
     */
    class LordingPop extends BasePopupWindow implements View.OnClickListener {


        private ImageView mIvLording;

        public LordingPop(Context context) {
            super(context);
            RelativeLayout mRlBackClose = findViewById(R.id.rl_backclose);
            mIvLording = findViewById(R.id.iv_lording);
            mRlBackClose.setOnClickListener(this);
            bindEvent();
        }

        @Override
        public View onCreateContentView() {
            return createPopupById(R.layout.lordingpop
            );
        }

        public void bindEvent() {
            // With a single value, ofFloat animates from the view's current rotation to 360;
            // RESTART with INFINITE repeat turns it once every 2000 ms. Each new popup replaces
            // the shared objectAnimator, so only the latest one can be ended.
            objectAnimator = ObjectAnimator.ofFloat(mIvLording, "rotation", 360);
            objectAnimator.setDuration(2000);
            objectAnimator.setRepeatMode(ValueAnimator.RESTART);
            objectAnimator.setRepeatCount(Animation.INFINITE);
            objectAnimator.start();


        }

        @Override
        public void onClick(View view) {

            switch (view.getId()) {
                case R.id.rl_backclose:
                    // Closing by hand also cancels pending "content" requests and stops the
                    // rotation before dismissing.
                    OkGo.getInstance().cancelTag("content");
                    objectAnimator.end();
                    dismiss();
                    break;
            }
        }
    }

    /**
     * Appends a SeachHistory with these five values to the JSON list in Prefer, unless an entry
     * with all five equal already exists. Each stored entry adds "1" to stringBuilder on a full
     * match and "0" otherwise, and any "1" marks a duplicate. For example, with three entries
     * where only the second matches, the string is "010" and nothing is written. The arguments
     * call equals themselves, so they must be non-null; stored values that are null simply do not
     * match.
     */
    public void addHistoryData(String title, String content, String wenhao, String startTime, String endTime) {
        boolean iscunzai = false;
        StringBuilder stringBuilder = new StringBuilder();
        // Cleared, then replaced by the parse below when history exists, so entries from an
        // earlier call never carry over.
        historydatacopy.clear();
        if (!TextUtils.isEmpty(Prefer.getInstance().getHistoryList())) {
            Gson gson = new Gson();
            historydatacopy = gson.fromJson(Prefer.getInstance().getHistoryList(), new TypeToken<List<SeachHistory>>() {
            }.getType());
            if (historydatacopy != null && historydatacopy.size() > 0) {
                for (int q = 0; q < historydatacopy.size(); q++) {

                    if (title.equals(historydatacopy.get(q).getTitle())) {
                        if (content.equals(historydatacopy.get(q).getContent())) {
                            if (wenhao.equals(historydatacopy.get(q).getWenhao())) {
                                if (startTime.equals(historydatacopy.get(q).getStarttime())) {
                                    if (endTime.equals(historydatacopy.get(q).getEndtime())) {
                                        stringBuilder.append("1");
                                    } else {
                                        stringBuilder.append("0");
                                    }
                                } else {
                                    stringBuilder.append("0");
                                }

                            } else {
                                stringBuilder.append("0");
                            }

                        } else {
                            stringBuilder.append("0");
                        }

                    } else {
                        stringBuilder.append("0");
                    }
                }
                if (!stringBuilder.toString().contains("1")) {
                    iscunzai = false;
                } else {
                    iscunzai = true;
                }

                if (!iscunzai) {
                    historydatacopy.add(new SeachHistory(title, content, wenhao, startTime, endTime));
                    Prefer.getInstance().setHistoryList(historydatacopy);
                }
            } else {
                // A stored list that parses empty gets just this entry.
                historydatacopy.add(new SeachHistory(title, content, wenhao, startTime, endTime));
                Prefer.getInstance().setHistoryList(historydatacopy);
            }

        } else {
            historydatacopy.add(new SeachHistory(title, content, wenhao, startTime, endTime));
            Prefer.getInstance().setHistoryList(historydatacopy);
        }
    }

    /**
     * Reloads the history from Prefer, reverses it so the newest entry comes first, and binds it
     * to mRvHistory with a new adapter. A list that parses to null or empty hides the view with
     * INVISIBLE; when nothing is stored at all, the view's visibility is left as it was.
     */
    public void isHaveHistoryData() {
        historydatacopy.clear();

        if (!TextUtils.isEmpty(Prefer.getInstance().getHistoryList())) {
            Gson gson = new Gson();
            historydatacopy = gson.fromJson(Prefer.getInstance().getHistoryList(), new TypeToken<List<SeachHistory>>() {
            }.getType());
            if (historydatacopy != null && historydatacopy.size() > 0) {

                // The reversal happens in place on the parsed copy only; deleteHistoryData maps a
                // shown position p back to stored index size - 1 - p.
                Collections.reverse(historydatacopy);

                mRvHistory.setVisibility(View.VISIBLE);
                historyadapter = new BaseRVAdapter<SeachHistory>(this, historydatacopy) {
                    @Override
                    public void onBind(BaseViewHolder baseViewHolder, final int position) {

                        if (position <= 9) {

                            String tv = historydatacopy.get(position).getTitle() + " " +
                                    historydatacopy.get(position).getContent() + " " +
                                    historydatacopy.get(position).getWenhao() + " " +
                                    historydatacopy.get(position).getStarttime() + " " +
                                    historydatacopy.get(position).getEndtime();
                            baseViewHolder.getTextView(R.id.tv_history_item).setText(tv);
                        }

                        // Delete icon: removes this row's entry through deleteHistoryData, which
                        // rebuilds the whole list.
                        baseViewHolder.getImageView(R.id.iv_history_item).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (historydata.size() == 1) {
                                    mRvHistory.setVisibility(View.INVISIBLE);
                                }
                                deleteHistoryData(position);

                            }
                        });
                        // Tapping a history row fills the refine panel with that entry and runs it
                        // at once as a main search with solrType "1". The office argument is sent
                        // empty, and the times go as stored, already without slashes.
                        baseViewHolder.getTextView(R.id.tv_history_item).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                mEtSeniorStatuteRetitle.setText(historydatacopy.get(position).getTitle());
                                mEtSeniorStatuteRecontent.setText(historydatacopy.get(position).getContent());
                                mEtSeniorStatuteRenumber.setText(historydatacopy.get(position).getWenhao());
                                mTvSeniorStatuteRetimestart.setText(historydatacopy.get(position).getStarttime());
                                mTvSeniorStatuteRetimeend.setText(historydatacopy.get(position).getEndtime());
                                jiansou = historydatacopy.get(position).getTitle() + " " +
                                        historydatacopy.get(position).getContent() + " " +
                                        historydatacopy.get(position).getWenhao() + " " +
                                        historydatacopy.get(position).getStarttime() + " " +
                                        historydatacopy.get(position).getEndtime();
                                // Used to highlight this title in the results when the main title
                                // field is empty.
                                searchtext = historydatacopy.get(position).getTitle();
                                lordingPops = new LordingPop(SeniorStatuteActivity.this);
                                lordingPops.showPopupWindow();

                                OkGo.getInstance().cancelTag("content");
                                setHeader();

                                pages = 1;
                                isMainSearch = true;
                                solrType = "1";

                                // This is always getListdata, even when the entry has content;
                                // ischanggui plays no part on this path.
                                seniorStatutePresenter.getListdata(Prefer.getInstance().getUserid(),
                                        historydatacopy.get(position).getTitle(),
                                        solrType,
                                        historydatacopy.get(position).getContent(),
                                        historydatacopy.get(position).getWenhao(),
                                        "",
                                        historydatacopy.get(position).getStarttime(),
                                        historydatacopy.get(position).getEndtime(),
                                        String.valueOf(pages), "10");
                            }
                        });

                    }

                    @Override
                    public int getLayoutId(int viewType) {
                        return R.layout.history_item_list;
                    }
                };
                mRvHistory.setAdapter(historyadapter);

            } else {
                mRvHistory.setVisibility(View.INVISIBLE);
            }

        }


    }

    /**
     * Removes one entry by its shown position. Shown rows are the stored list reversed, so the
     * stored index is size - 1 - deleposition: with 5 stored entries, deleting shown row 0, the
     * newest, removes index 4. The shortened list is saved after deleteData clears
     * "KEY_HISTORYLIST", and the history view is rebuilt.
     */
    public void deleteHistoryData(int deleposition) {
        historydatadele.clear();

        if (!TextUtils.isEmpty(Prefer.getInstance().getHistoryList())) {

            Gson gson = new Gson();
            historydatadele = gson.fromJson(Prefer.getInstance().getHistoryList(), new TypeToken<List<SeachHistory>>() {
            }.getType());
            if (historydatadele != null && historydatadele.size() > 0) {
                historydatadele.remove(historydatadele.size() - 1 - deleposition);
                Prefer.getInstance().deleteData("KEY_HISTORYLIST");
                Prefer.getInstance().setHistoryList(historydatadele);
                isHaveHistoryData();
            }

        }


    }

}
