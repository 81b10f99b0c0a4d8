/*
 * Shows a list of point-log entries handed over by the caller, each row with its event name,
 * formatted time and point amount. onCreate binds views, reads the list from the intent, then
 * builds the adapter over it; no request is made here.
 */
package com.jalletor.taxwen.jingxuan.Activity.my;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalletor.taxwen.jingxuan.Base.BaseActivity;
import com.jalletor.taxwen.jingxuan.Base.BaseRVAdapter;
import com.jalletor.taxwen.jingxuan.Base.BaseViewHolder;
import com.jalletor.taxwen.jingxuan.Model.SignBean;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.Utils.TimeUtils;
import com.jalletor.taxwen.jingxuan.Utils.TranslucentActionBar;
import com.jalletor.taxwen.jingxuan.Utils.impl.ActionBarClickListener;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class RecordActivity extends BaseActivity implements ActionBarClickListener {
    private TranslucentActionBar mActionbar;
    private RecyclerView mRlRecord;
    private BaseRVAdapter adapter;
    /**
     * Set from the "recorddata" intent extra; the adapter reads this list by reference, so it must
     * be assigned before setRldata runs.
     */
    private List<SignBean.DataBean.UserScoreLogListBean> myuserScoreLogListBeanList;
    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);
        initView();
        opreation();
        setRldata();
    }
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);//统计时长
        setHeader();
    }
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);//统计时长
    }

    private void initView() {
        mActionbar =  findViewById(R.id.actionbar);
        mRlRecord =  findViewById(R.id.rl_record);
    }

    private void opreation() {
        mActionbar.setData("积分记录", R.mipmap.login_back3x, "", 0,"", this);
        mRlRecord.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The cast assumes the caller put a serializable List of log beans under this key.
        myuserScoreLogListBeanList = (List<SignBean.DataBean.UserScoreLogListBean>) getIntent().getSerializableExtra("recorddata");
    }

    public void setRldata() {
        adapter = new BaseRVAdapter(this, myuserScoreLogListBeanList) {
            @Override
            public void onBind(BaseViewHolder holder, int position) {
                holder.getTextView(R.id.tv_integral_event).setText(myuserScoreLogListBeanList.get(position).getScoreWayName());
                // createTime is handed to TimeUtils as milliseconds.
                holder.getTextView(R.id.tv_integral_date).setText(TimeUtils.getDateTimeFromMillisecond(myuserScoreLogListBeanList.get(position).getCreateTime()));
                // The point amount is shown through the format in string resource hint610.
                holder.getTextView(R.id.tv_integra_num).setText(String.format(RecordActivity.this.getResources().getString(R.string.hint610), myuserScoreLogListBeanList.get(position).getScore()));
            }

            public int getLayoutId(int type) {
                return R.layout.integral_item;
            }
        };
        mRlRecord.setAdapter(adapter);
    }

    @Override
    public void onLeftClick() {
        finish();
        // Runs after finish has been requested.
        XuanChuangOperation(this);
    }

    @Override
    public void onRightClick() {

    }
}
