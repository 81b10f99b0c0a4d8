/*
 * Shows one product's detail page. After the views are bound and the id is read from the intent,
 * the presenter is asked for the product data and to open a read log. It answers through
 * setdetaildata, setskudata and setreadlog, which fill the banner, name, price, sales count, HTML
 * detail images, spec list and read-log id. Spec and buy-now clicks forward that data to
 * SkuActivity once a user id exists, and the share button opens a popup that shares a web link.
 * Leaving through either back path closes the read log and resets the shared EXTRA.SKUDATA label.
 */
package com.jalletor.taxwen.jingxuan.Activity.mail;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jalletor.taxwen.jingxuan.Activity.VerificationLoginActivity;
import com.jalletor.taxwen.jingxuan.Base.BaseRVAdapter;
import com.jalletor.taxwen.jingxuan.Base.BasemvpActivity;
import com.jalletor.taxwen.jingxuan.MainActivity;
import com.jalletor.taxwen.jingxuan.Model.ProductdetailsBean;
import com.jalletor.taxwen.jingxuan.Model.ReadLogBean;
import com.jalletor.taxwen.jingxuan.Presenter.ProductdetailsPreaenter;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.StartupActivity;
import com.jalletor.taxwen.jingxuan.Utils.MyScrollView;
import com.jalletor.taxwen.jingxuan.Utils.Prefer;
import com.jalletor.taxwen.jingxuan.View.ProductdetailsView;
import com.jalletor.taxwen.jingxuan.constants.EXTRA;
import com.lzy.okgo.OkGo;
import com.stx.xhb.xbanner.XBanner;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CommoditydetailsActivity extends BasemvpActivity<ProductdetailsView, ProductdetailsPreaenter> implements ProductdetailsView, View.OnClickListener {
    private TextView mTvDetailSpecifications;
    private ImageView mIvActionbarRight;
    private ImageView mIvActionbarLeft;
    private RecyclerView mRlDetailimgs;
    private ProductdetailsPreaenter productdetailsPreaenter;
    private String bodyimg = "";
    private String id = "";
    private String readlogId = "";
    private XBanner mXbannerDetail;
    private BaseRVAdapter adapter;
    private ArrayList<String> imageUrls = new ArrayList<>();
    private TextView mTvDetailName;
    private TextView mTvDetailNumber;
    private TextView mTvDetailPrice;
    private WebView mWbCommodity;
    private DecimalFormat df;

    private LinearLayout mLlAlldata;
    private LinearLayout mLlAlllodaing;


    /**
     * The product id goes under the "id" key, which parseIntent reads back, so callers should open
     * this screen through this method.
     */
    public static Intent createIntent(Context context, String str) {
        Intent intent = new Intent(context, CommoditydetailsActivity.class);
        intent.putExtra("id", str);
        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commoditydetails);
        // Order matters: operations uses the views bound by initView and the id set by
        // parseIntent.
        initView();
        parseIntent();
        operations();
    }

    @Override
    public ProductdetailsPreaenter initPresenter() {
        // The presenter is also kept in a field because operations, onClick and onKeyDown call it
        // directly.
        return productdetailsPreaenter = new ProductdetailsPreaenter(this);
    }

    private RelativeLayout mRlTitle;
    private ImageView mIvActionbarTitle;
    private MyScrollView mScrollviewDetail;
    private ImageView mIvCommodityComback;

    private void initView() {
        // Always two decimals and at least one integer digit, so a price of 1999 scaled by 0.01
        // shows as "19.99" and 5 shows as "0.05".
        df = new DecimalFormat("######0.00");
        LinearLayout mLlDetailSpecifications = (LinearLayout) findViewById(R.id.ll_detail_specifications);
        RelativeLayout mLayActionbarRightc = (RelativeLayout) findViewById(R.id.lay_actionbar_rightc);
        RelativeLayout mLayActionbarRight = (RelativeLayout) findViewById(R.id.lay_actionbar_right);
        RelativeLayout mLayActionbarLeftc = (RelativeLayout) findViewById(R.id.lay_actionbar_leftc);
        RelativeLayout mLayActionbarLeft = (RelativeLayout) findViewById(R.id.lay_actionbar_left);
        TextView mTvDetailBuynow = (TextView) findViewById(R.id.tv_detail_buynow);
        mTvDetailSpecifications = (TextView) findViewById(R.id.tv_detail_specifications);
        mIvCommodityComback = (ImageView) findViewById(R.id.iv_commodity_comback);
        mScrollviewDetail = (MyScrollView) findViewById(R.id.scrollview_detail);
        mIvActionbarRight = (ImageView) findViewById(R.id.iv_actionbar_right);
        mIvActionbarTitle = (ImageView) findViewById(R.id.iv_actionbar_title);
        mIvActionbarLeft = (ImageView) findViewById(R.id.iv_actionbar_left);
        mTvDetailNumber = (TextView) findViewById(R.id.tv_detail_number);
        mTvDetailPrice = (TextView) findViewById(R.id.tv_detail_price);
        mXbannerDetail = (XBanner) findViewById(R.id.xbanner_detail);
        mTvDetailName = (TextView) findViewById(R.id.tv_detail_name);
        mRlDetailimgs = (RecyclerView) findViewById(R.id.rl_detailimgs);
        mLlAlllodaing = (LinearLayout) findViewById(R.id.ll_alllodaing);
        mWbCommodity = (WebView) findViewById(R.id.wb_commodity);

        mLlAlldata = (LinearLayout) findViewById(R.id.ll_alldata);
        mRlTitlec = (RelativeLayout) findViewById(R.id.rl_titlec);
        mRlTitle = (RelativeLayout) findViewById(R.id.rl_title);


        // Every clickable view here, and later each popup button, sends its clicks to this
        // activity's onClick, which switches on the view id.
        mLlDetailSpecifications.setOnClickListener(this);
        mTvDetailBuynow.setOnClickListener(this);
        mLayActionbarLeft.setOnClickListener(this);
        mLayActionbarRight.setOnClickListener(this);
        mLayActionbarLeftc.setOnClickListener(this);
        mLayActionbarRightc.setOnClickListener(this);
        mIvCommodityComback.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        setHeader();
        // The label is read again on every resume, so a value written to EXTRA.SKUDATA while this
        // screen was hidden shows on return.
        mTvDetailSpecifications.setText(EXTRA.SKUDATA);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void parseIntent() {
        // The value is null if the extra is absent; operations tests it with TextUtils.isEmpty,
        // which treats null as empty.
        id = getIntent().getStringExtra("id");
    }

    private PopupWindow sharePops;

    public void operations() {
        mIvActionbarLeft.setImageResource(R.mipmap.login_back3x);
        mIvActionbarRight.setImageResource(R.drawable.article_share2x);
        // With no id, no request is sent, so setdetaildata never runs and the loading layout stays
        // in place.
        if (!TextUtils.isEmpty(id)) {
            setHeader();
            productdetailsPreaenter.getdata(id);
            // Opens the read log for this product and the current user; setreadlog later receives
            // the id that endreadpoint needs.
            productdetailsPreaenter.addreadpoint(id, Prefer.getInstance().getUserid(), "1");
        }
        mRlDetailimgs.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        shareAction = new ShareAction(this);
        // The link URL is fixed here from the id; its title, description and thumbnail are added
        // only when setdetaildata runs.
        umWeb = new UMWeb(EXTRA.ShareUrl + "/product_detail?id=" + id);
        // 滑动时标题栏渐变，并显示返回顶部按钮
        mScrollviewDetail.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                // Both bars cross-fade over the first 1000 pixels; at scrollY 300 this bar gets
                // alpha 0.3 and mRlTitlec gets 0.7.
                mRlTitle.setAlpha(Float.parseFloat(String.valueOf(0.001 * scrollY)));
                double i = 1 - 0.001 * scrollY;
                // Past 1000 pixels the factor goes negative, so mRlTitlec is held at 0.
                if (i >= 0) {
                    mRlTitlec.setAlpha(Float.parseFloat(String.valueOf(i)));

                } else {
                    mRlTitlec.setAlpha(0);
                }
                // scrollY is an int, so any scroll of at least one pixel shows the back-to-top
                // button and only the very top hides it.
                if (scrollY > 0.4) {
                    mIvCommodityComback.setVisibility(View.VISIBLE);
                } else {
                    mIvCommodityComback.setVisibility(View.GONE);
                }
                XuanChuangOperation(CommoditydetailsActivity.this);
            }
        });
    }

    /**
     * Filled by setskudata; until that callback runs it is null, and null is what goes into the
     * SkuActivity bundle.
     */
    private List<ProductdetailsBean.DataBean.SpecListBean> mskudata;
    /**
     * Created with the main thread's looper during construction, so the delayed message from
     * setdetaildata's thread swaps the loading and content layouts on the UI thread.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                mLlAlldata.setVisibility(View.VISIBLE);
                mLlAlllodaing.setVisibility(View.GONE);
            }
        }
    };
    private UMWeb umWeb;
    private RelativeLayout mRlTitlec;
    private ShareAction shareAction;
    /**
     * Name and id handed to SkuActivity; both stay empty strings until setdetaildata runs.
     */
    private String intshopname = "";
    private String intshopid = "";

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_detail_specifications:
                // An empty user id means no login, so the login screen opens instead. Otherwise
                // SkuActivity gets the spec list, the first banner URL (or "" when there is none),
                // the name and the id.
                if (TextUtils.isEmpty(Prefer.getInstance().getUserid())) {
                    startActivity(new Intent(this, VerificationLoginActivity.class));
                } else {
                    Intent intent = new Intent(this, SkuActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("skudata", (Serializable) mskudata);
                    if (imageUrls.size() > 0) {
                        intent.putExtra("detailimg", imageUrls.get(0));
                    } else {
                        intent.putExtra("detailimg", "");
                    }
                    intent.putExtra("intshopname", intshopname);
                    intent.putExtra("intshopid", intshopid);
                    intent.putExtras(bundle);

                    startActivity(intent);
                }
                break;
            case R.id.tv_detail_buynow:
                // Same login check and the same SkuActivity extras as the spec row above.
                if (TextUtils.isEmpty(Prefer.getInstance().getUserid())) {
                    startActivity(new Intent(this, VerificationLoginActivity.class));
                } else {
                    Intent intent = new Intent(this, SkuActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("skudata", (Serializable) mskudata);
                    if (imageUrls.size() > 0) {
                        intent.putExtra("detailimg", imageUrls.get(0));
                    } else {
                        intent.putExtra("detailimg", "");
                    }
                    intent.putExtra("intshopname", intshopname);
                    intent.putExtra("intshopid", intshopid);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            case R.id.lay_actionbar_leftc:
            case R.id.lay_actionbar_left:
                // When the flag is set, MainActivity is started instead of this screen being
                // finished.
                if (StartupActivity.isfromstartup){
                    startActivity(new Intent(this, MainActivity.class));
                }else {
                    finish();
                }
                // readlogId is still "" if setreadlog has not yet been called; the label is reset
                // so the next detail screen starts from the default text.
                productdetailsPreaenter.endreadpoint(readlogId);
                EXTRA.SKUDATA = "规格：选择规格/数量";
                break;
            case R.id.lay_actionbar_rightc:
            case R.id.lay_actionbar_right:
                if (!TextUtils.isEmpty(Prefer.getInstance().getUserid())) {
                    sharePop();
                } else {
                    startActivity(new Intent(this, VerificationLoginActivity.class));
                }
                break;
            case R.id.iv_commodity_comback:
                // Posting the scroll lets it run after any pending layout pass. The title alphas
                // and the button are then set straight to their top-of-page state.
                mScrollviewDetail.post(new Runnable() {
                    @Override
                    public void run() {
                        mScrollviewDetail.fullScroll(View.FOCUS_UP);
                    }
                });
                mRlTitle.setAlpha(0);
                mRlTitlec.setAlpha(1);
                mIvCommodityComback.setVisibility(View.GONE);
                break;
            // These ids exist only in the popup layout, so sharePops has already been created by
            // sharePop when they arrive here.
            case R.id.tv_share_weixin:
                share(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.tv_share_tv:
                sharePops.dismiss();
                break;
            case R.id.tv_share_cricle:
                share(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.tv_share_qq:
                share(SHARE_MEDIA.QQ);
                break;
            case R.id.tv_share_weibo:
                share(SHARE_MEDIA.SINA);

                break;
            case R.id.tv_share_cancle:
                sharePops.dismiss();
                break;
        }
        // Runs after every click, whichever branch was taken.
        XuanChuangOperation(CommoditydetailsActivity.this);
    }

    @Override
    public void setdetaildata(ProductdetailsBean productdetailsBean) {
        // productImg is a comma-separated list; each part gets the EXTRA.HTTP prefix, so
        // "a.jpg,b.jpg" adds two URLs and "a.jpg" adds one.
        if(productdetailsBean.getData().getProductImg() != null){
            if (productdetailsBean.getData().getProductImg().contains(",")) {
                String[] productImg = productdetailsBean.getData().getProductImg().split(",");
                for (String s : productImg) {
                    imageUrls.add(EXTRA.HTTP + s);
                }
            } else {
                imageUrls.add(EXTRA.HTTP + productdetailsBean.getData().getProductImg());
            }
        }

        // With an empty list the banner adapter below loads the default picture rather than a URL.
        mXbannerDetail.setData(imageUrls, null);
        if (imageUrls.size() != 0) {
            mXbannerDetail.loadImage(new XBanner.XBannerAdapter() {
                @Override
                public void loadBanner(XBanner banner, Object model, View view, int position) {
                    Glide.with(CommoditydetailsActivity.this).load(imageUrls.get(position)).apply(options).into((ImageView) view);
                }
            });
        } else {
            mXbannerDetail.loadImage(new XBanner.XBannerAdapter() {
                @Override
                public void loadBanner(XBanner banner, Object model, View view, int position) {
                    Glide.with(CommoditydetailsActivity.this).load(R.mipmap.morenpic3x).apply(options).into((ImageView) view);
                }
            });
        }
        // The name and id are kept for the SkuActivity extras, and the same name becomes the share
        // title and description.
        intshopname = String.valueOf(productdetailsBean.getData().getName());
        intshopid = id;
        umWeb.setTitle(String.valueOf(productdetailsBean.getData().getName()));//标题
        umWeb.setDescription(String.valueOf(productdetailsBean.getData().getName()));//描述
        // The first image in the list becomes both the share thumbnail and the title-bar image.
        umWeb.setThumb(new UMImage(CommoditydetailsActivity.this, EXTRA.HTTP + String.valueOf(productdetailsBean.getData().getProductImg()).split(",")[0]));  //设置缩略图
        mTvDetailName.setText(String.valueOf(productdetailsBean.getData().getName()));

        Glide.with(this).load(EXTRA.HTTP + String.valueOf(productdetailsBean.getData().getProductImg()).split(",")[0]).apply(options).into(mIvActionbarTitle);

        // The price is scaled by 0.01 and formatted by df, so 12900 becomes "129.00".
        String strpri = String.valueOf(df.format(productdetailsBean.getData().getPrice() * 0.01));
        mTvDetailPrice.setText(strpri);
        mTvDetailNumber.setText(String.format(getResources().getString(R.string.hint585), productdetailsBean.getData().getSellNum()));
        // Each detail image becomes a full-width img tag in one HTML body. With a null base URL
        // the page depends on the absolute URLs built from EXTRA.HTTP.
        if (!TextUtils.isEmpty(productdetailsBean.getData().getDetailImg())) {
            if (productdetailsBean.getData().getDetailImg().contains(",")) {
                String[] productImg = productdetailsBean.getData().getDetailImg().split(",");
                for (String s : productImg) {
                    detailsimg.add(EXTRA.HTTP + s);
                }
            } else {
                detailsimg.add(EXTRA.HTTP + productdetailsBean.getData().getDetailImg());
            }
            for (int i = 0; i < detailsimg.size(); i++) {
                bodyimg = bodyimg + "<p><img src=\"" + detailsimg.get(i) + "\"width=100%/></p>";

            }
            String html = "<html><body>" + bodyimg + "</body></html>";
            mWbCommodity.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        }

        // 3秒后隐藏加载页，显示内容
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    sleep(3000);
                    Message msg = new Message();
                    msg.what = 1;
                    // What 1 is the only value the handler acts on; sending through it keeps the
                    // visibility change off this background thread.
                    handler.sendMessage(msg);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();

    }

    @Override
    public void setskudata(List<ProductdetailsBean.DataBean.SpecListBean> mskudata) {
        this.mskudata = mskudata;
    }

    @Override
    public void setreadlog(ReadLogBean readLogBean) {
        // The id kept here is what both exit paths pass to endreadpoint.
        readlogId = readLogBean.getData();
    }

    /**
     * A new popup is built on each call and replaces the one in sharePops. Its buttons route back
     * to onClick, and the popup opens full screen just below mRlTitlec.
     */
    public void sharePop() {
        View views = LayoutInflater.from(CommoditydetailsActivity.this).inflate(R.layout.share_item_pop, null);
        sharePops = new PopupWindow(views);//PopupWindow实例
        sharePops.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        sharePops.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        // Outside-touchable, focusable and a background drawable together let a touch outside the
        // content dismiss the popup.
        sharePops.setOutsideTouchable(true);

        sharePops.setFocusable(true);

        sharePops.setBackgroundDrawable(new BitmapDrawable());
        views.setFocusableInTouchMode(true);


        TextView shareqq = (TextView) views.findViewById(R.id.tv_share_tv);
        TextView shareweix = (TextView) views.findViewById(R.id.tv_share_weixin);
        TextView sharecricle = (TextView) views.findViewById(R.id.tv_share_cricle);
        TextView shareq = (TextView) views.findViewById(R.id.tv_share_qq);
        TextView shareweibo = (TextView) views.findViewById(R.id.tv_share_weibo);
        TextView sharecan = (TextView) views.findViewById(R.id.tv_share_cancle);

        shareqq.setOnClickListener(this);
        shareweix.setOnClickListener(this);
        sharecricle.setOnClickListener(this);
        shareq.setOnClickListener(this);
        shareweibo.setOnClickListener(this);
        sharecan.setOnClickListener(this);
        sharePops.showAsDropDown(mRlTitlec, 0, 1);//显示在标题栏下方

    }


    /**
     * Shares umWeb, so the title, description and thumbnail are present only after setdetaildata
     * has run. Every callback except onStart shows a toast and closes the popup.
     */
    public void share(SHARE_MEDIA platform) {
        shareAction.withMedia(umWeb);
        shareAction.setPlatform(platform).setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                Toast.makeText(CommoditydetailsActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                sharePops.dismiss();
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                Toast.makeText(CommoditydetailsActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
                sharePops.dismiss();
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                Toast.makeText(CommoditydetailsActivity.this, "分享取消", Toast.LENGTH_SHORT).show();
                sharePops.dismiss();
            }
        }).share();
    }


    private List<String> detailsimg = new ArrayList<>();

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back does the same as the title back button: it opens MainActivity when the flag is set,
        // closes the read log and resets the label. The key is then still passed to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (StartupActivity.isfromstartup){
                startActivity(new Intent(this, MainActivity.class));
            }else {
                finish();
            }
            productdetailsPreaenter.endreadpoint(readlogId);
            EXTRA.SKUDATA = "规格：选择规格/数量";
            XuanChuangOperation(CommoditydetailsActivity.this);
        }


        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // The result is forwarded to the share SDK so it can finish a share that went through
        // another app's activity.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any OkGo requests tagged with this activity, so no callback arrives after it is
        // gone.
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    public void onSuccess(int url) {

    }

    @Override
    public void onError(int url) {

    }
}
