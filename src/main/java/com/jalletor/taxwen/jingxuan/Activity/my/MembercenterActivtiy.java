/*
 * Shows the member center: avatar, level, points and activity counts, plus a two-panel ViewFlipper
 * that switches one progress bar between a "keep level" view and a "level up" view. The presenter
 * loads data for the stored user id on create and on every restart and hands it to setdata, which
 * caches the scores in fields. setprogessbar reads those fields, and it is called from panel
 * in-animation starts and from onSuccess type 0. Horizontal flings on the flipper go through a
 * GestureDetector and switch panels. The nums counter shared by every animation listener decides
 * which view is active.
 */
package com.jalletor.taxwen.jingxuan.Activity.my;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.jalletor.taxwen.jingxuan.Activity.IntegralrecordActivity;
import com.jalletor.taxwen.jingxuan.AgreementActivity;
import com.jalletor.taxwen.jingxuan.Base.BasemvpActivity;
import com.jalletor.taxwen.jingxuan.Model.VipCenterBean;
import com.jalletor.taxwen.jingxuan.Presenter.VipCenterPresenter;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.Utils.CircleImageView;
import com.jalletor.taxwen.jingxuan.Utils.Prefer;
import com.jalletor.taxwen.jingxuan.Utils.SystemBarUtils;
import com.jalletor.taxwen.jingxuan.Utils.TranslucentActionBarG;
import com.jalletor.taxwen.jingxuan.Utils.impl.ActionBarClickListener;
import com.jalletor.taxwen.jingxuan.View.VipCenterView;
import com.jalletor.taxwen.jingxuan.constants.EXTRA;
import com.lzy.okgo.OkGo;
import com.umeng.analytics.MobclickAgent;
import com.xw.repo.BubbleSeekBar;

public class MembercenterActivtiy extends BasemvpActivity<VipCenterView,VipCenterPresenter> implements VipCenterView,ActionBarClickListener,View.OnClickListener, View.OnTouchListener {

    //滑动的最小距离与最小速度
    private static final int FLING_MIN_DISTANCE = 100;
    /**
     * Both the horizontal travel (pixels, above) and the velocity (pixels per second, as
     * GestureDetector reports it) must exceed these thresholds for a swipe to switch panels.
     */
    private static final int FLING_MIN_VELOCITY = 200;

    private TextView mTvMemberSee;
    private ViewFlipper mViewflipper;
    /**
     * Created in operation() and fed every touch on the flipper by onTouch; it must exist before
     * the first touch arrives.
     */
    private GestureDetector mDetector;
    private TextView mTvMenberGrade;
    private TextView mTvMemberIntegral;
    private TextView mTvMemberSharingarticles;
    private TextView mTvMenberTermvalidity;
    private BubbleSeekBar mBubbleseekbar;
    private TextView mTvvMembercenterNextscore;
    private TextView mTvLeveluptip;
    private TextView mTvMemberSignin;
    private TextView mTvMemberErrorarticle;
    private TextView mTvMemberReviewarticle;
    private TextView mTvMemberZiliao;
    private CircleImageView mCiSetting;
    private TranslucentActionBarG mActionbar;
    private ImageView mIvMembercenterChoujiang;
    private TextView mTvShengji;
    private TextView mTvBaoji;
    private TextView mTvKeeptip;
    private ImageView mIvMembercenterNosign;

    /**
     * Score fields are filled by setdata and read by setprogessbar; until data arrives they are 0,
     * which setprogessbar treats as the "no target" case.
     */
    private int  topScore =0;//普通用户当前分值
    private  int  nextLevelScore=0;
    private  int  keepScore=0;
    /**
     * Server keep score kept apart from keepScore, because setprogessbar(1) may overwrite
     * keepScore with 100 while max and the zero check still need the server value.
     */
    private  int  keepScorecopy=0;
    /**
     * Panel-switch counter cycling 1..10; odd values select the keep view and even values the
     * level-up view.
     */
    private  int nums=0;
    /**
     * True while the keep panel (odd nums) is showing; onSuccess uses it to step back to the other
     * panel.
     */
    private boolean isviewflippernext=false;
    private VipCenterPresenter vipCenterPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_membercenter_activtiy);
        initView();
        // Runs after initView because operation uses views looked up there and the presenter field
        // set by initPresenter.
        operation();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics session tracking; it is paired with the onPause call below.
        MobclickAgent.onResume(MembercenterActivtiy.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(MembercenterActivtiy.this);
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads the header and member data when the user returns from a pushed screen such as
        // recharge or sign-in, so changed counts show.
        setHeader();
        vipCenterPresenter.getdata(Prefer.getInstance().getUserid());
    }

    @Override
    public VipCenterPresenter initPresenter() {
        // Kept in a field because operation() and onRestart call the presenter directly.
        vipCenterPresenter = new VipCenterPresenter(this);
        return vipCenterPresenter;
    }

    private void initView() {
        LinearLayout llMemberPerfectinformation=findViewById(R.id.ll_member_perfectinformation);
        LinearLayout llMemberTelephone=findViewById(R.id.ll_member_telephone);
        LinearLayout llMemberChoujiang=findViewById(R.id.ll_member_choujiang);
        LinearLayout llMemberSign=findViewById(R.id.ll_member_sign);
        mTvvMembercenterNextscore = findViewById(R.id.tvv_membercenter_nextscore);
        mTvMemberSharingarticles = findViewById(R.id.tv_member_sharingarticles);
        mIvMembercenterChoujiang =findViewById(R.id.iv_membercenter_choujiang);
        mTvMemberReviewarticle = findViewById(R.id.tv_member_reviewarticle);
        mTvMemberErrorarticle = findViewById(R.id.tv_member_Errorarticle);
        mIvMembercenterNosign =findViewById(R.id.iv_membercenter_nosign);
        mTvMenberTermvalidity =findViewById(R.id.tv_menber_termvalidity);
        mTvMemberIntegral =findViewById(R.id.tv_member_integral);
        mTvMemberZiliao =findViewById(R.id.tv_member_ziliao);
        mTvMemberSignin =findViewById(R.id.tv_member_signin);
        mTvMenberGrade =findViewById(R.id.tv_menber_grade);
        mBubbleseekbar =findViewById(R.id.bubbleseekbar);
        mTvLeveluptip =findViewById(R.id.tv_leveluptip);
        mTvMemberSee = findViewById(R.id.tv_member_see);
        mViewflipper =findViewById(R.id.viewflipper);
        mActionbar =findViewById(R.id.actionbar);
        mCiSetting =findViewById(R.id.ci_setting);
        mTvKeeptip =findViewById(R.id.tv_keeptip);
        mTvShengji = findViewById(R.id.tv_shengji);
        mTvBaoji =findViewById(R.id.tv_baoji);

        mTvMemberSee.setOnClickListener(this);
        llMemberTelephone.setOnClickListener(this);
        llMemberPerfectinformation.setOnClickListener(this);
        llMemberSign.setOnClickListener(this);
        // Only these five views get the shared click listener; onClick switches on their ids.
        llMemberChoujiang.setOnClickListener(this);
    }

    public void operation() {
        mActionbar.setData("会员中心",R.mipmap.member_back3x,"",0,"积分记录",this);
        SystemBarUtils.setStatusBarDarkTheme(MembercenterActivtiy.this,false);
        // Sets the underline flag through the text paint, which replaces any other paint flags on
        // that view.
        mTvMemberSee.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
        vipCenterPresenter.getdata(Prefer.getInstance().getUserid());
        //单页自动播放

        mViewflipper.setFlipInterval(500000000);
        // With an interval of 500000000 ms (about 5.8 days), timed flipping in practice never
        // advances the panel; panels change through flings and through showPrevious in onSuccess.
        mViewflipper.startFlipping();
        mViewflipper.setOnTouchListener(this);
        // The touch listener must be set for the detector to receive events; onDown in the
        // listener returns true so later move and fling events are delivered.
        mDetector = new GestureDetector(new simpleGestureListener());

        //监听播放动画
        mViewflipper.getInAnimation().setAnimationListener(new Animation.AnimationListener() {
            //启动动画
            @Override
            public void onAnimationStart(Animation animation) {
                // Example: nums starts at 0, so the first panel animation makes it 1 (odd, keep
                // view) and the next makes it 2 (level-up view). After 10 it wraps to 1, and since
                // 10 is even the alternation is kept.
                if(nums==10){
                    nums=1;
                }else{
                    nums++;
                }
                if(nums%2!=0){
                    // Gray background marks the active tab: here the keep tab is gray and the
                    // upgrade tab white.
                    mTvShengji.setBackgroundColor(getResources().getColor(R.color.gray190));
                    mTvBaoji.setBackgroundColor(getResources().getColor(R.color.white));
                    setprogessbar(1);
                    isviewflippernext=true;
                }else{
                    mTvShengji.setBackgroundColor(getResources().getColor(R.color.white));
                    mTvBaoji.setBackgroundColor(getResources().getColor(R.color.gray190));
                    setprogessbar(0);
                    isviewflippernext=false;
                }

            }
            //动画结束
            @Override
            public void onAnimationEnd(Animation animation) {

            }

            //动画重复
            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Rebuilds the seek bar for mode 0 (level up, target nextLevelScore) or any other value (keep
     * level, target keepScorecopy), sets progress to topScore and puts the target in the score
     * label. The max comes from the field before the zero check. So with a target of 0, the bar is
     * built with max 0, progress is set to 100, the label reads "0", and the field
     * (nextLevelScore, or keepScore in keep mode) becomes 100 for later calls.
     */
    public void setprogessbar(int i){
        if(i==0){
            mBubbleseekbar.getConfigBuilder().bubbleTextSize(10).alwaysShowBubble().max(nextLevelScore).build();
            if(nextLevelScore==0){
                nextLevelScore=100;
                mBubbleseekbar.setProgress(100);
                mTvvMembercenterNextscore.setText("0");
            }else{
                mBubbleseekbar.setProgress(topScore);
                mTvvMembercenterNextscore.setText(String.valueOf(nextLevelScore));
            }
        }else{
            // Example: keepScorecopy 500 and topScore 320 give a bar with max 500, progress 320
            // and label "500" from keepScore.
            mBubbleseekbar.getConfigBuilder().bubbleTextSize(10).alwaysShowBubble().max(keepScorecopy).build();
            if(keepScorecopy==0){
                keepScore=100;
                mBubbleseekbar.setProgress(100);
                mTvvMembercenterNextscore.setText("0");
            }else{
                mBubbleseekbar.setProgress(topScore);
                mTvvMembercenterNextscore.setText(String.valueOf(keepScore));
            }
        }
    }

    //左边图标
    @Override
    public void onLeftClick() {
        finish();
    }

    //第一个右边图标
    @Override
    public void onRightClick() {
        // The right action-bar item, labelled as points record in operation(), opens the points
        // history screen.
        startActivity(new Intent(this, IntegralrecordActivity.class));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels OkGo requests tagged with this activity so responses do not reach views of a
        // destroyed screen.
        OkGo.getInstance().cancelTag(this);
    }

    /**
     *功能描述: 监听
     */
    @Override
    public void onClick(View v) {

        // Each entry opens its own screen and then calls XuanChuangOperation; ids other than these
        // five do nothing.
        switch(v.getId()){
            case R.id.ll_member_telephone: //话费充值
                Intent intent = new Intent(this, RechargeActivity.class);
                startActivity(intent);
                // Only the recharge entry overrides the transition with a push-left animation.
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                XuanChuangOperation(this);
                break;
            case R.id.ll_member_perfectinformation: //完善信息
                Intent intent1 = new Intent(this, InformationActivity.class);//完善信息
                startActivity(intent1);
                XuanChuangOperation(this);
                break;
            case R.id.ll_member_sign:  //签到
                Intent intent2 = new Intent(this, SignInNewActivity.class);//签到
                startActivity(intent2);
                XuanChuangOperation(this);
                break;
            case R.id.ll_member_choujiang:  //抽奖
                Intent intent3 = new Intent(this, TurnarounddrawActivity.class);//抽奖
                startActivity(intent3);
                XuanChuangOperation(this);
                break;
            case R.id.tv_member_see: //查看全部特权
                // Opens the agreement screen with the "查看详情" title to show the full privilege
                // description.
                startActivity(AgreementActivity.createIntent(this, "查看详情"));
                XuanChuangOperation(this);
                break;
        }

    }

    /**
     * 功能描述 手势监听
     */
    private  class simpleGestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * Example: a swipe from x=400 to x=250 gives distanceX 150; with |velocityX| above 200 it
         * is a left fling and shows the next panel. A swipe from 250 to 400 is a right fling and
         * shows the previous one.
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {

                //当手指在屏幕上，按下、移动、然后迅速地抬起就会触发 GestureDetector.OnGestureListener接口的onFlng方法。
                //e1为滑动开始的点，e2为滑动结束的点
                float distanceX = e1.getX() - e2.getX();// 滑动偏移量
                //当左滑时
                if (distanceX > FLING_MIN_DISTANCE && Math.abs(velocityX) > FLING_MIN_VELOCITY) {
                    // Fresh animations are loaded on every fling, so the listener set in
                    // operation() is lost and must be attached again below; without it nums, the
                    // tabs and the progress bar would not change.
                    mViewflipper.setOutAnimation(AnimationUtils.loadAnimation(MembercenterActivtiy.this, R.anim.push_left_out));
                    mViewflipper.setInAnimation(AnimationUtils.loadAnimation(MembercenterActivtiy.this, R.anim.push_left_in));
                    mViewflipper.showNext();
                    //监听播放动画
                    mViewflipper.getInAnimation().setAnimationListener(new Animation.AnimationListener() {
                        //启动动画
                        @Override
                        public void onAnimationStart(Animation animation) {
                            if(nums==10){
                                nums=1;
                            }else{
                                nums++;
                            }
                            if(nums%2!=0){
                                mTvShengji.setBackgroundColor(getResources().getColor(R.color.gray190));
                                mTvBaoji.setBackgroundColor(getResources().getColor(R.color.white));
                                setprogessbar(1);
                                isviewflippernext=true;
                            }else{
                                mTvShengji.setBackgroundColor(getResources().getColor(R.color.white));
                                mTvBaoji.setBackgroundColor(getResources().getColor(R.color.gray190));
                                setprogessbar(0);
                                isviewflippernext=false;
                            }
                        }
                        //动画结束
                        @Override
                        public void onAnimationEnd(Animation animation) {

                        }
                        //动画重复
                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    //当右滑时
                } else if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE && Math.abs(velocityX) > FLING_MIN_VELOCITY) {
                    //设置View退出屏幕时候使用的动画
                    mViewflipper.setOutAnimation(AnimationUtils.loadAnimation(MembercenterActivtiy.this, R.anim.push_right_out));
                    // 设置View进入屏幕时候使用的动画
                    mViewflipper.setInAnimation(AnimationUtils.loadAnimation(MembercenterActivtiy.this, R.anim.push_right_in));
                    // Same counter and tab logic as the left fling, so the displayed mode
                    // alternates with every switch whatever the swipe direction.
                    mViewflipper.showPrevious();
                    //监听播放动画
                    mViewflipper.getInAnimation().setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            if(nums==10){
                                nums=1;
                            }else{
                                nums++;
                            }
                            if(nums%2!=0){
                                mTvShengji.setBackgroundColor(getResources().getColor(R.color.gray190));
                                mTvBaoji.setBackgroundColor(getResources().getColor(R.color.white));
                                setprogessbar(1);
                                isviewflippernext=true;
                            }else{
                                mTvShengji.setBackgroundColor(getResources().getColor(R.color.white));
                                mTvBaoji.setBackgroundColor(getResources().getColor(R.color.gray190));
                                setprogessbar(0);
                                isviewflippernext=false;
                            }
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                }
                // The fling is reported as handled even when neither threshold is met.
                return true;
            }


        //返回true以接收后续的手势事件
        @Override
        public boolean onDown(MotionEvent e) {
            return  true;
        }
    }

    @Override
    public void setdata(VipCenterBean data) {
        // A headImg of the literal text "null" or an empty string is treated as no avatar and
        // shows the bundled default image.
        String headImg=data.getData().getHeadImg();

        if(headImg.equals("null") ||headImg.equals("")){
            //说明没有头像
            mCiSetting.setImageDrawable(getResources().getDrawable(R.drawable.login_header2x));
        }else{
            // Memory and disk caching are both skipped so that a changed avatar at the same path
            // is fetched again; a failed load falls back to the default image.
            options=new RequestOptions().error(R.drawable.login_header2x).skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)//不使用磁盘缓存
                    ;
            Glide.with(this).load(EXTRA.HTTP+headImg).apply(options).into(mCiSetting);
        }

        // Only the fields are stored here; the seek bar is redrawn when setprogessbar next runs.
        topScore=data.getData().getTopScore();
        nextLevelScore=data.getData().getNextLevelScore();
        keepScore=data.getData().getKeepScore();
        keepScorecopy=data.getData().getKeepScore();
        mTvMenberGrade.setText(data.getData().getLevelName());
        //可用积分
        mTvMemberIntegral.setText(String.format(getResources().getString(R.string.hint603),data.getData().getCurScore()));
        //会员有限期
        mTvMenberTermvalidity.setText(data.getData().getSocreLimitDate());
        //完善资料
        mTvMemberZiliao.setText(String.format(getResources().getString(R.string.hint604),data.getData().getFinishInfoNum()));
        //签到多少天
        mTvMemberSignin.setText(String.format(getResources().getString(R.string.hint605),data.getData().getDaySignNum()));
        //分享多少文章
        mTvMemberSharingarticles.setText(String.format(getResources().getString(R.string.hint606),data.getData().getShareNum()));
        //评论多少文章
        mTvMemberReviewarticle.setText(String.format(getResources().getString(R.string.hint604),data.getData().getCommentNum()));
        //纠错多少文章
        mTvMemberErrorarticle.setText(String.format(getResources().getString(R.string.hint607),data.getData().getDebugNum()));
        //保级
        mTvKeeptip.setText(data.getData().getKeepTip());
        //升级
        mTvLeveluptip.setText(data.getData().getLevelUpTip());
        // The marker shows only when the sign-in day count is 0; INVISIBLE keeps its space in the
        // layout when hidden.
        if(data.getData().getDaySignNum()==0){
            mIvMembercenterNosign.setVisibility(View.VISIBLE);
        }else{
            mIvMembercenterNosign.setVisibility(View.INVISIBLE);
        }
        // The draw badge shows when there are draws left (count above 0); GONE removes it from the
        // layout.
        if(data.getData().getDrawingNum()>0){
            mIvMembercenterChoujiang.setVisibility(View.VISIBLE);
        }else{
            mIvMembercenterChoujiang.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSuccess(int type) {
        // Type 0 redraws the level-up bar. If the keep panel is showing, it flips back, and that
        // flip's animation again advances nums and redraws the bar for the new parity. Other types
        // are ignored.
        if(type==0){
            setprogessbar(0);
            if(isviewflippernext){
                mViewflipper.showPrevious();
            }
        }
    }

    @Override
    public void onError(int type) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Whether the touch is consumed is left to the gesture detector.
        return mDetector.onTouchEvent(event);
    }
}
