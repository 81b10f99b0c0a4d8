/*
 * Shows the shipping history for one parcel. createIntent packs the courier company and tracking
 * number, onCreate reads them back and asks WuLiuJiLuPresenter to fetch the records, and the
 * presenter returns them through setData. setData builds a vertical list whose top row, the most
 * recent record, is drawn in the highlight color with its line hidden, while the rest are gray.
 * onDestroy cancels OkGo requests tagged with this activity.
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
import com.jalletor.taxwen.jingxuan.Model.WuLiuJiLuBean;
import com.jalletor.taxwen.jingxuan.Presenter.WuLiuJiLuPresenter;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.Utils.TranslucentActionBar;
import com.jalletor.taxwen.jingxuan.Utils.impl.ActionBarClickListener;
import com.jalletor.taxwen.jingxuan.View.WuLiuJiLuView;
import com.lzy.okgo.OkGo;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class WuLiuJiluActivity extends BasemvpActivity<WuLiuJiLuView, WuLiuJiLuPresenter> implements WuLiuJiLuView, ActionBarClickListener, View.OnClickListener {

    private RecyclerView mRlvWuliuxiangqing;
    private BaseRVAdapter adapter;
    private TranslucentActionBar mActionbar;
    private WuLiuJiLuPresenter wuLiuJiLuPresenter;
    private String expCompany = "";
    private String expCompanyNo = "";

    /**
     * These extra keys must match the ones parseIntent reads. A missing extra comes back as null
     * there and replaces the empty defaults.
     */
    public static Intent createIntent(Context context, String expCompany, String expCompanyNo) {
        Intent intent = new Intent(context, WuLiuJiluActivity.class);
        intent.putExtra("expCompany", expCompany);
        intent.putExtra("expCompanyNo", expCompanyNo);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wu_liu_jilu);
        initView();
        // parseIntent must run before operation, which sends expCompany and expCompanyNo to the
        // presenter.
        parseIntent();
        operation();
    }

    //友盟统计回调
    @Override
    public void onResume() {
        super.onResume();
        //友盟回调统计
        MobclickAgent.onResume(this);
        setHeader();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void initView() {
        mActionbar = findViewById(R.id.actionbar);
        mRlvWuliuxiangqing = findViewById(R.id.rlv_wuliuxiangqing);
    }

    private void parseIntent() {
        Intent intent = getIntent();
        expCompany = intent.getStringExtra("expCompany");
        expCompanyNo = intent.getStringExtra("expCompanyNo");
    }

    private void operation() {
        mActionbar.setData("物流记录", R.mipmap.login_back3x, "", 0, "", this);
        // Depends on initPresenter having already assigned wuLiuJiLuPresenter; otherwise this call
        // has no presenter to use.
        wuLiuJiLuPresenter.getData(expCompany, expCompanyNo);
        //设置LinearLayoutManager适配布局
        mRlvWuliuxiangqing.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

    }

    @Override
    public WuLiuJiLuPresenter initPresenter() {
        // Kept in a field so that operation can call getData on the same presenter.
        wuLiuJiLuPresenter = new WuLiuJiLuPresenter(this);
        return wuLiuJiLuPresenter;
    }

    @Override
    public void onSuccess(int position) {

    }

    @Override
    public void onError(int code) {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onLeftClick() {
        finish();
        // Runs the base class's floating-window step after finish, since finish only schedules the
        // close.
        XuanChuangOperation(this);
    }

    @Override
    public void onRightClick() {

    }
    /**
     * An empty list sets no adapter, so the list stays blank. A non-empty list replaces any
     * earlier adapter with one built over the new records.
     */
    @Override
    public void setData(final List<WuLiuJiLuBean> wuliujilulists) {
        //设置展示的数据
        if (wuliujilulists.size() != 0) {
            // Records come oldest first. Row i reads index size-1-i, so row 0 shows the latest.
            adapter=new BaseRVAdapter(this,wuliujilulists) {
                @Override
                public int getLayoutId(int viewType) {
                    return R.layout.wuliuxinxi_listitem;
                }
                @Override
                public void onBind(BaseViewHolder holder, int position) {
                    // Both branches set the line visibility, text colors and dot image because
                    // recycled rows may still carry the other style.
                    if(position==0){
                        holder.getView(R.id.vvvline).setVisibility(View.INVISIBLE);
                        holder.getTextView(R.id.wuliuxinxiitem_title).setTextColor(getResources().getColor(R.color.wuliuxinxi_itemtext_color));
                        holder.getTextView(R.id.wuliuxinxiitem_time).setTextColor(getResources().getColor(R.color.wuliuxinxi_itemtext_color));
                        holder.getImageView(R.id.wuliuxinxiitem_image).setImageResource(R.drawable.xiaolvdian);
                    }else{
                        holder.getView(R.id.vvvline).setVisibility(View.VISIBLE);
                        holder.getTextView(R.id.wuliuxinxiitem_title).setTextColor(getResources().getColor(R.color.gray165));
                        holder.getTextView(R.id.wuliuxinxiitem_time).setTextColor(getResources().getColor(R.color.gray165));
                        holder.getImageView(R.id.wuliuxinxiitem_image).setImageResource(R.drawable.xiaohuidian);
                    }
                    // With three records, rows 0, 1 and 2 read indexes 2, 1 and 0.
                    holder.getTextView(R.id.wuliuxinxiitem_title).setText(wuliujilulists.get(wuliujilulists.size()-1-position).getContent());
                    holder.getTextView(R.id.wuliuxinxiitem_time).setText(wuliujilulists.get(wuliujilulists.size()-1-position).getTime());
                }
            };
            mRlvWuliuxiangqing.setAdapter(adapter);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels OkGo requests tagged with this activity so that no response is delivered to it
        // after destruction.
        OkGo.getInstance().cancelTag(this);
    }
}
