/*
 * Shows the current user's ranking screen. onCreate binds the views, then operation() sets up the
 * action bar and asks the presenter for data for the stored user id. The presenter answers through
 * setdata, which fills the avatar and three counters and keeps today's experience and country
 * percentage as strings. Tapping the rankings row forwards those two strings to RankingActivity,
 * so a tap before the response arrives passes empty strings.
 */
package com.jalletor.taxwen.jingxuan.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jalletor.taxwen.jingxuan.Base.BasemvpActivity;
import com.jalletor.taxwen.jingxuan.Model.AchievementBean;
import com.jalletor.taxwen.jingxuan.Presenter.AchievementPresenter;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.Utils.CircleImageView;
import com.jalletor.taxwen.jingxuan.Utils.Prefer;
import com.jalletor.taxwen.jingxuan.Utils.TranslucentActionBar;
import com.jalletor.taxwen.jingxuan.Utils.impl.ActionBarClickListener;
import com.jalletor.taxwen.jingxuan.View.AchievementView;
import com.jalletor.taxwen.jingxuan.constants.EXTRA;
import com.lzy.okgo.OkGo;
import com.umeng.analytics.MobclickAgent;

public class AchievementActivity extends BasemvpActivity<AchievementView, AchievementPresenter>
      implements AchievementView, ActionBarClickListener, View.OnClickListener {
  private TranslucentActionBar mActionbar;
  private CircleImageView mCiSetting;
  private TextView mTvAchievementRankingsnum;
  private TextView mTvAchievementRankingtoday;
  private TextView mTvAchievementTodayexceed;
  /**
   * Written by setdata as String.valueOf of the response values and read by onClick; empty until
   * the first response.
   */
  private String todayExp="";
  private String countryPercent="";
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_achievement);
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
  public AchievementPresenter initPresenter() {
    return new AchievementPresenter(this);
  }

  private void initView() {
    mCiSetting = findViewById(R.id.ci_setting);
    LinearLayout llAchievementRankings = findViewById(R.id.ll_achievement_rankings);
    mTvAchievementRankingsnum = findViewById(R.id.tv_achievement_rankingsnum);
    mTvAchievementRankingtoday = findViewById(R.id.tv_achievement_rankingtoday);
    mTvAchievementTodayexceed = findViewById(R.id.tv_achievement_todayexceed);
    llAchievementRankings.setOnClickListener(this);
    mActionbar = findViewById(R.id.actionbar);
  }

  @Override
  public void onSuccess(int code) {

  }

  @Override
  public void onError(int code) {

  }



  public void operation() {
    // Title, back icon, no right text or icon; this activity receives both left and right clicks.
    mActionbar.setData("影响力规则", R.mipmap.login_back2x, "", 0, "", this);
    // The response is delivered to setdata, not returned here.
    presenter.getdata(Prefer.getInstance().getUserid());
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
  public void onClick(View view) {
     // The rankings row is the only view registered with this listener, but XuanChuangOperation
     // still runs after the check whatever view was clicked.
     if (view.getId() == R.id.ll_achievement_rankings) {
      startActivity(RankingActivity.createIntent(this,todayExp,countryPercent,"come"));
    }
    XuanChuangOperation(this);
  }

  @Override
  public void setdata(AchievementBean bean) {
    // An empty head image or the literal text "null" shows the bundled default avatar. Any other
    // value is a path appended to EXTRA.HTTP, with the same default image used as placeholder and
    // error image.
    String headimg=bean.getData().getHeadImg();
    todayExp=String.valueOf(bean.getData().getTodayExp());
    countryPercent=String.valueOf(bean.getData().getCountryPercent());
      if (!headimg.equals("null")&&!headimg.equals("")) {
          options = new RequestOptions().error(R.drawable.login_header2x).placeholder(R.drawable.login_header2x);
          Glide.with(this).load(EXTRA.HTTP + headimg).apply(options).into(mCiSetting);
      }else {
          mCiSetting.setImageDrawable(getResources().getDrawable(R.drawable.login_header2x));
      }
    // The three text views show the raw numbers as text, for example a rank of 12 shows as "12".
    mTvAchievementRankingsnum.setText(String.valueOf(bean.getData().getRankNum()));
    mTvAchievementRankingtoday.setText(String.valueOf(bean.getData().getTodayExp()));
    mTvAchievementTodayexceed.setText(String.valueOf(bean.getData().getCountryPercent()));
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Cancels any OkGo requests tagged with this activity when it is destroyed.
    OkGo.getInstance().cancelTag(this);
  }
}
