/*
 * Shows the logistics tracking entries for one order in a vertical list and lets the user open the
 * detailed record for any entry. The order number arrives as an intent extra built by
 * createIntent. It is read in onCreate and handed to the presenter, which later calls back into
 * setData with the entries to display. setData builds a fresh adapter over that list, and each
 * row's click starts WuLiuJiluActivity with values taken from that row. Pending OkGo requests
 * tagged with this screen are cancelled when it is destroyed.
 */
package com.jalletor.taxwen.jingxuan.Activity.mail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalletor.taxwen.jingxuan.Base.BaseRVAdapter;
import com.jalletor.taxwen.jingxuan.Base.BaseViewHolder;
import com.jalletor.taxwen.jingxuan.Base.BasemvpActivity;
import com.jalletor.taxwen.jingxuan.Model.WuLiuTrackBean;
import com.jalletor.taxwen.jingxuan.Presenter.WuliuTrackPresenter;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.Utils.TranslucentActionBar;
import com.jalletor.taxwen.jingxuan.Utils.impl.ActionBarClickListener;
import com.jalletor.taxwen.jingxuan.View.WuLiuTrackView;
import com.lzy.okgo.OkGo;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 物流跟踪
 */
public class Dengbao_FollowWuliuActivity extends BasemvpActivity<WuLiuTrackView, WuliuTrackPresenter> implements WuLiuTrackView, View.OnClickListener, ActionBarClickListener {

    private TranslucentActionBar mActionbar;
    private RecyclerView mRlvWuliu;
    private WuliuTrackPresenter wuliuTrackPresenter;
    private BaseRVAdapter wuliuadapter;
    /**
     * 订单编号
     */
    private String orderNo = "";

    /**
     * Builds the intent that starts this screen; the "orderNo" key must match the one parseIntent
     * reads.
     */
    public static Intent createIntent(Context context, String orderNo) {
        Intent intent = new Intent(context, Dengbao_FollowWuliuActivity.class);
        intent.putExtra("orderNo", orderNo);
        return intent;
    }

    /**
     * Keeps the presenter it creates in a field as well as returning it, because operation calls
     * getData on that field directly.
     */
    @Override
    public WuliuTrackPresenter initPresenter() {
        wuliuTrackPresenter = new WuliuTrackPresenter(this);
        return wuliuTrackPresenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dengbao__follow_wuliu);
        // Order matters: initView must find the views before operation uses the action bar and
        // list, and parseIntent must fill orderNo before operation passes it to the presenter.
        initView();
        parseIntent();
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

    private void initView() {
        mActionbar = (TranslucentActionBar) findViewById(R.id.actionbar);
        mRlvWuliu = (RecyclerView) findViewById(R.id.rlv_wuliu);

    }

    private void parseIntent() {
        // If the extra is absent, getStringExtra returns null, replacing the empty-string default.
        orderNo = getIntent().getStringExtra("orderNo");
    }

    private void operation() {
        mActionbar.setData("物流跟踪", R.mipmap.login_back3x, "", 0, "", this);
        // The list stays empty until the presenter answers through setData, the only place an
        // adapter is attached.
        wuliuTrackPresenter.getData(orderNo);
        mRlvWuliu.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }

    /**
     * Each call replaces the adapter, and the rows read straight from the list passed in, so that
     * list is exactly what the screen shows.
     */
    @Override
    public void setData(final List<WuLiuTrackBean> wuliulists) {

        /**
         * 设置适配器
         */
        wuliuadapter = new BaseRVAdapter(this, wuliulists) {
            @Override
            public int getLayoutId(int viewType) {
                return R.layout.wuliuitem;
            }

            @Override
            public void onBind(BaseViewHolder holder, final int position) {
                holder.getTextView(R.id.followwuliu_listitemid).setText(wuliulists.get(position).getExpCompanyNo());
                holder.getTextView(R.id.followwuliu_listitemcompety).setText(wuliulists.get(position).getExpComName());
                holder.getTextView(R.id.followwuliu_listitemcontent).setText(wuliulists.get(position).getExpMes());
                /**
                 * 点击后跳转到物流记录的页面
                 */
                holder.getView(R.id.ll_all).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the detail record with the entry's getExpCompany and
                        // getExpCompanyNo values, using the position captured when the row was
                        // bound.
                        startActivity(WuLiuJiluActivity.createIntent(Dengbao_FollowWuliuActivity.this,wuliulists.get(position).getExpCompany(),
                                wuliulists.get(position).getExpCompanyNo()));
                    }
                });
            }
        };
        mRlvWuliu.setAdapter(wuliuadapter);
    }

    @Override
    public void onError(int errorCode) {

    }

    @Override
    public void onSuccess(int successCode) {

    }

    @Override
    public void onClick(View view) {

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
    public void onDestroy() {
        super.onDestroy();
        /**
         * 取消本页面发出的请求
         */
        OkGo.getInstance().cancelTag(this);
    }
}
