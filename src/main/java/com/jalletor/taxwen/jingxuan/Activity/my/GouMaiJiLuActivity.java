/*
 * Shows the signed-in user's purchase records as a paged list with pull-to-refresh and pull-up
 * loading. The presenter is asked for a page by user id and page number and hands the rows back
 * through setGouMaiData. Refreshing resets the page counter to 1 and clears the list; loading more
 * increments the counter before requesting. The shared pages field therefore decides, when each
 * result arrives, whether a fresh adapter is built or rows are appended. Both listeners close
 * their indicator as soon as the request is sent, not when the data comes back.
 */
package com.jalletor.taxwen.jingxuan.Activity.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalletor.taxwen.jingxuan.Base.BaseRVAdapter;
import com.jalletor.taxwen.jingxuan.Base.BaseViewHolder;
import com.jalletor.taxwen.jingxuan.Base.BasemvpActivity;
import com.jalletor.taxwen.jingxuan.Model.GouMaiJiLuBean;
import com.jalletor.taxwen.jingxuan.Presenter.GouMaiJiLuPresenter;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.Utils.Prefer;
import com.jalletor.taxwen.jingxuan.Utils.SystemBarUtils;
import com.jalletor.taxwen.jingxuan.Utils.TimeUtils;
import com.jalletor.taxwen.jingxuan.View.GouMaiJiLuView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class GouMaiJiLuActivity extends BasemvpActivity<GouMaiJiLuView, GouMaiJiLuPresenter> implements GouMaiJiLuView, View.OnClickListener {

    private RecyclerView mRvGoumailist;
    /**
     * Kept from initPresenter so operation() and the listeners can call it; onCreate's initView
     * and operation calls rely on it already being set.
     */
    private GouMaiJiLuPresenter gouMaiJiLuPresenter;
    /**
     * Replaced by the first-page list in setGouMaiData, so clearing it on refresh empties whatever
     * list the adapter currently shows.
     */
    private List<GouMaiJiLuBean.DataBean> mylistdata = new ArrayList<>();
    private SmartRefreshLayout mSmartrefreshlayout;
    /**
     * Page counter: 1 makes setGouMaiData build a new adapter, and any higher value makes it
     * append to the existing one, if there is one.
     */
    private int pages =1;
    /**
     * Null until the first result arrives, which is why refresh checks it before notifying.
     */
    private BaseRVAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gou_mai_ji_lu);
        initView();
        operation();

    }

    @Override
    public GouMaiJiLuPresenter initPresenter() {
        gouMaiJiLuPresenter = new GouMaiJiLuPresenter(this);
        return gouMaiJiLuPresenter;
    }

    private void initView() {
        RelativeLayout mLayActionbarLeft = (RelativeLayout) findViewById(R.id.lay_actionbar_left);
        mRvGoumailist = (RecyclerView) findViewById(R.id.rv_goumailist);
        mSmartrefreshlayout = (SmartRefreshLayout) findViewById(R.id.smartrefreshlayout);
        mLayActionbarLeft.setOnClickListener(this);

    }

    private void operation() {
        SystemBarUtils.setStatusBarDarkTheme(this, false);
        mRvGoumailist.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // First request is always page 1, matching the initial value of pages.
        gouMaiJiLuPresenter.getGoumaiData(Prefer.getInstance().getUserid(), "1");
        //下拉刷新
        mSmartrefreshlayout.setRefreshHeader(new ClassicsHeader(GouMaiJiLuActivity.this));
        //上拉加载
        mSmartrefreshlayout.setRefreshFooter(new ClassicsFooter(GouMaiJiLuActivity.this));
        mSmartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@androidx.annotation.NonNull RefreshLayout refreshLayout) {
                BasemvpActivity.setHeader();
                // Reset before the request so setGouMaiData sees page 1 and rebuilds the adapter
                // instead of appending to old rows.
                pages=1;
                mylistdata.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                gouMaiJiLuPresenter.getGoumaiData(Prefer.getInstance().getUserid(),"1");
                mSmartrefreshlayout.finishRefresh();
            }
        });
        mSmartrefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@androidx.annotation.NonNull RefreshLayout refreshLayout) {
                BasemvpActivity.setHeader();
                // Incremented before the request, so from the first page the next call asks for
                // page 2; the counter is not rolled back if that page comes back empty.
                pages++;
                gouMaiJiLuPresenter.getGoumaiData(Prefer.getInstance().getUserid(), String.valueOf(pages));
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
        }
    }

    @Override
    public void onSuccess(int code) {

    }

    @Override
    public void onError(int code) {

    }

    @Override
    public void setGouMaiData(final List<GouMaiJiLuBean.DataBean> listdata) {
        // Example: after a refresh pages is 1, so a new adapter replaces the old one; after one
        // load-more pages is 2 and an adapter exists, so the else branch appends.
        if (pages == 1 || adapter == null) {
            mylistdata = listdata;
            adapter = new BaseRVAdapter<GouMaiJiLuBean.DataBean>(GouMaiJiLuActivity.this, mylistdata) {
                @Override
                public void onBind(BaseViewHolder holder, final int position) {
                    // Pay status 0 and 1 each get a label and a matching colour; any other value
                    // leaves whatever the recycled holder last showed.
                    if (listdata.get(position).getPayStatus() == 0) {
                        holder.getTextView(R.id.tv_goumailist_states).setText("未支付");
                        holder.getTextView(R.id.tv_goumailist_states).setTextColor(getResources().getColor(R.color.maincolor));
                        holder.getTextView(R.id.tv_goumailist_statescolor).setBackgroundColor(getResources().getColor(R.color.maincolor));
                    } else if (listdata.get(position).getPayStatus() == 1) {
                        holder.getTextView(R.id.tv_goumailist_states).setText("已支付");
                        holder.getTextView(R.id.tv_goumailist_states).setTextColor(getResources().getColor(R.color.green3a));
                        holder.getTextView(R.id.tv_goumailist_statescolor).setBackgroundColor(getResources().getColor(R.color.green3a));
                    }
                    holder.getTextView(R.id.tv_goumailist_name).setText(listdata.get(position).getRechargeTypeName());
                    holder.getTextView(R.id.tv_goumailist_time).setText(TimeUtils.getDateTimeFromMillisecondbd(listdata.get(position).getCreateTime()));
                    // Recharge money arrives as a string of whole cents: "1999" parses to 1999,
                    // times 0.01 gives 19.99, which is then formatted with the hint589 pattern.
                    holder.getTextView(R.id.tv_goumailist_price).setText(String.format(getResources().getString(R.string.hint589), Integer.parseInt(listdata.get(position).getRechargeMoney()) * 0.01));
                    holder.getTextView(R.id.tv_goumailist_jiaoyiorder).setText(listdata.get(position).getPid());
                    holder.getTextView(R.id.tv_goumailist_shangjiaorder).setText(String.valueOf(listdata.get(position).getOid()));
                    if (!TextUtils.isEmpty(listdata.get(position).getPayType() + "")) {
                        // Only pay type 1001 gets the first label; every other type, including 0,
                        // gets the second. The else below is never reached, since an int plus ""
                        // is never empty.
                        if (listdata.get(position).getPayType() == 1001) {
                            holder.getTextView(R.id.tv_goumailist_type).setText("微信交易");
                        } else {
                            holder.getTextView(R.id.tv_goumailist_type).setText("支付宝交易");
                        }
                    } else {
                        holder.getTextView(R.id.tv_goumailist_type).setText("无");
                    }
                }

                @Override
                public int getLayoutId(int position) {
                    return R.layout.goumailist;
                }
            };
            mRvGoumailist.setAdapter(adapter);
        } else {
            // An empty later page is taken as the end of the list rather than as an error.
            if (listdata.size() != 0) {
                adapter.addDataLs(listdata);
            } else {
                mSmartrefreshlayout.setNoMoreData(true);
                // Assigns the library's static footer text, which every ClassicsFooter created
                // afterwards shares.
                ClassicsFooter.REFRESH_FOOTER_NOTHING = "没有更多数据了";
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
