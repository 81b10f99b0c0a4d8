/*
 * Shows a spec picker for one product. It reads the spec list, image URL, name and id from the
 * launching intent, loads the image with Glide and lays the specs out in a three-row horizontal
 * grid. The first bind picks spec 0 and fills in the price and ids; tapping another spec does the
 * same for that index and redraws the grid so only that spec is highlighted. Each spec or count
 * change rewrites the shared EXTRA.SKUDATA text as spec name, "×" and count. Buy passes the count,
 * name, price, ids, spec and image to OrderPayActivity, and every click also snaps the MyService
 * floating window to one screen edge.
 */
package com.jalletor.taxwen.jingxuan.Activity.mail;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jalletor.taxwen.jingxuan.Base.BaseActivity;
import com.jalletor.taxwen.jingxuan.Base.BaseRVAdapter;
import com.jalletor.taxwen.jingxuan.Base.BaseViewHolder;
import com.jalletor.taxwen.jingxuan.Model.ProductdetailsBean;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.Service.MyService;
import com.jalletor.taxwen.jingxuan.Utils.MyRecyclerView;
import com.jalletor.taxwen.jingxuan.Utils.utils;
import com.jalletor.taxwen.jingxuan.constants.EXTRA;
import com.umeng.analytics.MobclickAgent;
import com.yhao.floatwindow.FloatWindow;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class SkuActivity extends Activity implements View.OnClickListener {

    /**
     * Replaced in opration by the intent's "skudata" list, so opration must run before setdata
     * builds the adapter over it.
     */
    private List<ProductdetailsBean.DataBean.SpecListBean> skudata = new ArrayList<>();
    private BaseRVAdapter adapter;
    private MyRecyclerView mRlGuige;
    private TextView mTvNum;
    private TextView mTvSkuprice;
    private DecimalFormat df;
    public RequestOptions options;
    private ImageView mIvShop;
    private String detailimg = "";
    private String intshopname = "";
    private String intshopid = "";
    /**
     * Holds String.valueOf of the raw double rather than the formatted label, so a spec price of
     * 1200 is stored here as "12.0" while the label shows "12.00".
     */
    private String intshopprice = "";
    private String intskuid = "";
    private String intsku = "";
    /**
     * Starts at 1, the count mTvNum shows at first; only the add and minus buttons change it, and
     * each writes the new count into mTvNum.
     */
    private int buynums = 1;
    /**
     * Stays false until the first bind loads spec 0 as the default; after that, rebinds caused by
     * notifyDataSetChanged leave the chosen spec alone.
     */
    private boolean flag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sku);
        // initView must run first because opration sets a layout manager on mRlGuige, and setdata
        // binds rows using df and the skudata list that opration fills.
        initView();
        opration();
        setdata();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //友盟回调统计
        MobclickAgent.onResume(this);
        BaseActivity.setHeader();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void initView() {
        //点击事件
        View view = findViewById(R.id.view);
        ImageView close = findViewById(R.id.iv_close);//关闭按钮
        TextView tvjian = findViewById(R.id.tv_jian);//减少按钮
        TextView tvadd = findViewById(R.id.tv_add);//添加按钮
        TextView buy = findViewById(R.id.tv_buy);//购买按钮
        mIvShop = findViewById(R.id.iv_shop);//商品图片
        mRlGuige = findViewById(R.id.rl_guige);//规格
        mTvNum = findViewById(R.id.tv_num);//商品数量
        mTvSkuprice = findViewById(R.id.tv_skuprice);//商品价格
        close.setOnClickListener(this);
        tvjian.setOnClickListener(this);
        tvadd.setOnClickListener(this);
        buy.setOnClickListener(this);
        view.setOnClickListener(this);
    }

    public void opration() {
        //接收前一个页面传递过来的参数
        skudata = (List<ProductdetailsBean.DataBean.SpecListBean>) getIntent().getSerializableExtra("skudata");
        detailimg = getIntent().getStringExtra("detailimg");//图片
        intshopname = getIntent().getStringExtra("intshopname");//商品名称
        intshopid = getIntent().getStringExtra("intshopid");//商品id
        //设置流式布局方式
        mRlGuige.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.HORIZONTAL));
        //Glide加载显示
        options = new RequestOptions()
                .error(R.mipmap.morenpic3x)
                .placeholder(R.mipmap.morenpic3x);
        Glide.with(this).load(detailimg).apply(options).into(mIvShop);
        // Formats with two decimals and at least one integer digit, so 0.05 prints as "0.05" and
        // 19.9 as "19.90".
        df = new DecimalFormat("######0.00");
    }

    public void setdata() {
        // selectedPosition is the adapter's own field and marks the highlighted spec; each row's
        // colors come from comparing it with that row's position.
        adapter = new BaseRVAdapter(this, skudata) {
            @Override
            public int getLayoutId(int viewType) {
                return R.layout.sku_item;
            }

            @Override
            public void onBind(BaseViewHolder holder, int position) {
                holder.getTextView(R.id.tv_sku).setText(skudata.get(position).getSpecName());
                // Runs once, on whichever row binds first, but always loads index 0, so the sheet
                // opens with a price and a spec and buy works without a tap. An empty list skips
                // it, which leaves intsku empty, so buy shows the toast.
                if (flag == false && skudata.size() != 0) {
                    selectedPosition = 0;
                    //市场价
                    mTvSkuprice.setText(String.valueOf(df.format(skudata.get(0).getSpecPrice() * 0.01)));
                    intshopprice = String.valueOf(skudata.get(0).getSpecPrice() * 0.01);
                    intskuid = String.valueOf(skudata.get(0).getId());
                    intsku = String.valueOf(skudata.get(0).getSpecName());
                    intshopid = String.valueOf(skudata.get(0).getProductId());
                    // Reads the count from the label, which still shows the starting count at
                    // first bind.
                    EXTRA.SKUDATA = intsku + "×" + mTvNum.getText().toString();
                    flag = true;
                }
                // A new listener is set on every bind so that it captures this row's current
                // position.
                holder.getTextView(R.id.tv_sku).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //市场价
                        mTvSkuprice.setText(String.valueOf(df.format(skudata.get(position).getSpecPrice() * 0.01)));
                        intshopprice = String.valueOf(skudata.get(position).getSpecPrice() * 0.01);
                        intskuid = String.valueOf(skudata.get(position).getId());
                        intsku = String.valueOf(skudata.get(position).getSpecName());
                        intshopid = String.valueOf(skudata.get(position).getProductId());
                        selectedPosition = position;
                        // Rebinds every row so the previously chosen spec loses its highlight
                        // colors.
                        adapter.notifyDataSetChanged();
                        EXTRA.SKUDATA = intsku + "×" + mTvNum.getText().toString();
                        XuanChuangOperation();
                    }
                });
                // Both branches set the text color and background because rows are recycled and
                // may still carry the other state.
                if (selectedPosition == position) {
                    holder.getTextView(R.id.tv_sku).setTextColor(getResources().getColor(R.color.white));
                    holder.getTextView(R.id.tv_sku).setBackground(getResources().getDrawable(R.drawable.bg_circle_maincolor5));
                } else {
                    holder.getTextView(R.id.tv_sku).setTextColor(getResources().getColor(R.color.guigetext));
                    holder.getTextView(R.id.tv_sku).setBackground(getResources().getDrawable(R.drawable.bg_circle_217gray5));
                }
            }
        };
        mRlGuige.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
            case R.id.view:
                finish();
                break;
            case R.id.tv_jian://规格的加减操作
                // The count never drops below 1; at 1 a minus press leaves it unchanged but still
                // rewrites the label.
                if (buynums == 1) {
                    buynums = 1;
                } else {
                    buynums--;
                }
                mTvNum.setText(String.valueOf(buynums));
                // Rewritten only after a spec has been chosen, so EXTRA.SKUDATA never gets an
                // empty spec name.
                if (!TextUtils.isEmpty(intsku)) {
                    EXTRA.SKUDATA = intsku + "×" + buynums;
                }
                break;
            case R.id.tv_add:
                buynums++;
                mTvNum.setText(String.valueOf(buynums));
                if (!TextUtils.isEmpty(intsku)) {
                    EXTRA.SKUDATA = intsku + "×" + buynums;
                }
                break;
            case R.id.tv_buy://购买
                if (!TextUtils.isEmpty(intsku)) {
                    // The quantity comes from the label, which the add and minus buttons keep
                    // equal to buynums. finish closes the picker, so going back from payment does
                    // not return to it.
                    startActivity(OrderPayActivity.createIntent(this, mTvNum.getText().toString(), intshopname, intshopprice, intshopid, intsku, intskuid, detailimg));
                    finish();
                } else {
                    Toast.makeText(this, "请选择商品属性", Toast.LENGTH_SHORT).show();
                }
                break;
        }
        // Runs after every click, including close and buy, because finish only schedules the
        // close.
        XuanChuangOperation();
    }

    //获取屏幕的宽度
    public int getWight() {
        // 获取手机的分辨率
        DisplayMetrics dm = getResources().getDisplayMetrics();
        Log.d("", "屏幕宽" + dm.widthPixels);
        return dm.widthPixels;
    }

    //对悬浮窗的状态值进行判断
    public void XuanChuangOperation() {
        try {
            // Snaps to the right edge once the window's right side passes mid-screen. For example,
            // with a width of 1080 and dp2px returning 114, X=500 gives 614 > 540, so X becomes
            // 966. X=400 gives 514, so it stays on the left.
            if (MyService.X + utils.dp2px(SkuActivity.this, 38) > getWight() / 2) {
                MyService.mLlAllc.setBackground(getResources().getDrawable(R.drawable.bg_circle_whrit15copys));
                MyService.X = getWight() - utils.dp2px(SkuActivity.this, 38);
                FloatWindow.get("sister").updateX(MyService.X);//更新横屏X默认状态
            } else {
                MyService.mLlAllc.setBackground(getResources().getDrawable(R.drawable.bg_circle_whrit15copy));
            }
            // In both cases the expanded panel is hidden and the collapsed one shown.
            MyService.mLlAll.setVisibility(View.GONE);
            MyService.mLlAllc.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
