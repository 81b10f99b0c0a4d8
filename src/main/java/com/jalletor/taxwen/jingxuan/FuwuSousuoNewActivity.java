/*
 * Loads a paged list of services through HttpInterface.getfuwusousuo in one of three modes, picked
 * by the launching intent's contentType: product type, keyword or activity id. Every request
 * passes the current page, a sort field and an order, along with a new MyHandler, whether it comes
 * from the first load, a sort tab, pull-to-refresh or load-more. MyHandler parses each reply into
 * the shared msgs list that both adapters wrap. Only one adapter is attached at a time, and
 * change_layout swaps them. The page, refreshflag and tatalpage fields carry state from requests
 * to replies, and refreshflag lets refresh and load-more repeat the active sort.
 */
package com.jalletor.taxwen.jingxuan;

import com.jalletor.taxwen.jingxuan.Activity.VerificationLoginActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.adpater.MyAdpater;
import com.jalletor.taxwen.jingxuan.adpater.SousuoNewAdapter;
import com.jalletor.taxwen.jingxuan.adpater.SousuoNewAdapter2;
import com.jalletor.taxwen.jingxuan.entity.GzhMsgItem;
import com.jalletor.taxwen.jingxuan.utils.HttpInterface;
import com.jalletor.taxwen.jingxuan.utils.SharedPreferencesUtil;
import com.jalletor.taxwen.jingxuan.utils.ToastUtil;
import com.jalletor.taxwen.jingxuan.utils.Util;
import com.sunfusheng.StickyHeaderListView.view.SmoothListView.SmoothListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc 服务搜索结果页面
 */
public class FuwuSousuoNewActivity extends BaseActivity implements MyAdpater.onItemClickListener, View.OnClickListener, SmoothListView.ISmoothListViewListener {
    private View back_layout;//返回
    private TextView et_searchtext_edit;//搜索框
    private View change_layout;//切换视图
    private SmoothListView smoothListView;
    private ImageView sort_filter_drawwee;//切换视图控件
    private SousuoNewAdapter adapter1;
    private SousuoNewAdapter2 adapter2;

    /**
     * The one list both adapters are built over; MyHandler appends parsed rows to it and clears it
     * first when a reply has arg1 equal to 1.
     */
    private List<GzhMsgItem> msgs = new ArrayList<GzhMsgItem>();
    /**
     * The page number sent with every request, starting at 1; onCreate, the sort tabs and
     * onRefresh reset it to 1, and onLoadMore adds one.
     */
    private int page;
    /**
     * Total page count taken from the last parsed reply's page.totalPage; once page reaches it,
     * load-more is shut off with LoadFinish.
     */
    private int tatalpage = 0;
    private Context mContext;
    /**
     * The same object as mContext; the item click uses it as the source of the login Intent.
     */
    private FuwuSousuoNewActivity activity;

    private View sort_composite_lyout;// 综合
    private TextView sort_composite_txt;
    private View sort_salenum_lyout;// 销量
    private TextView sort_salenum_txt;
    private View sort_price_layout;// 价格
    private TextView sort_price_txt;
    private ImageView sort_price_draweev;

    private String userid;
    /**
     * Decides which request argument carries the filter: 1 sends producttype, 2 sends keyword and
     * 3 sends activityid; with any other value, including the default 0, no request is sent at
     * all.
     */
    private int contentType;
    /**
     * Sort mode that onRefresh and onLoadMore replay: 1 is orderindex desc, 2 is selcount desc, 3
     * is price asc and 4 is price desc; the first load in initview sends an empty sort field even
     * though this starts at 1.
     */
    private int refreshflag;
    private String producttype;
    private String keyword;
    private String activityid;
    private int jump;
    /**
     * Flipped on every price tab click; it starts false, so the first click gives ascending
     * (refreshflag 3) and the second gives descending (refreshflag 4).
     */
    private boolean price_flag;
    private Drawable drawable;// 服务搜索页面，左上角切换显示方式的标记
    /**
     * True while adapter1 is attached and false while adapter2 is; showRows uses it to notify the
     * adapter that is on screen.
     */
    private boolean isLinearLayout = true;

    String mSort = "";
    String mOrder = "asc";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fuwu_sousuo_new_layout);// 标签点击后的全部页面布局的标识
        mContext = this;
        activity = this;
        msgs.clear();
        // page and refreshflag must be set before initview, because initview sends the first
        // request using page.
        page = 1;
        refreshflag = 1;
        // The item click compares this uid against the empty string to choose between the detail
        // screen and the login screen.
        userid = SharedPreferencesUtil.getString(mContext, "USERINFO", "uid");
        Intent intent = getIntent();
        contentType = intent.getIntExtra("contentType", 0);
        // Only the extra that matches contentType is read, so the other two filter fields stay
        // null; the request calls pass "" in their place instead.
        if (contentType == 1) {// 标签点击
            producttype = getIntent().getStringExtra("producttype");
        } else if (contentType == 2) {// 搜索
            keyword = getIntent().getStringExtra("keyword");
        } else if (contentType == 3) {// 档口发布服务
            activityid = getIntent().getStringExtra("activityid");
        }
        initview();
    }

    @Override
    protected void onResume() {
        // userid is re-read here so that a login finished on VerificationLoginActivity takes effect on the
        // next item click.
        userid = SharedPreferencesUtil.getString(mContext, "USERINFO", "uid");
        super.onResume();
    }

    /**
     * 初始化view/加载数据
     */
    private void initview() {
        sort_filter_drawwee = (ImageView) findViewById(R.id.sort_filter_drawwee);
        // The starting icon, icon_goods_view2, goes with adapter1, the linear adapter attached
        // below; change_layout swaps both the icon and the adapter together.
        drawable = mContext.getResources().getDrawable(R.drawable.icon_goods_view2);
        sort_filter_drawwee.setImageDrawable(drawable);// 头部模式切换按钮
        change_layout = findViewById(R.id.change_layout);
        back_layout = findViewById(R.id.back_layout);
        et_searchtext_edit = (TextView) findViewById(R.id.et_searchtext_edit);
        et_searchtext_edit.setOnClickListener(this);
        back_layout.setOnClickListener(this);
        change_layout.setOnClickListener(this);
        sort_composite_lyout = findViewById(R.id.sort_composite_lyout);
        sort_salenum_lyout = findViewById(R.id.sort_salenum_lyout);
        sort_price_layout = findViewById(R.id.sort_price_layout);
        sort_composite_txt = (TextView) findViewById(R.id.sort_composite_txt);
        sort_salenum_txt = (TextView) findViewById(R.id.sort_salenum_txt);
        sort_price_txt = (TextView) findViewById(R.id.sort_price_txt);
        sort_price_draweev = (ImageView) findViewById(R.id.sort_price_draweev);
        sort_price_draweev.setImageDrawable(getResources().getDrawable(R.drawable.icon_goods_px_normal));
        sort_composite_lyout.setOnClickListener(this);
        sort_salenum_lyout.setOnClickListener(this);
        sort_price_layout.setOnClickListener(this);

        smoothListView = (SmoothListView) findViewById(R.id.listView);
        smoothListView.setRefreshEnable(true);// 刷新上拉的listview
        smoothListView.setSmoothListViewListener(this);// 监听

        // adapter1 is attached now, and adapter2 is built over the same msgs list so it can be
        // attached later without a new request.
        adapter1 = new SousuoNewAdapter(mContext, msgs);
        smoothListView.setAdapter(adapter1);
        adapter2 = new SousuoNewAdapter2(mContext, msgs);
        // 小灰点设置文字
        String time = String.valueOf(System.currentTimeMillis());
        // The refresh time is the current epoch milliseconds turned into a string; MyHandler sets
        // it again after each reply it parses.
        smoothListView.setRefreshTime(time);

        smoothListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                //获得userid，
                //1）如没有登陆，就跳转至登陆界面；
                //2）如已经登陆，就可以直接跳转至商家详情页面

                if (!userid.equals("")) {

                    // The item is fetched from the parent's adapter, so the lookup works for
                    // whichever of the two adapters is attached; it reaches StoreWebviewActivity
                    // under the extra "gzhitem".
                    GzhMsgItem classifyItem = (GzhMsgItem) parent.getAdapter().getItem(position);
                    Intent intent = new Intent(FuwuSousuoNewActivity.this, StoreWebviewActivity.class);
                    intent.putExtra("gzhitem", classifyItem);
                    startActivity(intent);
                } else {
                    // With no uid stored, the login screen opens with request code 2300; onResume
                    // reads userid again when this screen comes back.
                    Intent intent = new Intent(FuwuSousuoNewActivity.this.activity, VerificationLoginActivity.class);
                    startActivityForResult(intent, 2300);
                }
            }
        });

        if (contentType == 1) {// 标签点击
            // Arguments go in this order: page, keyword, producttype, sort field, order,
            // activityid, handler; for example, contentType 2 with keyword "tea" sends ("1",
            // "tea", "", "", "desc", "").
            HttpInterface.getfuwusousuo(mContext, String.valueOf(page), "", producttype, "", "desc", "", new MyHandler(this));
        } else if (contentType == 2) {// 搜索
            HttpInterface.getfuwusousuo(mContext, String.valueOf(page), keyword, "", "", "desc", "", new MyHandler(this));
        } else if (contentType == 3) {// 档口发布服务
            HttpInterface.getfuwusousuo(mContext, String.valueOf(page), "", "", "", "desc", activityid, new MyHandler(this));
        }
    }

    @Override
    public void onItemClick(int position) {

    }


    @Override
    public void onClick(View v) {

        if (v == sort_composite_lyout) {// 综合
            // Each sort tab sets refreshflag and resets page to 1 before its request, so a later
            // pull-to-refresh or load-more repeats the same sort from the right page.
            refreshflag = 1;
            page = 1;
            if (contentType == 1) {// 标签点击
                HttpInterface.getfuwusousuo(mContext, String.valueOf(page),
                        "", producttype, "orderindex", "desc", "", new MyHandler(this));
            } else if (contentType == 2) {// 搜索
                HttpInterface.getfuwusousuo(mContext, String.valueOf(page),
                        keyword, "", "orderindex", "desc", "", new MyHandler(this));
            } else if (contentType == 3) {// 服务分行内容列表
                HttpInterface.getfuwusousuo(mContext, String.valueOf(page), "", "",
                        "orderindex", "desc", activityid,
                        new MyHandler(this));
            }
            // The chosen tab's label turns cff7133 and the other two go back to
            // dingyue_item_title_color.
            sort_composite_txt.setTextColor(getResources().getColor(
                    R.color.cff7133));
            sort_salenum_txt.setTextColor(getResources().getColor(
                    R.color.dingyue_item_title_color));
            sort_price_txt.setTextColor(getResources().getColor(
                    R.color.dingyue_item_title_color));
            // The price arrow goes back to the neutral icon because price sorting is no longer
            // active.
            sort_price_draweev.setImageDrawable(getResources().getDrawable(
                    R.drawable.icon_goods_px_normal));
        } else if (v == sort_salenum_lyout) {// 销量
            refreshflag = 2;
            page = 1;
            if (contentType == 1) {// 标签点击
                HttpInterface.getfuwusousuo(mContext, String.valueOf(page),
                        "", producttype, "selcount", "desc", "",
                        new MyHandler(this));
            } else if (contentType == 2) {// 搜索
                HttpInterface.getfuwusousuo(mContext, String.valueOf(page),
                        keyword, "", "selcount", "desc", "",
                        new MyHandler(this));
            } else if (contentType == 3) {// 服务分行内容列表
                HttpInterface.getfuwusousuo(mContext, String.valueOf(page),
                        "", "", "selcount", "desc", activityid,
                        new MyHandler(this));
            }
            sort_salenum_txt.setTextColor(getResources().getColor(
                    R.color.cff7133));
            sort_composite_txt.setTextColor(getResources().getColor(
                    R.color.dingyue_item_title_color));
            sort_price_txt.setTextColor(getResources().getColor(
                    R.color.dingyue_item_title_color));
            sort_price_draweev.setImageDrawable(getResources().getDrawable(
                    R.drawable.icon_goods_px_normal));
        } else if (v == sort_price_layout) {
            // refreshflag is set to 3 here and changed to 4 in the descending branch; clicking
            // twice goes false to true (asc, up arrow), then true to false (desc, down arrow).
            refreshflag = 3;
            price_flag = !price_flag;
            if (price_flag) {// 升序asc 降序desc
                sort_price_draweev.setImageDrawable(getResources().getDrawable(R.drawable.icon_goods_px_up));
                page = 1;
                if (contentType == 1) {// 标签点击
                    HttpInterface.getfuwusousuo(mContext,
                            String.valueOf(page), "", producttype, "price",
                            "asc", "", new MyHandler(this));
                } else if (contentType == 2) {// 搜索
                    HttpInterface.getfuwusousuo(mContext,
                            String.valueOf(page), keyword, "", "price", "asc",
                            "", new MyHandler(this));
                } else if (contentType == 3) {// 服务分行内容列表
                    HttpInterface.getfuwusousuo(mContext,
                            String.valueOf(page), "", "", "price", "asc",
                            activityid, new MyHandler(this));
                }
            } else {
                refreshflag = 4;
                sort_price_draweev.setImageDrawable(getResources().getDrawable(R.drawable.icon_goods_px_down));
                page = 1;
                if (contentType == 1) {// 标签点击
                    HttpInterface.getfuwusousuo(mContext,
                            String.valueOf(page), "", producttype, "price",
                            "desc", "", new MyHandler(this));
                } else if (contentType == 2) {// 搜索
                    HttpInterface.getfuwusousuo(mContext,
                            String.valueOf(page), keyword, "", "price", "desc",
                            "", new MyHandler(this));
                } else if (contentType == 3) {// 服务分行内容列表
                    HttpInterface.getfuwusousuo(mContext,
                            String.valueOf(page), "", "", "price", "desc",
                            activityid, new MyHandler(this));
                }
            }
            // The price label is highlighted after both branches, so ascending and descending look
            // the same apart from the arrow.
            sort_price_txt.setTextColor(getResources().getColor(
                    R.color.cff7133));
            sort_composite_txt.setTextColor(getResources().getColor(
                    R.color.dingyue_item_title_color));
            sort_salenum_txt.setTextColor(getResources().getColor(
                    R.color.dingyue_item_title_color));
        } else if (v == et_searchtext_edit) {

            Intent intent = new Intent(this, FuwuSousuoFirstActviity.class);
            // 返回服务搜作首页的标记
            SharedPreferencesUtil.saveInteger(mContext, "jump", "jump", 4);
            startActivity(intent);
            // This result screen is finished, so the new search opens its own result screen
            // instead of returning here.
            this.finish();

        } else if (v == back_layout) {
            // The stored jump value is read, but every branch calls finish, so Back closes this
            // screen whatever the value is.
            jump = SharedPreferencesUtil.getInteger(mContext, "jump", "jump");
            if (jump == 1) {
                finish();
            } else if (jump == 2) {
                finish();
            } else if (jump == 3) {
                finish();
            } else if (jump == 4) {
                finish();
            } else {
                finish();
            }
        }
        // 切换模式按钮，默认是线性模式，单击切换成每行两个的显示模式
        else if (v == change_layout) {
            // Swapping the adapter does not fetch again; the same msgs rows are shown in the other
            // layout, and the icon changes to icon_goods_view1 for the two-per-row view.
            if (isLinearLayout) {
                drawable = mContext.getResources().getDrawable(R.drawable.icon_goods_view1);
                smoothListView.setAdapter(adapter2);
                adapter2.notifyDataSetChanged();
                isLinearLayout = false;
            } else {
                drawable = mContext.getResources().getDrawable(R.drawable.icon_goods_view2);
                smoothListView.setAdapter(adapter1);
                adapter1.notifyDataSetChanged();
                isLinearLayout = true;
            }
            // Applied after either branch, so the header icon always matches the adapter just
            // attached.
            sort_filter_drawwee.setImageDrawable(drawable);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        // Only a Back key-down is consumed (returns true), after it closes the screen; every other
        // key returns false without calling super, so this method does not handle it.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            jump = SharedPreferencesUtil.getInteger(mContext, "jump", "jump");
            if (jump == 1) {
                finish();
            } else if (jump == 2) {
                finish();
            } else if (jump == 3) {
                finish();
            } else if (jump == 4) {
                finish();
            } else {
                finish();
            }
            // 将事件消耗掉，不再传递
        } else {
            flag = false;
        }
        return flag;
    }


    @Override
    public void onRefresh() {//刷新数据
        System.out.println("contentType----------------" + contentType);
        System.out.println("refreshflag----------------" + refreshflag);
        // The list is set to its refreshing state before the request; MyHandler later calls
        // stopRefresh through showRows.
        smoothListView.preparetoRefresh();
        // page goes back to 1 so the reply restarts the list from the first page in the same sort
        // that refreshflag holds.
        page = 1;
        // Requests are chosen first by refreshflag and then by contentType; a contentType outside
        // 1 to 3 sends nothing, and the spinner stays until something stops it.
        if (refreshflag == 1) {
            if (contentType == 1) {// 标签点击
                HttpInterface.getfuwusousuo(mContext, String.valueOf(page), "", producttype, "orderindex", "desc", "", new MyHandler(this));
            } else if (contentType == 2) {// 搜索
                HttpInterface.getfuwusousuo(mContext, String.valueOf(page), keyword, "", "orderindex", "desc", "", new MyHandler(this));
            } else if (contentType == 3) {// 档口发布服务
                HttpInterface.getfuwusousuo(mContext, String.valueOf(page), "", "", "orderindex", "desc", activityid, new MyHandler(this));
            }
        } else if (refreshflag == 2) {
            if (contentType == 1) {// 标签点击
                HttpInterface.getfuwusousuo(mContext, String.valueOf(page), "", producttype, "selcount", "desc", "", new MyHandler(this));
            } else if (contentType == 2) {// 搜索
                HttpInterface.getfuwusousuo(mContext, String.valueOf(page), keyword, "", "selcount", "desc", "", new MyHandler(this));
            } else if (contentType == 3) {// 档口发布服务
                HttpInterface.getfuwusousuo(mContext, String.valueOf(page), "", "", "selcount", "desc", activityid, new MyHandler(this));
            }
        } else if (refreshflag == 3) {
            if (contentType == 1) {// 标签点击
                HttpInterface.getfuwusousuo(mContext, String.valueOf(page), "", producttype, "price", "asc", "", new MyHandler(this));
            } else if (contentType == 2) {// 搜索
                HttpInterface.getfuwusousuo(mContext, String.valueOf(page), keyword, "", "price", "asc", "", new MyHandler(this));
            } else if (contentType == 3) {// 档口发布服务
                HttpInterface.getfuwusousuo(mContext, String.valueOf(page), "", "", "price", "asc", activityid, new MyHandler(this));
            }
        } else if (refreshflag == 4) {
            if (contentType == 1) {// 标签点击
                HttpInterface.getfuwusousuo(mContext, String.valueOf(page), "", producttype, "price", "desc", "", new MyHandler(this));
            } else if (contentType == 2) {// 搜索
                HttpInterface.getfuwusousuo(mContext, String.valueOf(page), keyword, "", "price", "desc", "", new MyHandler(this));
            } else if (contentType == 3) {// 档口发布服务
                HttpInterface.getfuwusousuo(mContext, String.valueOf(page), "", "", "price", "desc", activityid, new MyHandler(this));
            }
        }
    }

    @Override
    public void onLoadMore() {

        // page goes up before the request; for example, after page 1 of a three-page result this
        // asks for "2", and MyHandler calls LoadFinish once page reaches 3.
        page += 1;
        if (refreshflag == 1) {
            if (contentType == 1) {// 标签点击
                HttpInterface.getfuwusousuo(mContext, String.valueOf(page), "", producttype, "orderindex", "desc", "", new MyHandler(this));
            } else if (contentType == 2) {// 搜索
                HttpInterface.getfuwusousuo(mContext, String.valueOf(page), keyword, "", "orderindex", "desc", "", new MyHandler(this));
            } else if (contentType == 3) {// 档口发布服务
                HttpInterface.getfuwusousuo(mContext, String.valueOf(page), "", "", "orderindex", "desc", activityid, new MyHandler(this));
            }
        } else if (refreshflag == 2) {
            if (contentType == 1) {// 标签点击
                HttpInterface.getfuwusousuo(mContext, String.valueOf(page), "", producttype, "selcount", "desc", "", new MyHandler(this));
            } else if (contentType == 2) {// 搜索
                HttpInterface.getfuwusousuo(mContext, String.valueOf(page), keyword, "", "selcount", "desc", "", new MyHandler(this));
            } else if (contentType == 3) {// 档口发布服务
                HttpInterface.getfuwusousuo(mContext, String.valueOf(page), "", "", "selcount", "desc", activityid, new MyHandler(this));
            }
        } else if (refreshflag == 3) {
            if (contentType == 1) {// 标签点击
                HttpInterface.getfuwusousuo(mContext, String.valueOf(page), "", producttype, "price", "asc", "", new MyHandler(this));
            } else if (contentType == 2) {// 搜索
                HttpInterface.getfuwusousuo(mContext, String.valueOf(page), keyword, "", "price", "asc", "", new MyHandler(this));
            } else if (contentType == 3) {// 档口发布服务
                HttpInterface.getfuwusousuo(mContext, String.valueOf(page), "", "", "price", "asc", activityid, new MyHandler(this));
            }
        } else if (refreshflag == 4) {
            if (contentType == 1) {// 标签点击
                HttpInterface.getfuwusousuo(mContext, String.valueOf(page), "", producttype, "price", "desc", "", new MyHandler(this));
            } else if (contentType == 2) {// 搜索
                HttpInterface.getfuwusousuo(mContext, String.valueOf(page), keyword, "", "price", "desc", "", new MyHandler(this));
            } else if (contentType == 3) {// 档口发布服务
                HttpInterface.getfuwusousuo(mContext, String.valueOf(page), "", "", "price", "desc", activityid, new MyHandler(this));
            }
        }
    }

    /**
     * Both adapters wrap the same msgs list, so only the one currently attached needs notifying;
     * then both spinners stop (关闭下拉 and 关闭上拉).
     */
    private void showRows() {
        if (isLinearLayout) {
            adapter1.notifyDataSetChanged();
        } else {
            adapter2.notifyDataSetChanged();
        }
        // Both spinners are stopped because every reply path calls showRows without knowing
        // whether a refresh or a load-more started it.
        smoothListView.stopRefresh();
        smoothListView.stopLoadMore();
    }

    /**
     * 搜索handler
     */
    public class MyHandler extends Handler {

        /**
         * Holds the activity only through a WeakReference, while handleMessage works on the
         * enclosing activity's fields directly.
         */
        WeakReference<FuwuSousuoNewActivity> mActivity;

        MyHandler(FuwuSousuoNewActivity activity) {
            mActivity = new WeakReference<FuwuSousuoNewActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what 142 is handled; every other message is ignored.
            switch (msg.what) {
                // 搜索
                case 142:
                    try {
                        // JSON errors are caught and logged. In that case the attached adapter is
                        // still notified and both spinners are stopped.
                        String res = msg.obj.toString();
                        //arg1==1就是刷新
                        if (msg.arg1 == 1) {
                            // Clearing before parsing makes a refresh reply replace the rows; any
                            // other reply adds its rows after the ones already there.
                            msgs.clear();
                        }
                        // An empty body skips parsing, but still notifies the adapter, stops both
                        // spinners and runs the LoadFinish check below.
                        if (!"".equals(res)) {
                            JSONObject obj = new JSONObject(res);
                            // 返回结果错误
                            if (obj.has("status")
                                    && obj.getInt("status") != 200) {
                                ToastUtil.showzidingyiToast(mContext, 1, mContext.getResources().getString(R.string.result_error));
                                showRows();
                                smoothListView.LoadFinish();
                                // This break leaves the switch, so no rows from this response are
                                // added. LoadFinish is called whatever
                                // the current page is.
                                break;
                            }
                            // page.totalPage and the data array must both be present; if either is
                            // missing, a JSONException goes to the catch block below.
                            JSONObject objp = obj.getJSONObject("page");
                            tatalpage = objp.getInt("totalPage");
                            JSONArray array = obj.getJSONArray("data");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject item = array.getJSONObject(i);
                                GzhMsgItem msgItem = new GzhMsgItem();
                                msgItem.setId(item.getString("productid"));
                                msgItem.setTitle(item.getString("name"));
                                // Integer division by 100 drops the remainder, so an originalprice
                                // of 1999 is stored as "19".
                                msgItem.setOriginalprice(String.valueOf(item
                                        .getInt("originalprice") / 100));
                                // selcount comes as a JSON string and is turned into an int here.
                                msgItem.setSelcount(Integer.parseInt(item
                                        .getString("selcount")));
                                // price is an integer scaled by 100 and becomes a double, so 1999
                                // becomes 19.99.
                                Double price = Double.parseDouble(String
                                        .valueOf(item.getInt("price"))) / 100.0;
                                // The text from Util.getxiaoshu is split at its last '.': the part
                                // before it becomes price_big and the part from the dot on becomes
                                // price_small, so "19.99" gives "19" and ".99".
                                String price_big = Util.getxiaoshu(price)
                                        .substring(
                                                0,
                                                Util.getxiaoshu(
                                                        price.doubleValue())
                                                        .lastIndexOf("."));
                                String price_small = Util.getxiaoshu(
                                        price).substring(
                                        Util.getxiaoshu(price.doubleValue())
                                                .lastIndexOf("."));
                                msgItem.setPrice_big(price_big);
                                msgItem.setPrice_small(price_small);
                                // 相对路径的图片地址补全为完整地址
                                if (item.has("imgurl")) {
                                    // An image path that does not start with "http" gets the app's
                                    // base address in front of it; an item with no imgurl key gets
                                    // an empty URL.
                                    if (!item.getString("imgurl").startsWith("http")) {
                                        msgItem.setImgUrl("https://app.example/" + item.getString("imgurl"));
                                    } else {
                                        msgItem.setImgUrl(item.getString("imgurl"));
                                    }
                                } else {
                                    msgItem.setImgUrl("");
                                }
                                msgs.add(msgItem);
                            }
                        }
                        showRows();
                        // With tatalpage at 0, after an empty body or a reply with totalPage 0,
                        // LoadFinish runs at once; on page 2 of 2 it also runs, which ends
                        // load-more.
                        if (page >= tatalpage) {
                            smoothListView.LoadFinish();
                        }
                        // The refresh time changes only when this success path finishes.
                        String time = String.valueOf(System.currentTimeMillis());
                        smoothListView.setRefreshTime(time);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // On a JSON error, rows parsed before the failing item stay in msgs; they
                        // are shown and both spinners stop, but LoadFinish and the refresh time
                        // are skipped.
                        showRows();
                    }

                    break;
                default:
                    break;
            }
        }
    }
}
