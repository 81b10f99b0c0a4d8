/*
 * Runs the mall product search screen: typed terms are sent to the presenter as paged requests,
 * and results come back through setmalldata into a two-column grid. Past search terms are kept in
 * the static list EXTRA.historyslist, shared by every instance of this screen, with EXTRA.sindex
 * tracking its last index. The field hiss links the two: it is set again whenever the box has
 * text, and an entered term is added to history only while it is set. The pages field is shared by
 * the search, pull-to-refresh and load-more handlers, and setmalldata reads it to decide whether
 * to replace or extend the grid.
 */
package com.jalletor.taxwen.jingxuan.Activity.mail;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jalletor.taxwen.jingxuan.Base.BaseRVAdapter;
import com.jalletor.taxwen.jingxuan.Base.BaseViewHolder;
import com.jalletor.taxwen.jingxuan.Base.BasemvpActivity;
import com.jalletor.taxwen.jingxuan.Model.MallBannerBean;
import com.jalletor.taxwen.jingxuan.Model.MallDataBean;
import com.jalletor.taxwen.jingxuan.MyApplication;
import com.jalletor.taxwen.jingxuan.Presenter.MallBannerPreaenter;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.Utils.SystemBarUtils;
import com.jalletor.taxwen.jingxuan.View.MallBannerView;
import com.jalletor.taxwen.jingxuan.constants.EXTRA;
import com.lzy.okgo.OkGo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MailSearchActivity extends BasemvpActivity<MallBannerView, MallBannerPreaenter> implements MallBannerView, View.OnClickListener {
    private EditText mEtMallsearch;
    private LinearLayout mLlHistory;
    private RecyclerView mHistoryRl;

    private InputMethodManager inputManager;
    private SmartRefreshLayout mMailSmartrefreshlayout;
    private RecyclerView mMailRl;
    private LinearLayout mLlMailNosearchmatching;
    /**
     * Holds the most recent page handed to setmalldata; it is replaced on every response, not
     * accumulated.
     */
    private List<MallDataBean.DataBean> mymalldatabean = new ArrayList<>();
    private MallBannerPreaenter mallBannerPreaenter;
    private BaseRVAdapter adapter;
    /**
     * Page number sent with each request; 1 means the next response rebuilds the grid rather than
     * appending.
     */
    private int pages = 1;
    private ImageView mIvMailClean;
    private LinearLayout mLlInforNosearchrecord;

    private BaseRVAdapter historyadapter;
    private DecimalFormat df;
    /**
     * True while the history panel is open and the next entered term may be recorded; each search
     * or history pick flips it off.
     */
    private boolean hiss = true;
    /**
     * Term used by refresh and load-more, so they repeat the last entered search even if the box
     * has since changed.
     */
    private String seachtext = "";

    @Override
    public MallBannerPreaenter initPresenter() {
        // Kept in a field so the search, refresh and load-more listeners can call getmalldata on
        // it.
        mallBannerPreaenter = new MallBannerPreaenter(this);
        return mallBannerPreaenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mail_search);
        initView();
        operation();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Umeng session tracking; each onResume is paired with the onPause call below.
        MobclickAgent.onResume(this);
        setHeader();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void initView() {
        TextView mTvInforSearch = (TextView) findViewById(R.id.tv_infor_search);
        TextView mTvInforClear = (TextView) findViewById(R.id.tv_infor_clear);
        mEtMallsearch = (EditText) findViewById(R.id.et_mallsearch);
        mLlHistory = (LinearLayout) findViewById(R.id.ll_history);
        mHistoryRl = (RecyclerView) findViewById(R.id.history_rl);
        mMailSmartrefreshlayout = (SmartRefreshLayout) findViewById(R.id.mail_smartrefreshlayout);
        mMailRl = (RecyclerView) findViewById(R.id.mail_rl);
        mIvMailClean = (ImageView) findViewById(R.id.iv_mail_clean);
        mLlMailNosearchmatching = (LinearLayout) findViewById(R.id.ll_mail_nosearchmatching);
        mLlInforNosearchrecord = (LinearLayout) findViewById(R.id.ll_infor_nosearchrecord);
        mIvMailClean.setOnClickListener(this);
        mTvInforSearch.setOnClickListener(this);
        mTvInforClear.setOnClickListener(this);
    }

    public void operation() {
        // Keeps two decimals and at least one integer digit, so a price of 1999 becomes 19.99
        // after the 0.01 scaling and 5 becomes 0.05.
        df = new DecimalFormat("######0.00");
        SystemBarUtils.setStatusBarDarkTheme(this, false);
        mEtMallsearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The text is read before the action check, so any editor action updates the term
                // even when no search is started.
                seachtext = mEtMallsearch.getText().toString();
                if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // A new search starts at page 1 and clears any earlier no-more-data state so
                    // load-more works again.
                    pages = 1;
                    mMailSmartrefreshlayout.setNoMoreData(false);
                    mallBannerPreaenter.getmalldata(seachtext, String.valueOf(pages), "10");
                    if (hiss) {
                        boolean found = false;
                        // Scans the whole history so a term already present is not added a second
                        // time.
                        for (int j = 0; j < EXTRA.historyslist.size(); j++) {
                            if (seachtext.equals(EXTRA.historyslist.get(j))) {
                                found = true;
                            }
                        }
                        if (!found) {
                            // The term is inserted at sindex after incrementing it; with ["a","b"]
                            // and sindex 1, sindex becomes 2 and the term lands at the end.
                            EXTRA.sindex = EXTRA.sindex + 1;
                            EXTRA.historyslist.add(EXTRA.sindex, seachtext);
                        }
                        mLlHistory.setVisibility(View.GONE);
                        hiss = !hiss;
                    }
                    // The keyboard is closed only when a focused view exists and is attached to a
                    // window.
                    if (MailSearchActivity.this.getCurrentFocus() != null) {
                        if (MailSearchActivity.this.getCurrentFocus().getWindowToken() != null) {
                            View view = MailSearchActivity.this.getCurrentFocus();
                            MyApplication.closeSoftInput(MailSearchActivity.this, view);
                        }
                    }
                    return true;
                }
                return false;
            }
        });
        mEtMallsearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any non-empty text reopens the history panel, rebuilds its list and re-arms
                // recording; emptying the box only hides the clear icon.
                if (!TextUtils.isEmpty(mEtMallsearch.getText().toString())) {
                    mIvMailClean.setVisibility(View.VISIBLE);
                    hiss = true;
                    mLlHistory.setVisibility(View.VISIBLE);
                    setshistory();
                } else {
                    mIvMailClean.setVisibility(View.GONE);
                }
            }
        });
        // On entry the screen shows history and results when the shared list has entries,
        // otherwise the no-record view; sindex is reset to -1 to match the empty list.
        if (EXTRA.historyslist.size() != 0) {
            hiss = true;
            mLlHistory.setVisibility(View.VISIBLE);
            setshistory();
            mMailSmartrefreshlayout.setVisibility(View.VISIBLE);
            mLlInforNosearchrecord.setVisibility(View.GONE);
        } else {
            EXTRA.sindex = -1;
            mLlHistory.setVisibility(View.GONE);
            mIvMailClean.setVisibility(View.GONE);
            mMailSmartrefreshlayout.setVisibility(View.GONE);
            mLlInforNosearchrecord.setVisibility(View.VISIBLE);
        }
        mHistoryRl.setLayoutManager(new LinearLayoutManager(MailSearchActivity.this, LinearLayoutManager.VERTICAL, false));
        // Results are laid out two per row.
        mMailRl.setLayoutManager(new GridLayoutManager(MailSearchActivity.this, 2, GridLayoutManager.VERTICAL, false));
        mMailSmartrefreshlayout.setRefreshHeader(new ClassicsHeader(this));//下拉头
        mMailSmartrefreshlayout.setRefreshFooter(new ClassicsFooter(this));//上啦脚

        mMailSmartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                pages = 1;
                mMailSmartrefreshlayout.setNoMoreData(false);
                // The rows shown stay until the new first page replaces them.
                mymalldatabean = new ArrayList<>();
                mallBannerPreaenter.getmalldata(seachtext, String.valueOf(pages), "10");
                // The refresh indicator is closed right after the request is issued, not when the
                // response arrives.
                mMailSmartrefreshlayout.finishRefresh();
            }
        });

        mMailSmartrefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Advances before requesting, so setmalldata sees pages > 1 and appends.
                pages++;
                mallBannerPreaenter.getmalldata(seachtext, String.valueOf(pages), "10");
                mMailSmartrefreshlayout.finishLoadMore();
            }
        });
        mEtMallsearch.setFocusable(true);
        mEtMallsearch.setFocusableInTouchMode(true);
        inputManager = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Posting with zero delay runs the keyboard toggle after the current setup work has
        // finished rather than inside it.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                inputManager.toggleSoftInput(1000, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 0);
    }


    @Override
    public void onSuccess(int layoutId) {

    }

    @Override
    public void onFinsh() {

    }

    @Override
    public void onError(int layoutId) {
    }

    @Override
    public void setdata(List<MallBannerBean.DataBean> resultfhbean) {
    }

    @Override
    public void setmalldata(List<MallDataBean.DataBean> malldatabean) {
        // The reference is replaced rather than merged; appending is left to the adapter below.
        mymalldatabean = malldatabean;
        // On page 1 a fresh adapter replaces the grid, or the no-match view is shown when the page
        // is empty; on later pages rows are appended, and an empty page marks the end of the data.
        if (pages == 1) {
            if (malldatabean.size() != 0) {
                adapter = new BaseRVAdapter(this, mymalldatabean) {
                    @Override
                    public void onBind(BaseViewHolder holder, final int position) {
                        if (malldatabean.get(position).getProductImg() != null) {
                            // productImg is a comma-separated value; only its first piece,
                            // prefixed with EXTRA.HTTP, is loaded.
                            Glide.with(MailSearchActivity.this).load(EXTRA.HTTP + malldatabean.get(position).getProductImg().split(",")[0]).apply(options).into(holder.getImageView(R.id.iv_datag_item));
                        } else {
                            Glide.with(MailSearchActivity.this).load("").apply(options).into(holder.getImageView(R.id.iv_datag_item));
                        }
                        // matcherSearchText receives the main colour, the product name and the
                        // current search term.
                        holder.getTextView(R.id.tv_namedata_item).setText(matcherSearchText(getResources().getColor(R.color.maincolor),
                                (malldatabean.get(position)).getName(), seachtext));
                        // The price is scaled by 0.01 before formatting, e.g. 2550 becomes 25.50.
                        String pricestr = String.valueOf(df.format((malldatabean.get(position)).getPrice() * 0.01));
                        holder.getTextView(R.id.tv_pricedata_item).setText(String.format(getResources().getString(R.string.hint590), pricestr));
                        holder.getTextView(R.id.tv_numberdata_item).setText(String.format(getResources().getString(R.string.hint591), (malldatabean.get(position)).getSellNum()));
                        holder.getView(R.id.ll_main).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(CommoditydetailsActivity.createIntent(MailSearchActivity.this, String.valueOf((malldatabean.get(position)).getId())));
                                XuanChuangOperation(MailSearchActivity.this);
                            }
                        });
                    }

                    @Override
                    public int getLayoutId(int viewType) {
                        return R.layout.mallglide_item;
                    }
                };
                mMailRl.setAdapter(adapter);
                mLlMailNosearchmatching.setVisibility(View.GONE);
                mMailSmartrefreshlayout.setVisibility(View.VISIBLE);
                mLlInforNosearchrecord.setVisibility(View.GONE);
            } else {
                mLlMailNosearchmatching.setVisibility(View.VISIBLE);
                mMailSmartrefreshlayout.setVisibility(View.GONE);
                mLlInforNosearchrecord.setVisibility(View.GONE);
            }
        } else {
            if (malldatabean.size() != 0) {
                adapter.addDataLs(mymalldatabean);
            } else {
                // Stops further load-more calls until a new search or refresh resets it, and sets
                // the footer text shown at the end.
                mMailSmartrefreshlayout.setNoMoreData(true);
                ClassicsFooter.REFRESH_FOOTER_NOTHING = "没有更多数据了";
            }
        }
    }

    public void setshistory() {
        // Rebuilds a new adapter over the shared history list on every call instead of updating
        // the existing one.
        historyadapter = new BaseRVAdapter(this, EXTRA.historyslist) {
            @Override
            public void onBind(BaseViewHolder holder, final int position) {
                if (EXTRA.historyslist.size() != 0) {
                    holder.getTextView(R.id.tv_history_item).setText(EXTRA.historyslist.get(position));
                    holder.getImageView(R.id.iv_history_item).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Removing the last entry hides the panel and resets sindex to -1;
                            // otherwise sindex moves down by one to stay on the last index.
                            if (EXTRA.historyslist.size() == 1) {
                                mLlHistory.setVisibility(View.GONE);
                                EXTRA.sindex = -1;
                            } else {
                                EXTRA.sindex = EXTRA.sindex - 1;
                            }
                            historyadapter.removeData(position);
                            XuanChuangOperation(MailSearchActivity.this);
                        }
                    });
                    holder.getTextView(R.id.tv_history_item).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // setText runs afterTextChanged synchronously, which sets hiss and
                            // shows the panel; the next two lines then hide it and flip hiss to
                            // false, so entering this picked term does not record it again.
                            mEtMallsearch.setText(EXTRA.historyslist.get(position));
                            mLlHistory.setVisibility(View.GONE);
                            hiss = !hiss;
                            XuanChuangOperation(MailSearchActivity.this);
                        }
                    });
                }
            }

            @Override
            public int getLayoutId(int viewType) {
                return R.layout.history_item_list;
            }
        };
        mHistoryRl.setAdapter(historyadapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_mail_clean:
                // Clearing the text fires afterTextChanged with empty text, which hides the clear
                // icon.
                mEtMallsearch.setText("");
                mymalldatabean.clear();
                break;
            case R.id.tv_infor_clear:
                EXTRA.historyslist.clear();
                setshistory();
                // With the list just emptied this takes the else path: the panel hides, sindex
                // returns to -1 and the no-record view is shown.
                if (EXTRA.historyslist.size() != 0) {
                    hiss = true;
                    mLlHistory.setVisibility(View.VISIBLE);
                    setshistory();
                    mMailSmartrefreshlayout.setVisibility(View.VISIBLE);
                    mLlInforNosearchrecord.setVisibility(View.GONE);
                } else {
                    EXTRA.sindex = -1;
                    mLlHistory.setVisibility(View.GONE);
                    mIvMailClean.setVisibility(View.GONE);
                    mMailSmartrefreshlayout.setVisibility(View.GONE);
                    mLlInforNosearchrecord.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_infor_search:
                finish();

                break;
        }
        // Called after every case, including the one that finishes the screen.
        XuanChuangOperation(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels OkGo requests tagged with this activity so no response is handled after the
        // screen is gone.
        OkGo.getInstance().cancelTag(this);
    }
}
