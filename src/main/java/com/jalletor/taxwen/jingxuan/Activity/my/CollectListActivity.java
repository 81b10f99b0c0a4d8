/*
 * Shows the user's collected items for the id passed in the intent as a paged, pull-to-refresh
 * list, and lets the user select rows and delete them. The presenter fetches pages and reports
 * back through setListData, onError and onSuccess. Page 1 builds a new adapter, and later pages
 * are appended to it. Edit mode lives in the static EXTRA.isChacked flag, which the row binder
 * reads to show check boxes, so onCreate and a successful delete both reset it. Checked state is
 * kept in the adapter, and binding a checked row rebuilds the ids string that the delete button
 * sends to the presenter.
 */
package com.jalletor.taxwen.jingxuan.Activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jalletor.taxwen.jingxuan.Activity.information.InforDetailActivity;
import com.jalletor.taxwen.jingxuan.Activity.information.JudgmentCaseActivity;
import com.jalletor.taxwen.jingxuan.Activity.information.StatuteDetailActivity;
import com.jalletor.taxwen.jingxuan.Base.BaseRVAdapter;
import com.jalletor.taxwen.jingxuan.Base.BaseViewHolder;
import com.jalletor.taxwen.jingxuan.Base.BasemvpActivity;
import com.jalletor.taxwen.jingxuan.Model.CollectListBean;
import com.jalletor.taxwen.jingxuan.Presenter.CollectListPresenter;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.Utils.Prefer;
import com.jalletor.taxwen.jingxuan.Utils.SystemBarUtils;
import com.jalletor.taxwen.jingxuan.Utils.TimeUtils;
import com.jalletor.taxwen.jingxuan.View.CollectListView;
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
 * Acts both as the view the presenter reports to and as the click listener for the action bar and
 * bottom bar controls.
 */
public class CollectListActivity extends BasemvpActivity<CollectListView, CollectListPresenter> implements CollectListView, View.OnClickListener {
    private RecyclerView mRlvCollectList;
    private SmartRefreshLayout mSmartrefreshlayout;
    private BaseRVAdapter adapter;
    /**
     * Holds the list from the latest setListData call. Refresh replaces it with an empty list
     * before asking for page 1 again.
     */
    private List<CollectListBean.DataBean> mylistdada = new ArrayList<>();
    private CollectListPresenter collectListPresenter;
    /**
     * The 1-based page number sent with each list request. setListData treats 1 as a fresh list
     * and any higher value as a page to append.
     */
    private int pages = 1;
    private TextView mTvCollectList;
    private RelativeLayout mLayActionbarRight;
    private TextView mTvActionbarComplete;
    private LinearLayout mLlCollectListOpretion;
    private TextView mTvHcclistDelete;
    private ImageView mIvHcclistChoose;
    /**
     * Number of checked rows shown on the delete label. Delete does nothing while it is 0.
     */
    private int checknum = 0;
    private RelativeLayout mLayActionbarLeft;
    private TextView mTvHcclistAllcoose;
    /**
     * Read from the intent in parseIntent and sent with every list request.
     */
    private String id = "";
    private String title = "";
    /**
     * Comma-separated ids with a trailing comma, rebuilt in onBind from every checked row.
     */
    private String ids = "";
    /**
     * True while select-all is on. Each tap on either select-all control flips it and checks or
     * unchecks every row.
     */
    private boolean isallcloose = false;

    /**
     * The extra keys here must match the ones read back in parseIntent.
     */
    public static Intent createIntent(Context context, String id, String title) {
        Intent intent = new Intent(context, CollectListActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("title", title);
        return intent;
    }

    @Override
    public CollectListPresenter initPresenter() {
        // Kept in a field because operation, the refresh listeners, onClick and onSuccess call the
        // presenter directly.
        collectListPresenter = new CollectListPresenter(this);
        return collectListPresenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect_list);
        // The edit flag is static and outlives any one screen, so it is cleared here so the list
        // opens with check boxes hidden.
        EXTRA.isChacked = false;
        // Order matters: operation reads the views found by initView and the id and title stored
        // by parseIntent.
        initView();
        parseIntent();
        operation();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng analytics session tracking, paired with the onPause call below.
        MobclickAgent.onResume(this);
        setHeader();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Looks up the views and routes taps on the back area, the edit toggle, both select-all
     * controls and delete to onClick.
     */
    private void initView() {
        mLayActionbarLeft = (RelativeLayout) findViewById(R.id.lay_actionbar_left);
        mLayActionbarRight = (RelativeLayout) findViewById(R.id.lay_actionbar_right);
        mTvHcclistAllcoose = (TextView) findViewById(R.id.tv_hcclist_allcoose);
        mTvCollectList = (TextView) findViewById(R.id.tv_collect_list);
        mTvActionbarComplete = (TextView) findViewById(R.id.tv_actionbar_complete);
        mSmartrefreshlayout = (SmartRefreshLayout) findViewById(R.id.smartrefreshlayout);
        mRlvCollectList = (RecyclerView) findViewById(R.id.rlv_collect_list);
        mLlCollectListOpretion = (LinearLayout) findViewById(R.id.ll_collect_list_opretion);
        mTvHcclistDelete = (TextView) findViewById(R.id.tv_hcclist_delete);
        mIvHcclistChoose = (ImageView) findViewById(R.id.iv_hcclist_choose);
        mLayActionbarLeft.setOnClickListener(this);
        mLayActionbarRight.setOnClickListener(this);
        mTvHcclistAllcoose.setOnClickListener(this);
        mTvHcclistDelete.setOnClickListener(this);
        mIvHcclistChoose.setOnClickListener(this);
    }

    /**
     * getStringExtra returns null for a missing extra, and that null replaces the empty-string
     * defaults of title and id.
     */
    private void parseIntent() {
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        id = intent.getStringExtra("id");
    }

    private void operation() {

        SystemBarUtils.setStatusBarDarkTheme(this, false);
        mRlvCollectList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mTvCollectList.setText(title);
        // The first load asks for page 1, so setListData builds the adapter.
        collectListPresenter.getListData(Prefer.getInstance().getUserid(), id, String.valueOf(pages));
        ClassicsHeader mClassicsHeader = new ClassicsHeader(CollectListActivity.this);
        mSmartrefreshlayout.setRefreshHeader(mClassicsHeader);
        ClassicsFooter mClassicsFooter = new ClassicsFooter(CollectListActivity.this);
        mSmartrefreshlayout.setRefreshFooter(mClassicsFooter);
        mSmartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                setHeader();
                pages = 1;
                // The refresh indicator closes at once rather than when the response arrives. The
                // list changes only when setListData is called later.
                mSmartrefreshlayout.finishRefresh();
                // Dropping the old data and resetting pages to 1 makes setListData create a new
                // adapter instead of appending.
                mylistdada = new ArrayList<>();
                collectListPresenter.getListData(Prefer.getInstance().getUserid(), id, String.valueOf(pages));
            }
        });
        mSmartrefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                setHeader();
                // The page number advances before the request. onError steps it back when the
                // request fails with code 0.
                pages++;
                mSmartrefreshlayout.finishLoadMore();
                collectListPresenter.getListData(Prefer.getInstance().getUserid(), id, String.valueOf(pages));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_actionbar_left:
                finish();
                break;
            case R.id.lay_actionbar_right:
                // Toggles edit mode: the action bar label swaps and the bottom operation bar shows
                // or hides. The flag then flips, and the list rebinds so every row shows or hides
                // its check box.
                if (EXTRA.isChacked) {
                    mTvActionbarComplete.setText("编辑");
                    mLlCollectListOpretion.setVisibility(View.GONE);
                } else {
                    mTvActionbarComplete.setText("取消");
                    mLlCollectListOpretion.setVisibility(View.VISIBLE);
                }
                EXTRA.isChacked = !EXTRA.isChacked;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.iv_hcclist_choose:
            case R.id.tv_hcclist_allcoose:
                // Select-all works on every adapter item, not only the visible rows. When turning
                // it on, checknum becomes the full item count, so 20 loaded rows give a delete
                // label formatted with 20.
                if (mylistdada != null && adapter != null) {
                    if (isallcloose) {
                        for (int i = 0; i < adapter.getItemCount(); i++) {
                            adapter.setItemChecked(i, false);
                        }
                        checknum = 0;
                        mTvHcclistDelete.setText("删除");
                        mTvHcclistDelete.setTextColor(getResources().getColor(R.color.hinttextcolor));
                        mIvHcclistChoose.setImageResource(R.drawable.receipt_unchoose2x2x);
                    } else {
                        for (int i = 0; i < adapter.getItemCount(); i++) {
                            adapter.setItemChecked(i, true);
                        }
                        checknum = adapter.getItemCount();
                        mTvHcclistDelete.setText(String.format(getResources().getString(R.string.hint601), checknum));
                        mTvHcclistDelete.setTextColor(getResources().getColor(R.color.maincolor));
                        mIvHcclistChoose.setImageResource(R.drawable.receipt_choose2x2x);
                    }
                    // ids is rebuilt from the checked items while the list rebinds
                    ids = "";
                    isallcloose = !isallcloose;
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.tv_hcclist_delete:
                // ids is not rebuilt here. It holds whatever the last bind of a checked row
                // produced.
                if (checknum > 0) {
                    collectListPresenter.DeleteData(ids);
                }
                break;
            default:
                break;
        }
        // Runs after every click, including ones that match no case.
        XuanChuangOperation(this);
    }

    @Override
    public void setListData(final List<CollectListBean.DataBean> listdatas) {
        // mylistdada is replaced on every call, so on later pages it holds only the newest page,
        // which is then appended to the adapter.
        mylistdada = listdatas;
        if (pages == 1) {
            adapter = new BaseRVAdapter(this, mylistdada) {
                @Override
                public int getLayoutId(int viewType) {
                    return R.layout.collectlistitem;
                }

                @Override
                public void onBind(BaseViewHolder holder, final int position) {
                    // Rows are laid out by purpose. 3 uses the statute layout with a reference
                    // number. 4 uses the ordinary layout with its image hidden. Any other value
                    // uses the ordinary layout with an image loaded from EXTRA.HTTP plus the
                    // item's image path. Both layouts are set to visible or gone on each bind
                    // because holders are reused.
                    if (listdatas.get(position).getPurpose() == 3) {//法规
                        holder.getView(R.id.ll_putong).setVisibility(View.GONE);
                        holder.getView(R.id.ll_fagui).setVisibility(View.VISIBLE);
                        holder.getTextView(R.id.tv_note_content_title).setText(listdatas.get(position).getArticleName());
                        holder.getTextView(R.id.tv_note_content_number).setText(listdatas.get(position).getReferenceNumber());
                        holder.getTextView(R.id.tv_note_content_time).setText(TimeUtils.getDateTimeFromMillisecond(Long.valueOf(listdatas.get(position).getCreateTime())));
                    } else if (listdatas.get(position).getPurpose() == 4) {//判例
                        holder.getView(R.id.ll_putong).setVisibility(View.VISIBLE);
                        holder.getView(R.id.ll_fagui).setVisibility(View.GONE);
                        holder.getImageView(R.id.iv_datalist_img).setVisibility(View.GONE);
                        holder.getTextView(R.id.tv_datalist_title).setText(listdatas.get(position).getArticleName());
                        holder.getTextView(R.id.tv_datalist_time).setText(TimeUtils.getDateTimeFromMillisecond(Long.valueOf(listdatas.get(position).getCreateTime())));
                    } else {

                        holder.getView(R.id.ll_putong).setVisibility(View.VISIBLE);
                        holder.getView(R.id.ll_fagui).setVisibility(View.GONE);
                        holder.getTextView(R.id.tv_datalist_title).setText(listdatas.get(position).getArticleName());
                        holder.getTextView(R.id.tv_datalist_time).setText(TimeUtils.getDateTimeFromMillisecond(Long.valueOf(listdatas.get(position).getCreateTime())));
                        Glide.with(CollectListActivity.this).load(EXTRA.HTTP + listdatas.get(position).getArticleImg()).apply(options).into(holder.getImageView(R.id.iv_datalist_img));
                    }
                    // Click targets are set again on every bind with the current position. Purpose
                    // 4 opens the judgment case screen, and every other ordinary row opens the
                    // information detail screen with "nohelp".
                    holder.getView(R.id.ll_putong).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listdatas.get(position).getPurpose() == 4) {
                                startActivity(JudgmentCaseActivity.createIntent(CollectListActivity.this, String.valueOf(listdatas.get(position).getArticleId())));
                            } else {
                                startActivity(InforDetailActivity.createIntent(CollectListActivity.this, String.valueOf(listdatas.get(position).getArticleId()), "nohelp"));
                            }
                        }
                    });
                    holder.getView(R.id.ll_fagui).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CollectListActivity.this.startActivity(StatuteDetailActivity.createIntent(CollectListActivity.this, String.valueOf(listdatas.get(position).getArticleId())));
                        }
                    });
                    // Check boxes follow the shared edit flag, which is why toggling edit mode
                    // calls notifyDataSetChanged.
                    if (EXTRA.isChacked) {
                        holder.getImageView(R.id.iv_collectlist).setVisibility(View.VISIBLE);
                    } else {
                        holder.getImageView(R.id.iv_collectlist).setVisibility(View.GONE);
                    }
                    holder.getImageView(R.id.iv_collectlist).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Toggles this row, then takes checknum from the size of the adapter's
                            // selected-item collection and updates the delete label text and color
                            // to match.
                            adapter.getSelectedItem().clear();
                            if (isItemChecked(position)) {
                                setItemChecked(position, false);
                            } else {
                                setItemChecked(position, true);
                            }
                            if (adapter.getSelectedItem().size() != 0) {
                                checknum = adapter.getSelectedItem().size();
                                mTvHcclistDelete.setText(String.format(getResources().getString(R.string.hint601), checknum));
                                mTvHcclistDelete.setTextColor(getResources().getColor(R.color.maincolor));
                            } else {
                                checknum = 0;
                                mTvHcclistDelete.setText("删除");
                                mTvHcclistDelete.setTextColor(getResources().getColor(R.color.hinttextcolor));
                            }
                            // Clearing ids and rebinding the whole list lets onBind rebuild it
                            // from the rows still checked. If none remain, ids stays empty.
                            ids = "";
                            notifyDataSetChanged();
                            XuanChuangOperation(CollectListActivity.this);

                        }
                    });
                    // A checked row rebuilds ids from every checked row in the list as it binds.
                    if (isItemChecked(position)) {
                        holder.getImageView(R.id.iv_collectlist).setImageResource(R.drawable.receipt_choose2x2x);
                        ids = "";
                        // The scan covers the whole list, so binding any one checked row rebuilds
                        // the full string. For example, rows with ids 5, 8 and 13, with the first
                        // and last checked, give "5,13,".
                        for (int i = 0; i < listdatas.size(); i++) {
                            if (isItemChecked(i)) {
                                ids += listdatas.get(i).getId() + ",";
                            }
                        }
                    } else {
                        holder.getImageView(R.id.iv_collectlist).setImageResource(R.drawable.receipt_unchoose2x2x);
                    }
                }
            };
            mRlvCollectList.setAdapter(adapter);
        } else {
            // An empty later page marks the end. The footer switches to its no-more-data state,
            // and its static label text is replaced.
            if (listdatas.size() != 0) {
                adapter.addDataLs(mylistdada);
            } else {
                mSmartrefreshlayout.setNoMoreData(true);
                ClassicsFooter.REFRESH_FOOTER_NOTHING = "没有更多数据了";
            }
        }
    }

    @Override
    public void onError(int msg) {
        // A page that failed to load is asked for again by the next pull.
        if (msg == 0 && pages > 1) {
            // Example: a load-more for page 3 fails with msg 0, pages drops back to 2, and the
            // next pull asks for page 3 again. Page 1 is never stepped below.
            pages--;
        }
    }

    @Override
    public void onSuccess(int code) {
        // Only code 1 counts as a successful delete. It reloads from page 1, leaves edit mode and
        // clears the shared flag.
        if (code == 1) {
            Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
            pages = 1;
            // With pages at 1, the response takes setListData's page-1 path and the adapter is
            // rebuilt, so the old check marks are dropped.
            collectListPresenter.getListData(Prefer.getInstance().getUserid(), id, String.valueOf(pages));
            mTvActionbarComplete.setText("编辑");
            mLlCollectListOpretion.setVisibility(View.GONE);
            EXTRA.isChacked = false;
            checknum = 0;
            ids = "";
            isallcloose = false;
            mTvHcclistDelete.setText("删除");
            mTvHcclistDelete.setTextColor(getResources().getColor(R.color.hinttextcolor));
            mIvHcclistChoose.setImageResource(R.drawable.receipt_unchoose2x2x);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any pending OkGo requests that carry this activity as their tag.
        OkGo.getInstance().cancelTag(this);
    }
}
