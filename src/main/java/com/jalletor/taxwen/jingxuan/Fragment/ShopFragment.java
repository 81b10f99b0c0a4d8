/*
 * Shop tab screen: it shows a banner carousel, a vertical list of activity images and a two-column
 * grid of products that pages ten at a time, plus a city label, a search entry and a QR-code icon.
 * onCreateView looks up the views, asks the presenter for banner data and the first product page,
 * and sets up the two list layouts. The presenter answers through setdata, which splits items
 * between the carousel and the activity list, and through setmalldata, which builds or extends the
 * grid. The city label reads and writes the shared static values CITY, CITYC and ADMIN, and those
 * values also go into the query strings of banner web links.
 */
package com.jalletor.taxwen.jingxuan.Fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.jalletor.taxwen.jingxuan.Activity.ErWeiMaActivity;
import com.jalletor.taxwen.jingxuan.Activity.SelectCityActivity;
import com.jalletor.taxwen.jingxuan.Activity.VerificationLoginActivity;
import com.jalletor.taxwen.jingxuan.Activity.dengbao.DengbaoActivity;
import com.jalletor.taxwen.jingxuan.Activity.mail.CommoditydetailsActivity;
import com.jalletor.taxwen.jingxuan.Activity.mail.MailSearchActivity;
import com.jalletor.taxwen.jingxuan.Activity.my.EnclosureInforActivity;
import com.jalletor.taxwen.jingxuan.Activity.ticket.TicketFristActivity;
import com.jalletor.taxwen.jingxuan.Base.BaseActivity;
import com.jalletor.taxwen.jingxuan.Base.BaseRVAdapter;
import com.jalletor.taxwen.jingxuan.Base.BaseViewHolder;
import com.jalletor.taxwen.jingxuan.Base.BasemvpFragment;
import com.jalletor.taxwen.jingxuan.Model.ActivityBean;
import com.jalletor.taxwen.jingxuan.Model.MallBannerBean;
import com.jalletor.taxwen.jingxuan.Model.MallDataBean;
import com.jalletor.taxwen.jingxuan.MyApplication;
import com.jalletor.taxwen.jingxuan.Presenter.MallBannerPreaenter;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.Utils.MyRecyclerView;
import com.jalletor.taxwen.jingxuan.Utils.Prefer;
import com.jalletor.taxwen.jingxuan.Utils.utils;
import com.jalletor.taxwen.jingxuan.View.MallBannerView;
import com.lzy.okgo.OkGo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.stx.xhb.xbanner.XBanner;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import static com.jalletor.taxwen.jingxuan.constants.EXTRA.ADMIN;
import static com.jalletor.taxwen.jingxuan.constants.EXTRA.CITY;
import static com.jalletor.taxwen.jingxuan.constants.EXTRA.CITYC;
import static com.jalletor.taxwen.jingxuan.constants.EXTRA.HTTP;

/**
 * Acts both as the view for MallBannerPreaenter and as the receiver of location callbacks
 * registered through MyApplication.MyDingweiC.
 */
public class ShopFragment  extends BasemvpFragment<MallBannerView, MallBannerPreaenter> implements  MallBannerView, MyApplication.DingweiC{
    private View  view;
    private BaseActivity activity;
    private MallBannerPreaenter mallBannerPreaenter;
    /**
     * Carousel entries: only items whose shopType is 0 land here, and the banner click handler
     * indexes this list by position.
     */
    private ArrayList<ActivityBean> imageUrls = new ArrayList<>();
    /**
     * Backs linearadapter; setdata clears and refills it on every call.
     */
    private List<ActivityBean> activityimageUrls = new ArrayList<>();
    private DecimalFormat df;
    /**
     * Latest product page handed to setmalldata; it holds only that one page, not everything
     * loaded so far.
     */
    private List<MallDataBean.DataBean> mymalldatabean = new ArrayList<>();
    private MyRecyclerView mLinearrecyclerview,mGliderecyclerview;
    private SmartRefreshLayout mSmartrefreshlayout;
    private BaseRVAdapter linearadapter, glideadapter;
    private XBanner mXbanner;
    private TextView mTvInformationLocation;
    /**
     * Reused on each setdata call to hold the map that utils.getMapForJson builds from a banner
     * item's content.
     */
    private Map<String,Object> myvalueMap = new HashMap<>();
    /**
     * One-based page number sent with every product request; refresh sets it back to 1 and
     * load-more adds 1.
     */
    private int pages = 1;

    public static ShopFragment newInstance() {
        ShopFragment shopFragment = new ShopFragment();
        return shopFragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_shopmall,container,false);
        // Registers this fragment for setDingweiC callbacks before the label that the callback
        // writes to has been looked up.
        MyApplication.MyDingweiC.MyDingweiC(this);
        Log.d("有没有走", "onCreateView: 商品");
        // initView must run first, because opretion and setview use the views and the activity
        // reference that it stores.
        initView();
        opretion();
        setview();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        mXbanner.startAutoPlay();
        setHeader();
        if (!TextUtils.isEmpty(CITYC)){
            mTvInformationLocation.setText(CITYC);
        }else {
            if (!TextUtils.isEmpty(CITY)){
                mTvInformationLocation.setText(CITY);
                CITYC = CITY;
            }else {
                mTvInformationLocation.setText("杭州");
            }
        }
    }

    private void initView() {
        // The pattern keeps at least one integer digit and exactly two decimals; for example, 5 ×
        // 0.01 is shown as "0.05".
        df = new DecimalFormat("######0.00");
        activity = (BaseActivity) getActivity();
        mLinearrecyclerview = (MyRecyclerView)view.findViewById(R.id.linearrecyclerview);
        mGliderecyclerview = (MyRecyclerView)view.findViewById(R.id.gliderecyclerview);
        mSmartrefreshlayout = (SmartRefreshLayout) view.findViewById(R.id.smartrefreshlayout);
        mXbanner = view.findViewById(R.id.xbanner);
        LinearLayout mLlShopSeach = view.findViewById(R.id.ll_shop_seach);
        mTvInformationLocation = view.findViewById(R.id.tv_information_location);
        mTvInformationLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The city picker opens directly only when the GPS provider is on; otherwise a
                // dialog that can't be dismissed asks the user first.
                LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
                boolean ok = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                if(ok){//开了定位服务
                    startActivity(new Intent(getContext(), SelectCityActivity.class));
                    activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                }else {
                    //提示用户对话框
                    new AlertDialog.Builder(getContext())
                            .setTitle("提示")
                            .setMessage("请打开定位开关，否则无法定位")
                            .setPositiveButton("开启", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent();
                                    intent.setAction(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    // The new-task flag is set on the intent that opens the system
                                    // location-source settings screen.
                                    startActivity(intent);

                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Choosing cancel still opens the city picker, so the user can
                                    // pick a city by hand without location.
                                    startActivity(new Intent(getContext(), SelectCityActivity.class));
                                    activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                                }
                            })
                            .setCancelable(false)
                            .create()
                            .show();
                }
                XuanChuangOperation(getContext());
            }
        });
        mLlShopSeach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(),MailSearchActivity.class));
                XuanChuangOperation(getContext());
            }
        });
        view.findViewById(R.id.iv_mail_erweima).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty stored user id counts as logged out and sends the user to the login
                // screen in place of the QR-code page.
                if (TextUtils.isEmpty(Prefer.getInstance().getUserid())){
                    startActivity(new Intent(getContext(), VerificationLoginActivity.class));
                }else {
                    startActivity(ErWeiMaActivity.createIntent(getContext(),"noinvoicefragment"));
                }
                XuanChuangOperation(getContext());
            }
        });
    }

    /**
     * Depends on mallBannerPreaenter having been created by initPresenter. It requests banners and
     * product page 1 with a page size of "10", then wires pull-to-refresh and load-more to the
     * same product request.
     */
    public  void opretion() {
        mallBannerPreaenter.getdata();
        mallBannerPreaenter.getmalldata("", String.valueOf(pages),"10");

        //经典的ClassicsHeader样式
        mSmartrefreshlayout.setRefreshHeader(new ClassicsHeader(Objects.requireNonNull(getActivity())));
        mSmartrefreshlayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        mSmartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                setHeader();
                // Refresh resets pages to 1, so setmalldata rebuilds the grid adapter rather than
                // appending to it.
                pages = 1;
                mymalldatabean = new ArrayList<>();
                mallBannerPreaenter.getmalldata("", String.valueOf(pages),"10");
                // The refresh and load-more indicators are closed right after the request is sent,
                // not when setmalldata receives the result.
                mSmartrefreshlayout.finishRefresh();
            }
        });
        mSmartrefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                setHeader();
                // Load-more moves to the next page; setmalldata appends that page or, when it
                // comes back empty, turns off further loading.
                pages ++;
                mallBannerPreaenter.getmalldata("", String.valueOf(pages),"10");
                mSmartrefreshlayout.finishLoadMore();
            }
        });
    }

    public void setview() {

        mLinearrecyclerview.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL,false));
        // Products are shown in a vertical grid with two columns; the activity list is a single
        // vertical column.
        mGliderecyclerview.setLayoutManager(new GridLayoutManager(activity,2,GridLayoutManager.VERTICAL,false));

    }

    @Override
    public MallBannerPreaenter initPresenter() {
        // The presenter is kept in a field as well as returned, because opretion and the refresh
        // listeners call it directly.
        mallBannerPreaenter = new  MallBannerPreaenter(this);
        return mallBannerPreaenter;
    }

    @Override
    public void setdata(List<MallBannerBean.DataBean> listdata) {
        // Both lists are cleared first, so each call replaces the earlier banner data rather than
        // adding to it.
        imageUrls.clear();
        activityimageUrls.clear();
        for (int i = 0; i < listdata.size(); i ++){
            // shopType 0 sends an item to the carousel and any other shopType sends it to the
            // activity list. Within the carousel, type 0 takes its id from the "id" key of the map
            // built from the content, while other types use the item's own id. Every image URL is
            // prefixed with HTTP.
            if (listdata.get(i).getShopType() == 0){
                if (listdata.get(i).getType() == 0){
                    myvalueMap = utils.getMapForJson(listdata.get(i).getContent());
                    imageUrls.add(new ActivityBean(String.valueOf(myvalueMap.get("id")), HTTP + listdata.get(i).getImgUrl(),listdata.get(i).getContent(),listdata.get(i).getType()));
                }else {
                    imageUrls.add(new ActivityBean(String.valueOf(listdata.get(i).getId()), HTTP + listdata.get(i).getImgUrl(),listdata.get(i).getContent(),listdata.get(i).getType()));
                }
            }else {

                activityimageUrls.add(new ActivityBean(String.valueOf(listdata.get(i).getId()), HTTP + listdata.get(i).getImgUrl(),listdata.get(i).getContent(),listdata.get(i).getType()));
            }
        }
        // The carousel is hidden when no shopType-0 items arrived, so an empty banner takes up no
        // space.
        if (imageUrls.size() != 0){
            mXbanner.setVisibility(View.VISIBLE);
        }else {
            mXbanner.setVisibility(View.GONE);
        }
        mXbanner.setData(imageUrls, null); //第二个参数为提示文字资源集合

        mXbanner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {

                Glide.with(getContext()).load(imageUrls.get(position).getImgurl()).apply(options).into((ImageView) view);
            }
        });
        mXbanner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View view, int position) {
                // Type-1 items are web links and every other type opens product details by id. A
                // link containing the fixed web address needs a logged-in user and opens
                // DengbaoActivity. Any other link is normalised into a URI and opened in
                // EnclosureInforActivity.
                if (imageUrls.get(position).getType() ==1){
                    if (imageUrls.get(position).getContext().contains("https://app.shopmall.example/web")){
                        if (TextUtils.isEmpty(Prefer.getInstance().getUserid())){
                            startActivity(new Intent(getContext(), VerificationLoginActivity.class));
                        }else {
                            startActivity(new Intent(getContext(), DengbaoActivity.class));
                        }
                    }else {
                        Uri  uri ;
                        if (!imageUrls.get(position).getContext().contains("http")){
                            if (!imageUrls.get(position).getContext().contains("?")){
                                uri =  Uri.parse("https://"+imageUrls.get(position).getContext().trim()+"?&province="+ADMIN+"&city="+CITYC);
                            }else {
                                uri =  Uri.parse("https://"+imageUrls.get(position).getContext().trim()+"&province="+ADMIN+"&city="+CITYC);
                            }
                        }else {
                            if (!imageUrls.get(position).getContext().contains("?")){
                                uri =  Uri.parse(imageUrls.get(position).getContext().trim()+"?&province="+ADMIN+"&city="+CITYC);
                            }else {
                                uri =  Uri.parse(imageUrls.get(position).getContext().trim()+"&province="+ADMIN+"&city="+CITYC);
                            }
                        }
                        startActivity(EnclosureInforActivity.createIntent(activity,"","Shopfragment",String.valueOf(uri)));

                    }
                }else {
                    startActivity(CommoditydetailsActivity.createIntent(activity,String.valueOf(imageUrls.get(position).getId())));
                }
                XuanChuangOperation(getContext());
            }
        });

        // A new adapter is built on every setdata call over the refilled activityimageUrls list.
        linearadapter = new BaseRVAdapter(activity, activityimageUrls) {
            @Override
            public int getLayoutId(int viewType) {
                return R.layout.malllinear_item;
            }

            @Override
            public void onBind(BaseViewHolder holder, final int position) {
                // Each activity image is drawn with 6-pixel rounded corners, resized to 300 by
                // 300, and shows the same default picture while loading and on error.
                RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(6)).override(300,300)
                        .error(R.mipmap.morenpic3x)
                        .placeholder(R.mipmap.morenpic3x);
                Glide.with(activity).load(activityimageUrls.get(position).getImgurl()).apply(options).into(holder.getImageView(R.id.iv_data_item));
                holder.getImageView(R.id.iv_data_item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Needs a logged-in user. Content that exactly matches the fixed ticket
                        // address opens TicketFristActivity, and any other content opens
                        // DengbaoActivity.
                        if (TextUtils.isEmpty(Prefer.getInstance().getUserid())){
                            startActivity(new Intent(getContext(), VerificationLoginActivity.class));
                        }else {
                            if (activityimageUrls.get(position).getContext().equals("http://m.train.ticket.example/")){
                                startActivity(new Intent(getContext(), TicketFristActivity.class));
                            }else {
                                startActivity(new Intent(getContext(), DengbaoActivity.class));
                            }
                        }
                        XuanChuangOperation(getContext());
                    }
                });

            }

        };

        mLinearrecyclerview.setAdapter(linearadapter);
    }

    @Override
    public void setmalldata(List<MallDataBean.DataBean> mdata) {
        // The choice between rebuilding and appending is made by the current pages value, not by
        // the response, so a response that arrives after pages has changed is handled for the new
        // page.
        mymalldatabean = mdata;
        if (pages == 1){
            // The adapter captures this page-1 list, and later pages reach it only through
            // addDataLs.
            final List<MallDataBean.DataBean> malldatabean  = mymalldatabean;
            glideadapter = new BaseRVAdapter(activity, malldatabean) {
                @Override
                public int getLayoutId(int viewType) {
                    return R.layout.mallglide_item;
                }

                @Override
                public void onBind(BaseViewHolder holder, final int position) {
                    // 图片||名称||价格||数量||详情事件
                    if (malldatabean.get(position).getProductImg() == null){
                        Glide.with(activity).load("").apply(options).into(holder.getImageView(R.id.iv_datag_item));
                    }else {
                        // Only the first of the comma-separated product images is loaded; for
                        // example, "x.jpg,y.jpg" loads HTTP + "x.jpg".
                        Glide.with(activity).load( HTTP  + malldatabean.get(position).getProductImg().split(",")[0]).apply(options).into(holder.getImageView(R.id.iv_datag_item));
                    }
                    holder.getTextView(R.id.tv_namedata_item).setText(malldatabean.get(position).getName());
                    // The price is treated as a count of hundredths; for example, 1999 × 0.01
                    // gives 19.990000000000002, which is formatted as "19.99" and then placed into
                    // the hint590 string.
                    String price = String.valueOf(df.format(malldatabean.get(position).getPrice()*(0.01)));//返回String类型
                    holder.getTextView(R.id.tv_pricedata_item).setText(String.format(getResources().getString(R.string.hint590), price));
                    holder.getTextView(R.id.tv_numberdata_item).setText(String.format(getResources().getString(R.string.hint591), malldatabean.get(position).getSellNum()));
                    holder.getView(R.id.ll_main).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startActivity(CommoditydetailsActivity.createIntent(activity,String.valueOf(malldatabean.get(position).getId())));
                            XuanChuangOperation(getContext());
                        }
                    });
                }

            };
            mGliderecyclerview.setAdapter(glideadapter);
        }else {
            // An empty later page marks the footer as having no more data, so load-more stops
            // firing until a refresh resets it.
            if (mdata.size() != 0){
                glideadapter.addDataLs(mymalldatabean);

            }else {
                mSmartrefreshlayout.setNoMoreData(true);
                ClassicsFooter.REFRESH_FOOTER_NOTHING = "没有更多数据了";
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101 && resultCode == 101) {
            String url = data.getStringExtra("url");
            Uri uri ;
            if (!url.contains("http")){
                if (!url.contains("?")){
                    uri =  Uri.parse("https://"+url+"?&province="+ADMIN+"&city="+CITYC);
                }else {
                    uri =  Uri.parse("https://"+url+"&province="+ADMIN+"&city="+CITYC);
                }
            }else {
                if (!url.contains("?")){
                    uri =  Uri.parse(url+"?&province="+ADMIN+"&city="+CITYC);
                }else {
                    uri =  Uri.parse(url+"&province="+ADMIN+"&city="+CITYC);
                }
            }
            startActivity(EnclosureInforActivity.createIntent(activity,"","Shopfragment",String.valueOf(uri)));
        }
    }

    @Override
    public void setDingweiC(String city,String admin) {
        if (!TextUtils.isEmpty(city)){
            CITY = city;
        }
        if (!TextUtils.isEmpty(admin)){
            ADMIN = admin;
        }
        if (!TextUtils.isEmpty(CITYC)){
            mTvInformationLocation.setText(CITYC);
        }else {
            if (!TextUtils.isEmpty(CITY)){
                mTvInformationLocation.setText(CITY);
                CITYC = CITY;
            }else {
                mTvInformationLocation.setText("杭州");
            }
        }

    }

    @Override
    public void onSuccess(int code) {

    }

    @Override
    public void onFinsh() {
    }

    @Override
    public void onError(int code) {
    }
    @Override
    public void onStop() {
        super.onStop();
        // Pairs with startAutoPlay in onResume, so the carousel turns only while the fragment is
        // visible.
        mXbanner.stopAutoPlay();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any OkGo requests tagged with this fragment, so no presenter callback reaches it
        // after destruction.
        OkGo.getInstance().cancelTag(this);
    }
}
