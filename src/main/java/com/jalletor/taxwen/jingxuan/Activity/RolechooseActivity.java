/*
 * Shows the available roles in a two-column grid, highlights one at a time, and submits the chosen
 * role id for the signed-in user. The role list is fetched on every onResume, and setdata builds
 * the adapter, selects the first cell and sets roleid to that role. Tapping a cell moves both the
 * highlight and roleid. "Complete" submits through the presenter, and on success the screen shows
 * a message, closes and sends the update-information broadcast. "Skip" closes and sends the same
 * broadcast without submitting anything.
 */
package com.jalletor.taxwen.jingxuan.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalletor.taxwen.jingxuan.Base.BaseRVAdapter;
import com.jalletor.taxwen.jingxuan.Base.BaseViewHolder;
import com.jalletor.taxwen.jingxuan.Base.BasemvpActivity;
import com.jalletor.taxwen.jingxuan.Model.RoleBean;
import com.jalletor.taxwen.jingxuan.Presenter.RolePresenter;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.Utils.BroadCastReceiverUtil;
import com.jalletor.taxwen.jingxuan.Utils.Prefer;
import com.jalletor.taxwen.jingxuan.View.ReloView;
import com.lzy.okgo.OkGo;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class RolechooseActivity extends BasemvpActivity<ReloView, RolePresenter> implements ReloView, View.OnClickListener {
    private RecyclerView mRlRole;
    private BaseRVAdapter adapter;
    private RolePresenter rolePresenter;
    /**
     * Stays "" until a list arrives, and also when the list is empty. In that case tapping
     * complete submits "".
     */
    private String roleid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rolechoose);
        initView();
    }

    @Override
    public RolePresenter initPresenter() {
        rolePresenter = new RolePresenter(this);
        return rolePresenter;
    }

    private void initView() {
        TextView tv_role_skip = (TextView) findViewById(R.id.tv_role_skip);
        TextView tv_role_complete = (TextView) findViewById(R.id.tv_role_complete);
        mRlRole = (RecyclerView) findViewById(R.id.rl_role);
        tv_role_complete.setOnClickListener(this);
        tv_role_skip.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        setHeader();
        // Because the list is fetched on every resume, returning to this screen resets the
        // highlight and roleid to the first role.
        rolePresenter.getdata();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    public void operation() {

    }

    @Override
    public void setdata(List<RoleBean.DataBean> rolechooseLists) {
        mRlRole.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false));
        adapter = new BaseRVAdapter(RolechooseActivity.this, rolechooseLists) {
            @Override
            public void onBind(BaseViewHolder holder, final int position) {
                holder.getTextView(R.id.tv_relo_chose).setText(rolechooseLists.get(position).getName());
                holder.getTextView(R.id.tv_relo_chose).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // selectedPosition belongs to the adapter, and notifyDataSetChanged
                        // rebinds every cell so the old highlight is cleared.
                        adapter.selectedPosition = position;
                        adapter.notifyDataSetChanged();
                        // A tap sets roleid to the tapped role; setdata sets it for the default
                        // highlight.
                        roleid = String.valueOf(rolechooseLists.get(position).getId());
                    }
                });
                // Inside this anonymous subclass, selectedPosition is the adapter's own field. The
                // selected cell gets the main colour with the umin5 background, and every other
                // cell gets the grey style.
                if (selectedPosition == position) {
                    holder.getTextView(R.id.tv_relo_chose).setTextColor(getResources().getColor(R.color.maincolor));
                    holder.getTextView(R.id.tv_relo_chose).setBackground(getResources().getDrawable(R.drawable.bg_circle_umin5));
                } else {
                    holder.getTextView(R.id.tv_relo_chose).setTextColor(getResources().getColor(R.color.guigetext));
                    holder.getTextView(R.id.tv_relo_chose).setBackground(getResources().getDrawable(R.drawable.bg_circle_gray5));
                }
            }

            @Override
            public int getLayoutId(int viewType) {
                return R.layout.reload_item_rl;
            }
        };
        mRlRole.setAdapter(adapter);
        // The default highlight is index 0, and the next line sets roleid to the same index so
        // what is shown matches what complete would send.
        adapter.setDefSelect(0);
        roleid = rolechooseLists.isEmpty() ? "" : String.valueOf(rolechooseLists.get(0).getId());
    }

    /**
     * On a failed load or submit nothing happens here: no message is shown and the screen stays
     * open.
     */
    @Override
    public void onError() {

    }

    @Override
    public void onFinsh() {

    }

    @Override
    public void onSuccess() {
        Toast.makeText(this, "选择成功", Toast.LENGTH_SHORT).show();
        this.finish();
        // The broadcast goes out on both success and skip, so whatever listens for this action
        // refreshes whichever way the screen closes.
        BroadCastReceiverUtil.sendBroadcast(this, "com.jalletor.taxwen.taxwenjingxuan.update_information");
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_role_complete:
                // Sends whatever roleid holds at the moment of the tap, which is either the
                // default first role or the last role tapped.
                rolePresenter.getReloChoosedata(Prefer.getInstance().getUserid(), roleid);
                break;
            case R.id.tv_role_skip:
                finish();
                BroadCastReceiverUtil.sendBroadcast(this, "com.jalletor.taxwen.taxwenjingxuan.update_information");
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending role requests so onSuccess cannot finish or broadcast after destruction.
        OkGo.getInstance().cancelTag(this);
    }
}
