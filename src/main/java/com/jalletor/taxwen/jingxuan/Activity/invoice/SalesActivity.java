/*
 * Lists seller names (type "0") or buyer names (other types) for the user to pick, and returns the
 * choice to the caller through setResult. The full list loads on open with an empty search string.
 * Pressing done or enter on the keyboard queries again with the typed text. Tapping a name
 * finishes with result code 9 for type "1" and 8 otherwise. The top button finishes with code 10
 * and an empty string. The where flag tells whether an empty result came from the first load or
 * from a search.
 */
package com.jalletor.taxwen.jingxuan.Activity.invoice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalletor.taxwen.jingxuan.Base.BaseRVAdapter;
import com.jalletor.taxwen.jingxuan.Base.BaseViewHolder;
import com.jalletor.taxwen.jingxuan.Base.BasemvpActivity;
import com.jalletor.taxwen.jingxuan.Model.InvoicechoseBean;
import com.jalletor.taxwen.jingxuan.Presenter.SalesPreaenter;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.Utils.Prefer;
import com.jalletor.taxwen.jingxuan.View.SalesView;
import com.lzy.okgo.OkGo;
import com.umeng.analytics.MobclickAgent;

public class SalesActivity extends BasemvpActivity<SalesView, SalesPreaenter> implements SalesView, View.OnClickListener {
    private EditText mEtSalesSearch;
    private RecyclerView mRlSalesData;
    private SalesPreaenter salesPreaenter;
    /**
     * Read from the "type" extra; example: type "2" gets the buyer hint and result code 8.
     */
    private String type = "";
    private BaseRVAdapter adapter;
    /**
     * Search text sent to the presenter; empty on the first load, so the first load asks with no
     * filter.
     */
    private String search = "";
    private LinearLayout mLlInforNosearchmatching;
    private LinearLayout mLlInforNodatamatching;
    /**
     * Stays 0 until the first keyboard search, then 1; it picks which empty-state panel setdata
     * shows.
     */
    private int where = 0;


    public static Intent createIntent(Context context, String type){
        Intent intent = new Intent(context, SalesActivity.class);
        intent.putExtra("type",type);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales);
        initView();
        // Must run before opreation, which calls type.equals; a missing extra leaves type null and
        // that call throws NullPointerException.
        parseIntent();
        opreation();
    }

    @Override
    public SalesPreaenter initPresenter() {
        return salesPreaenter = new SalesPreaenter(this);
    }

    private void initView() {
        TextView mTvSalesSearch = findViewById(R.id.tv_sales_search);
        mEtSalesSearch = findViewById(R.id.et_sales_search);
        mRlSalesData = findViewById(R.id.rl_sales_data);
        mLlInforNosearchmatching = findViewById(R.id.ll_infor_nosearchmatching);
        mLlInforNodatamatching = findViewById(R.id.ll_infor_nodatamatching);

        mTvSalesSearch.setOnClickListener(this);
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

    private void parseIntent() {
        type = getIntent().getStringExtra("type");
    }

    private void opreation() {
        mRlSalesData.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        if (type.equals("0")){
            mEtSalesSearch.setHint("搜索销售方");
        }else {
            mEtSalesSearch.setHint("搜索购买方");
        }
        salesPreaenter.getdatas(Prefer.getInstance().getUserid(), type, search);
        mEtSalesSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts the IME done action or an enter key event; event can be null for IME
                // actions, hence the null check.
                if (actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)){
                    search = mEtSalesSearch.getText().toString();
                    salesPreaenter.getdatas(Prefer.getInstance().getUserid(), type, search);
                    where = 1;
                    // Returning true consumes the action, so the default IME handling does not
                    // run.
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_sales_search:
                Intent intent = new Intent();
                // Code 10 with an empty string sends the caller back with no name chosen.
                intent.putExtra("requestCode","");
                setResult(10, intent);
                finish();
                XuanChuangOperation(this);
                break;
        }
    }

    @Override
    public void onSuccess(int sign) {

    }

    @Override
    public void onError(int sign) {

    }

    @Override
    public void setdata(final InvoicechoseBean invoicechoseBean) {
        // Each non-empty answer builds a new adapter over the plain string list and hides both
        // empty panels.
        if (invoicechoseBean.getData().size() > 0){
            adapter = new BaseRVAdapter(this,invoicechoseBean.getData()) {
                @Override
                public void onBind(BaseViewHolder holder, final int position) {
                    holder.getTextView(R.id.tv_saleitem).setText(invoicechoseBean.getData().get(position));
                    holder.getTextView(R.id.tv_saleitem).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent();
                            // The code tells the caller which side was picked: 9 for type "1", 8
                            // for every other type.
                            if (type.equals("1")){
                                intent.putExtra("requestCode",invoicechoseBean.getData().get(position));
                                setResult(9, intent);
                            }else {
                                intent.putExtra("requestCode",invoicechoseBean.getData().get(position));
                                setResult(8, intent);
                            }
                            finish();
                            XuanChuangOperation(SalesActivity.this);
                        }
                    });
                }

                @Override
                public int getLayoutId(int viewType) {
                    return R.layout.sales_list_item;
                }
            };
            mRlSalesData.setAdapter(adapter);
            mLlInforNodatamatching.setVisibility(View.GONE);
            mLlInforNosearchmatching.setVisibility(View.GONE);
        }else {
            // Clears the list; only one panel is made visible here, and neither is hidden first.
            mRlSalesData.setAdapter(null);
            if (where == 0){
                mLlInforNodatamatching.setVisibility(View.VISIBLE);
            }else {
                mLlInforNosearchmatching.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels OkGo requests tagged with this activity, so no late answer calls setdata after
        // destroy.
        OkGo.getInstance().cancelTag(this);
    }
}
