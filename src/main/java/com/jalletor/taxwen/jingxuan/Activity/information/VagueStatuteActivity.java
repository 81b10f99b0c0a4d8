/*
 * Runs a keyword search over statutes through the presenter and shows the results as a paged list
 * with pull-to-refresh and load-more. The search button, refresh and load-more all send the box
 * text, the shared page counter and a fixed page size of "10". When the presenter answers through
 * setListData, that counter decides the next step. Page 1 builds a new adapter. A later page
 * either appends its rows or switches the footer to its no-more-data state. A guide panel stays
 * visible until it is dismissed, and the dismissal is stored in Prefer.
 */
package com.jalletor.taxwen.jingxuan.Activity.information;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalletor.taxwen.jingxuan.Base.BaseRVAdapter;
import com.jalletor.taxwen.jingxuan.Base.BaseViewHolder;
import com.jalletor.taxwen.jingxuan.Base.BasemvpActivity;
import com.jalletor.taxwen.jingxuan.Model.VagueStatuteBean;
import com.jalletor.taxwen.jingxuan.Presenter.VagueStatutePresenter;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.Utils.Prefer;
import com.jalletor.taxwen.jingxuan.Utils.SystemBarUtils;
import com.jalletor.taxwen.jingxuan.Utils.TimeUtils;
import com.jalletor.taxwen.jingxuan.View.VagueStatuteView;
import com.lzy.okgo.OkGo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class VagueStatuteActivity extends BasemvpActivity<VagueStatuteView, VagueStatutePresenter> implements VagueStatuteView, View.OnClickListener {

    /**
     * Set as a side effect of initPresenter; every list query in this class goes through it.
     */
    private VagueStatutePresenter vagueStatutePresenter;
    private LinearLayout mLlVagueStatuteYindao;
    private EditText mEtVagueStatueteSearch;
    private TextView mTvVagueStatuteSeniorcearch;
    private SmartRefreshLayout mSmartrefreshlayout;
    private RecyclerView mRlvVagueStatuteData;
    /**
     * HTML fragment used as the link's first text and appended again to the result summary in
     * setListData.
     */
    private String text = "<font color='#666666'>试试</font> <font color='#0091FF'>高级搜索</font>";
    /**
     * Current page, shared by search, refresh, load-more and setListData; setListData reads it to
     * choose rebuild or append, so it must be set before each request.
     */
    private int pages = 1;
    /**
     * Built from the page-1 result; later pages are appended to it with addDataLs.
     */
    private BaseRVAdapter adapter;

    @Override
    public VagueStatutePresenter initPresenter() {
        // Returns the new presenter and also keeps it in the field.
        return vagueStatutePresenter = new VagueStatutePresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vague_statute);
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
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void initView() {
        RelativeLayout layActionbarLeft = findViewById(R.id.lay_actionbar_left);
        ImageView iv_vague_statute_yindaos = findViewById(R.id.iv_vague_statute_yindaos);
        TextView tv_vague_statute_search = findViewById(R.id.tv_vague_statute_search);
        mEtVagueStatueteSearch = findViewById(R.id.et_vague_statuete_search);
        mTvVagueStatuteSeniorcearch = findViewById(R.id.tv_vague_statute_seniorcearch);
        mSmartrefreshlayout = findViewById(R.id.smartrefreshlayout);
        mRlvVagueStatuteData = findViewById(R.id.rlv_vague_statute_data);
        mLlVagueStatuteYindao = findViewById(R.id.ll_vague_statute_yindao);

        layActionbarLeft.setOnClickListener(this);
        tv_vague_statute_search.setOnClickListener(this);
        iv_vague_statute_yindaos.setOnClickListener(this);
        mTvVagueStatuteSeniorcearch.setOnClickListener(this);
    }

    private void operation() {
        SystemBarUtils.setStatusBarDarkTheme(this, false);
        // Html.fromHtml turns the font tags into colored text spans.
        mTvVagueStatuteSeniorcearch.setText(Html.fromHtml(text));
        mRlvVagueStatuteData.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false));
        mSmartrefreshlayout.setRefreshHeader(new ClassicsHeader(this));
        mSmartrefreshlayout.setRefreshFooter(new ClassicsFooter(this));
        //刷新
        mSmartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                setHeader();
                // Back to page 1 before the request, so the answer rebuilds the adapter instead of
                // appending to it.
                pages = 1;
                vagueStatutePresenter.getListdata(Prefer.getInstance().getUserid(),mEtVagueStatueteSearch.getText().toString(), String.valueOf(pages) ,"10");
                mSmartrefreshlayout.finishRefresh();
            }
        });
        //加载
        mSmartrefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                setHeader();
                // Example: after two load-more pulls from a fresh search, pages is 3 and the
                // request asks for page "3" of size "10".
                pages += 1;
                vagueStatutePresenter.getListdata(Prefer.getInstance().getUserid(),mEtVagueStatueteSearch.getText().toString(), String.valueOf(pages) ,"10");
                mSmartrefreshlayout.finishLoadMore();
            }
        });

        // The guide shows only while the stored yindao3 value is empty; dismissing it in onClick
        // stores a non-empty value, so it stays hidden later.
        if (TextUtils.isEmpty(Prefer.getInstance().getyindao3())){
            mLlVagueStatuteYindao.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSuccess(int sign) {

    }

    @Override
    public void onError(int sign) {

    }

    @Override
    public void setListData(final VagueStatuteBean vagueStatuteBean) {
        // The total count from the page info goes between two grey parts, and then the original
        // link text is added after a line break.
        String t = "<font color='#666666'>共为您找到</font><font color='#F65858'>" + String.valueOf(vagueStatuteBean.getPage().getTotalCount()) + "</font><font color='#666666'>条信息</font><br><font color='#666666'>没有想要的信息？</font>" + text;
        mTvVagueStatuteSeniorcearch.setText(Html.fromHtml(t));
        final List<VagueStatuteBean.DataBean> data = vagueStatuteBean.getData();
        // A first page always gets a fresh adapter, even with an empty list, and
        // setNoMoreData(false) turns load-more back on after an earlier end of data.
        if (pages == 1){
            adapter = new BaseRVAdapter(this,vagueStatuteBean.getData()) {
                @Override
                public void onBind(BaseViewHolder holder, final int position) {
                    // The title goes through matcherSearchText with the main color and the box
                    // text as it is at bind time, not as it was when the query was sent.
                    holder.getTextView(R.id.tv_vague_statute_title).setText(matcherSearchText(getResources().getColor(R.color.maincolor),vagueStatuteBean.getData().get(position).getName(),mEtVagueStatueteSearch.getText().toString()));
                    holder.getTextView(R.id.tv_vague_statute_number).setText(vagueStatuteBean.getData().get(position).getReferenceNumber());
                    // publishTime is parsed with Long.valueOf, so a non-numeric value throws
                    // NumberFormatException during binding.
                    holder.getTextView(R.id.tv_vague_statute_date).setText(TimeUtils.getDateTimeFromMillisecondbc(Long.valueOf(vagueStatuteBean.getData().get(position).getPublishTime())));
                    holder.getView(R.id.ll_all).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Opens the detail screen with the row's id as a string.
                            startActivity(StatuteDetailActivity.createIntent(VagueStatuteActivity.this,String.valueOf(vagueStatuteBean.getData().get(position).getId())));
                        }
                    });
                }

                @Override
                public int getLayoutId(int viewType) {
                    return R.layout.vague_statute_item;
                }
            };
            mRlvVagueStatuteData.setAdapter(adapter);
            mSmartrefreshlayout.setNoMoreData(false);
        }else {
            // An empty later page ends paging; the footer text is a static field, so it applies to
            // every ClassicsFooter.
            if (data.size() == 0){
                mSmartrefreshlayout.setNoMoreData(true);
                ClassicsFooter.REFRESH_FOOTER_NOTHING = "没有更多数据了";
            }else {
                adapter.addDataLs(data);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.lay_actionbar_left:
                VagueStatuteActivity.this.finish();
                break;
            case R.id.tv_vague_statute_seniorcearch:
                startActivity(new Intent(VagueStatuteActivity.this,SeniorStatuteActivity.class));
                break;
            case R.id.tv_vague_statute_search:
                // An empty box only shows a toast and sends no request; a new search always starts
                // again at page 1.
                if (!TextUtils.isEmpty(mEtVagueStatueteSearch.getText().toString())){
                    pages = 1;
                    vagueStatutePresenter.getListdata(Prefer.getInstance().getUserid(),mEtVagueStatueteSearch.getText().toString(), String.valueOf(pages) ,"10");
                }else {
                    Toast.makeText(this, "请输入搜索词", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_vague_statute_yindaos:
                mLlVagueStatuteYindao.setVisibility(View.GONE);
                // Any non-empty value keeps the guide hidden at the next check in operation.
                Prefer.getInstance().setyindao3("不用引导了");
                break;
        }
        // Runs after every click, including the back tap that has already called finish.
        XuanChuangOperation(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels OkGo requests tagged with this activity, so no late answers reach a destroyed
        // screen.
        OkGo.getInstance().cancelTag(this);
    }
}
