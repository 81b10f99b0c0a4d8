/*
 * Runs a keyword search over articles: it shows a two-column hot-word grid and a locally stored
 * history list, sends paged queries through InforSearchPresenter, and renders each result page in
 * a multi-layout RecyclerView. A search starts from the keyboard action, a history row or a hot
 * word; each path sets articleName, resets pages to 1, opens a LordingPop spinner and calls
 * getInformationdata. The presenter answers through setListdata or onError, which stop the spinner
 * and switch which of the history, no-record, no-match and result panels is visible. The fields
 * pages, articleName, his and issearched are shared between these paths and the refresh callbacks,
 * and the history is kept in Prefer as a JSON list with the oldest entry first.
 */
package com.jalletor.taxwen.jingxuan.Activity.information;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalletor.taxwen.jingxuan.Adapter.BaseRVACopydapter;
import com.jalletor.taxwen.jingxuan.Base.BaseRVAdapter;
import com.jalletor.taxwen.jingxuan.Base.BaseViewHolder;
import com.jalletor.taxwen.jingxuan.Base.BasemvpActivity;
import com.jalletor.taxwen.jingxuan.Model.HotSearchWordBean;
import com.jalletor.taxwen.jingxuan.Model.InformationlistBean;
import com.jalletor.taxwen.jingxuan.MyApplication;
import com.jalletor.taxwen.jingxuan.Presenter.InforSearchPresenter;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.Utils.MyEditText;
import com.jalletor.taxwen.jingxuan.Utils.MyRecyclerView;
import com.jalletor.taxwen.jingxuan.Utils.Prefer;
import com.jalletor.taxwen.jingxuan.Utils.SystemBarUtils;
import com.jalletor.taxwen.jingxuan.Utils.TimeUtils;
import com.jalletor.taxwen.jingxuan.View.InforSearchView;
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
import java.util.Collections;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class InforSearchActivity extends BasemvpActivity<InforSearchView, InforSearchPresenter> implements InforSearchView, View.OnClickListener, MyEditText.OnPasteCallback {
    private MyEditText mEtInforSearch;
    private LinearLayout mLlInforHistory, mLlInforNosearchrecord, mLlInforNosearchmatching;
    private SmartRefreshLayout mSmartrefreshlayout;
    private MyRecyclerView mRlInforData, mRlInforSearch, mRlvHotsearch;
    /**
     * Holds only the most recent page handed to setListdata, not the whole result set; setListdata
     * overwrites it on every call, and pages after the first are appended to the adapter from it.
     */
    private List<InformationlistBean.DataBean> mylistdataBeans = new ArrayList<>();
    private InforSearchPresenter inforSearchPresenter;
    private BaseRVACopydapter adapter;
    /**
     * After sethistory this list is reversed, newest first, to match the rows on screen;
     * addInforHistoryList and deleteInforHistoryList reload it from Prefer in stored order, oldest
     * first.
     */
    private List<String> historylist = new ArrayList<>();
    private BaseRVAdapter hadapter, hotadapter, madapter;
    /**
     * pages is the page number sent with each query as a string; it is reset to 1 for every new
     * keyword and raised by one for each load-more.
     */
    private int pages = 1, parse = 1;
    private String articleName = "";
    /**
     * his allows the next keyboard search to record its keyword in history; it goes false once a
     * keyword is recorded and back to true when results arrive for non-empty text or the history
     * is cleared. issearched is true while a keyboard search is waiting for its answer.
     */
    private boolean his = true, issearched = false;
    /**
     * Scratch value written by both getItemViewType and onBind; it is only meaningful right after
     * one of them sets it.
     */
    private int myviewtype;
    /**
     * Only the newest loading popup is kept here; each LordingPop also overwrites objectAnimator
     * with its own spinner, so the two fields always refer to the same popup.
     */
    private LordingPop lordingPops;
    private ObjectAnimator objectAnimator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before initView, because findViewById returns null until the
        // content view exists.
        setContentView(R.layout.activity_infor_search);
        initView();
        // operations runs after initView because it wires listeners onto the views that initView
        // looks up, and it uses inforSearchPresenter, which must already have been assigned by
        // initPresenter.
        operations();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume and onPause are paired with the matching MobclickAgent calls so the analytics
        // library can time how long this screen is shown.
        MobclickAgent.onResume(this);
        // setHeader is called here on every resume, and also before each pull-to-refresh and
        // load-more.
        setHeader();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public InforSearchPresenter initPresenter() {
        // The presenter is kept in a field as well as returned, because every query and the
        // hot-word request go through this reference.
        inforSearchPresenter=new InforSearchPresenter(this);
        return inforSearchPresenter;
    }

    private void initView() {
        mEtInforSearch = findViewById(R.id.et_infor_search);
        TextView mTvInforSearch = findViewById(R.id.tv_infor_search);

        mLlInforHistory = findViewById(R.id.ll_infor_history);
        mLlInforNosearchrecord = findViewById(R.id.ll_infor_nosearchrecord);
        mLlInforNosearchmatching = findViewById(R.id.ll_infor_nosearchmatching);
        mSmartrefreshlayout = findViewById(R.id.smartrefreshlayout);
        mRlInforData = findViewById(R.id.rl_infor_data);
        mRlInforSearch = findViewById(R.id.rl_infor_search);
        TextView mTvInforSearchFagui = findViewById(R.id.tv_infor_search_fagui);

        ImageView mIvInforClear = findViewById(R.id.iv_infor_clear);
        mRlvHotsearch = findViewById(R.id.rlv_hotsearch);

        // The clear icon, the cancel text and the statute link all share this activity's onClick,
        // which switches on the view id.
        mIvInforClear.setOnClickListener(this);
        mTvInforSearch.setOnClickListener(this);
        mTvInforSearchFagui.setOnClickListener(this);

        // Hot words fill a two-column vertical grid, so positions 0 and 1 share the first row, 2
        // and 3 the second, and so on.
        mRlvHotsearch.setLayoutManager(new GridLayoutManager(this, 2, RecyclerView.VERTICAL, false));
    }

    public void operations() {
        // Pasting into the search field is routed to onPaste, which replaces the pasted content
        // with the clipboard's first item as text.
        mEtInforSearch.setOnPasteCallback(this);
        SystemBarUtils.setStatusBarDarkTheme(this, false);
        // The hot-word request is sent once at start-up; its answer arrives in
        // setHotSearchListdata.
        inforSearchPresenter.getHotSeachListData("6");
        mEtInforSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // A search starts on the keyboard's Done action or on an Enter key event; keyEvent
                // is null for plain IME actions, hence the null check. Every other action returns
                // false at the end and keeps its default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // While an earlier keyboard search is still waiting, the next action does not
                    // send another query; it only clears issearched and returns false, so the
                    // action after that one searches again.
                    if (!issearched) {
                        // The popup is created before the query so the spinner is already running
                        // when the request goes out; its constructor also sets objectAnimator.
                        lordingPops = new LordingPop(InforSearchActivity.this);
                        lordingPops.showPopupWindow();
                        // The keyword can be empty and is still sent, but setListdata ignores any
                        // answer while the edit text is empty.
                        articleName = mEtInforSearch.getText().toString();
                        pages = 1;
                        inforSearchPresenter.getInformationdata(Prefer.getInstance().getUserid(), "0", "", articleName, String.valueOf(pages), "10");
                        // Recording is limited to one keyword per result cycle: his goes false
                        // here and only setListdata or the clear icon sets it back.
                        // addInforHistoryList also skips a keyword that is already stored.
                        if (his) {
                            addInforHistoryList(articleName);
                            his = false;
                        }

                        // getCurrentFocus can return null when no view holds focus, so the
                        // keyboard is closed only when a focused view with a window token exists.
                        if (null != InforSearchActivity.this.getCurrentFocus() && null != InforSearchActivity.this.getCurrentFocus().getWindowToken()) {
                            View view = InforSearchActivity.this.getCurrentFocus();
                            MyApplication.closeSoftInput(InforSearchActivity.this, view);
                        }
                        // issearched was false on this path, so flipping it marks the search as
                        // pending until setListdata or onError clears it.
                        issearched = !issearched;
                        return true;
                    } else {
                        issearched = false;
                        return false;
                    }
                }
                return false;
            }
        });

        // The result list scrolls vertically; the refresh layout around it gets a classic header
        // for pull-to-refresh and a classic footer for load-more.
        mRlInforData.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mSmartrefreshlayout.setRefreshHeader(new ClassicsHeader(this));
        mSmartrefreshlayout.setRefreshFooter(new ClassicsFooter(this));
        mSmartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                setHeader();
                // Refresh restarts from page 1. The rows shown stay until the new first page
                // replaces them.
                pages = 1;
                mylistdataBeans = new ArrayList<>();
                inforSearchPresenter.getInformationdata(Prefer.getInstance().getUserid(), "0", "", articleName, String.valueOf(pages), "10");
                // finishRefresh runs straight after the request is sent, so the refresh header
                // closes before the answer arrives.
                mSmartrefreshlayout.finishRefresh();
            }
        });
        mSmartrefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                setHeader();
                // The page number is raised before the request; onError does not lower it, so
                // after a failed load-more the next one asks for the following page.
                pages++;
                inforSearchPresenter.getInformationdata(Prefer.getInstance().getUserid(), "0", "", articleName, String.valueOf(pages), "10");
                // As with refresh, the footer is closed as soon as the request is sent, not when
                // the page arrives.
                mSmartrefreshlayout.finishLoadMore();
            }
        });
        // History is read from Prefer and shown once at start-up; sethistory runs again only after
        // a single entry is deleted.
        sethistory();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_infor_clear:
                // Only the stored JSON is deleted; the historylist field and the history adapter
                // keep their old entries, which stay hidden until sethistory runs again.
                Prefer.getInstance().deleteData("KEY_INFORHISTORYLIST");
                mLlInforHistory.setVisibility(View.GONE);
                mLlInforNosearchrecord.setVisibility(View.VISIBLE);
                mSmartrefreshlayout.setVisibility(View.GONE);
                // Clearing the history re-enables recording, so the next keyboard search adds its
                // keyword to a fresh list.
                his = true;
                break;
            case R.id.tv_infor_search:
                finish();
                break;
            case R.id.tv_infor_search_fagui:
                startActivity(new Intent(this, SeniorStatuteActivity.class));
                break;
            default:
                break;
        }
        // XuanChuangOperation runs after every click handled here, including the default branch,
        // and after finish has been requested.
        XuanChuangOperation(this);
    }

    @Override
    public void setListdata(List<InformationlistBean.DataBean> listdataBeans) {
        issearched = false;
        // lordingPops is checked before objectAnimator because both are assigned together in the
        // LordingPop constructor; before any popup has been made, both are null.
        if (null != lordingPops) objectAnimator.end();
        if (null != lordingPops) lordingPops.dismiss();
        // If the user has emptied the search field before the answer arrives, the page is dropped
        // and no panel changes.
        if (!TextUtils.isEmpty(mEtInforSearch.getText().toString())) {
            mLlInforHistory.setVisibility(View.GONE);
            his = true;
            mylistdataBeans = listdataBeans;
            if (pages == 1) {
                // Clears the no-more-data state left by an earlier keyword, so load-more works
                // again for the new results.
                mSmartrefreshlayout.setNoMoreData(false);
                if (listdataBeans.size() != 0) {
                    // A new adapter is built for every first page, which drops the earlier rows
                    // and scroll position. Its onBind and getItemViewType read from the
                    // listdataBeans of this call, not from the field.
                    adapter = new BaseRVACopydapter(this, mylistdataBeans) {
                        @Override
                        public void onBind(BaseViewHolder holder, int position) {
                            // Every picture in a row gets 6-pixel rounded corners and a 300 by 300
                            // size, and the same default image serves as placeholder and error
                            // image.
                            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(6)).override(300, 300).error(R.mipmap.morenpic3x).placeholder(R.mipmap.morenpic3x);
                            // onBind sets the myviewtype field from getItemViewType for this
                            // position and branches on it.
                            // 5, 7 and 8 share the branches of 1, 3 and 4. Value 10, the bare
                            // divider layout, matches none of them, so nothing in it is filled.
                            myviewtype = getItemViewType(position);
                            if (myviewtype == 1 || myviewtype == 5) {
                                // The title is passed together with the main colour and the
                                // current articleName to matcherSearchText; articleName is read at
                                // bind time, so a row bound after a new keyword is set uses the
                                // new keyword.
                                holder.getTextView(R.id.tv_inforitem3_newstitle).setText(matcherSearchText(getResources().getColor(R.color.maincolor), listdataBeans.get(position).getName(), articleName));
                                // A null or empty imgUrl loads an empty model, which shows the
                                // default error image just as a missing picture entry does.
                                if (listdataBeans.get(position).getImgUrl() != null) {
                                    if (listdataBeans.get(position).getImgUrl().length() > 0) {
                                        // Only the first comma-separated path is used, prefixed
                                        // with EXTRA.HTTP; for "a.jpg,b.jpg" the request is
                                        // EXTRA.HTTP + "a.jpg".
                                        Glide.with(InforSearchActivity.this).load(EXTRA.HTTP + listdataBeans.get(position).getImgUrl().split(",")[0]).apply(options).into(holder.getImageView(R.id.iv_inforitem3_newspic));
                                    } else {
                                        Glide.with(InforSearchActivity.this).load("").apply(options).into(holder.getImageView(R.id.iv_inforitem3_newspic));
                                    }
                                } else {
                                    Glide.with(InforSearchActivity.this).load("").apply(options).into(holder.getImageView(R.id.iv_inforitem3_newspic));
                                }
                                // The publish time is passed to TimeUtils.TimeCompare and the
                                // returned text is shown as the row's time.
                                holder.getTextView(R.id.tv_inforitem3_time).setText(TimeUtils.TimeCompare(InforSearchActivity.this, listdataBeans.get(position).getPublishTime()));
                                // The close icon is made INVISIBLE rather than GONE, so it keeps
                                // its space in the layout but cannot be seen in search results.
                                holder.getImageView(R.id.iv_inforitem3_close).setVisibility(View.INVISIBLE);
                                // The whole row and its title open the same detail screen: purpose
                                // 3 goes to StatuteDetailActivity, anything else to
                                // InforDetailActivity with the "nohelp" argument. The position
                                // used is the one passed to onBind when the listener was set.
                                holder.getView(R.id.ll_all3).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (listdataBeans.get(position).getPurpose() == 3) {
                                            startActivity(StatuteDetailActivity.createIntent(InforSearchActivity.this, String.valueOf(listdataBeans.get(position).getId())));
                                        } else {
                                            startActivity(InforDetailActivity.createIntent(InforSearchActivity.this, String.valueOf(listdataBeans.get(position).getId()), "nohelp"));
                                        }
                                        XuanChuangOperation(InforSearchActivity.this);
                                    }
                                });
                                holder.getTextView(R.id.tv_inforitem3_newstitle).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (listdataBeans.get(position).getPurpose() == 3) {
                                            startActivity(StatuteDetailActivity.createIntent(InforSearchActivity.this, String.valueOf(listdataBeans.get(position).getId())));
                                        } else {
                                            startActivity(InforDetailActivity.createIntent(InforSearchActivity.this, String.valueOf(listdataBeans.get(position).getId()), "nohelp"));
                                        }
                                        XuanChuangOperation(InforSearchActivity.this);
                                    }
                                });
                            } else if (myviewtype == 2) {
                                // View type 2 uses the single-picture layout; the title and the
                                // picture both open the detail screen with the same purpose rule
                                // as the other picture styles.
                                holder.getTextView(R.id.tv_inforitem1_name).setText(matcherSearchText(getResources().getColor(R.color.maincolor), listdataBeans.get(position).getName(), articleName));
                                if (listdataBeans.get(position).getImgUrl() != null) {
                                    if (listdataBeans.get(position).getImgUrl().length() > 0) {
                                        Glide.with(InforSearchActivity.this).load(EXTRA.HTTP + listdataBeans.get(position).getImgUrl().split(",")[0]).apply(options).into(holder.getImageView(R.id.iv_inforitem1_newspic));
                                    } else {
                                        Glide.with(InforSearchActivity.this).load("").apply(options).into(holder.getImageView(R.id.iv_inforitem1_newspic));
                                    }
                                } else {
                                    Glide.with(InforSearchActivity.this).load("").apply(options).into(holder.getImageView(R.id.iv_inforitem1_newspic));
                                }
                                holder.getTextView(R.id.tv_inforitem1_time).setText(TimeUtils.TimeCompare(InforSearchActivity.this, listdataBeans.get(position).getPublishTime()));
                                holder.getImageView(R.id.iv_inforitem1_close).setVisibility(View.INVISIBLE);
                                holder.getView(R.id.tv_inforitem1_name).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (listdataBeans.get(position).getPurpose() == 3) {
                                            startActivity(StatuteDetailActivity.createIntent(InforSearchActivity.this, String.valueOf(listdataBeans.get(position).getId())));
                                        } else {
                                            startActivity(InforDetailActivity.createIntent(InforSearchActivity.this, String.valueOf(listdataBeans.get(position).getId()), "nohelp"));
                                        }
                                        XuanChuangOperation(InforSearchActivity.this);
                                    }
                                });
                                holder.getImageView(R.id.iv_inforitem1_newspic).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (listdataBeans.get(position).getPurpose() == 3) {
                                            startActivity(StatuteDetailActivity.createIntent(InforSearchActivity.this, String.valueOf(listdataBeans.get(position).getId())));
                                        } else {
                                            startActivity(InforDetailActivity.createIntent(InforSearchActivity.this, String.valueOf(listdataBeans.get(position).getId()), "nohelp"));
                                        }
                                        XuanChuangOperation(InforSearchActivity.this);
                                    }
                                });
                            } else if (myviewtype == 3 || myviewtype == 7) {
                                // View types 3 and 7 use the two-picture layout; the first picture
                                // comes from entry 0 as in the other styles, the second from
                                // imgAt.
                                holder.getTextView(R.id.tv_inforitem4_newstitle).setText(matcherSearchText(getResources().getColor(R.color.maincolor), listdataBeans.get(position).getName(), articleName));
                                if (listdataBeans.get(position).getImgUrl() != null) {
                                    if (listdataBeans.get(position).getImgUrl().length() > 0) {
                                        Glide.with(InforSearchActivity.this).load(EXTRA.HTTP + listdataBeans.get(position).getImgUrl().split(",")[0]).apply(options).into(holder.getImageView(R.id.iv_inforitem4_newspic1));
                                        // The two-picture style reads the second comma-separated
                                        // path. When there is only one, the error image is shown.
                                        Glide.with(InforSearchActivity.this).load(imgAt(listdataBeans.get(position).getImgUrl(), 1)).apply(options).into(holder.getImageView(R.id.iv_inforitem4_newspic2));
                                    } else {
                                        Glide.with(InforSearchActivity.this).load("").apply(options).into(holder.getImageView(R.id.iv_inforitem4_newspic1));
                                        Glide.with(InforSearchActivity.this).load("").apply(options).into(holder.getImageView(R.id.iv_inforitem4_newspic2));
                                    }
                                } else {
                                    Glide.with(InforSearchActivity.this).load("").apply(options).into(holder.getImageView(R.id.iv_inforitem4_newspic1));
                                    Glide.with(InforSearchActivity.this).load("").apply(options).into(holder.getImageView(R.id.iv_inforitem4_newspic2));
                                }
                                // The time and close-icon ids read here are the same ids used by
                                // the plain-text style, looked up through the holder in this row's
                                // layout.
                                holder.getTextView(R.id.tv_inforitem3_time).setText(TimeUtils.TimeCompare(InforSearchActivity.this, listdataBeans.get(position).getPublishTime()));
                                holder.getImageView(R.id.iv_inforitem3_close).setVisibility(View.INVISIBLE);
                                // Tapping the picture strip or the title opens the detail screen,
                                // choosing the activity by purpose as above.
                                holder.getView(R.id.ll_inforitem4_pics).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (listdataBeans.get(position).getPurpose() == 3) {
                                            startActivity(StatuteDetailActivity.createIntent(InforSearchActivity.this, String.valueOf(listdataBeans.get(position).getId())));
                                        } else {
                                            startActivity(InforDetailActivity.createIntent(InforSearchActivity.this, String.valueOf(listdataBeans.get(position).getId()), "nohelp"));
                                        }
                                        XuanChuangOperation(InforSearchActivity.this);
                                    }
                                });
                                holder.getTextView(R.id.tv_inforitem4_newstitle).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (listdataBeans.get(position).getPurpose() == 3) {
                                            startActivity(StatuteDetailActivity.createIntent(InforSearchActivity.this, String.valueOf(listdataBeans.get(position).getId())));
                                        } else {
                                            startActivity(InforDetailActivity.createIntent(InforSearchActivity.this, String.valueOf(listdataBeans.get(position).getId()), "nohelp"));
                                        }
                                        XuanChuangOperation(InforSearchActivity.this);
                                    }
                                });
                            } else if (myviewtype == 4 || myviewtype == 8) {
                                // View types 4 and 8 use the three-picture layout, filled from the
                                // first three comma-separated entries.
                                holder.getTextView(R.id.tv_inforitem5_newstitle).setText(matcherSearchText(getResources().getColor(R.color.maincolor), listdataBeans.get(position).getName(), articleName));
                                if (listdataBeans.get(position).getImgUrl() != null) {
                                    if (listdataBeans.get(position).getImgUrl().length() > 0) {
                                        Glide.with(InforSearchActivity.this).load(EXTRA.HTTP + listdataBeans.get(position).getImgUrl().split(",")[0]).apply(options).into(holder.getImageView(R.id.iv_inforitem5_newspic1));
                                        // The three-picture style reads entries 0 to 2, and a
                                        // missing entry shows the error image.
                                        Glide.with(InforSearchActivity.this).load(imgAt(listdataBeans.get(position).getImgUrl(), 1)).apply(options).into(holder.getImageView(R.id.iv_inforitem5_newspic2));
                                        Glide.with(InforSearchActivity.this).load(imgAt(listdataBeans.get(position).getImgUrl(), 2)).apply(options).into(holder.getImageView(R.id.iv_inforitem5_newspic3));
                                    } else {
                                        Glide.with(InforSearchActivity.this).load("").apply(options).into(holder.getImageView(R.id.iv_inforitem5_newspic1));
                                        Glide.with(InforSearchActivity.this).load("").apply(options).into(holder.getImageView(R.id.iv_inforitem5_newspic2));
                                        Glide.with(InforSearchActivity.this).load("").apply(options).into(holder.getImageView(R.id.iv_inforitem5_newspic3));
                                    }
                                } else {
                                    Glide.with(InforSearchActivity.this).load("").apply(options).into(holder.getImageView(R.id.iv_inforitem5_newspic1));
                                    Glide.with(InforSearchActivity.this).load("").apply(options).into(holder.getImageView(R.id.iv_inforitem5_newspic2));
                                    Glide.with(InforSearchActivity.this).load("").apply(options).into(holder.getImageView(R.id.iv_inforitem5_newspic3));
                                }
                                holder.getTextView(R.id.tv_inforitem3_time).setText(TimeUtils.TimeCompare(InforSearchActivity.this, listdataBeans.get(position).getPublishTime()));
                                holder.getImageView(R.id.iv_inforitem3_close).setVisibility(View.INVISIBLE);
                                // The picture strip and the title both open the detail screen with
                                // the same purpose rule.
                                holder.getView(R.id.ll_inforitem5_pics).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (listdataBeans.get(position).getPurpose() == 3) {
                                            startActivity(StatuteDetailActivity.createIntent(InforSearchActivity.this, String.valueOf(listdataBeans.get(position).getId())));
                                        } else {
                                            startActivity(InforDetailActivity.createIntent(InforSearchActivity.this, String.valueOf(listdataBeans.get(position).getId()), "nohelp"));
                                        }
                                        XuanChuangOperation(InforSearchActivity.this);
                                    }
                                });
                                holder.getTextView(R.id.tv_inforitem5_newstitle).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (listdataBeans.get(position).getPurpose() == 3) {
                                            startActivity(StatuteDetailActivity.createIntent(InforSearchActivity.this, String.valueOf(listdataBeans.get(position).getId())));
                                        } else {
                                            startActivity(InforDetailActivity.createIntent(InforSearchActivity.this, String.valueOf(listdataBeans.get(position).getId()), "nohelp"));
                                        }
                                        XuanChuangOperation(InforSearchActivity.this);
                                    }
                                });
                            } else if (myviewtype == 6) {
                                // View type 6 shares the single-picture layout with type 2 but
                                // shows the extra block under rl_inforitem1_music; its text is the
                                // ChangeTime result for the item's file length.
                                holder.getView(R.id.rl_inforitem1_music).setVisibility(View.VISIBLE);
                                holder.getTextView(R.id.tv_inforitem1_name).setText(matcherSearchText(getResources().getColor(R.color.maincolor), listdataBeans.get(position).getName(), articleName));
                                if (listdataBeans.get(position).getImgUrl() != null) {
                                    if (listdataBeans.get(position).getImgUrl().length() > 0) {
                                        Glide.with(InforSearchActivity.this).load(EXTRA.HTTP + listdataBeans.get(position).getImgUrl().split(",")[0]).apply(options).into(holder.getImageView(R.id.iv_inforitem1_newspic));
                                    } else {
                                        Glide.with(InforSearchActivity.this).load("").apply(options).into(holder.getImageView(R.id.iv_inforitem1_newspic));
                                    }
                                } else {
                                    Glide.with(InforSearchActivity.this).load("").apply(options).into(holder.getImageView(R.id.iv_inforitem1_newspic));
                                }
                                holder.getTextView(R.id.tv_inforitem1_time).setText(TimeUtils.TimeCompare(InforSearchActivity.this, listdataBeans.get(position).getPublishTime()));
                                holder.getTextView(R.id.tv_inforitem1_leatch).setText(ChangeTime(listdataBeans.get(position).getFileLength()));
                                // Unlike the picture styles, both taps here always open
                                // InforDetailActivity with no purpose check, and only the title
                                // tap also calls XuanChuangOperation.
                                holder.getView(R.id.ll_inforitem1_all).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        startActivity(InforDetailActivity.createIntent(InforSearchActivity.this, String.valueOf(listdataBeans.get(position).getId()), "nohelp"));
                                    }
                                });
                                holder.getView(R.id.tv_inforitem1_name).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                        startActivity(InforDetailActivity.createIntent(InforSearchActivity.this, String.valueOf(listdataBeans.get(position).getId()), "nohelp"));
                                        XuanChuangOperation(InforSearchActivity.this);
                                    }
                                });
                                holder.getImageView(R.id.iv_inforitem1_close).setVisibility(View.INVISIBLE);

                            } else if (myviewtype == 9) {
                                holder.getTextView(R.id.tv_inforitem6_newstitle).setText(matcherSearchText(getResources().getColor(R.color.maincolor), listdataBeans.get(position).getName(), articleName));
                                holder.getTextView(R.id.tv_inforitem6_newstitle).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        startActivity(InforDetailActivity.createIntent(InforSearchActivity.this, String.valueOf(listdataBeans.get(position).getId()), "nohelp"));
                                        XuanChuangOperation(InforSearchActivity.this);
                                    }
                                });
                                // View type 9 binds a JzvdStd player: the item's content string is
                                // passed as the play source with an empty title, and the first
                                // picture entry becomes the thumbnail.
                                JzvdStd jzvdStd = (JzvdStd) holder.getView(R.id.jzvdsts_inforitem6_vedio);
                                jzvdStd.setUp(listdataBeans.get(position).getContent(), "", 0);
                                if (listdataBeans.get(position).getImgUrl() != null) {
                                    if (listdataBeans.get(position).getImgUrl().length() > 0) {
                                        Glide.with(InforSearchActivity.this).load(EXTRA.HTTP + listdataBeans.get(position).getImgUrl().split(",")[0]).apply(options).into(jzvdStd.thumbImageView);
                                    } else {
                                        Glide.with(InforSearchActivity.this).load("").apply(options).into(jzvdStd.thumbImageView);
                                    }
                                } else {
                                    Glide.with(InforSearchActivity.this).load("").apply(options).into(jzvdStd.thumbImageView);
                                }
                                // FIT_XY stretches the thumbnail to fill the player area whatever
                                // the picture's aspect ratio.
                                jzvdStd.thumbImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                holder.getTextView(R.id.tv_inforitem6_time).setText(TimeUtils.TimeCompare(InforSearchActivity.this, listdataBeans.get(position).getPublishTime()));
                                holder.getImageView(R.id.iv_inforitem6_close).setVisibility(View.INVISIBLE);
                            }
                        }

                        @Override
                        public int getItemViewType(int position) {
                            if (listdataBeans.get(position).getType() == 0) {
                                if (listdataBeans.get(position).getImgStyle() == 0) {
                                    myviewtype = 1;
                                } else if (listdataBeans.get(position).getImgStyle() == 1) {
                                    myviewtype = 2;
                                } else if (listdataBeans.get(position).getImgStyle() == 2) {
                                    myviewtype = 3;
                                } else {
                                    myviewtype = 4;
                                }
                            } else if (listdataBeans.get(position).getType() == 1) {
                                if (listdataBeans.get(position).getImgStyle() == 0) {
                                    myviewtype = 5;
                                } else if (listdataBeans.get(position).getImgStyle() == 1) {
                                    myviewtype = 6;
                                } else if (listdataBeans.get(position).getImgStyle() == 2) {
                                    myviewtype = 7;
                                } else {
                                    myviewtype = 8;
                                }
                            } else if (listdataBeans.get(position).getType() == 2) {
                                if (listdataBeans.get(position).getImgStyle() == 0) {
                                    // For type 2 with any imgStyle other than 0, myviewtype is 10
                                    // like any other type.
                                    myviewtype = 9;
                                } else {
                                    myviewtype = 10;
                                }
                            } else {
                                myviewtype = 10;
                            }
                            return myviewtype;
                        }

                        @Override
                        public int getLayoutId(int i) {
                            if (i == 1) {
                                return R.layout.information_item3;
                            } else if (i == 2) {//普通信息流单图
                                return R.layout.information_item1;
                            } else if (i == 3) {//普通信息流两图
                                return R.layout.information_item4;
                            } else if (i == 4) {//普通信息流多图
                                return R.layout.information_item5;
                            } else if (i == 5) {
                                return R.layout.information_item3;
                            } else if (i == 6) {
                                return R.layout.information_item1;
                            } else if (i == 7) {
                                return R.layout.information_item4;
                            } else if (i == 8) {
                                return R.layout.information_item5;
                            } else if (i == 9) {//视频类型
                                return R.layout.information_item6;
                            } else {
                                return R.layout.information_item0;
                            }
                        }
                    };
                    // Setting the new adapter replaces any earlier one, so rows from a previous
                    // keyword disappear at once.
                    mRlInforData.setAdapter(adapter);
                    // The result panel is shown and the no-match and no-record panels are hidden;
                    // the history panel was already hidden above.
                    mLlInforNosearchmatching.setVisibility(View.GONE);
                    mSmartrefreshlayout.setVisibility(View.VISIBLE);
                    mLlInforNosearchrecord.setVisibility(View.GONE);
                } else {
                    // No rows on the first page shows only the no-match panel.
                    mLlInforNosearchmatching.setVisibility(View.VISIBLE);
                    mSmartrefreshlayout.setVisibility(View.GONE);
                    mLlInforNosearchrecord.setVisibility(View.GONE);
                }
            } else {
                if (listdataBeans.size() != 0) {
                    // mylistdataBeans was set to the new page a few lines above, so only the new
                    // rows are appended to what the adapter already shows.
                    adapter.addDataLs(mylistdataBeans);
                } else {
                    // An empty later page ends load-more for this keyword until a new first page
                    // resets the flag.
                    mSmartrefreshlayout.setNoMoreData(true);
                    // REFRESH_FOOTER_NOTHING is a static field of ClassicsFooter, so the new text
                    // applies to ClassicsFooter everywhere in the app, not just this list.
                    ClassicsFooter.REFRESH_FOOTER_NOTHING = "没有更多数据了";
                }
            }
        }
    }

    @Override
    public void setHotSearchListdata(List<HotSearchWordBean.DataBean> hotlistdataBeans) {
        hotadapter = new BaseRVAdapter(this, hotlistdataBeans) {
            @Override
            public void onBind(BaseViewHolder holder, int position) {
                // Only the top three ranks are recoloured, the first in the main colour and the
                // next two in orange; positions from 3 on are not recoloured here.
                if (position == 0) {
                    holder.getTextView(R.id.tv_hotsearchlistitem_num).setTextColor(getResources().getColor(R.color.maincolor));
                } else if (position == 1) {
                    holder.getTextView(R.id.tv_hotsearchlistitem_num).setTextColor(getResources().getColor(R.color.orenge25515110));
                } else if (position == 2) {
                    holder.getTextView(R.id.tv_hotsearchlistitem_num).setTextColor(getResources().getColor(R.color.orenge25515110));
                }
                holder.getTextView(R.id.tv_hotsearchlistitem_num).setText(String.valueOf(position + 1));
                holder.getTextView(R.id.tv_hotsearchlistitem_name).setText(hotlistdataBeans.get(position).getTerm());
                holder.getView(R.id.ll_hotsearchlistitem_all).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A hot-word tap searches at once without recording history and without
                        // touching issearched or the keyboard.
                        lordingPops = new LordingPop(InforSearchActivity.this);
                        lordingPops.showPopupWindow();
                        articleName = hotlistdataBeans.get(position).getTerm();
                        // The term is written into the edit text before the answer comes back,
                        // because setListdata drops results while the field is empty.
                        mEtInforSearch.setText(articleName);
                        pages = 1;
                        inforSearchPresenter.getInformationdata(Prefer.getInstance().getUserid(), "0", "", articleName, String.valueOf(pages), "10");
                    }
                });
            }

            @Override
            public int getLayoutId(int i) {
                return R.layout.hotsearchlistitem;
            }
        };
        mRlvHotsearch.setAdapter(hotadapter);
    }

    //设置历史记录
    public void sethistory() {
        // Reads the stored JSON list, reverses it so the newest keyword is first, and shows the
        // panel only when at least one entry exists; a missing or empty list hides the panel.
        mRlInforSearch.setLayoutManager(new LinearLayoutManager(InforSearchActivity.this, RecyclerView.VERTICAL, false));
        if (!TextUtils.isEmpty(Prefer.getInstance().getInforHistoryList())) {
            Gson gson = new Gson();
            historylist = gson.fromJson(Prefer.getInstance().getInforHistoryList(), new TypeToken<List<String>>() {
            }.getType());
            if (historylist != null && historylist.size() > 0) {
                // Reversal happens in place on historylist, so list positions on screen run
                // opposite to stored order; deleteInforHistoryList relies on this to map a tapped
                // row back to its stored index.
                Collections.reverse(historylist);
                mLlInforHistory.setVisibility(View.VISIBLE);
                hadapter = new BaseRVAdapter(this, historylist) {
                    @Override
                    public void onBind(BaseViewHolder holder, int position) {
                        holder.getTextView(R.id.tv_history_item).setText(historylist.get(position));
                        holder.getImageView(R.id.iv_history_item).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Removing the only remaining entry hides the panel straight away,
                                // before the list is rewritten and reloaded.
                                if (historylist.size() == 1) mLlInforHistory.setVisibility(View.GONE);
                                // The row's on-screen position is passed; the stored index is
                                // worked out inside deleteInforHistoryList.
                                deleteInforHistoryList(position);
                            }
                        });
                        holder.getTextView(R.id.tv_history_item).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // A history tap repeats that search: the keyword goes into the
                                // edit text, the history panel is hidden and page 1 is requested.
                                lordingPops = new LordingPop(InforSearchActivity.this);
                                lordingPops.showPopupWindow();
                                mEtInforSearch.setText(historylist.get(position));
                                mLlInforHistory.setVisibility(View.GONE);
                                articleName = mEtInforSearch.getText().toString();
                                pages = 1;
                                inforSearchPresenter.getInformationdata(Prefer.getInstance().getUserid(), "0", "", articleName, String.valueOf(pages), "10");
                                // The keyword is already in history, so recording is switched off
                                // for the next keyboard search until results arrive.
                                his = false;
                                XuanChuangOperation(InforSearchActivity.this);
                            }
                        });
                    }

                    @Override
                    public int getLayoutId(int i) {
                        return R.layout.history_item_list;
                    }
                };
                mRlInforSearch.setAdapter(hadapter);
            } else {
                mLlInforHistory.setVisibility(View.GONE);
            }
        } else {
            mLlInforHistory.setVisibility(View.GONE);
        }

    }

    //添加历史记录
    public void addInforHistoryList(String keyword) {
        if (!TextUtils.isEmpty(Prefer.getInstance().getInforHistoryList())) {
            Gson gson = new Gson();
            historylist = gson.fromJson(Prefer.getInstance().getInforHistoryList(), new TypeToken<List<String>>() {
            }.getType());
            StringBuilder sb = new StringBuilder();
            if (historylist != null && historylist.size() > 0) {
                for (int i = 0; i < historylist.size(); i++) {
                    if (keyword.equals(historylist.get(i))) {
                        sb.append("1");
                    } else {
                        sb.append("0");
                    }
                }
                if (!sb.toString().contains("1")) {
                    historylist.add(keyword);
                    Prefer.getInstance().setInforHistoryList(historylist);
                }
            } else {
                // This branch handles a stored value that parses to an empty or null list; if Gson
                // returns null, add throws and the exception is caught and printed before the list
                // is saved.
                try {
                    historylist.add(keyword);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Prefer.getInstance().setInforHistoryList(historylist);
            }
        } else {
            // With nothing stored yet, the history starts as a one-entry list holding this
            // keyword.
            historylist = new ArrayList<>();
            historylist.add(keyword);
            Prefer.getInstance().setInforHistoryList(historylist);
        }
    }

    //删除历史记录
    public void deleteInforHistoryList(int position) {
        if (!TextUtils.isEmpty(Prefer.getInstance().getInforHistoryList())) {
            Gson gson = new Gson();
            historylist = gson.fromJson(Prefer.getInstance().getInforHistoryList(), new TypeToken<List<String>>() {
            }.getType());
            if (historylist != null && historylist.size() > 0) {
                // The mapping is correct only while the stored list still matches what was shown;
                // another add between display and delete would shift the indexes.
                historylist.remove(historylist.size() - 1 - position);
                Prefer.getInstance().deleteData("KEY_INFORHISTORYLIST");
                Prefer.getInstance().setInforHistoryList(historylist);
                sethistory();
            }

        }
    }

    /**
     * Returns the entry at index from a comma-separated path list, prefixed with EXTRA.HTTP, or an
     * empty string when it does not exist. For "a,b", index 1 gives EXTRA.HTTP + "b" and index 2
     * gives "". String.split drops trailing empty entries, so "a,b," still has only two entries.
     */
    private String imgAt(String imgUrl, int index) {
        String[] paths = imgUrl.split(",");
        return index < paths.length ? EXTRA.HTTP + paths[index] : "";
    }

    @Override
    public void onSuccess(int result) {

    }

    @Override
    public void onError(int i) {
        // Any error clears the search flag and closes the loading popup. Only error codes 1 and
        // 11 show the no-record view.
        issearched = false;
        if (null != lordingPops) objectAnimator.end();
        if (null != lordingPops) lordingPops.dismiss();
        if (i == 1 || i == 11) {
            mLlInforNosearchrecord.setVisibility(View.VISIBLE);
            mSmartrefreshlayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        OkGo.getInstance().cancelTag(this);
    }

    /**
     * 粘贴回调
     */
    @Override
    public void onPaste() {
        mEtInforSearch.setText("");
        mEtInforSearch.setTextColor(getResources().getColor(R.color.white));
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    // The 1 ms sleep and the message hop make the replacement run in a later
                    // main-thread message, after the current paste handling has returned.
                    sleep(1);
                    Message TAG = new Message();
                    TAG.what = 1;
                    handler.sendMessage(TAG);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @SuppressLint("ServiceCast")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                mEtInforSearch.setTextColor(getResources().getColor(R.color.black));
                ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // Only the text of item 0 of the primary clip is used; any further clip items are
                // ignored.
                CharSequence mes = cmb.getPrimaryClip().getItemAt(0).getText();
                mEtInforSearch.setText(mes);
            }
        }
    };

    /**
     * Loading popup shown during a search: its constructor starts an endless spinner on iv_lording
     * and stores the animator in the activity's objectAnimator field. Its close area cancels OkGo
     * requests tagged "content", stops the spinner and dismisses the popup; setListdata and
     * onError also end the spinner and dismiss the popup when an answer arrives.
     */
    class LordingPop extends BasePopupWindow implements View.OnClickListener {
        private ImageView mIvLording;

        public LordingPop(Context context) {
            super(context);
            mIvLording = findViewById(R.id.iv_lording);

            RelativeLayout mRlInforClose = findViewById(R.id.rl_backclose);
            mRlInforClose.setOnClickListener(this);
            bindEvent();
        }

        @Override
        public View onCreateContentView() {
            return createPopupById(R.layout.lordingpop);
        }

        public void bindEvent() {
            // With a single value, ObjectAnimator rotates from the view's current rotation to 360
            // degrees; a 2000 ms duration with RESTART and INFINITE gives one full turn every two
            // seconds until end() is called.
            objectAnimator = ObjectAnimator.ofFloat(mIvLording, "rotation", 360F);
            objectAnimator.setDuration(2000);
//动画重复的模式
            objectAnimator.setRepeatMode(ValueAnimator.RESTART);
//无限重复
            objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
// 开始动画
            objectAnimator.start();

        }

        @SuppressLint("NonConstantResourceId")
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.rl_backclose:
                    // Cancelling by the "content" tag and then ending the animator before
                    // dismissing leaves no spinner running after the popup is closed by hand.
                    OkGo.getInstance().cancelTag("content");
                    objectAnimator.end();
                    dismiss();
                    break;
                default:
                    break;
            }
        }

    }
}
