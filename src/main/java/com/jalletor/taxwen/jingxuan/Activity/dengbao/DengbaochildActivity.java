/*
 * Shows the child entries of one item, named by the id passed in the starting intent, as a
 * two-column grid. onCreate binds the views, then reads the id and type extras, then asks the
 * presenter for data. That order matters because getdata uses the id. The presenter delivers
 * entries to setListData, and tapping a cell opens DengbaoDetailActivity with that entry's id and
 * this screen's type. Any of the three search views starts DengbaoSeachActivity and closes this
 * screen.
 */
package com.jalletor.taxwen.jingxuan.Activity.dengbao;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalletor.taxwen.jingxuan.Base.BaseRVAdapter;
import com.jalletor.taxwen.jingxuan.Base.BaseViewHolder;
import com.jalletor.taxwen.jingxuan.Base.BasemvpActivity;
import com.jalletor.taxwen.jingxuan.Model.DengbaochildBean;
import com.jalletor.taxwen.jingxuan.Presenter.DengbaochildPresenter;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.Utils.SystemBarUtils;
import com.jalletor.taxwen.jingxuan.View.DengbaochildView;
import com.lzy.okgo.OkGo;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class DengbaochildActivity extends BasemvpActivity<DengbaochildView,DengbaochildPresenter>implements
        DengbaochildView,View.OnClickListener{
  private RecyclerView mRecyclerView;
  private DengbaochildPresenter dengbaochildPresenter;
  /**
   * The "" default is overwritten by parseIntent, which sets null if the intent lacks the extra.
   */
  private String id = "";
  /**
   * Not used to load data here; it is only passed on to DengbaoDetailActivity for every cell.
   */
  private String type ="";
    private BaseRVAdapter adapter;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_dengbaochild);
    initView();
    parseIntent();
    operation();
  }

    @Override
    public DengbaochildPresenter initPresenter() {
        return dengbaochildPresenter = new DengbaochildPresenter(this);
    }

    /**
     * The "id" and "type" keys must match the ones parseIntent reads.
     */
    public static Intent createIntent(Context context, String id, String type){
      Intent intent = new Intent(context,DengbaochildActivity.class);
      intent.putExtra("id",id);
      intent.putExtra("type",type);
      return intent;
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

  private void initView(){
    RelativeLayout layActionbarLeft = (RelativeLayout) findViewById(R.id.lay_actionbar_left);
    LinearLayout llInforSearch = (LinearLayout) findViewById(R.id.ll_infor_search);
    TextView tvInforSearch = (TextView) findViewById(R.id.tv_infor_search);
    TextView tvSeach = (TextView) findViewById(R.id.tv_seach);
    mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    layActionbarLeft.setOnClickListener(this);
    llInforSearch.setOnClickListener(this);
    tvInforSearch.setOnClickListener(this);
    tvSeach.setOnClickListener(this);

  }

    private void parseIntent(){
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        type = intent.getStringExtra("type");

    }

  private void operation(){
    SystemBarUtils.setStatusBarDarkTheme(this,false);
    // Loads the entries for the id read from the intent; they come back through setListData.
    dengbaochildPresenter.getdata(id);
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()){
      case R.id.lay_actionbar_left:
        finish();
        break;

      // All three search views do the same thing. Finishing here means Back from the search screen
      // skips this one.
      case R.id.ll_infor_search:
      case R.id.tv_infor_search:
      case R.id.tv_seach:
        startActivity(new Intent(this,DengbaoSeachActivity.class));
        finish();
        break;
    }

  }

  @Override
  public void setListData(final List<DengbaochildBean.DataBean> listData) {
      // The two-column grid layout manager is set on every call, even when the list is empty.
      mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false));
      // A null or empty list leaves any earlier adapter in place.
      if (listData != null && listData.size() != 0) {
          adapter = new BaseRVAdapter(this,listData) {
              @Override
              public void onBind(BaseViewHolder holder, final int position) {
                  holder.getTextView(R.id.tv_dengbaochild_name).setText(listData.get(position).getName());
                  holder.getView(R.id.ll_dengbaochild_all).setOnClickListener(new View.OnClickListener() {
                      @Override
                      public void onClick(View view) {
                          // Converts the entry id to a String. The type comes from this screen's
                          // intent, not from the entry.
                          startActivity(DengbaoDetailActivity.createIntent(DengbaochildActivity.this,listData.get(position).getId()+"",type));
                      }
                  });
              }

              @Override
              public int getLayoutId(int viewType) {
                  return R.layout.item_dengbaochild;
              }
          };
          mRecyclerView.setAdapter(adapter);
      }
  }



  @Override
  public void onDestroy() {
    super.onDestroy();
    // Cancels every pending OkGo request, so no response is delivered to the destroyed screen.
    OkGo.getInstance().cancelAll();
  }

  @Override
  public void onSuccess(int code) {

  }

  @Override
  public void onError(int code) {

  }
}
