/*
 * Shows a paged, pull-to-refresh list of statute items fetched through StatutePresenter, and greys
 * out the titles of items the current user has opened before. onCreateView inflates the layout,
 * binds the views, requests page 1 and starts a looping loading animation. The presenter then
 * calls back into setListdata, which builds a new adapter for page 1 and appends to it for later
 * pages, or into onError, which rolls the page counter back. Tapping a row stores its article id
 * in the ReadHistory table through MyApplication.daoSession and keeps its position in the static
 * positionss, so onResume can ask the adapter to redraw that row. The pages counter is shared by
 * the refresh, load-more and result callbacks.
 */
package com.jalletor.taxwen.jingxuan.Fragment;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalletor.taxwen.jingxuan.Activity.information.SeniorStatuteActivity;
import com.jalletor.taxwen.jingxuan.Activity.information.StatuteDetailActivity;
import com.jalletor.taxwen.jingxuan.Base.BaseRVAdapter;
import com.jalletor.taxwen.jingxuan.Base.BaseViewHolder;
import com.jalletor.taxwen.jingxuan.Base.BasemvpFragment;
import com.jalletor.taxwen.jingxuan.Bean.ReadHistory;
import com.jalletor.taxwen.jingxuan.Model.InformationlistBean;
import com.jalletor.taxwen.jingxuan.MyApplication;
import com.jalletor.taxwen.jingxuan.Presenter.StatutePresenter;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.Utils.FrameAnimation;
import com.jalletor.taxwen.jingxuan.Utils.Prefer;
import com.jalletor.taxwen.jingxuan.Utils.SystemBarUtils;
import com.jalletor.taxwen.jingxuan.Utils.TimeUtils;
import com.jalletor.taxwen.jingxuan.View.StatuteView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class StatuteFragment extends BasemvpFragment<StatuteView, StatutePresenter> implements StatuteView, View.OnClickListener {
    private View view;
    private LinearLayout ll_shop_seach;
    private TextView tv_statute_search;
    private SmartRefreshLayout mSmartrefreshlayout;
    private RecyclerView mRlvData;
    private ImageView mIvLoginanim;
    private FrameAnimation frameAnimation;
    private BaseRVAdapter adapter;
    /**
     * Holds the most recent page handed to setListdata, not the whole list. Refresh swaps in an
     * empty list before page 1 is requested again.
     */
    private List<InformationlistBean.DataBean> mylistdataBeans = new ArrayList<>();
    /**
     * Page number of the request in flight or last loaded, starting at 1. Refresh resets it to 1,
     * load-more raises it, and onError lowers it.
     */
    private int pages = 1;
    /**
     * Static, so the tapped row's position outlives this instance. onResume passes it to
     * adapter.updateData so that row can be redrawn after returning from the detail screen.
     */
    public static int positionss = 0;
    /**
     * Sent as the channel argument of every list request made here.
     */
    private String channelId = "5";
    private StatutePresenter statutePresenter;

    public StatuteFragment() {
    }

    public static StatuteFragment newInstance() {
        return new StatuteFragment();
    }

    @Override
    public void onError(int i) {
        // Undoes the increment from load-more so the failed page is asked for again. For example,
        // a failure while loading page 3 sets pages back to 2, and the next load-more requests 3
        // again. Page 1 is never lowered below 1.
        if (pages > 1) {
            pages = pages - 1;
        }
    }

    @Override
    public void onSuccess(int i) {

    }

    @Override
    public StatutePresenter initPresenter() {
        // Keeps its own reference to the presenter so operation and the refresh listeners can call
        // getListData directly.
        return (statutePresenter = new StatutePresenter(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        setHeader();
        // adapter is only assigned in setListdata, so before the first page arrives this call
        // throws and the exception is caught and printed.
        try {
            adapter.updateData(positionss);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views must be bound before operation runs, because operation uses mRlvData,
        // mSmartrefreshlayout and mIvLoginanim.
        view = inflater.inflate(R.layout.fragment_statute, container, false);
        initView();
        operation();
        return view;
    }

    private void initView() {
        ll_shop_seach = (LinearLayout) view.findViewById(R.id.ll_shop_seach);
        tv_statute_search = (TextView) view.findViewById(R.id.tv_statute_search);
        mIvLoginanim = (ImageView) view.findViewById(R.id.iv_loginanim);
        mSmartrefreshlayout = (SmartRefreshLayout) view.findViewById(R.id.smartrefreshlayout);
        mRlvData = (RecyclerView) view.findViewById(R.id.rlv_data);
        ll_shop_seach.setOnClickListener(this);
        tv_statute_search.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both the search bar container and its text open the advanced search screen.
            case R.id.ll_shop_seach:
            case R.id.tv_statute_search:
                Intent intent = new Intent(getContext(), SeniorStatuteActivity.class);
                startActivity(intent);

                break;
        }
    }

    private void operation() {
        SystemBarUtils.setStatusBarDarkTheme(getActivity(), false);
        // Requests page 1 before the list, header and footer are configured. The result reaches
        // setListdata later through the presenter.
        statutePresenter.getListData(Prefer.getInstance().getUserid(), "1", channelId, "", String.valueOf(pages), "10");
        mRlvData.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        mSmartrefreshlayout.setRefreshHeader(new ClassicsHeader(getContext()));
        mSmartrefreshlayout.setRefreshFooter(new ClassicsFooter(getContext()));
        mSmartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Every request sent from here uses the same fixed arguments; only the page number
                // changes.
                setHeader();
                pages = 1;
                mylistdataBeans = new ArrayList<>();
                statutePresenter.getListData(Prefer.getInstance().getUserid(), "1", channelId, "", String.valueOf(pages), "10");
                // The refresh spinner is closed straight away, without waiting for the response.
                // Progress is shown by the frame animation on mIvLoginanim instead, which
                // setListdata hides.
                mSmartrefreshlayout.finishRefresh();
                mIvLoginanim.setVisibility(View.VISIBLE);
                startanmin();
            }
        });
        mSmartrefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                setHeader();
                // Raised before the request so the page number sent and setListdata's check both
                // see the new page; onError lowers it again on failure.
                pages = pages + 1;
                statutePresenter.getListData(Prefer.getInstance().getUserid(), "1", channelId, "", String.valueOf(pages), "10");
                mSmartrefreshlayout.finishLoadMore();
            }
        });
        // Creates the looping animation after the first request has been sent. setListdata later
        // switches the looping off through the same frameAnimation field.
        startanmin();
    }

    @Override
    public void setListdata(List<InformationlistBean.DataBean> listdataBeans) {
        mIvLoginanim.setVisibility(View.GONE);
        // Stops the looping started in startanmin, whether it came from the first load or from a
        // pull-to-refresh.
        frameAnimation.isXunHuanAnimation(false);
        mylistdataBeans = listdataBeans;
        // Page 1, whether from the first load or a refresh, replaces the adapter entirely. Any
        // other page is appended to the adapter that already exists.
        if (pages == 1) {
            adapter = new BaseRVAdapter(getContext(), mylistdataBeans) {
                @Override
                public int getLayoutId(int viewType) {
                    return R.layout.item_statute;
                }

                @Override
                public void onBind(BaseViewHolder holder, int position) {
                    // The id is turned into a string because read history stores article ids as
                    // strings and isread compares them with equals.
                    String s = String.valueOf(listdataBeans.get(position).getId());
                    if (isread(s)) {
                        holder.getTextView(R.id.tv_statute_newstitle).setTextColor(getResources().getColor(R.color.hinttextcolor));
                    } else {
                        holder.getTextView(R.id.tv_statute_newstitle).setTextColor(getResources().getColor(R.color.textblackcolor));
                    }
                    holder.getTextView(R.id.tv_statute_newstitle).setText(listdataBeans.get(position).getName());
                    holder.getTextView(R.id.tv_statute_num).setText(listdataBeans.get(position).getReferenceNumber());
                    // validType 1 hides the status icon, 2 shows one drawable, and any other value
                    // shows the other drawable. Every branch sets the visibility, so a recycled
                    // holder never keeps an icon from its previous item.
                    if (listdataBeans.get(position).getValidType() == 1) {
                        holder.getImageView(R.id.iv_statute_status).setVisibility(View.GONE);
                    } else if (listdataBeans.get(position).getValidType() == 2) {
                        holder.getImageView(R.id.iv_statute_status).setVisibility(View.VISIBLE);
                        holder.getImageView(R.id.iv_statute_status).setImageResource(R.drawable.bufenyouxiaoicon2x);
                    } else {
                        holder.getImageView(R.id.iv_statute_status).setVisibility(View.VISIBLE);
                        holder.getImageView(R.id.iv_statute_status).setImageResource(R.drawable.iallshixiaocon2x);
                    }
                    holder.getTextView(R.id.tv_statute_time).setText(TimeUtils.TimeCompare(getContext(), listdataBeans.get(position).getPublishTime()));
                    holder.getView(R.id.ll_statute).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only items whose purpose is 3 open the detail screen. Every tap,
                            // whatever the purpose, still records the position and the read
                            // history.
                            if (listdataBeans.get(position).getPurpose() == 3) {
                                startActivity(StatuteDetailActivity.createIntent(getContext(), String.valueOf(listdataBeans.get(position).getId())));
                            }
                            positionss = position;
                            adddb(position, Prefer.getInstance().getUserid(), String.valueOf(listdataBeans.get(position).getId()));
                        }
                    });
                }
            };
            mRlvData.setAdapter(adapter);
        } else {
            // An empty later page means the server has nothing further. The footer is switched to
            // its no-more-data state instead of appending.
            if (listdataBeans.size() != 0) {
                adapter.addDataLs(mylistdataBeans);
            } else {
                mSmartrefreshlayout.setNoMoreData(true);//设置没有更多了
                // Assigns a static field of ClassicsFooter, so the text applies to every
                // ClassicsFooter in the app, not only this one.
                ClassicsFooter.REFRESH_FOOTER_NOTHING = "没有更多数据了";

            }
        }

    }

    public void startanmin() {
        // Each call builds a new FrameAnimation over the frames in R.array.animpic with the
        // interval 50, replacing the previous object held in frameAnimation.
        frameAnimation = new FrameAnimation(mIvLoginanim, getanimpicRes(), 50);
        frameAnimation.isXunHuanAnimation(true);
        frameAnimation.setAnimationListener(new FrameAnimation.AnimationListener() {
            @Override
            public void onAnimationStart() {

            }

            @Override
            public void onAnimationEnd() {

            }

            @Override
            public void onAnimationRepeat() {

            }
        });
    }

    /*
     * 获取动画资源
     * */
    private int[] getanimpicRes() {
        TypedArray typedArray = getResources().obtainTypedArray(R.array.animpic);
        int length = typedArray.length();
        int[] animpicRes = new int[length];
        for (int i = 0; i < length; i++) {
            // Entries that are not resource references come back as -1. The TypedArray must be
            // recycled after the ids are copied out.
            animpicRes[i] = typedArray.getResourceId(i, -1);
        }
        typedArray.recycle();
        return animpicRes;
    }

    public boolean isread(String id) {
        // With no first-launch flag or no user id, every item is drawn as unread.
        if (TextUtils.isEmpty(Prefer.getInstance().getfrist()) || TextUtils.isEmpty(Prefer.getInstance().getUserid())) {
            return false;
        } else {
            String userid = Prefer.getInstance().getUserid();
            String first = Prefer.getInstance().getfrist();
            // While the flag is "0", the first call flips it to "1" and reports unread. Only calls
            // made after that consult the database.
            if (first.equals("0")) {
                Prefer.getInstance().setfrist("1");
                return false;
            }
            // Loads every row just to check whether the table is empty before running the per-user
            // query.
            List<ReadHistory> listss = MyApplication.daoSession.loadAll(ReadHistory.class);
            if (listss != null && listss.size() > 0) {
                List<ReadHistory> daouserbean = MyApplication.daoSession.queryRaw(ReadHistory.class, "where userid = ?", userid);
                if (daouserbean != null && daouserbean.size() > 0) {
                    if (daouserbean.size() > 0) {
                        String nums = "";
                        // Builds one character per history row of this user, "1" for a match and
                        // "0" otherwise. For example, rows with article ids 7 and 9, checked
                        // against id "9", give "01", which contains "1", so the item counts as
                        // read.
                        for (int i = 0; i < daouserbean.size(); i++) {
                            if (id.equals(daouserbean.get(i).getActicleId())) {
                                nums = nums + "1";
                            } else {
                                nums = nums + "0";
                            }
                        }
                        if (nums.contains("1")) {
                            return true;
                        }
                    }
                }

            }
            return false;
        }
    }

    /**
     * Records that the current user opened article id, skipping the insert when a row for this
     * user and id already exists. The same empty flag or user id guard as isread applies, in which
     * case nothing is stored.
     */
    public void adddb(int po, String userid, String id) {
        if (TextUtils.isEmpty(Prefer.getInstance().getfrist()) || TextUtils.isEmpty(Prefer.getInstance().getUserid())) {
        } else {
            ReadHistory readHistory = new ReadHistory();
            List<ReadHistory> listss = MyApplication.daoSession.loadAll(ReadHistory.class);
            if (listss != null && listss.size() > 0) {
                List<ReadHistory> daouserbean = MyApplication.daoSession.queryRaw(ReadHistory.class, "where userid = ?", Prefer.getInstance().getUserid());
                if (daouserbean != null && daouserbean.size() > 0) {
                    if (daouserbean.size() > 0) {
                        String nums = "";
                        for (int i = 0; i < daouserbean.size(); i++) {
                            if (id.equals(daouserbean.get(i).getActicleId())) {
                                nums = nums + "1";
                            } else {
                                nums = nums + "0";
                            }
                        }
                        // Inserts only when no existing row of this user matched, so repeated taps
                        // on one article add a single row.
                        if (!nums.contains("1")) {
                            readHistory.setUserid(userid);
                            readHistory.setActicleId(id);
                            MyApplication.daoSession.insertOrReplace(readHistory);
                        }
                    }
                } else {
                    readHistory.setUserid(userid);
                    readHistory.setActicleId(id);
                    MyApplication.daoSession.insertOrReplace(readHistory);
                }
            } else {
                // An empty table, like a user with no rows above, always gets the new record
                // inserted.
                readHistory.setUserid(userid);
                readHistory.setActicleId(id);
                MyApplication.daoSession.insertOrReplace(readHistory);
            }
        }
    }
}
