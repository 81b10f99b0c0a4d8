/*
 * Lets the user pick one newspaper for a notice text and passes that choice on to an order screen.
 * onCreate binds the views and reads the type id and text from the intent. It then asks the
 * presenter for newspapers using the saved city and province, and the presenter answers through
 * setListData, which fills a three-column grid. Tapping a cell records that paper's image URL,
 * price and id in fields. The choose button passes those, with the text and type id, to
 * DengbaoorderActivity once an image and price are set.
 */
package com.jalletor.taxwen.jingxuan.Activity.dengbao;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;

import com.bumptech.glide.Glide;
import com.jalletor.taxwen.jingxuan.Base.BaseRVAdapter;
import com.jalletor.taxwen.jingxuan.Base.BaseViewHolder;
import com.jalletor.taxwen.jingxuan.Base.BasemvpActivity;
import com.jalletor.taxwen.jingxuan.Model.BaozhiBean;
import com.jalletor.taxwen.jingxuan.Presenter.BaozhiPresenter;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.Utils.MyRecyclerView;
import com.jalletor.taxwen.jingxuan.Utils.Prefer;
import com.jalletor.taxwen.jingxuan.Utils.SystemBarUtils;
import com.jalletor.taxwen.jingxuan.View.BaozhiView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class BaozhiActivity extends BasemvpActivity<BaozhiView, BaozhiPresenter> implements BaozhiView,View.OnClickListener {

    private RelativeLayout rlActionbarLeft;
    private TextView mTvBaozhiContent;
    private MyRecyclerView mRvBaozhiData;
    private BaseRVAdapter adapter;

    private TextView mTvBaozhiBack;
    private TextView mTvBaozhiChoose;
    private BaozhiPresenter baozhiPresenter;
    /**
     * These start as "" but parseIntent replaces typeId and content with the extras, and
     * getStringExtra yields null for an extra that is absent.
     */
    private String typeId="";
    private String content="";
    /**
     * baozhiimg, price and baozhiid stay empty until a grid cell is tapped, and the choose button
     * checks the first two to tell whether a paper was picked.
     */
    private String baozhiimg="";
    private String price="";
    private String baozhiid="";
    /**
     * Packs the type id and notice text under the same keys that parseIntent reads back, so
     * callers need not know the extra names.
     */
    public static Intent createIntent(Context context, String typeId, String content){
        Intent intent=new Intent(context,BaozhiActivity.class);
        intent.putExtra("typeId",typeId);
        intent.putExtra("content",content);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baozhi);
        // The order matters: operation writes to a view from initView and sends the values from
        // parseIntent, so running it earlier would hit a null view or send the "" defaults.
        initView();
        parseIntent();
        operation();
    }



    @Override
    public BaozhiPresenter initPresenter() {
        // baozhiPresenter is assigned only here and operation calls it, so this must have run
        // before onCreate reaches operation.
        baozhiPresenter=new BaozhiPresenter(this);
        return baozhiPresenter;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);//统计时长
        setHeader();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void initView() {
        rlActionbarLeft = (RelativeLayout) findViewById(R.id.lay_actionbar_left);
        mTvBaozhiContent = (TextView) findViewById(R.id.tv_baozhi_content);
        mRvBaozhiData = (MyRecyclerView) findViewById(R.id.rv_baozhi_data);
        mTvBaozhiBack = (TextView) findViewById(R.id.tv_baozhi_back);
        mTvBaozhiChoose = (TextView) findViewById(R.id.tv_baozhi_choose);
        rlActionbarLeft.setOnClickListener(this);
        mTvBaozhiBack.setOnClickListener(this);
        mTvBaozhiChoose.setOnClickListener(this);
    }
    private void parseIntent() {
        Intent intent=getIntent();
        typeId=intent.getStringExtra("typeId");
        content=intent.getStringExtra("content");
    }
    private void operation() {
        SystemBarUtils.setStatusBarDarkTheme(this, false);
         // The city and province come from the preferences that DengbaoActivity fills, so the
         // request follows the location chosen on that screen.
         baozhiPresenter.getdata(Prefer.getInstance().getDengbaoWeiShi(),content,"1",Prefer.getInstance().getDengbaoWeiSheng(),typeId);
        mTvBaozhiContent.setText(content);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.lay_actionbar_left:
            case R.id.tv_baozhi_back:
                finish();
                break;
            case R.id.tv_baozhi_choose:
                // Both the image URL and the price must be non-empty. With no cell tapped they are
                // still "", and a toast asks the user to choose a newspaper instead.
                if (!TextUtils.isEmpty(baozhiimg)&&!TextUtils.isEmpty(price)){
                    startActivity(DengbaoorderActivity.createIntent(BaozhiActivity.this,content,baozhiimg,price,baozhiid,typeId));
                }else {
                    Toast.makeText(this,"请选择报纸",Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }


    @Override
    public void onSuccess(int successCode) {

    }

    @Override
    public void onError(int errorCode) {

    }

    @Override
    public void setListData(final List<BaozhiBean.DataBean> listdata) {
        // A new layout manager is set on each call. An empty or null list returns with no adapter
        // set, so the grid shows nothing.
        mRvBaozhiData.setLayoutManager(new GridLayoutManager(BaozhiActivity.this,3,GridLayoutManager.VERTICAL,false));
        if (listdata==null||listdata.size()==0){
        }else {
            adapter=new BaseRVAdapter(BaozhiActivity.this, listdata) {
                // Kept inside this anonymous adapter. -1 matches no position, so no cell is
                // highlighted until the user taps one.
                private int selectedPosition = -1;// 选中的位置
                @Override
                public void setSelectedPosition(int position) {
                    selectedPosition = position;
                }
                @Override
                public void onBind(BaseViewHolder holder, final int position) {
                    Glide.with(BaozhiActivity.this).load("https://api.sample-host.example/newspaper/paperlogo/"+listdata.get(position).getImgpath()).apply(options).into(holder.getImageView(R.id.iv_baozhi_pic));
                    holder.getTextView(R.id.tv_baozhi_name).setText(listdata.get(position).getName());
                    holder.getTextView(R.id.tv_baozhi_price).setText(listdata.get(position).getPrice());
                    // priv values 0, 1 and 2 each pick one of three level badges; any other value
                    // sets no badge in this call.
                    if (listdata.get(position).getPriv()==0){
                        holder.getImageView(R.id.iv_baozhi_leve).setImageDrawable(getResources().getDrawable(R.drawable.guojiaji3x));
                    }else if(listdata.get(position).getPriv()==1){
                        holder.getImageView(R.id.iv_baozhi_leve).setImageDrawable(getResources().getDrawable(R.drawable.shengji3x));
                    }else if(listdata.get(position).getPriv()==2){
                        holder.getImageView(R.id.iv_baozhi_leve).setImageDrawable(getResources().getDrawable(R.drawable.shiji3x));
                    }
                    // Only the cell at selectedPosition gets the main colour and the checked icon,
                    // and every other bound cell is reset to grey and unchecked.
                    if (selectedPosition == position) {// 判断当前的item位置是否是选中的位置
                        holder.getView(R.id.fl_baozhi).setBackgroundColor(getResources().getColor(R.color.maincolor));
                        holder.getImageView(R.id.iv_baozhi_check).setImageDrawable(getResources().getDrawable(R.drawable.dengbao_check));
                    }else {
                        holder.getView(R.id.fl_baozhi).setBackgroundColor(getResources().getColor(R.color.grye123));
                        holder.getImageView(R.id.iv_baozhi_check).setImageDrawable(getResources().getDrawable(R.drawable.dengbao_uncheck));
                    }
                    holder.getView(R.id.fl_baozhi).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Storing the position and then calling notifyDataSetChanged rebinds
                            // every cell, which clears the old highlight and draws the new one.
                            adapter.setSelectedPosition(position);
                            adapter.notifyDataSetChanged();
                            // The image URL is rebuilt from the same prefix used for loading. The
                            // numeric id becomes text by concatenation, so 42 becomes "42".
                            baozhiimg="https://api.sample-host.example/newspaper/paperlogo/"+listdata.get(position).getImgpath();
                            price=listdata.get(position).getPrice();
                            baozhiid=listdata.get(position).getId()+"";

                        }
                    });
                }
                @Override
                public int getLayoutId(int viewType) {
                    return R.layout.item_baozhi;
                }
            };
            mRvBaozhiData.setAdapter(adapter);

    }}
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
