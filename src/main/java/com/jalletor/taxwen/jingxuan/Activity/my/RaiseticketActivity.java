/*
 * Lists the user's invoice titles, each a company name and tax number, and lets the user add, edit
 * or delete one or mark one as the default. RaiseListPresenter fetches the list for the Prefer
 * user id in onCreate and on every resume and delivers it to setdata. setdata toggles the empty
 * placeholder and builds a fresh adapter whose row buttons call back into the presenter. The
 * presenter reports finished requests through onSuccess, where types 1 and 2 trigger a reload.
 * Adding and editing both open AddRaiseActivity and differ only in the extras passed.
 */
package com.jalletor.taxwen.jingxuan.Activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalletor.taxwen.jingxuan.Base.BaseRVAdapter;
import com.jalletor.taxwen.jingxuan.Base.BaseViewHolder;
import com.jalletor.taxwen.jingxuan.Base.BasemvpActivity;
import com.jalletor.taxwen.jingxuan.Model.RaiseListBean;
import com.jalletor.taxwen.jingxuan.Presenter.RaiseListPresenter;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.Utils.Prefer;
import com.jalletor.taxwen.jingxuan.Utils.TranslucentActionBar;
import com.jalletor.taxwen.jingxuan.Utils.impl.ActionBarClickListener;
import com.jalletor.taxwen.jingxuan.View.RaiseListView;
import com.lzy.okgo.OkGo;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class RaiseticketActivity extends BasemvpActivity<RaiseListView, RaiseListPresenter> implements RaiseListView, ActionBarClickListener, View.OnClickListener {
    //结构相关
    private TranslucentActionBar mActionbar;
    /**
     * Placeholder shown in place of the list when the fetched list is empty.
     */
    private RelativeLayout mRlEmpty;
    private RecyclerView mRlRaiseticket;
    /**
     * Replaced on every setdata call; each instance reads the list it was built with.
     */
    private BaseRVAdapter adapter;
    private RaiseListPresenter raiseListPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_raiseticket);
        initView();
        operation();
    }

    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);//友盟统计SDK
        setHeader();
        // Refetches on each return so entries saved in AddRaiseActivity appear; on first start
        // this repeats the request from operation().
        raiseListPresenter.getdatalist(Prefer.getInstance().getUserid());
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public RaiseListPresenter initPresenter() {
        // Stored in a field as well as returned, because refreshes and row click handlers call
        // raiseListPresenter directly.
        return raiseListPresenter = new RaiseListPresenter(this);
    }

    private void initView() {
        mActionbar = (TranslucentActionBar) findViewById(R.id.actionbar);
        mRlRaiseticket = (RecyclerView) findViewById(R.id.rl_raiseticket);
        TextView mTvRaiseAdd = findViewById(R.id.tv_raise_add);
        mTvRaiseAdd.setOnClickListener(this);
        mRlEmpty = findViewById(R.id.rl_empty);
    }

    public void operation() {
        // The title reads "choose invoice title", and the left slot gets the back icon. The
        // remaining empty strings and 0 supply no right-side text or icon, and this activity
        // receives the bar's clicks.
        mActionbar.setData("选择开票抬头", R.mipmap.login_back3x, "", 0, "", this);
        raiseListPresenter.getdatalist(Prefer.getInstance().getUserid());
    }

    @Override
    public void onLeftClick() {
        finish();
    }

    @Override
    public void onRightClick() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_raise_add:
                Intent intent = new Intent(this, AddRaiseActivity.class);
                // An add request passes an empty id, name and tax number and no master extra,
                // unlike the edit button in each row.
                intent.putExtra("id", String.valueOf(""));
                intent.putExtra("name", "");
                intent.putExtra("taxNum", "");
                startActivity(intent);
                break;
        }
        // Called after every click handled here, as the row buttons also do.
        XuanChuangOperation(this);
    }

    @Override
    public void setdata(final List<RaiseListBean.DataBean> datasbean) {
        // A new layout manager is set on every delivery. The list size picks which view shows:
        // size 0 makes mRlEmpty visible and hides the RecyclerView, while size 3 does the reverse.
        mRlRaiseticket.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        if (datasbean.size() != 0){
            mRlEmpty.setVisibility(View.GONE);
            mRlRaiseticket.setVisibility(View.VISIBLE);
        }else {
            mRlEmpty.setVisibility(View.VISIBLE);
            mRlRaiseticket.setVisibility(View.GONE);
        }
        // 列表展示
        adapter = new BaseRVAdapter(this, datasbean) {
            @Override
            public void onBind(BaseViewHolder holder, final int position) {
                holder.getTextView(R.id.tv_raiseticket_companyname).setText(datasbean.get(position).getName());
                holder.getTextView(R.id.tv_raiseticket_number).setText(datasbean.get(position).getTaxNum());
                // getMaster is turned into a string before comparing, so any value whose string
                // form is "1" marks the default row. That row gets the chosen icon and the main
                // colour on its label; any other value gets the unchosen icon and the address text
                // colour.
                if (String.valueOf(datasbean.get(position).getMaster()).equals("1")) {
                    holder.getImageView(R.id.iv_raiseticket_choose).setImageResource(R.mipmap.order_choose3x);
                    holder.getTextView(R.id.tv_raiseticket_moren).setTextColor(getResources().getColor(R.color.maincolor));
                } else {
                    holder.getImageView(R.id.iv_raiseticket_choose).setImageResource(R.mipmap.order_unchoose3x);
                    holder.getTextView(R.id.tv_raiseticket_moren).setTextColor(getResources().getColor(R.color.addresstext));
                }
                // The icon and the label beside it send the same request, passing this entry's id,
                // the user id and flag "1".
                holder.getImageView(R.id.iv_raiseticket_choose).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        raiseListPresenter.setraisemain(String.valueOf(datasbean.get(position).getId()),
                                Prefer.getInstance().getUserid(), "1");
                        XuanChuangOperation(RaiseticketActivity.this);
                    }
                });
                holder.getTextView(R.id.tv_raiseticket_moren).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        raiseListPresenter.setraisemain(String.valueOf(datasbean.get(position).getId()),
                                Prefer.getInstance().getUserid(), "1");
                        XuanChuangOperation(RaiseticketActivity.this);
                    }
                });
                holder.getTextView(R.id.tv_raiseticket_edit).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(RaiseticketActivity.this, AddRaiseActivity.class);
                        // The edit form gets the row's id, name, tax number and master value. The
                        // position captured at bind time matches datasbean because the adapter is
                        // rebuilt on each reload.
                        intent.putExtra("id", String.valueOf(datasbean.get(position).getId()));
                        intent.putExtra("name", datasbean.get(position).getName());
                        intent.putExtra("taxNum", datasbean.get(position).getTaxNum());
                        intent.putExtra("master", datasbean.get(position).getMaster());
                        startActivity(intent);
                        XuanChuangOperation(RaiseticketActivity.this);
                    }
                });
                holder.getTextView(R.id.tv_raiseticket_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deletes by entry id alone, without the user id; the list on screen
                        // changes only after onSuccess reloads it.
                        raiseListPresenter.deleterfaise(String.valueOf(datasbean.get(position).getId()));
                        XuanChuangOperation(RaiseticketActivity.this);
                    }
                });
            }

            @Override
            public int getLayoutId(int viewType) {
                return R.layout.raiseticket_item;
            }
        };
        mRlRaiseticket.setAdapter(adapter);
    }

    @Override
    public void onSuccess(int type) {
        // Types come from the presenter: 1 reloads silently, 2 reloads and shows a toast meaning
        // "deleted successfully", and 3 or any other type does nothing.
        switch (type) {
            case 1:
                raiseListPresenter.getdatalist(Prefer.getInstance().getUserid());
                break;
            case 2:
                // 删除成功提示
                raiseListPresenter.getdatalist(Prefer.getInstance().getUserid());
                Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
                break;
            case 3:
                break;
        }
    }

    @Override
    public void onError(int type) {

    }
    public void onDestroy() {
        super.onDestroy();
        // Cancels OkGo requests tagged with this activity when it is destroyed.
        OkGo.getInstance().cancelTag(this);
    }
}
