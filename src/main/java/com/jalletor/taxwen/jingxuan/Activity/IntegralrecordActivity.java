/*
 * Lists the user's points records ten at a time, with pull-to-refresh and load-more provided by
 * SmartRefreshLayout. The field pages holds the page last requested: operation asks for page 1,
 * refresh resets it to 1 and load-more increments it before asking. setdata builds a fresh adapter
 * when pages is 1. For a later page it appends the rows, or marks that there is no more data when
 * the page comes back empty. onError steps pages back one, so the next load-more asks for the same
 * page again.
 */
package com.jalletor.taxwen.jingxuan.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalletor.taxwen.jingxuan.Base.BaseRVAdapter;
import com.jalletor.taxwen.jingxuan.Base.BaseViewHolder;
import com.jalletor.taxwen.jingxuan.Base.BasemvpActivity;
import com.jalletor.taxwen.jingxuan.Model.IntegralrecordBean;
import com.jalletor.taxwen.jingxuan.Presenter.IntegralrecordPresenter;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.Utils.Prefer;
import com.jalletor.taxwen.jingxuan.Utils.TranslucentActionBar;
import com.jalletor.taxwen.jingxuan.Utils.impl.ActionBarClickListener;
import com.jalletor.taxwen.jingxuan.View.IntegralrecordView;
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

public class IntegralrecordActivity extends BasemvpActivity<IntegralrecordView, IntegralrecordPresenter> implements IntegralrecordView, ActionBarClickListener, View.OnClickListener {
    private TranslucentActionBar mActionbar;
    private RecyclerView mRlIntegra;
    private IntegralrecordPresenter integralrecordPresenter;
    private BaseRVAdapter adapter;
    private SmartRefreshLayout mSmartrefreshlayout;
    /**
     * Holds only the page most recently given to setdata, not the rows shown so far. Refresh
     * resets it to an empty list.
     */
    private List<IntegralrecordBean.DataBean> mdatalist = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integralrecord);
        initView();
        operation();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        setHeader();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void setdata(List<IntegralrecordBean.DataBean> integralrecorddatalists) {
        mdatalist = integralrecorddatalists;
        // A first-page response, from the initial load or a refresh, replaces the adapter, which
        // drops all previously loaded rows.
        if (pages == 1) {
            adapter = new BaseRVAdapter(IntegralrecordActivity.this, mdatalist) {
                @Override
                public void onBind(BaseViewHolder holder, final int position) {
                    holder.getTextView(R.id.tv_integral_event).setText(integralrecorddatalists.get(position).getScoreWayName());
                    holder.getTextView(R.id.tv_integral_date).setText(integralrecorddatalists.get(position).getStringDate());
                    holder.getTextView(R.id.tv_integra_num).setText(integralrecorddatalists.get(position).getStringScore());
                }

                @Override
                public int getLayoutId(int viewType) {
                    return R.layout.integral_item;
                }
            };
            mRlIntegra.setAdapter(adapter);
        } else {
            // A non-empty later page is appended. An empty one switches the footer to its
            // no-more-data state.
            if (integralrecorddatalists.size() != 0) {
                adapter.addDataLs(mdatalist);
            } else {
                mSmartrefreshlayout.setNoMoreData(true);
                // The text is assigned to a static field of ClassicsFooter rather than to this
                // footer instance.
                ClassicsFooter.REFRESH_FOOTER_NOTHING = "没有更多数据了";
            }
        }
    }

    @Override
    public IntegralrecordPresenter initPresenter() {
        integralrecordPresenter = new IntegralrecordPresenter(this);
        return integralrecordPresenter;
    }

    private void initView() {
        mActionbar = (TranslucentActionBar) findViewById(R.id.actionbar);
        mRlIntegra = (RecyclerView) findViewById(R.id.rl_integra);
        mSmartrefreshlayout = (SmartRefreshLayout) findViewById(R.id.smartrefreshlayout);
    }

    /**
     * Starts at 1 and never falls below 1, because onError only decrements it while it is greater
     * than 1.
     */
    private int pages = 1;

    public void operation() {
        mActionbar.setData("积分记录", R.mipmap.login_back3x, "", 0, "", this);
        // The page number and the page size "10" are both sent as strings.
        integralrecordPresenter.getdata(Prefer.getInstance().getUserid(), String.valueOf(pages), "10");
        mRlIntegra.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mSmartrefreshlayout.setRefreshHeader(new ClassicsHeader(this));
        mSmartrefreshlayout.setRefreshFooter(new ClassicsFooter(this));
        mSmartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                setHeader();
                // pages is reset before the request is sent so that the response takes the pages
                // == 1 branch in setdata.
                pages = 1;
                mdatalist = new ArrayList<>();
                integralrecordPresenter.getdata(Prefer.getInstance().getUserid(), String.valueOf(pages), "10");
                // The spinner is stopped as soon as the request is sent, not when the response
                // arrives.
                mSmartrefreshlayout.finishRefresh();
            }
        });
        mSmartrefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                setHeader();
                // The page is incremented before the request. For example, going from 2 to 3 asks
                // for page 3, and if that fails onError puts pages back to 2.
                pages++;
                integralrecordPresenter.getdata(Prefer.getInstance().getUserid(), String.valueOf(pages), "10");
                mSmartrefreshlayout.finishLoadMore();
            }
        });
    }

    @Override
    public void onLeftClick() {
        finish();
        XuanChuangOperation(this);
    }

    @Override
    public void onRightClick() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case 0:
                Toast.makeText(this, "请求成功", Toast.LENGTH_SHORT).show();
                break;
            case 1:
                Toast.makeText(this, "点击事件", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void onError() {
        // Undoes the increment made for a failed load-more, so the next pull asks for the same
        // page. On page 1 there is nothing to undo.
        if (pages > 1) {
            pages--;
        }
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any page request still in flight so setdata cannot run against a destroyed
        // screen.
        OkGo.getInstance().cancelTag(this);
    }
}
