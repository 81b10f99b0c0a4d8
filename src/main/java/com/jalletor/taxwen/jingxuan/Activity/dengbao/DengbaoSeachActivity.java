/*
 * Runs a keyword search screen with a saved search history. Pressing Done or Enter in the search
 * box sends the text to the presenter, and matches come back through setListData, which lists them
 * with the keyword highlighted. Tapping a match opens DengbaoDetailActivity. The history is a list
 * of strings stored as JSON in Prefer and parsed with Gson; it is re-read before each change,
 * shown when the screen starts, and rebuilt after each deletion. The his flag limits recording to
 * the first search submitted after the screen opens or after the history is cleared.
 */
package com.jalletor.taxwen.jingxuan.Activity.dengbao;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalletor.taxwen.jingxuan.Base.BaseRVAdapter;
import com.jalletor.taxwen.jingxuan.Base.BaseViewHolder;
import com.jalletor.taxwen.jingxuan.Base.BasemvpActivity;
import com.jalletor.taxwen.jingxuan.Model.DengbaoSeachBean;
import com.jalletor.taxwen.jingxuan.MyApplication;
import com.jalletor.taxwen.jingxuan.Presenter.DengbaoSeachPresenter;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.Utils.Prefer;
import com.jalletor.taxwen.jingxuan.Utils.SystemBarUtils;
import com.jalletor.taxwen.jingxuan.View.DengbaoSeachView;
import com.lzy.okgo.OkGo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class DengbaoSeachActivity extends BasemvpActivity<DengbaoSeachView,DengbaoSeachPresenter>implements
        DengbaoSeachView,View.OnClickListener{
  private EditText  mEtDengbaoSearch;
  private RecyclerView mRlDengbaoHistory,mRlDengbaoData;
  private LinearLayout mLlDengbaoHistory;
  private DengbaoSeachPresenter dengbaoSeachPresenter;
  private BaseRVAdapter searchadapter,historyadapter;
    /**
     * Holds the last submitted keyword. The result adapter reads it at bind time to choose which
     * part of each name to highlight.
     */
    private String dengbaoname = "";
  /**
   * When true, the next submitted search is added to the history. It is cleared after one
   * recording and after a history entry is tapped. The clear-history button sets it back to true.
   */
  private boolean his = true;

    /**
     * Holds the in-memory copy of the history. It is reassigned from Prefer by
     * addInforHistoryList, sethistory and deleteInforHistoryList, and the history row click
     * handlers read from whatever list it holds at click time.
     */
    private List<String> historylist = new ArrayList<>();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_dengbao_seach);
    initView();
    operation();
  }

    @Override
    public DengbaoSeachPresenter initPresenter() {
        // Keeps the presenter in a field so the editor listener can call getdata on it.
        return dengbaoSeachPresenter = new DengbaoSeachPresenter(this);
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
    mEtDengbaoSearch = (EditText) findViewById(R.id.et_dengbao_search);
    mLlDengbaoHistory = (LinearLayout) findViewById(R.id.ll_dengbao_history);
    mRlDengbaoHistory = (RecyclerView) findViewById(R.id.rl_dengbao_history);
    mRlDengbaoData = (RecyclerView) findViewById(R.id.rl_dengbao_data);
    TextView mTvDengbaoClose = (TextView) findViewById(R.id.tv_dengbao_close);
    ImageView mIvDengbaoSearch = (ImageView) findViewById(R.id.iv_dengbao_search);
    mTvDengbaoClose.setOnClickListener(this);
    mIvDengbaoSearch.setOnClickListener(this);

  }

  private void operation(){
    SystemBarUtils.setStatusBarDarkTheme(this,false);
    mRlDengbaoHistory.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    mRlDengbaoData.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    mEtDengbaoSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // Accepts the IME Done action or a hardware Enter key. The event is null for IME actions,
        // so it is null-checked before its key code is read.
        if (actionId == EditorInfo.IME_ACTION_DONE
            || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
          dengbaoname = mEtDengbaoSearch.getText().toString();
          // Sends the text as typed, even when empty. The response arrives later through
          // setListData.
          dengbaoSeachPresenter.getdata(dengbaoname);
            if(his){
                addInforHistoryList(dengbaoname);
                his = false;
            }

            // Hides the keyboard only when a focused view with a window token exists, so
            // closeSoftInput always gets a view attached to a window.
            if (DengbaoSeachActivity.this.getCurrentFocus() != null && DengbaoSeachActivity.this.getCurrentFocus().getWindowToken() != null) {
                View view = DengbaoSeachActivity.this.getCurrentFocus();
                MyApplication.closeSoftInput(DengbaoSeachActivity.this, view);
            }
            // Returning true consumes the action; any other action falls through to the default
            // handling by returning false.
            return true;
        }
        return false;
      }
    });
      sethistory();
  }

  @Override
  public void setListData(final List<DengbaoSeachBean.DataBean.SearchListBean> listdata) {
      // Hides the history panel as soon as results arrive.
      mLlDengbaoHistory.setVisibility(View.GONE);

      // Each response gets a new adapter over the list it delivered, so earlier results are
      // replaced rather than appended.
      searchadapter = new BaseRVAdapter(this,listdata) {
          @Override
          public void onBind(BaseViewHolder holder, final int position) {
              // The name, the main colour and the current keyword go to matcherSearchText, and its
              // return value becomes the row text.
              holder.getTextView(R.id.tv_dengbaoseach_name).setText(
                      matcherSearchText(getResources().getColor(R.color.maincolor),listdata.get(position).getName(),dengbaoname));

              holder.getTextView(R.id.tv_dengbaoseach_name).setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View view) {
                      // Appending "" turns the id into a String; the item's type name is passed
                      // along with it.
                      startActivity(DengbaoDetailActivity.createIntent(DengbaoSeachActivity.this,listdata.get(position).getId()+"",listdata.get(position).getTypeName()));
                  }
              });
          }

          @Override
          public int getLayoutId(int viewType) {
              return R.layout.item_dengbaoseach;
          }
      };
      mRlDengbaoData.setAdapter(searchadapter);
  }


    /**
     * Parses the stored list and appends keyStr only if no equal entry exists, then saves it. For
     * example, with ["a","b"] stored, "b" builds the marks "01" and nothing is saved, while "c"
     * builds "00" and saves ["a","b","c"].
     */
    public void addInforHistoryList(String keyStr) {
        if (!TextUtils.isEmpty(Prefer.getInstance().getInforHistoryList())) {
            Gson gson = new Gson();
            historylist = gson.fromJson(Prefer.getInstance().getInforHistoryList(), new TypeToken<List<String>>() {
            }.getType());
            // Marks each stored entry with "1" if it equals the new keyword, so duplicates are skipped
            StringBuilder sb = new StringBuilder();
            if (historylist != null && historylist.size() > 0) {
                for (int i = 0; i < historylist.size(); i++) {
                    if (keyStr.equals(historylist.get(i))) {
                        sb.append("1");
                    } else {
                        sb.append("0");
                    }
                }
                if (!sb.toString().contains("1")) {
                    historylist.add(keyStr);
                    Prefer.getInstance().setInforHistoryList(historylist);
                }
            } else {
                // Covers a stored value that parses to an empty list: the keyword is added and the
                // list is saved.
                if (historylist != null) {
                    historylist.add(keyStr);
                }
                Prefer.getInstance().setInforHistoryList(historylist);
            }
        } else {
            // With nothing stored, the keyword becomes the only entry of a new list and that list is
            // saved.
            historylist = new ArrayList<>();
            historylist.add(keyStr);
            Prefer.getInstance().setInforHistoryList(historylist);
        }
    }



    /**
     * Shows the history panel only when the stored JSON parses to a non-empty list. Otherwise the
     * panel is hidden and the previous adapter is left as it was.
     */
    private void sethistory() {
        if (!TextUtils.isEmpty(Prefer.getInstance().getInforHistoryList())) {
            Gson gson = new Gson();
            historylist = gson.fromJson(Prefer.getInstance().getInforHistoryList(), new TypeToken<List<String>>() {
            }.getType());
            if (historylist != null && historylist.size() > 0) {
                mLlDengbaoHistory.setVisibility(View.VISIBLE);
                historyadapter = new BaseRVAdapter(this,historylist) {
                    @Override
                    public void onBind(BaseViewHolder holder, final int position) {
                        holder.getTextView(R.id.tv_history_item).setText(historylist.get(position));
                        holder.getImageView(R.id.iv_history_item).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Hides the panel before the last remaining entry is removed.
                                if (historylist.size() == 1) {
                                    mLlDengbaoHistory.setVisibility(View.GONE);
                                }
                                // Passes the position captured when the row was bound.
                                // deleteInforHistoryList removes that index from a freshly parsed
                                // stored list, which works because that list has the same order as
                                // the displayed one. It stays aligned because the adapter is
                                // rebuilt after every delete.
                                deleteInforHistoryList(position);
                            }
                        });
                        holder.getTextView(R.id.tv_history_item).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Copies the entry into the search box and hides the panel. It
                                // clears his so the next submitted search, usually this entry, is
                                // not recorded again.
                                mEtDengbaoSearch.setText(historylist.get(position));
                                mLlDengbaoHistory.setVisibility(View.GONE);
                                his = false;
                                XuanChuangOperation(DengbaoSeachActivity.this);
                            }
                        });
                    }

                    @Override
                    public int getLayoutId(int viewType) {
                        return R.layout.history_item_list;
                    }
                };
                mRlDengbaoHistory.setAdapter(historyadapter);
            } else {
                mLlDengbaoHistory.setVisibility(View.GONE);
            }
        } else {
            mLlDengbaoHistory.setVisibility(View.GONE);
        }
    }






    /**
     * Re-reads the stored list, removes the entry at position and saves the shorter list. It then
     * calls sethistory to rebuild the adapter so later positions match. The position must be below
     * the stored list's size, or List.remove throws.
     */
    public void deleteInforHistoryList(int position) {
        if (!TextUtils.isEmpty(Prefer.getInstance().getInforHistoryList())) {
            Gson gson = new Gson();
            historylist = gson.fromJson(Prefer.getInstance().getInforHistoryList(), new TypeToken<List<String>>() {
            }.getType());
            if (historylist != null && historylist.size() > 0) {
                historylist.remove(position);
                Prefer.getInstance().deleteData("KEY_INFORHISTORYLIST");
                Prefer.getInstance().setInforHistoryList(historylist);
                sethistory();
            }
        }
    }



    @Override
    public void onClick(View view) {
    // The close view finishes the screen. The search icon clears the stored history, hides the
    // panel and lets the next search be recorded again; historylist itself is not emptied.
    switch (view.getId()){
        case R.id.tv_dengbao_close:
            finish();
            break;
        case R.id.iv_dengbao_search:
            Prefer.getInstance().deleteData("KEY_INFORHISTORYLIST");
            mLlDengbaoHistory.setVisibility(View.GONE);
            his = true;
            break;
    }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every request pending in OkGo, not just this screen's, so no response is
        // delivered after the activity is gone.
        OkGo.getInstance().cancelAll();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Shows the toast for any result with request code 100, whatever resultCode or data hold.
        if (requestCode == 100) {
            Toast.makeText(this, "添加失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
  public void onSuccess(int code) {

  }

  @Override
  public void onError(int code) {

  }
}
