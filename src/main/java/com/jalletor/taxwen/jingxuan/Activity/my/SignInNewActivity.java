/*
 * Shows the monthly sign-in calendar. On start it sends the presenter's sign request and data
 * request for the stored user id, and the answers come back through the SignView callbacks.
 * setMakeSign switches between the not-signed and signed panels, shows the score and calls
 * operation. operation rebuilds the day list and a new grid adapter that marks signed days, the
 * current day and the gift day. The sign button sends the same sign request, and a success code of
 * 1 asks for the data again.
 */
package com.jalletor.taxwen.jingxuan.Activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalletor.taxwen.jingxuan.Adapter.AdapterWeek;
import com.jalletor.taxwen.jingxuan.Base.BaseRVAdapter;
import com.jalletor.taxwen.jingxuan.Base.BaseViewHolder;
import com.jalletor.taxwen.jingxuan.Base.BasemvpActivity;
import com.jalletor.taxwen.jingxuan.Model.MakeSignBean;
import com.jalletor.taxwen.jingxuan.Model.SignBean;
import com.jalletor.taxwen.jingxuan.Model.SignCalendarBean;
import com.jalletor.taxwen.jingxuan.Model.SignNewBean;
import com.jalletor.taxwen.jingxuan.Presenter.SignPreaenter;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.Utils.DateUtil;
import com.jalletor.taxwen.jingxuan.Utils.InnerGridView;
import com.jalletor.taxwen.jingxuan.Utils.Prefer;
import com.jalletor.taxwen.jingxuan.Utils.SystemBarUtils;
import com.jalletor.taxwen.jingxuan.Utils.TimeUtils;
import com.jalletor.taxwen.jingxuan.View.SignView;
import com.lzy.okgo.OkGo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SignInNewActivity extends BasemvpActivity<SignView, SignPreaenter> implements SignView, View.OnClickListener {

    /**
     * Assigned only in initPresenter. initView and onSuccess call through it, so it must be set
     * before initView runs.
     */
    private SignPreaenter signPreaenter;

    /**
     * Runs parallel to days: entry i says whether day cell i has a sign record. Both lists are
     * cleared and refilled together in operation, so their sizes match.
     */
    private List<Boolean> status = new ArrayList<>();


    private LinearLayout mLlSignNo;

    private FrameLayout mFlSignYes;


    private TextView mTvSignScore;

    private RecyclerView mRlSignDate;

    /**
     * Replaced by a new anonymous adapter on each operation call. When binding it reads days,
     * status and the arguments captured by that call.
     */
    private BaseRVAdapter dateadapter;
    /**
     * Grid cells for the current month: leading zeros stand for blank cells before day 1, followed
     * by 1 up to the last day. The adapter reads this list by position.
     */
    private List<Integer> days = new ArrayList<>();


    @Override
    public void onFinsh() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in_new);

        initView();


    }


    @Override
    public void onResume() {
        super.onResume();
        //统计时长

        MobclickAgent.onResume(this);
    }


    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPause(this);
    }

    @Override
    public SignPreaenter initPresenter() {
        return signPreaenter = new SignPreaenter(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //签到
            case R.id.iv_sign_dosign:
                // Only sends the request; the result arrives later through onSuccess or onError.
                signPreaenter.MakeSignNew(Prefer.getInstance().getUserid());
                break;
            //充值
            case R.id.iv_sign_chanrge:
                Intent intent1 = new Intent(this, RechargeActivity.class);
                startActivity(intent1);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            //积分
            case R.id.iv_sign_jifen:
                Intent intent2 = new Intent(this, MembercenterActivtiy.class);
                startActivity(intent2);
                break;
            //返回
            case R.id.lay_actionbar_left:
                finish();
                break;
            default:
                break;
        }
        // Runs after every click, whichever case matched, including after finish() on back.
        XuanChuangOperation(this);
    }

    private void initView() {
        RelativeLayout rlBackview = (RelativeLayout) findViewById(R.id.lay_actionbar_left);
        TextView mTvTitle = (TextView) findViewById(R.id.tv_actionbar_title);

        ImageView ivSignChanrge = (ImageView) findViewById(R.id.iv_sign_chanrge);
        ImageView mIvSignJifen = (ImageView) findViewById(R.id.iv_sign_jifen);

        ImageView mIvSignDosign = (ImageView) findViewById(R.id.iv_sign_dosign);


        mTvSignScore = (TextView) findViewById(R.id.tv_sign_score);

        //显示时间
        TextView mTvSignYear = (TextView) findViewById(R.id.tv_sign_year);
        InnerGridView gvWeek = (InnerGridView) findViewById(R.id.gvWeek);

        mLlSignNo = (LinearLayout) findViewById(R.id.ll_sign_no);

        //签到列表
        mRlSignDate = (RecyclerView) findViewById(R.id.rl_sign_date);

        //已签到
        mFlSignYes = (FrameLayout) findViewById(R.id.fl_sign_yes);

        //设置事件
        rlBackview.setOnClickListener(this);
        mIvSignJifen.setOnClickListener(this);
        mIvSignDosign.setOnClickListener(this);
        ivSignChanrge.setOnClickListener(this);


        //设置显示名字
        mTvTitle.setText("每日签到");
        SystemBarUtils.setStatusBarDarkTheme(this, false);

        //显示时间
        mTvSignYear.setText(DateUtil.getCurrentYearAndMonth());

        //显示列表
        mRlSignDate.setLayoutManager(new GridLayoutManager(this, 7, 1, false));

        // Week header row. The day grid uses seven columns so that each cell lines up under a
        // weekday.
        gvWeek.setAdapter(new AdapterWeek(this));
        // 联网获取数据
        signPreaenter.MakeSignNew(Prefer.getInstance().getUserid());
        // Both requests use the stored user id. The first is the same sign request the sign button
        // sends.
        signPreaenter.getdatan(Prefer.getInstance().getUserid());
    }


    /**
     * @param todayDate 礼品日期（当月第几天）
     */
    private void operation(int todayDate, String score, List<SignCalendarBean.DataBean.DateSignScoreListBean> msigndays) {
        // Number of days in the current month. Together with the leading offset it sets the grid
        // size.
        int mDay = DateUtil.getCurrentMonthLastDay();

        days.clear();
        status.clear();
        // Every cell starts as unsigned; onBind flips entries to true.
        Boolean flag = false;


        //计算上个月补齐空格
        for (int i = 0; i < DateUtil.getFirstDayOfMonth() - 1; i++) {
            // Example: if getFirstDayOfMonth returns 4, three zero cells come first. With a 30-day
            // month, days then holds 33 entries and day 1 sits in the fourth column.
            days.add(0);
            status.add(flag);
        }

        //把每一天的日期添加到集合
        for (int i = 0; i < mDay; i++) {
            days.add(i + 1);
            status.add(flag);
        }


        // Each call builds a whole new adapter, so every response redraws the full grid rather
        // than updating cells.
        dateadapter = new BaseRVAdapter(this, days) {

            @Override
            public int getLayoutId(int viewType) {
                return R.layout.item_gv;
            }

            @Override
            public void onBind(BaseViewHolder viewHolder, final int position) {

                //补齐的空格不显示
                if (days.get(position) == 0) {
                    viewHolder.getView(R.id.rlItem).setVisibility(View.GONE);
                }

                viewHolder.getTextView(R.id.tvWeek).setText(String.valueOf(days.get(position)));


                //判断day数组中的值与签到日期比较
                if (msigndays != null) {
                    // On every bind this rescans each cell against each record. It sets status
                    // true where a record's createDate converts to that day number. Entries are
                    // never reset to false here, so marks stay until operation clears the list. A
                    // conversion that is not numeric makes Integer.valueOf throw
                    // NumberFormatException.
                    for (int i = 0; i < days.size(); i++) {
                        for (int m = 0; m < msigndays.size(); m++) {
                            if (days.get(i).equals(Integer.valueOf(TimeUtils.getStampToTimes(String.valueOf(msigndays.get(m).getCreateDate()))))) {
                                status.set(i, true);
                            }

                        }
                    }
                }

                //高亮显示
                if (!String.valueOf(todayDate).equals(TimeUtils.getSystemTimesign()) && String.valueOf(days.get(position)).equals(TimeUtils.getSystemTimesign())) {
                    // The highlight needs two things: the cell must equal the current day from
                    // TimeUtils.getSystemTimesign, and the gift day must differ from it. Example:
                    // with gift day 21 and today 15, cell 15 gets the background and white text.
                    // If the gift day were 15, no cell would be highlighted.
                    viewHolder.getImageView(R.id.iv_sign_back).setVisibility(View.VISIBLE);
                    viewHolder.getTextView(R.id.tvWeek).setTextColor(getResources().getColor(R.color.white));
                }

                // 礼品日期显示
                if (days.get(position) == todayDate) {
                    //如果没签到显示礼品盒图片
                    if (msigndays == null) {
                        viewHolder.getImageView(R.id.iv_sign_gift).setVisibility(View.VISIBLE);
                        viewHolder.getImageView(R.id.iv_sign_gift).setImageResource(R.drawable.calendar_gift2x);
                        viewHolder.getTextView(R.id.tv_tv).setVisibility(View.VISIBLE);
                        viewHolder.getTextView(R.id.tv_tv).setText(String.format(getResources().getString(R.string.hint611), score));

                    } else {
                        // When records exist, each one overwrites the gift icon in turn, so the
                        // last record's isSevenScore decides the image. A value of 2 shows the
                        // open box and any other value the closed one. An empty list leaves the
                        // gift cell untouched.
                        for (int m = 0; m < msigndays.size(); m++) {

                            if (msigndays.get(m).getIsSevenScore() == 2) {
                                //已领取显示打开的礼品盒图片
                                viewHolder.getImageView(R.id.iv_sign_gift).setVisibility(View.VISIBLE);
                                viewHolder.getImageView(R.id.iv_sign_gift).setImageResource(R.drawable.calendar_gift_open2x);
                                viewHolder.getTextView(R.id.tv_tv).setVisibility(View.VISIBLE);
                                viewHolder.getTextView(R.id.tv_tv).setText(String.format(getResources().getString(R.string.hint611), score));
                            } else {
                                viewHolder.getImageView(R.id.iv_sign_gift).setVisibility(View.VISIBLE);
                                viewHolder.getImageView(R.id.iv_sign_gift).setImageResource(R.drawable.calendar_gift2x);
                                viewHolder.getTextView(R.id.tv_tv).setVisibility(View.VISIBLE);
                                viewHolder.getTextView(R.id.tv_tv).setText(String.format(getResources().getString(R.string.hint611), score));
                            }

                        }
                    }
                }


                // Reads the status entry filled by the scan above. INVISIBLE still keeps the
                // icon's space in unsigned cells.
                if (status.get(position)) {
                    viewHolder.getImageView(R.id.ivStatus).setVisibility(View.VISIBLE);
                } else {
                    viewHolder.getImageView(R.id.ivStatus).setVisibility(View.INVISIBLE);
                }


            }

        };

        mRlSignDate.setAdapter(dateadapter);
    }


    @Override
    public void setjifendata(List<Integer> list) {

    }

    @Override
    public void setmakesign(MakeSignBean bean) {


    }

    @Override
    public void setMakeSign(SignCalendarBean bean) {

        // signed equal to 0 shows the sign-in panel; any other value shows the signed panel.
        if (bean.getData().getSigned() == 0) {
            mLlSignNo.setVisibility(View.VISIBLE);
            mFlSignYes.setVisibility(View.GONE);
        } else {
            mLlSignNo.setVisibility(View.GONE);
            mFlSignYes.setVisibility(View.VISIBLE);
        }


        mTvSignScore.setText(String.valueOf(bean.getData().getScore()));
        // The gift day is the day of month converted from sevenDate and parsed as an int. The
        // caption score is fixed to "30". A null record list is passed through, and operation
        // treats it as having no sign records.
        operation(Integer.parseInt(TimeUtils.getStampToTimes(String.valueOf(bean.getData().getSevenDate()))), "30", bean.getData().getDateSignScoreList());
    }

    private String isSevenScore = "";

    @Override
    public void setSignData(SignNewBean bean) {
        // Updates only the score text; the calendar grid is not redrawn here.
        mTvSignScore.setText(String.valueOf(bean.getData().getScore()));
        isSevenScore = String.valueOf(bean.getData().getIsSevenScore());
    }

    @Override
    public void setdata(SignBean bean) {

    }

    @Override
    public void setchoujiangdata(List<SignBean.DataBean.DaySignListBean> list) {

    }

    @Override
    public void setjifenjiludata(List<SignBean.DataBean.UserScoreLogListBean> list) {

    }

    @Override
    public void onSuccess(int code) {
        // Only code 1 counts: it asks for the data again and shows the toast. Other codes are
        // ignored.
        if (code == 1) {
            signPreaenter.getdatan(Prefer.getInstance().getUserid());
            MyToast("签到成功");
        }
    }

    @Override
    public void onError(int code, String msg) {

        // Only code 1 shows the failure toast; other codes stay silent.
        if (code == 1) {
            MyToast("签到失败");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels OkGo requests tagged with this activity, so late answers are not delivered to a
        // destroyed screen.
        OkGo.getInstance().cancelTag(this);
    }
}
