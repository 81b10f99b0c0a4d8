/*
 * Runs a prize wheel. On start it loads the wheel data for the stored user id. setdata then keeps
 * that data, shows the remaining draws, loads the wheel image and starts the scrolling list of
 * past draws. When draws remain, a tap on start picks a random angle, spins the wheel there in two
 * chained animations, maps the angle to one of six scores and reports that score through getaway.
 * A success code of 1 reloads the wheel data and opens a prize popup unless the stored score is
 * "0".
 */
package com.jalletor.taxwen.jingxuan.Activity.my;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jalletor.taxwen.jingxuan.Activity.IntegralrecordActivity;
import com.jalletor.taxwen.jingxuan.Adapter.AutoPollAdapter;
import com.jalletor.taxwen.jingxuan.Base.BasemvpActivity;
import com.jalletor.taxwen.jingxuan.Model.TurnaroundBean;
import com.jalletor.taxwen.jingxuan.Presenter.TurnaroundPresenter;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.Utils.AutoPollRecyclerView;
import com.jalletor.taxwen.jingxuan.Utils.Prefer;
import com.jalletor.taxwen.jingxuan.Utils.SystemBarUtils;
import com.jalletor.taxwen.jingxuan.View.TurnaroundView;
import com.jalletor.taxwen.jingxuan.constants.EXTRA;
import com.lzy.okgo.OkGo;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Random;

public class TurnarounddrawActivity extends BasemvpActivity<TurnaroundView, TurnaroundPresenter> implements TurnaroundView, View.OnClickListener {


    private TurnaroundPresenter turnaroundPresenter;
    private TextView tvTurnaroundTimes;
    /**
     * Holds whichever spin phase is current. The end callback of the first phase replaces it with
     * the second phase.
     */
    private Animation rotate;
    /**
     * Remaining draws from the last setdata. It stays 0 until data arrives, so no spin can start
     * before mturnaroundBean is set. It is not decremented locally; only a later setdata changes
     * it.
     */
    private int drawingnum;
    private TurnaroundBean mturnaroundBean;
    /**
     * Glide placeholder and error image for the wheel, built in setdata.
     */
    public RequestOptions options;
    /**
     * Created in BingoPop. Its dismiss cases fire only from views inside the popup, so it is
     * already set whenever those cases run.
     */
    private PopupWindow bingopop;
    private LinearLayout mLlHead;
    /**
     * Score of the last spin as text. It is written when the spin ends and read in onSuccess to
     * decide on the popup.
     */
    private String scrooss = "";

    private ImageView mIvZhuanpan;
    private ImageView mIvZhuan;

    private AutoPollRecyclerView mAutorelative;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_turnarounddraw);

        initView();

        operation();


    }

    @Override
    public void onResume() {
        super.onResume();
        //统计时长
        MobclickAgent.onResume(this);
        // setHeader runs on each resume as well as once in operation on first start.
        setHeader();
    }

    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPause(this);
    }

    @Override
    public TurnaroundPresenter initPresenter() {
        return turnaroundPresenter = new TurnaroundPresenter(this);
    }

    private void initView() {
        RelativeLayout back = (RelativeLayout) findViewById(R.id.lay_actionbar_left);
        ImageView ivLookrule = findViewById(R.id.iv_lookrule);
        ImageView ivStart = findViewById(R.id.iv_start);
        tvTurnaroundTimes = findViewById(R.id.tv_turnaround_times);
        mAutorelative = findViewById(R.id.autorelative);
        mIvZhuanpan = findViewById(R.id.iv_zhuanpan);
        mIvZhuan = findViewById(R.id.iv_zhuan);
        mLlHead = findViewById(R.id.ll_head);

        ivLookrule.setOnClickListener(this);
        ivStart.setOnClickListener(this);
        back.setOnClickListener(this);

    }

    private void operation() {
        SystemBarUtils.setStatusBarDarkTheme(this, false);
        setHeader();
        // Until the answer reaches setdata, drawingnum is 0 and taps on start are refused.
        turnaroundPresenter.getdata(Prefer.getInstance().getUserid());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lay_actionbar_left:
                finish();
                break;
            case R.id.iv_start:

                if (drawingnum != 0) {
                    // nextInt(360) gives a whole degree from 0 to 359, so degress always falls
                    // into exactly one branch below.
                    final float degress = (float) (new Random().nextInt(360));
                    // Phase one turns from 0 to degress in 1 s, accelerating and pivoting on the
                    // image centre. fillAfter keeps the wheel at the end angle.
                    rotate = new RotateAnimation(0, degress, Animation.RELATIVE_TO_SELF,
                            0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    AccelerateInterpolator interpolator = new AccelerateInterpolator();
                    rotate.setInterpolator(interpolator);//设置动画的插值器
                    rotate.setDuration(1000);//设置动画的持续时间
                    rotate.setRepeatCount(0);//设置重复次数
                    rotate.setFillAfter(true);//动画执行完后是否停留在执行完的状态
                    rotate.setRepeatMode(Animation.RESTART);
                    rotate.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Phase two starts at degress and adds 720. With repeat count 2 it
                            // runs three times at linear speed, for 3 s more. Because 720 is two
                            // full turns, the wheel comes to rest at the same angle as degress.
                            rotate = new RotateAnimation(degress, 720 + degress, Animation.RELATIVE_TO_SELF,
                                    0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                            LinearInterpolator linearInterpolator = new LinearInterpolator();
                            rotate.setInterpolator(linearInterpolator);//设置动画的插值器
                            rotate.setDuration(1000);//设置动画的持续时间
                            rotate.setRepeatCount(2);//设置重复次数
                            rotate.setFillAfter(true);//动画执行完后是否停留在执行完的状态
                            rotate.setRepeatMode(Animation.RESTART);
                            rotate.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    // Maps the stop angle to a score. Both [0,30) and [330,360)
                                    // give score1 and show the no-prize toast. Each 60-degree band
                                    // in between gives score2 through score6. Example: 200 degrees
                                    // falls in [150,210) and reports score4.
                                    if (degress >= 0 && degress < 30) {

                                        scrooss = String.valueOf(mturnaroundBean.getData().getTurntableDraw().getScore1());
                                        Toast.makeText(TurnarounddrawActivity.this, "很遗憾，未中奖", Toast.LENGTH_SHORT).show();
                                    } else if (degress >= 30 && degress < 90) {

                                        scrooss = String.valueOf(mturnaroundBean.getData().getTurntableDraw().getScore2());

                                    } else if (degress >= 90 && degress < 150) {

                                        scrooss = String.valueOf(mturnaroundBean.getData().getTurntableDraw().getScore3());

                                    } else if (degress >= 150 && degress < 210) {

                                        scrooss = String.valueOf(mturnaroundBean.getData().getTurntableDraw().getScore4());

                                    } else if (degress >= 210 && degress < 270) {

                                        scrooss = String.valueOf(mturnaroundBean.getData().getTurntableDraw().getScore5());

                                    } else if (degress >= 270 && degress < 330) {

                                        scrooss = String.valueOf(mturnaroundBean.getData().getTurntableDraw().getScore6());
                                    } else if (degress >= 330 && degress < 360) {
                                        scrooss = String.valueOf(mturnaroundBean.getData().getTurntableDraw().getScore1());
                                        Toast.makeText(TurnarounddrawActivity.this, "很遗憾，未中奖", Toast.LENGTH_SHORT).show();
                                    }

                                    //写入接口
                                    turnaroundPresenter.getaway(Prefer.getInstance().getUserid(), scrooss);
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });
                            // Starts the second phase on the same image right after the first
                            // phase ends.
                            mIvZhuan.setAnimation(rotate);
                            mIvZhuan.startAnimation(rotate);

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    mIvZhuan.setAnimation(rotate);
                    mIvZhuan.startAnimation(rotate);

                } else {
                    // With no draws left, nothing spins and no request is sent.
                    Toast.makeText(TurnarounddrawActivity.this, "抽奖次数已用完", Toast.LENGTH_SHORT).show();

                }


                break;
            case R.id.iv_lookrule:
                Intent intent = new Intent(this, LuckdrawRuleActivity.class);
                startActivity(intent);
                break;
            // The popup's buttons share this listener; these two ids only close the popup.
            case R.id.ll_all:
            case R.id.iv_bingoitem_close:
                bingopop.dismiss();

                break;
            case R.id.iv_bingo_lookjifen:
                bingopop.dismiss();
                Intent intent1 = new Intent(this, IntegralrecordActivity.class);
                startActivity(intent1);
                break;
            case R.id.iv_bingo_huafei:
                Intent intent2 = new Intent(this, RechargeActivity.class);
                startActivity(intent2);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                bingopop.dismiss();
                break;
            default:
                break;
        }
        // Runs after every click, including back and the popup buttons.
        XuanChuangOperation(this);
    }

    @Override
    public void setdata(TurnaroundBean mturnaroundBean) {
        // Kept so the spin callback can read the six scores from it.
        this.mturnaroundBean = mturnaroundBean;
        List<TurnaroundBean.DataBean.UserTurntableDrawListBean> UserTurntableDrawList = mturnaroundBean.getData().getUserTurntableDrawList();
        tvTurnaroundTimes.setText(String.format(getResources().getString(R.string.hint612), mturnaroundBean.getData().getDrawingNum()));
        // Gates spinning: any non-zero count lets onClick start the wheel.
        drawingnum = mturnaroundBean.getData().getDrawingNum();
        options = new RequestOptions()
                .error(R.drawable.wheelsurf_circular2x)
                .placeholder(R.drawable.wheelsurf_circular2x);

        // The image path is appended to EXTRA.HTTP. The placeholder shows while the image loads
        // and when loading fails.
        Glide.with(this).load(EXTRA.HTTP + mturnaroundBean.getData().getTurntableDraw().getImgUrl()).apply(options).into(mIvZhuanpan);

        setListdata(UserTurntableDrawList);

    }

    public void setListdata(List<TurnaroundBean.DataBean.UserTurntableDrawListBean> mlists) {
        // Each setdata builds a new adapter and starts auto-scrolling again with the new list.
        AutoPollAdapter autoPollAdapter = new AutoPollAdapter(mlists);
        mAutorelative.setAdapter(autoPollAdapter);
        mAutorelative.start();
    }

    @Override
    public void onSuccess(int code) {

        // Other codes do nothing. The popup opens only when scrooss is not exactly "0", so a
        // no-prize score of "0" shows no popup.
        if (code == 1) {
            //刷新列表
            turnaroundPresenter.getdata(Prefer.getInstance().getUserid());
            //中奖弹框
            if (!scrooss.equals("0")) {
                BingoPop(scrooss);
            }

        }
    }

    /**
     * 中奖弹框
     */
    private void BingoPop(String bingoscrose) {
        // Inflated without a parent view, so the PopupWindow settings below decide its size.
        View view = LayoutInflater.from(this).inflate(R.layout.bingo_item_pop, null);
        bingopop = new PopupWindow(view);

        bingopop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        bingopop.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Outside touches, focus and a non-null background drawable together let the window close
        // on a touch outside it or on back.
        bingopop.setOutsideTouchable(true);
        bingopop.setFocusable(true);
        bingopop.setBackgroundDrawable(new BitmapDrawable());

        view.setFocusableInTouchMode(true);

        RelativeLayout llAll = view.findViewById(R.id.ll_all);
        ImageView ivBingoitemClose = view.findViewById(R.id.iv_bingoitem_close);
        TextView tvBingoScore = view.findViewById(R.id.tv_bingo_score);
        ImageView ivBingoLookjifen = view.findViewById(R.id.iv_bingo_lookjifen);
        ImageView ivBingoHuafei = view.findViewById(R.id.iv_bingo_huafei);

        // All four views route to onClick, where their ids choose between dismissing and
        // navigating.
        llAll.setOnClickListener(this);
        ivBingoitemClose.setOnClickListener(this);
        ivBingoLookjifen.setOnClickListener(this);
        ivBingoHuafei.setOnClickListener(this);

        // Shows the score string as passed in; each call creates a fresh PopupWindow.
        tvBingoScore.setText(bingoscrose);

        // Anchored just below the header layout.
        bingopop.showAsDropDown(mLlHead);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels OkGo requests tagged with this activity, so late answers don't reach a destroyed
        // screen.
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    public void onError(int code) {

    }
}
