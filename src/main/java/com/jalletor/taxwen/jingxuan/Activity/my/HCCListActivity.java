/*
 * Shows one of three paged lists for the user id from Prefer: reading history, collected articles
 * or the user's comments, chosen by the "where" extra ("1", "2", or anything else). onCreate binds
 * the views, reads the extra and calls operation, which asks MyAllListPreaenter for page one. The
 * presenter answers through sethistory, setcollect or setcomment, and each one builds a new
 * adapter on page one and appends on later pages. Refresh and load-more change the shared pages
 * counter before each request, so the callbacks read it to tell a first page from an appended one.
 * In history and collection mode an edit toggle shows check controls, the checked ids are joined
 * into a comma string for deletion, and onSuccess with code 3 resets the selection and reloads
 * page one.
 */
package com.jalletor.taxwen.jingxuan.Activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.jalletor.taxwen.jingxuan.Activity.information.InforDetailActivity;
import com.jalletor.taxwen.jingxuan.Activity.information.StatuteDetailActivity;
import com.jalletor.taxwen.jingxuan.Base.BaseRVAdapter;
import com.jalletor.taxwen.jingxuan.Base.BaseViewHolder;
import com.jalletor.taxwen.jingxuan.Base.BasemvpActivity;
import com.jalletor.taxwen.jingxuan.Model.InforCollectBean;
import com.jalletor.taxwen.jingxuan.Model.InforCommentBean;
import com.jalletor.taxwen.jingxuan.Model.InforHistoryBean;
import com.jalletor.taxwen.jingxuan.Presenter.MyAllListPreaenter;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.Utils.Prefer;
import com.jalletor.taxwen.jingxuan.Utils.TimeUtils;
import com.jalletor.taxwen.jingxuan.View.MyAllListView;
import com.jalletor.taxwen.jingxuan.constants.EXTRA;
import com.lzy.okgo.OkGo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class HCCListActivity extends BasemvpActivity<MyAllListView, MyAllListPreaenter> implements MyAllListView, View.OnClickListener {

    private TextView mTvHcclistTitle;
    private TextView mTvHcclistOpration;
    private RecyclerView mRlvHcclistData;
    private LinearLayout mLlHcclistOpretion;
    private TextView mTvHcclistDelete;
    private RecyclerView rl_history;

    /**
     * Outer list adapter, replaced on every page-one callback. It stays null until the first reply
     * arrives, which is why the click handlers test it before use.
     */
    private BaseRVAdapter adapter;
    /**
     * Holds only the inner adapter of the history group bound most recently; each group bind
     * creates a new one.
     */
    private BaseRVAdapter adapter1;

    private MyAllListPreaenter myAllListPreaenter;
    private SmartRefreshLayout mSmartrefreshlayout;
    private List<InforHistoryBean.DataBean.ListBean> myhistorydata = new ArrayList<>();
    private List<InforCollectBean.DataBean> mycollectdata = new ArrayList<>();
    /**
     * History groups from the last page-one reply. The select-all loops walk this list and set the
     * check flag on each item bean.
     */
    private List<InforHistoryBean.DataBean> mhistorydata = new ArrayList<>();
    private List<InforCommentBean.DataBean> mcommentdata = new ArrayList<>();
    /**
     * Count of checked rows shown on the delete button. Delete only reaches the presenter while
     * this is above zero.
     */
    private int checknum = 0;
    /**
     * In history mode, the result of splitting ids on commas. It is set back to null by
     * deselect-all, a checkbox tap or a reload, and stays null until a checked row binds again.
     */
    private String[] nums;
    /**
     * Flips between 0 and 1 on each select-all tap. A value of 0 means the next tap checks
     * everything and 1 means it unchecks everything.
     */
    private int ischekall = 0;
    private CheckBox checkBox;
    /**
     * type and isoperation always change together in onClick. type picks the edit button's label,
     * and isoperation is read by each row bind to show or hide the check control.
     */
    private int type = 0;
    private int isoperation = 0;
    /**
     * Mode key: "1" is history, "2" is collection, any other value is comments. Every branch in
     * this class compares against it with equals.
     */
    private String where = "";
    /**
     * Comma-joined ids of the checked rows, each followed by a comma. It is rebuilt while checked
     * rows bind and then sent as-is to the delete call.
     */
    private String ids = "";
    /**
     * 1-based page number sent with each request of page size "10". The callbacks compare it with
     * 1 to choose between replacing the adapter and appending.
     */
    private int pages = 1;

    private RelativeLayout mRlEmpty;

    /**
     * Builds the launch intent and stores the mode under "where", the key parseIntent reads back.
     */
    public static Intent createIntent(Context context, String where) {
        Intent it = new Intent(context, HCCListActivity.class);
        it.putExtra("where", where);
        return it;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hcclist);
        // Views must be bound and where must be read before operation runs, since operation sets
        // the title and picks the request from both.
        initView();
        parseIntent();
        operation();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng analytics session tracking is paired with the onPause call below.
        MobclickAgent.onResume(this);
        setHeader();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public MyAllListPreaenter initPresenter() {
        // The same instance is kept in a field so the list code can call the presenter directly.
        myAllListPreaenter = new MyAllListPreaenter(this);
        return myAllListPreaenter;
    }

    /**
     * The select-all view stays a local variable because only its click listener is needed.
     */
    private void initView() {
        RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.lay_actionbar_left);
        TextView mTvHcclistAllcoose = (TextView) findViewById(R.id.tv_hcclist_allcoose);
        mTvHcclistTitle = (TextView) findViewById(R.id.tv_hcclist_title);
        mTvHcclistOpration = (TextView) findViewById(R.id.tv_hcclist_opration);
        mRlvHcclistData = (RecyclerView) findViewById(R.id.rlv_hcclist_data);
        mLlHcclistOpretion = (LinearLayout) findViewById(R.id.ll_hcclist_opretion);
        mTvHcclistDelete = (TextView) findViewById(R.id.tv_hcclist_delete);
        mSmartrefreshlayout = (SmartRefreshLayout) findViewById(R.id.smartrefreshlayout);

        rl_back.setOnClickListener(this);
        mTvHcclistOpration.setOnClickListener(this);
        mTvHcclistAllcoose.setOnClickListener(this);
        mTvHcclistDelete.setOnClickListener(this);

        mRlEmpty = (RelativeLayout) findViewById(R.id.rl_empty);
    }

    /**
     * Reads the value that createIntent stored under the same key.
     */
    private void parseIntent() {
        where = getIntent().getStringExtra("where");
    }

    public void operation() {
        // Fixes vertical, non-reversed scrolling for the outer list before any adapter is set.
        mRlvHcclistData.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // First request: the mode decides the title and which presenter call fetches page one.
        if (where.equals("1")) {
            mTvHcclistTitle.setText("资讯历史");
            myAllListPreaenter.getHistoryData(String.valueOf(pages), "10", Prefer.getInstance().getUserid());
        } else if (where.equals("2")) {
            mTvHcclistTitle.setText("资讯收藏");
            myAllListPreaenter.getColloctData(String.valueOf(pages), "10", Prefer.getInstance().getUserid());
        } else {
            mTvHcclistTitle.setText("资讯评论");
            // Comment mode hides the edit button, so selection and deletion are never reachable in
            // that mode.
            mTvHcclistOpration.setVisibility(View.GONE);
            myAllListPreaenter.getCommentData(String.valueOf(pages), "10", Prefer.getInstance().getUserid());
        }

        // Classic header and footer give the pull-down refresh and pull-up load-more indicators.
        mSmartrefreshlayout.setRefreshHeader(new ClassicsHeader(this));
        mSmartrefreshlayout.setRefreshFooter(new ClassicsFooter(this));
        mSmartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                setHeader();
                // Refresh always restarts at page 1, so the reply takes the page-one path and
                // builds a new adapter.
                pages = 1;
                if (where.equals("1")) {
                    // The kept list for the current mode is emptied before page one is requested
                    // again; the reply then replaces the field.
                    mhistorydata.clear();
                    myAllListPreaenter.getHistoryData(String.valueOf(pages), "10", Prefer.getInstance().getUserid());
                } else if (where.equals("2")) {
                    mycollectdata.clear();
                    myAllListPreaenter.getColloctData(String.valueOf(pages), "10", Prefer.getInstance().getUserid());
                } else {
                    mcommentdata.clear();
                    myAllListPreaenter.getCommentData(String.valueOf(pages), "10", Prefer.getInstance().getUserid());
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                // finishRefresh runs right after the request is sent, so the header closes without
                // waiting for the reply.
                mSmartrefreshlayout.finishRefresh();

            }
        });
        mSmartrefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                setHeader();
                // The page number goes up before the request, so the reply sees pages above 1 and
                // appends. For example, after two load-mores the request asks for page "3".
                pages++;
                if (where.equals("1")) {
                    myAllListPreaenter.getHistoryData(String.valueOf(pages), "10", Prefer.getInstance().getUserid());
                } else if (where.equals("2")) {
                    myAllListPreaenter.getColloctData(String.valueOf(pages), "10", Prefer.getInstance().getUserid());
                } else {
                    myAllListPreaenter.getCommentData(String.valueOf(pages), "10", Prefer.getInstance().getUserid());
                }

                // As with refresh, the footer closes as soon as the request has been sent.
                mSmartrefreshlayout.finishLoadMore();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_actionbar_left:
                finish();
                break;
            case R.id.tv_hcclist_allcoose:
                // Select-all does nothing until the first reply has created an adapter.
                if (adapter == null) {
                    break;
                }
                if (ischekall == 0) {
                    ischekall = 1;
                    if (where.equals("1")) {
                        if (mhistorydata.size() > 0) {
                            for (int i = 0; i < mhistorydata.size(); i++) {
                                // Marks every item in every history group. The check boxes follow
                                // these bean flags when the rows rebind.
                                for (int j = 0; j < mhistorydata.get(i).getList().size(); j++) {
                                    mhistorydata.get(i).getList().get(j).setChecked(true);
                                }
                            }
                        }
                    } else if (where.equals("2")) {
                        if (mycollectdata.size() > 0) {
                            for (int i = 0; i < mycollectdata.size(); i++) {
                                // Collection mode keeps its selection in the adapter by position
                                // rather than in the beans.
                                adapter.setItemChecked(i, true);
                            }
                        }
                    }

                } else {
                    ischekall = 0;
                    if (where.equals("1")) {
                        // Clearing nums makes the label check below fall into the catch branch,
                        // which shows the plain delete label.
                        nums = null;
                        if (mhistorydata.size() > 0) {
                            for (int i = 0; i < mhistorydata.size(); i++) {
                                for (int j = 0; j < mhistorydata.get(i).getList().size(); j++) {
                                    mhistorydata.get(i).getList().get(j).setChecked(false);
                                }
                            }
                        }
                    } else if (where.equals("2")) {
                        if (mycollectdata.size() > 0) {
                            for (int i = 0; i < mycollectdata.size(); i++) {
                                adapter.setItemChecked(i, false);
                            }
                        }
                    }

                }
                // ids is emptied here and rebuilt by the checked rows as they rebind after
                // notifyDataSetChanged.
                ids = "";
                if (where.equals("1")) {
                    adapter.notifyDataSetChanged();
                    try {
                        // nums still holds the split from the last checked-row bind. With 3 ids it
                        // sets checknum to 3 and formats hint601 with 3. When nums is null,
                        // reading its length throws and the catch resets the count.
                        if (nums.length != 0) {
                            checknum = nums.length;
                            mTvHcclistDelete.setText(String.format(getResources().getString(R.string.hint601), checknum));
                            mTvHcclistDelete.setTextColor(getResources().getColor(R.color.maincolor));
                        } else {
                            checknum = 0;
                            mTvHcclistDelete.setText("删除");
                            mTvHcclistDelete.setTextColor(getResources().getColor(R.color.hinttextcolor));
                        }
                    } catch (Exception e) {
                        checknum = 0;
                        mTvHcclistDelete.setText("删除");
                        mTvHcclistDelete.setTextColor(getResources().getColor(R.color.hinttextcolor));
                        e.printStackTrace();
                    }

                } else if (where.equals("2")) {
                    adapter.notifyDataSetChanged();
                    // The count comes from the adapter's selection after the loop above. An empty
                    // selection falls back to the plain, hint-coloured delete label.
                    if (adapter.getSelectedItem().size() != 0) {
                        checknum = adapter.getSelectedItem().size();
                        mTvHcclistDelete.setText(String.format(getResources().getString(R.string.hint601), checknum));
                        mTvHcclistDelete.setTextColor(getResources().getColor(R.color.maincolor));
                    } else {
                        checknum = 0;
                        mTvHcclistDelete.setText("删除");
                        mTvHcclistDelete.setTextColor(getResources().getColor(R.color.hinttextcolor));
                    }
                }
                break;
            case R.id.tv_hcclist_opration:
                // Toggles edit mode: it shows or hides the bottom action bar and rebinds so that
                // each row shows or hides its check control.
                if (type == 0) {
                    mTvHcclistOpration.setText("取消");
                    mLlHcclistOpretion.setVisibility(View.VISIBLE);
                    type = 1;
                    isoperation = 1;
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    mTvHcclistOpration.setText("编辑");
                    mLlHcclistOpretion.setVisibility(View.GONE);
                    type = 0;
                    isoperation = 0;
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            case R.id.tv_hcclist_delete:
                // Deletion needs at least one checked row and only exists in history and
                // collection mode. The trailing-comma ids string is passed unchanged.
                if (checknum > 0) {
                    if (where.equals("1")) {
                        myAllListPreaenter.DelArticleHistory(ids);
                    } else if (where.equals("2")) {
                        myAllListPreaenter.DelCollectHistory(ids);
                    }
                }
                break;
        }
        // Every click, including back, ends by calling XuanChuangOperation with this activity.
        XuanChuangOperation(this);
    }

    @Override
    public void sethistory(final List<InforHistoryBean.DataBean> historydata) {
        // The field keeps the first page's list, which addDataLs below extends with later pages.
        if (pages == 1) {
            mhistorydata = historydata;
        }
        // The list and empty views are only swapped on page one; an empty later page goes to the
        // no-more-data branch instead.
        if (historydata.size() > 0) {
            if (pages == 1) {
                mSmartrefreshlayout.setVisibility(View.VISIBLE);
                mRlEmpty.setVisibility(View.GONE);
            }
        } else {
            if (pages == 1) {
                mSmartrefreshlayout.setVisibility(View.GONE);
                mRlEmpty.setVisibility(View.VISIBLE);
            }
        }
        if (pages == 1) {
            // One outer row per history group. Each row shows a day label and holds its own inner
            // list of items.
            adapter = new BaseRVAdapter(this, historydata) {
                @Override
                public int getLayoutId(int viewType) {
                    return R.layout.historydata_list;
                }

                @Override
                public void onBind(BaseViewHolder holder, final int position) {
                    // A group's date is the start of its day, so groups less than 48 hours old are
                    // labelled today when IsToday holds and yesterday otherwise. Older groups show
                    // the date from getDateTimeFromMilliseconddaa.
                    if (TimeUtils.getTimeDifferenceHour(TimeUtils.getDateTimeFromMillisecond(historydata.get(position).getDate()), TimeUtils.getSystemTimes()) < 48) {
                        try {
                            if (TimeUtils.IsToday(TimeUtils.getDateTimeFromMillisecond(historydata.get(position).getDate()))) {
                                holder.getTextView(R.id.tv_historylist_alltime).setText("今天");
                            } else {
                                holder.getTextView(R.id.tv_historylist_alltime).setText("昨天");
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    } else {
                        holder.getTextView(R.id.tv_historylist_alltime).setText(TimeUtils.getDateTimeFromMilliseconddaa(historydata.get(position).getDate()));
                    }
                    // The field is overwritten on each group bind, so it only ever refers to the
                    // latest group's inner list.
                    rl_history = (RecyclerView) holder.getView(R.id.rl_historylist);
                    rl_history.setLayoutManager(new LinearLayoutManager(HCCListActivity.this, LinearLayoutManager.VERTICAL, false));
                    // A new inner adapter is built each time a group binds, so every outer
                    // notifyDataSetChanged also rebinds all the inner rows and re-runs the id
                    // gathering below.
                    adapter1 = new BaseRVAdapter(HCCListActivity.this, historydata.get(position).getList()) {
                        @Override
                        public int getLayoutId(int viewType) {
                            return R.layout.historydataitem_list;
                        }

                        @Override
                        public void onBind(BaseViewHolder holder, final int posi) {
                            // Each bind appends the item to myhistorydata, and a checkbox tap
                            // empties that list again.
                            myhistorydata.add(historydata.get(position).getList().get(posi));
                            holder.getTextView(R.id.tv_historydatalist_title).setText(historydata.get(position).getList().get(posi).getArticleName());
                            holder.getTextView(R.id.tv_historydatalist_time).setText(TimeUtils.getDateTimeFromMillisecond(historydata.get(position).getList().get(posi).getStartTime()));
                            // A purpose of 1 loads the article image from EXTRA.HTTP plus its
                            // path. A purpose of 3 and every other value use fixed drawables.
                            if (historydata.get(position).getList().get(posi).getPurpose() == 1) {
                                Glide.with(HCCListActivity.this).load(EXTRA.HTTP + historydata.get(position).getList().get(posi).getArticleImg()).apply(options).into(holder.getImageView(R.id.iv_historydatalist_img));
                            } else if (historydata.get(position).getList().get(posi).getPurpose() == 3) {
                                Glide.with(HCCListActivity.this).load(R.drawable.faguishare2x).apply(options).into(holder.getImageView(R.id.iv_historydatalist_img));
                            } else {
                                Glide.with(HCCListActivity.this).load(R.drawable.panjueanli).apply(options).into(holder.getImageView(R.id.iv_historydatalist_img));
                            }
                            // Check controls are shown only while edit mode is on (isoperation is
                            // 1).
                            if (isoperation == 0) {
                                holder.getView(R.id.ll_check_box).setVisibility(View.GONE);
                            } else {
                                holder.getView(R.id.ll_check_box).setVisibility(View.VISIBLE);
                            }
                            // The field refers to the box of the row being bound and is only read
                            // within this same bind.
                            checkBox = (CheckBox) holder.getView(R.id.check_boxs);
                            holder.getView(R.id.check_boxs).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // A tap flips the bean's flag, discards ids and nums, and
                                    // rebinds the whole outer list so the selection is recomputed
                                    // from the flags.
                                    boolean ischecked = historydata.get(position).getList().get(posi).isChecked();
                                    historydata.get(position).getList().get(posi).setChecked(!ischecked);
                                    ids = "";
                                    nums = null;
                                    myhistorydata.clear();
                                    adapter.notifyDataSetChanged();
                                    XuanChuangOperation(HCCListActivity.this);
                                }
                            });
                            if (historydata.get(position).getList().get(posi).isChecked()) {
                                checkBox.setChecked(true);
                                // Each checked item rebuilds ids from every checked item in the
                                // list as it binds, each id followed by a comma. With
                                // items 5 and 9 checked, ids reads "5,9,". String.split drops the
                                // trailing empty string, so nums has two entries and checknum is
                                // 2.
                                ids = "";
                                for (InforHistoryBean.DataBean group : historydata) {
                                    for (InforHistoryBean.DataBean.ListBean item : group.getList()) {
                                        if (item.isChecked()) {
                                            ids += item.getId() + ",";
                                        }
                                    }
                                }
                                nums = ids.split(",");
                            } else {
                                // An unchecked row leaves ids and nums as the last checked row set
                                // them.
                                checkBox.setChecked(false);
                            }

                            // Updates the delete label after every item bind; for example, 2
                            // checked ids give checknum 2. If nums is null because no checked row
                            // has bound since the last reset, length throws and the catch shows
                            // the plain label with a count of zero.
                            try {
                                if (nums.length != 0) {
                                    checknum = nums.length;
                                    mTvHcclistDelete.setText(String.format(getResources().getString(R.string.hint601), checknum));
                                    mTvHcclistDelete.setTextColor(getResources().getColor(R.color.maincolor));
                                } else {
                                    checknum = 0;
                                    mTvHcclistDelete.setText("删除");
                                    mTvHcclistDelete.setTextColor(getResources().getColor(R.color.hinttextcolor));
                                }
                            } catch (Exception e) {
                                checknum = 0;
                                mTvHcclistDelete.setText("删除");
                                mTvHcclistDelete.setTextColor(getResources().getColor(R.color.hinttextcolor));
                                e.printStackTrace();
                            }
                            // A purpose of 3 opens the statute detail screen with the item id; any
                            // other purpose opens the article detail screen with "nohelp".
                            holder.getView(R.id.ll_collect).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (historydata.get(position).getList().get(posi).getPurpose() == 3) {
                                        startActivity(StatuteDetailActivity.createIntent(HCCListActivity.this, String.valueOf(historydata.get(position).getList().get(posi).getItemId())));
                                    } else {
                                        startActivity(InforDetailActivity.createIntent(HCCListActivity.this, String.valueOf(historydata.get(position).getList().get(posi).getItemId()), "nohelp"));
                                    }
                                    XuanChuangOperation(HCCListActivity.this);
                                }
                            });
                        }
                    };

                    rl_history.setAdapter(adapter1);

                }
            };
            mRlvHcclistData.setAdapter(adapter);
        } else {
            if (historydata.size() != 0) {
                adapter.addDataLs(historydata);
            } else {
                // An empty later page disables further loading and sets the footer's no-more-data
                // text.
                mSmartrefreshlayout.setNoMoreData(true);
                // REFRESH_FOOTER_NOTHING is static, so this text applies to every ClassicsFooter,
                // not just this screen's.
                ClassicsFooter.REFRESH_FOOTER_NOTHING = "没有更多数据了";
            }
        }
    }

    @Override
    public void setcollect(final List<InforCollectBean.DataBean> collectdata) {
        if (pages == 1) {
            // Only page one replaces the kept list; later pages are appended through addDataLs
            // below.
            mycollectdata = collectdata;
        }
        if (pages == 1) {
            adapter = new BaseRVAdapter(this, mycollectdata) {
                @Override
                public int getLayoutId(int viewType) {
                    return R.layout.collectdata_list;
                }

                @Override
                public void onBind(BaseViewHolder holder, final int position) {
                    holder.getTextView(R.id.tv_collectdatalist_title).setText(collectdata.get(position).getArticleName());
                    holder.getTextView(R.id.tv_collectdatalist_time).setText(TimeUtils.getDateTimeFromMillisecondds(collectdata.get(position).getCreateTime()));
                    Glide.with(HCCListActivity.this).load(EXTRA.HTTP + collectdata.get(position).getArticleImg()).apply(options).into(holder.getImageView(R.id.iv_collectdatalist_img));
                    // The selection icon is only visible in edit mode.
                    if (isoperation == 0) {
                        holder.getImageView(R.id.iv_collectlist).setVisibility(View.GONE);
                    } else {
                        holder.getImageView(R.id.iv_collectlist).setVisibility(View.VISIBLE);
                    }
                    holder.getImageView(R.id.iv_collectlist).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The selection is cleared and the tapped position is toggled. The
                            // delete label then shows the size that getSelectedItem reports
                            // afterwards.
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
                            // ids is reset here and rebuilt by the rebind just below, where each
                            // checked row gathers every checked id.
                            ids = "";

                            notifyDataSetChanged();
                            XuanChuangOperation(HCCListActivity.this);

                        }
                    });
                    // A checked row rebuilds ids from every checked position. For example, if
                    // positions 0 and 2 are checked with ids 7 and 12, ids becomes "7,12,".
                    if (isItemChecked(position)) {
                        holder.getImageView(R.id.iv_collectlist).setImageResource(R.drawable.receipt_choose2x2x);
                        ids = "";
                        for (int i = 0; i < collectdata.size(); i++) {
                            if (isItemChecked(i)) {
                                ids += collectdata.get(i).getId() + ",";
                            }
                        }
                    } else {
                        holder.getImageView(R.id.iv_collectlist).setImageResource(R.drawable.receipt_unchoose2x2x);
                    }
                    // Tapping the row opens the article detail screen with the collected article's
                    // id and "nohelp".
                    holder.getView(R.id.ll_collect).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startActivity(InforDetailActivity.createIntent(HCCListActivity.this, String.valueOf(collectdata.get(position).getArticleId()), "nohelp"));
                            XuanChuangOperation(HCCListActivity.this);
                        }
                    });
                }
            };
            mRlvHcclistData.setAdapter(adapter);
        } else {
            if (collectdata.size() != 0) {
                adapter.addDataLs(collectdata);
            } else {
                mSmartrefreshlayout.setNoMoreData(true);
                ClassicsFooter.REFRESH_FOOTER_NOTHING = "没有更多数据了";
            }
        }
    }

    @Override
    public void setcomment(final List<InforCommentBean.DataBean> commentdata) {
        // The field is replaced on every call, so on later pages it holds only the new page, and
        // that page is what addDataLs appends.
        mcommentdata = commentdata;
        if (commentdata.size() > 0) {
            if (pages == 1) {
                mSmartrefreshlayout.setVisibility(View.VISIBLE);
                mRlEmpty.setVisibility(View.GONE);
            }
        } else {
            if (pages == 1) {
                mSmartrefreshlayout.setVisibility(View.GONE);
                mRlEmpty.setVisibility(View.VISIBLE);
            }
        }
        if (pages == 1) {
            adapter = new BaseRVAdapter(this, mcommentdata) {
                @Override
                public int getLayoutId(int viewType) {
                    return R.layout.commentdata_list;
                }

                @Override
                public void onBind(BaseViewHolder holder, final int position) {
                    // Options are rebuilt on each bind with an error placeholder and no memory or
                    // disk cache. Both the avatar load and the article image load below use them.
                    options = new RequestOptions()
                            .error(R.drawable.login_header2x)
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE);
                    Glide.with(HCCListActivity.this).load(EXTRA.HTTP + commentdata.get(position).getHeadImg()).apply(options).into(holder.getImageView(R.id.iv_commentlist_img));
                    holder.getTextView(R.id.tv_commentlist_name).setText(commentdata.get(position).getNickname());
                    holder.getTextView(R.id.tv_commentlist_time).setText(TimeUtils.getDateTimeFromMillisecondds(commentdata.get(position).getCreateTime()));
                    holder.getTextView(R.id.tv_commentlist_comment).setText(commentdata.get(position).getContent());
                    Glide.with(HCCListActivity.this).load(EXTRA.HTTP + commentdata.get(position).getArticleImg()).apply(options).into(holder.getImageView(R.id.iv_commentlist_pic));
                    holder.getTextView(R.id.tv_commentlist_title).setText(commentdata.get(position).getArticleTitle());
                    // Tapping a comment opens the article it belongs to.
                    holder.getView(R.id.ll_commentlist).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startActivity(InforDetailActivity.createIntent(HCCListActivity.this, String.valueOf(commentdata.get(position).getArticleId()), "nohelp"));
                            XuanChuangOperation(HCCListActivity.this);
                        }
                    });
                }
            };
            mRlvHcclistData.setAdapter(adapter);
        } else {
            if (mcommentdata.size() != 0) {
                adapter.addDataLs(mcommentdata);
            } else {
                mSmartrefreshlayout.setNoMoreData(true);
                ClassicsFooter.REFRESH_FOOTER_NOTHING = "没有更多数据了";
            }
        }
    }

    @Override
    public void onSuccess(int what) {
        // Code 3 resets the page, ids, count, select-all state and delete label, then reloads page
        // one for the current mode.
        if (what == 3) {
            pages = 1;
            ids = "";
            checknum = 0;
            ischekall = 0;
            mTvHcclistDelete.setText("删除");
            mTvHcclistDelete.setTextColor(getResources().getColor(R.color.hinttextcolor));
            if (where.equals("1")) {
                myAllListPreaenter.getHistoryData("1", "10", Prefer.getInstance().getUserid());
                // nums is cleared after the request is sent; the reply arrives later and rebinds
                // the rows.
                nums = null;
            } else if (where.equals("2")) {
                myAllListPreaenter.getColloctData("1", "10", Prefer.getInstance().getUserid());
            } else {
                myAllListPreaenter.getCommentData("1", "10", Prefer.getInstance().getUserid());
            }
        }

    }

    @Override
    public void onError(int what) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any OkGo requests tagged with this activity so their replies do not reach a
        // destroyed screen.
        OkGo.getInstance().cancelTag(this);
    }

}
